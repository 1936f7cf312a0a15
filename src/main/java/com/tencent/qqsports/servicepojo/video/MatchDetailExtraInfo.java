/*
 * Holds the secondary parts of a match detail response: event timeline group, props, ad link,
 * stats, related news and guess-category articles. The helpers report whether the optional parts
 * have content so callers need not check each nesting level for null.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.guess.GuessCatArticlesItem;
import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;
import com.tencent.qqsports.servicepojo.news.MatchRelatedNewsInfo;
import com.tencent.qqsports.servicepojo.schedule.MatchDetailDataStat;

import java.util.List;

public class MatchDetailExtraInfo extends BaseDataPojo {
    private static final long serialVersionUID = 8352782238603103843L;

    public MatchArGroup ar;
    public List<String> props;
    private JumpDataLink advertiseLink;
    public MatchDetailDataStat stat;
    public MatchRelatedNewsInfo relatedNews;
    public List<GuessCatArticlesItem> guessCatArticles;

    public boolean hasArList() {
        // False when ar is missing or CollectionUtils reports its list empty.
        return ar != null && !CollectionUtils.isEmpty(ar.list);
    }

    public int getCatArticleSize() {
        return guessCatArticles != null ? guessCatArticles.size() : 0;
    }

    public boolean hasRelatedNews() {
        // Depends on the news object's own item count, not only on its presence.
        return relatedNews != null && relatedNews.getItemSize() > 0;
    }

    public JumpDataLink getAdvertiseLink() {
        return advertiseLink;
    }

}
