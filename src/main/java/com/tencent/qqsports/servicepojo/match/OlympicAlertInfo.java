/*
 * Serializable alert state for one match, identified by mid. Flags are kept as raw strings with
 * boolean views that are true only for "1". The raw getters supply the parts of OlympicAlbum's
 * bottom bar key.
 */
package com.tencent.qqsports.servicepojo.match;

import android.text.TextUtils;

import java.io.Serializable;

public class OlympicAlertInfo implements Serializable {
    private static final long serialVersionUID = 3767143937533938612L;

    /**
     * Only a getter exists for msgType, so it is set only when the object is filled by other means
     * than these setters.
     */
    private String msgType;
    private String hasSend;
    private String hasImage;
    private String hasPhoto;

    private String decibel;

    private String mid;

    public void setHasSend(String hasSend) {
        this.hasSend = hasSend;
    }

    public boolean hasSend() {
        // TextUtils.equals is null-safe, so a null or any other value means not sent; hasImage and
        // hasPhoto follow the same rule.
        return TextUtils.equals("1", hasSend);
    }

    public void setHasImage(String hasImage) {
        this.hasImage = hasImage;
    }

    public boolean hasImage() {
        return TextUtils.equals("1", hasImage);
    }

    public void setHasPhoto(String hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public boolean hasPhoto() {
        return TextUtils.equals("1", hasPhoto);
    }

    public String getDecibel() {
        return decibel;
    }

    public void setDecibel(String decibel) {
        this.decibel = decibel;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getHasSend() {
        return hasSend;
    }

    public String getHasImage() {
        return hasImage;
    }

    public String getHasPhoto() {
        return hasPhoto;
    }

    public String getMid() {
        return mid;
    }

    public String getMsgType() {
        return msgType;
    }

    @Override
    public String toString() {
        return "OlympicAlertInfo{" +
                "msgType='" + msgType + '\'' +
                ", hasSend='" + hasSend + '\'' +
                ", hasImage='" + hasImage + '\'' +
                ", hasPhoto='" + hasPhoto + '\'' +
                ", decibel='" + decibel + '\'' +
                ", mid='" + mid + '\'' +
                '}';
    }
}
