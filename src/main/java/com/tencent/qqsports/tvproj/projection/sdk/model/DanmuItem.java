/*
 * Holds an id, a head image URL and text content, with no behaviour.
 */
package com.tencent.qqsports.tvproj.projection.sdk.model;

public class DanmuItem {
    public long id;

    public String headImgUrl;

    public String content;
}
