/*
 * Holds a picture URL whose width and height are kept as strings and turned into ints when read.
 */
package com.tencent.qqsports.servicepojo;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;

/**
 * A picture with its size in px.
 */
public class CommonImageInfo implements Serializable {
    private static final long serialVersionUID = 1503470254918126613L;

    private String url;
    /**
     * Width and height are stored as received; getWidth and getHeight convert them through
     * CommonUtil.optInt on every call.
     */
    private String width;
    private String height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return CommonUtil.optInt(width);
    }

    public int getHeight() {
        return CommonUtil.optInt(height);
    }
}
