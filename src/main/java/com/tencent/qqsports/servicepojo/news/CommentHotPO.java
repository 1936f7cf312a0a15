/*
 * Carries the comment block attached to a hot news item: the server-sent total as a string, the
 * comment list, and a lazily built set of reported ids. Counts are parsed on read and written back
 * as strings, and mergeSupportNum folds locally recorded likes from a CommentLocalPo into each
 * comment.
 */
package com.tencent.qqsports.servicepojo.news;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 热门新闻对应的评论信息
 *
 */
public class CommentHotPO extends BaseDataPojo {
    private static final long serialVersionUID = -2929040547046148607L;
    private String total;
    private List<CommentItem> comments;

    private Set<String> reportedIdSet;

    public List<CommentItem> getComments() {
        return comments;
    }

    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }

    public int getTotal() {
        return CommonUtil.optInt(total);
    }

    public void incTotalNum() {
        // Round-trips through the parsed value, e.g. "41" becomes "42".
        total = String.valueOf(getTotal() + 1);
    }

    public int getCommentsSize() {
        return comments != null ? comments.size() : 0;
    }

    /**
     * Null when the list is null, empty, or its last element is null.
     */
    public String getLastCommentId() {
        String lastId = null;
        if (comments != null && comments.size() > 0) {
            CommentItem commentItem = comments.get(comments.size() - 1);
            if (commentItem != null) {
                lastId = commentItem.getId();
            }
        }
        return lastId;
    }

    /**
     * 同步本地点赞数
     */
    public void mergeSupportNum(CommentLocalPo po) {
        List<SupportItem> supportItems = po != null ? po.getSupportList() : null;
        if (supportItems == null) {
            return;
        }
        // 用网络数据去和纯本地点赞数据合并，得到最终网络点赞数据
        if (comments != null && comments.size() > 0) {
            for (CommentItem commentItem : comments) {
                commentItem.syncSupportNum(supportItems);
            }
        }
    }

    public Set<String> getReportedIdSet() {
        // Created on first access, so the getter never returns null and callers add to the stored
        // set directly.
        if (reportedIdSet == null) {
            reportedIdSet = new HashSet<>();
        }
        return reportedIdSet;
    }
}
