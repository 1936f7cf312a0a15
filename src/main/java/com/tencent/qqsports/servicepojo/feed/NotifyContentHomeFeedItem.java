/*
 * Notification content for the news feed list: feed id, title, several image sources, a video and
 * related column ids. Every field except images is private and has only a getter, so the object is
 * filled by Gson deserialization.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.servicepojo.bbs.BbsImageInfo;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Description:  资讯列表通知内容
 */

public class NotifyContentHomeFeedItem implements Serializable {
    private static final long serialVersionUID = -1355074681747664351L;
    private String feedId;
    private String title;
    /**
     * Gson accepts either "imgurl2" or "imgUrl2" as the key for this field.
     */
    @SerializedName(alternate = {"imgUrl2"}, value = "imgurl2")
    private String imgurl2;
    /**
     * Filled from the JSON key "images_3".
     */
    @SerializedName("images_3")
    private String[] images3;
    public String[] images;
    private List<BbsImageInfo> imageDatas;
    private BaseVideoInfo videoInfo;
    private List<String> relatedColumnIds;

    public String getFeedId() {
        return feedId;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl2() {
        return imgurl2;
    }

    public String[] getImages3() {
        return images3;
    }

    public String[] getImages() {
        return images;
    }

    public List<BbsImageInfo> getImageDatas() {
        return imageDatas;
    }

    public List<String> getRelatedColumnIds() {
        return relatedColumnIds;
    }

    public BaseVideoInfo getVideoInfo() {
        return videoInfo;
    }
}
