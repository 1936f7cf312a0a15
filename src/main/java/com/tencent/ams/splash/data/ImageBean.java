package com.tencent.ams.splash.data;

/** The image of an order: its url, cached file, type (1 SharpP, 2 JPEG) and conversion flag. */
public class ImageBean {
    public String url;
    public String filePath;
    public int imgType;
    public boolean isSharpPToJpeg;

    public ImageBean(String url, String filePath, int imgType, boolean isSharpPToJpeg) {
        this.url = url;
        this.filePath = filePath;
        this.imgType = imgType;
        this.isSharpPToJpeg = isSharpPToJpeg;
    }
}
