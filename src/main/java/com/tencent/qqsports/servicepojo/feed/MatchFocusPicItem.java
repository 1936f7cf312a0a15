/*
 * An image that belongs to a match, with a flag for video content and the owning MatchInfo, set
 * and read through accessors.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.match.MatchInfo;

import java.io.Serializable;

/**
 * Description:  赛事图片
 */

public class MatchFocusPicItem extends BaseDataPojo implements Serializable {

    private static final long serialVersionUID = 5096132230829984590L;

    private boolean isVideo;
    private String imgUrl = null;

    private MatchInfo matchInfo = null;         //此图片所属的比赛

    public boolean getIsVideo() {
        return isVideo;
    }

    /**
     * Reads imgUrl. The getter name differs from the setter setImgUrl.
     */
    public String getMatchPic() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }
}
