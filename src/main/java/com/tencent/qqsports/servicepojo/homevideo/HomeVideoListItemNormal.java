/*
 * Video list item carrying one video's info and an optional match info, implementing
 * IVideoDescInfo by reading through them. Each getter returns null or false when the object behind
 * it is missing. The thumb-up setters write into the video info, so they do nothing until
 * setVideoInfo has supplied one.
 */
package com.tencent.qqsports.servicepojo.homevideo;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

import java.io.Serializable;
import java.util.List;

public class HomeVideoListItemNormal extends HomeVideoListItemBase implements IVideoDescInfo, Serializable {
    private static final long serialVersionUID = -2329421108667674932L;

    private VideoItemInfo data;

    private ExtendedMatchInfo matchInfo;

    private Object adPoJo; // 广告数据

    public String getVideoId() {
        return data != null ? data.getVid() : null;
    }

    public void setVideoInfo(VideoItemInfo tmpVideoInfo) {
        this.data = tmpVideoInfo;
    }

    public void setMatchInfo(ExtendedMatchInfo tmpMatchInfo) {
        this.matchInfo = tmpMatchInfo;
    }

    @Override
    public VideoItemInfo getVideoInfo() {
        return this.data;
    }

    /**
     * Returns the stored ExtendedMatchInfo as its MatchInfo supertype.
     */
    @Override
    public MatchInfo getMatchInfo() {
        return this.matchInfo;
    }

    @Override
    public String getMatchId() {
        return matchInfo != null ? matchInfo.getMid() : null;
    }

    @Override
    public List<BasketballQuarterGoalInfo> getGoals() {
        return matchInfo != null ? matchInfo.getGoals() : null;
    }

    @Override
    public String getTargetId() {
        return this.data != null ? data.targetId : null;
    }

    /**
     * True only when match info exists and its goal list is not empty according to
     * CommonUtil.isEmpty.
     */
    @Override
    public boolean hasBasketballQuarterGoalInfo() {
        return this.matchInfo != null && !CommonUtil.isEmpty(this.matchInfo.getGoals());
    }

    public boolean isUp() {
        return this.data != null && this.data.isThumbed();
    }

    /**
     * Writes into the held VideoItemInfo rather than into this item, and is ignored when data is
     * null.
     */
    public void setUp(boolean isUp) {
        if (this.data != null) {
            this.data.setThumbed(isUp);
        }
    }

    public String getUpNum() {
        return this.data != null ? data.thumbUpNum : null;
    }

    /**
     * Works like setUp: the count lives on data and is dropped when data is null.
     */
    public void setUpNum(String upNum) {
        if (this.data != null) {
            this.data.thumbUpNum = upNum;
        }
    }

    public Object getAdPoJo() {
        return adPoJo;
    }

    public void setAdPoJo(Object adPoJo) {
        this.adPoJo = adPoJo;
    }
}
