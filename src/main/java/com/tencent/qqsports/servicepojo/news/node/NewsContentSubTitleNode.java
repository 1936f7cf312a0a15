/*
 * Subtitle node built on the text node: getInfo returns the subtitle, so text-node consumers show
 * it. It also carries a tag list, an optional jump-link detailed title and a post time. The
 * constructor marks the text type as TYPE_PUBTIME.
 */
package com.tencent.qqsports.servicepojo.news.node;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;
import com.tencent.qqsports.servicepojo.news.NewsItemDetail;

import java.util.List;

/**
 * 副标题
 *
 */
public class NewsContentSubTitleNode extends NewsContentTextNode {
    private static final long serialVersionUID = 526349967098031501L;
    private String mSubtitle;
    /**
     * Transient, so Java serialization drops it and hasValidDetailTitle() returns false after a
     * round trip until setDetailTitle is called again.
     */
    private transient JumpDataLink mDetailTitle;
    private List<NewsItemDetail.TagInfo> tagList;
    private String postTime;

    public NewsContentSubTitleNode(String subTitle, List<NewsItemDetail.TagInfo> tagList) {
        this.mSubtitle = subTitle;
        this.tagList = tagList;
        // Replaces the parent's default TYPE_NORMAL with TYPE_PUBTIME (2).
        super.setTextType(TYPE_PUBTIME);
    }

    public void setDetailTitle(JumpDataLink title) {
        mDetailTitle = title;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    /**
     * Returns the subtitle rather than the inherited info field, so setInfo on this node does not
     * change what this method reports.
     */
    @Override
    public String getInfo() {
        return mSubtitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public List<NewsItemDetail.TagInfo> getTagList(){
        return tagList;
    }

    public boolean hasValidDetailTitle() {
        // True only for a non-null link whose text is non-empty; both null and "" text give false.
        return null != mDetailTitle && !TextUtils.isEmpty(mDetailTitle.text);
    }

    public JumpDataLink getDetailedTitle() {
        return mDetailTitle;
    }

    public String getPostTime() {
        return postTime;
    }
}
