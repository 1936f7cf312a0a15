/*
 * Holds related news for a match: a heading text, a string more flag and the item list, plus the
 * position where related topics are inserted.
 */
package com.tencent.qqsports.servicepojo.news;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;
import java.util.List;

public class MatchRelatedNewsInfo extends BaseDataPojo implements Serializable {
    private static final long serialVersionUID = -1798563897318304377L;

    public String text;
    public String hasMore;
    public List<NewsItem> items;
    private int topicPosition; // 相关热点插入的位置坐标

    public int getTopicPosition() {
        return topicPosition;
    }

    public boolean isHasMore() {
        // True only for the exact string "1".
        return !TextUtils.isEmpty(hasMore) && TextUtils.equals("1", hasMore);
    }

    public int getItemSize() {
        // Zero when no items were sent.
        return items != null ? items.size() : 0;
    }

    public List<NewsItem> getNewsItems() {
        return items;
    }
}
