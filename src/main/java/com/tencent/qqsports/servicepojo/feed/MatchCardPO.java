/*
 * Data for a match card: the match itself, a head-banner flag, bottom buttons, extra feed items, a
 * head-tag flag and a more-news button. syncMatchInfoToPool hands the match's MatchInfo to the
 * shared MatchInfoPool singleton.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfoPool;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 卡片
 */

public class MatchCardPO implements Serializable {
    private static final long serialVersionUID = 3548189468835243615L;

    public ScheduleMatchItem match;  //带图的比赛卡片
    public String showHeadBanner;   //是否显示头图
    /**
     * Gson fills this from the JSON key "bottom_buttons"; headTag and buttonMoreNews are mapped
     * the same way.
     */
    @SerializedName("bottom_buttons")
    public List<MatchCardTailItem> bottomButtons;   //卡片尾部组件
    public List<HomeFeedItem<?>> addtion;

    //资讯是否带顶部tab
    @SerializedName("head_tag")
    public String headTag;
    @SerializedName("button_more_news")
    public NewsMoreItem buttonMoreNews;

    /**
     * Does nothing when either match or its MatchInfo is null.
     */
    public void syncMatchInfoToPool() {
        if (this.match != null && this.match.getMatchInfo() != null) {
            final MatchInfo mDetail = this.match.getMatchInfo();
            MatchInfoPool.getInstance().syncToPool(mDetail);
        }
    }
}
