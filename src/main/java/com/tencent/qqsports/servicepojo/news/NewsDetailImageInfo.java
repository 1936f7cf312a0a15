package com.tencent.qqsports.servicepojo.news;

import java.io.Serializable;

/**
 * One rendition of a news picture (gif, sports size or 1000 px): its URL and pixel size.
 */
public class NewsDetailImageInfo implements Serializable {
    private static final long serialVersionUID = 5893171580043906672L;

    private String imgurl;
    private int width;
    private int height;

    public String getImgurl() {
        return imgurl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
