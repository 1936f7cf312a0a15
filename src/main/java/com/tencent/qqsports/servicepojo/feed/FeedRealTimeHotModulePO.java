/*
 * Hot-news module data: a NewsItem list, text labels, a jump target and a transient carousel
 * state, with null-checked size and index reads.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.news.NewsItem;

import java.io.Serializable;
import java.util.List;

/**
 * Description:信息流实时热点/要闻模块
 */
public class FeedRealTimeHotModulePO implements Serializable {

    private static final long serialVersionUID = 6503662706689731582L;

    public String time;
    public String title;
    public String moreTitle; //跳转文案
    public List<NewsItem> list;
    public AppJumpParam jumpData;

    //热点卡片 轮播状态
    public transient RecyclerViewPagerState viewPagerState;

    public int getListSize() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns null for a null list or an index outside 0 to size - 1. For example, index 2 of a
     * 2-item list gives null.
     */
    public NewsItem getNewsItem(int idx) {
        if (list != null && idx >= 0 && idx < list.size()) {
            return list.get(idx);
        }
        return null;
    }
}
