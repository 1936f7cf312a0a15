/*
 * MIME type strings: plain text, and any image or video subtype.
 */
package com.tencent.qqsports.servicepojo.mime;

public interface MimeInfo {

    String PLAIN_TEXT = "text/plain";
    String IMAGE_TYPE = "image/*";
    String VIDEO_TYPE = "video/*";

}
