/*
 * Groups up to three image variants of a news detail image. It turns them into one ImageInfo,
 * where the GIF variant wins over the sports variant. The 1000 variant supplies only the video
 * image URL.
 */
package com.tencent.qqsports.servicepojo.news;

import com.tencent.qqsports.servicepojo.ImageInfo;

import java.io.Serializable;

public class NewsDetailImageInfoGroup implements Serializable {
    private static final long serialVersionUID = -5499430766289473002L;

    public NewsDetailImageInfo imgurlgif;
    public NewsDetailImageInfo sportsImgurl;
    public NewsDetailImageInfo imgurl1000;

    public ImageInfo getImgInfo() {
        ImageInfo imgInfo = null;
        // Returns null when neither the GIF nor the sports image is set; with only sportsImgurl,
        // type is 3 and url and origUrl both come from it.
        if (imgurlgif != null || sportsImgurl != null) {
            int type = imgurlgif != null ? 1 : 3;
            String url = (imgurlgif == null ? sportsImgurl : imgurlgif).getImgurl();
            String origUrl = sportsImgurl == null ? null : sportsImgurl.getImgurl();
            imgInfo = ImageInfo.newInstance(type, url, origUrl);
            // Width and height come from the same image as url: the GIF if present, else the
            // sports image.
            imgInfo.imgWidth = imgurlgif == null && sportsImgurl == null ? 0 : (
                    imgurlgif == null ? sportsImgurl.getWidth() : imgurlgif.getWidth());
            imgInfo.imgHeight = imgurlgif == null && sportsImgurl == null ? 0 : (
                    imgurlgif == null ? sportsImgurl.getHeight() : imgurlgif.getHeight());
        }
        return imgInfo;
    }

    /**
     * Null when the 1000 variant is absent.
     */
    public String getVideoImgUrl() {
        return imgurl1000 == null ? null : imgurl1000.getImgurl();
    }
}
