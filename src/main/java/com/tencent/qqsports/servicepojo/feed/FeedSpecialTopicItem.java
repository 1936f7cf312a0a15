/*
 * Special-topic card data holding a NewsItem list and an optional ScheduleMatchItem, with counters
 * kept as strings. The emptiness check looks at both sources, and updateTitle copies the match
 * info's title onto the embedded item.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.news.NewsItem;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

import java.util.List;

/**
 * Description: 信息流专题数据结构
 */
public class FeedSpecialTopicItem extends BaseDataPojo {

    private static final long serialVersionUID = 6503662706689731582L;

    public String newsId;
    public List<NewsItem> newsList;
    public ScheduleMatchItem roseNews;

    /**
     * Gson fills this field from JSON key "Tips" or "moreTitle".
     */
    @SerializedName(value = "Tips", alternate = "moreTitle")
    public String moreTitle; //跳转文案

    public String title;

    private String latestPublishTime, totalViewNum, totalCommentNum, totalThumbNum;

    public AppJumpParam jumpData;

    public NewsItem getNewsItem(int idx) {
        if (newsList != null && idx >= 0 && idx < newsList.size()) {
            return newsList.get(idx);
        }
        return null;
    }

    /**
     * Empty only when the news list is empty by CollectionUtils.isEmpty and roseNews is null.
     * Either source alone makes it non-empty.
     */
    public boolean isContentEmpty() {
        return CollectionUtils.isEmpty(newsList) && roseNews == null;
    }

    /**
     * Mutates roseNews in place, so it only has an effect once roseNews is set; without roseNews
     * nothing changes.
     */
    public void updateTitle() {
        if (roseNews != null) {
            MatchInfo info = roseNews.getMatchInfo();

            roseNews.title = info != null ? info.roseNewsTitle : ""; // 若内嵌数据为空,则 清空帖子标题
        }
    }

    public String getLatestPublishTime() {
        return latestPublishTime;
    }

    public String getTotalViewNum() {
        return totalViewNum;
    }

    public String getTotalCommentNum() {
        return totalCommentNum;
    }

    public String getTotalThumbNum() {
        return totalThumbNum;
    }
}
