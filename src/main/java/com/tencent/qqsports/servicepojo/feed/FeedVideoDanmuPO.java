/*
 * Danmu comment data: a CommentInfo list, a last id, and a refresh interval received as a string
 * of seconds and converted to milliseconds on read.
 */
package com.tencent.qqsports.servicepojo.feed;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.comment.CommentInfo;

import java.util.List;

/**
 * Description: 信息流--弹幕评论数据
 */
public class FeedVideoDanmuPO extends BaseDataPojo {
    private static final long serialVersionUID = 7123416448008833107L;

    /**
     * 20 * 1000 = 20000 ms, which is 20 seconds.
     */
    public static final long DEFAULT_REFRESH_INTERVAL = 20 * 1000;
    private List<CommentInfo> comment;//评论列表
    private String lastId;
    private String refreshDuration;//自动刷新间隔时间,单位/s

    /**
     * Parses seconds and multiplies by 1000, so "30" gives 30000. Null or empty text keeps the
     * default. Text that does not parse, such as "3.5", is caught, printed via printStackTrace,
     * and also falls back to 20000.
     */
    public long getRefreshDuration() {
        long refreshDur = DEFAULT_REFRESH_INTERVAL;
        try {
            if (!TextUtils.isEmpty(refreshDuration)) {
                refreshDur = Long.valueOf(refreshDuration) * 1000L;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return refreshDur;
    }

    public void setRefreshDuration(String refreshDuration) {
        this.refreshDuration = refreshDuration;
    }

    public List<CommentInfo> getComment() {
        return comment;
    }

    public void setComment(List<CommentInfo> comment) {
        this.comment = comment;
    }

    public String getLastId() {
        return lastId;
    }
}
