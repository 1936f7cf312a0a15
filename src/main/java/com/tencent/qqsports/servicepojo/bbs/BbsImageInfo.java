/*
 * Describes an image in a post: the raw image, the image currently shown, and a description with a
 * GIF flag and size text. The getters return null, 0 or "" when a part is missing, and setCur
 * swaps the shown image.
 */
package com.tencent.qqsports.servicepojo.bbs;

import java.io.Serializable;

public class BbsImageInfo implements Serializable{
    private static final long serialVersionUID = -3341854213579171510L;

    private ImgProperty raw; // 原图信息
    private ImgProperty cur; // 当前显示大图信息,若不存在就是原图
    private ImgDescInfo info; // 图片描述信息，如2.2M和GIF

    public String getRawImgUrl() {
        return raw != null ? raw.url: null;
    }

    public int getRawWidth() {
        return raw != null ? raw.width : 0;
    }

    public int getRawHeight() {
        return raw != null ? raw.height : 0;
    }

    public int getCurWidth() {
        return cur != null ? cur.width : 0;
    }

    public int getCurHeight() {
        return cur != null ? cur.height : 0;
    }

    public String getCurImgUrl() {
        return cur != null ? cur.url: null;
    }

    public String getCurImageType() {
        return cur != null ? cur.type: null;
    }

    /**
     * Returns 0 when info is missing, so a missing description reads as a normal image.
     */
    public int getImgType() {
        return info != null ? info.type : 0; // 0 IMG_TYPE_NORMAL，1 IMG_TYPE_GIF
    }

    /**
     * Only type 1 counts as GIF; a missing info gives false.
     */
    public boolean isGif() {
        return info != null && info.type == 1;
    }

    public String getSizeInfo() {
        return info != null ? info.sizeStr : "";
    }

    static class ImgDescInfo implements Serializable {
        private static final long serialVersionUID = -8334714690144922139L;

        public int type; // 1为GIF，0为普通图片
        public String sizeStr; // 如2.2M
    }

    public static class ImgProperty implements Serializable {
        private static final long serialVersionUID = -7741910353838411986L;

        public String type; //bgpic-大图、thumbnail-缩略图
        public int height;
        public int width;
        public String url;
    }

    /**
     * 切换为大图
     * @param imgType 为类型，不能为gif
     */
    public void setCur(ImgProperty imgType) {
        // Replaces only the shown image. raw and info stay as they are, so isGif still reports the
        // description's flag.
        cur = imgType;
    }
}
