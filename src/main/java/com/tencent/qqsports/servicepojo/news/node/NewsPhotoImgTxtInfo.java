/*
 * Pairs an image URL with a text body. newInstance stores both arguments as given into a new
 * object, and the class exposes them only through getters.
 */
package com.tencent.qqsports.servicepojo.news.node;

public class NewsPhotoImgTxtInfo {
    private String imgurl; // 图片
    private String content;

    public static NewsPhotoImgTxtInfo newInstance(String imgUrl, String content) {
        NewsPhotoImgTxtInfo model = new NewsPhotoImgTxtInfo();
        model.imgurl = imgUrl;
        model.content = content;
        return model;
    }

    public String getContent() {
        return content;
    }

    public String getImgurl() {
        return imgurl;
    }
}
