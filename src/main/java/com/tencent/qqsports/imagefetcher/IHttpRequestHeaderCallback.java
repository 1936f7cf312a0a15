/*
 * Single-method callback that supplies an image header type string when asked.
 */
package com.tencent.qqsports.imagefetcher;

public interface IHttpRequestHeaderCallback {
    String getImageHeaderType();
}
