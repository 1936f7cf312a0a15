/*
 * Describes content shared into a topic as one of three subtypes: match, link or news. Each
 * subtype is keyed by matchId, linkUrl, or newsType with newsId, while shareUrl, content, pic and
 * the hasVideo flag are common to all. newInstance fills the common fields, and isValid checks
 * that the subtype is known and that at least one key is present.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import java.io.Serializable;

public class BbsShareInfoPO implements Serializable {
    public static final long serialVersionUID = 7833221555972712605L;
    /**
     * The three accepted subtype codes; any other subType, including the unset default 0, fails
     * isValidType.
     */
    public static final int TOPIC_SHARE_SUBTYPE_MATCH = 1;
    public static final int TOPIC_SHARE_SUBTYPE_LINK = 2;
    public static final int TOPIC_SHARE_SUBTYPE_NEWS = 3;

    private int subType;
    private String shareUrl;
    private String content;
    private String pic;
    /**
     * Stored as an int flag; only the value 1 makes hasVideo return true.
     */
    private int hasVideo;
    private String matchId;
    private String linkUrl;
    private String newsType;
    private String newsId;

    /**
     * Sets only subtype, content, pic, shareUrl and linkUrl; matchId, newsType, newsId and
     * hasVideo keep their defaults until their setters are called.
     */
    public static BbsShareInfoPO newInstance(int subType, String content, String pic, String shareUrl, String linkUrl) {
        BbsShareInfoPO instance = new BbsShareInfoPO();
        instance.setSubType(subType);
        instance.setContent(content);
        instance.setPic(pic);
        instance.setShareUrl(shareUrl);
        instance.setLinkUrl(linkUrl);
        return instance;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public boolean hasVideo() {
        return hasVideo == 1;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public boolean isValid() {
        // The key is not tied to the subtype: a match-type share with only linkUrl set passes, and
        // newsType is never checked. Any known type with newsId, matchId and linkUrl all empty
        // fails.
        return isValidType(subType) && (!TextUtils.isEmpty(newsId) || !TextUtils.isEmpty(matchId) || !TextUtils.isEmpty(linkUrl));
    }

    public static boolean isValidType(int type) {
        return type == TOPIC_SHARE_SUBTYPE_MATCH || type == TOPIC_SHARE_SUBTYPE_LINK || type == TOPIC_SHARE_SUBTYPE_NEWS;
    }
}
