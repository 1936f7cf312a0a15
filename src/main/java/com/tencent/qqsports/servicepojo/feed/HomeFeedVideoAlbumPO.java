/*
 * A news item that also carries a hot-comment summary and a separate VideoItemInfo. getVideoInfo
 * takes the base video info and adds this item's jump targets. When the separate video has
 * sportsom info, it also copies that info along with the program title and duration.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.news.NewsItem;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

public class HomeFeedVideoAlbumPO extends NewsItem {
    private static final long serialVersionUID = -4839001801792099061L;

    private MatchHotComment commentSummary;
    private VideoItemInfo video;

    public MatchHotComment.MatchHotCommentContent getCommentSummary() {
        // Exposes only the `hotOne` entry, or null when no summary exists.
        return commentSummary != null ? commentSummary.hotOne : null;
    }

    public boolean isVideoNeedPay() {
        return video != null && video.isNeedPay();
    }

    @Override
    public VideoItemInfo getVideoInfo() {
        VideoItemInfo info = super.getVideoInfo();
        // The object returned by the superclass is modified in place, so each call writes the jump
        // data onto it again.
        if (info != null) {
            info.setJumpData(getJumpData());
            info.setCommentJumpData(getCommentJumpData());
            if (video != null && video.getSportsomInfo() != null) {
                info.setSportsomInfo(video.getSportsomInfo());
                info.setProgramTitle(video.getProgramTitle());
                info.setDuration(video.getDuration()); // 更新时长字段
            }
        }
        return info;
    }
}
