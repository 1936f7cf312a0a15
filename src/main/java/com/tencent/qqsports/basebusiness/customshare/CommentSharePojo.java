/*
 * Serializable holder for one comment being shared as a picture: the comment text, its praise
 * count, the author's name, avatar and VIP flag, the article title and the URL to encode in a QR
 * code. Every value is kept as a string, and most accessors are package-private, so only code in
 * this package fills and reads them.
 */
package com.tencent.qqsports.basebusiness.customshare;

import android.text.TextUtils;

import java.io.Serializable;

public class CommentSharePojo implements Serializable {

    private static final long serialVersionUID = -1413412935759433760L;
    private String comment;
    private String praiseNum;
    private String userName;
    private String userAvatar;
    private String userVipType;
    private String artTitle;  // 文章标题
    private String qrInfoUrl; // 二维码指向的url


    public CommentSharePojo() {  }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    String getPraiseNum() {
        return praiseNum;
    }

    void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    String getUserName() {
        return userName;
    }

    void setUserName(String userName) {
        this.userName = userName;
    }

    String getUserAvatar() {
        return userAvatar;
    }

    void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    String getUserVipType() {
        return userVipType;
    }

    String getArtTitle() {
        return artTitle;
    }

    void setArtTitle(String artTitle) {
        this.artTitle = artTitle;
    }

    String getQrInfoUrl() {
        return qrInfoUrl;
    }

    void setQrInfoUrl(String qrInfoUrl) {
        this.qrInfoUrl = qrInfoUrl;
    }

    void setUserVipStatus(String userVipType) {
        this.userVipType = userVipType;
    }

    public boolean isVip() {
        // Only the exact string "1" counts as VIP; a null value, as left by buildFromCommentItem,
        // gives false.
        return TextUtils.equals("1", userVipType);
    }
}
