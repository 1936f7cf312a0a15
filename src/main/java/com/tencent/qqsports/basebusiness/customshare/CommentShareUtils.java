/*
 * Converts reply and comment models into CommentSharePojo instances, and picks a localized share
 * title for QR-code sharing. Both builders return null for null input and otherwise copy text,
 * praise count and author fields, leaving title and QR URL for the caller to set.
 */
package com.tencent.qqsports.basebusiness.customshare;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicReplyListPO;
import com.tencent.qqsports.servicepojo.comment.CommentUserInfo;
import com.tencent.qqsports.servicepojo.match.UserInfo;
import com.tencent.qqsports.servicepojo.news.CommentItem;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

class CommentShareUtils {
    static CommentSharePojo buildFromTopicReply(BbsTopicReplyListPO replyPO) {
        if (replyPO != null) {
            CommentSharePojo cmPojo = new CommentSharePojo();
            String summary = replyPO.getSummary();
            try {
                String suffixToReplace = null;
                // When the summary ends with one of two bracketed marker suffixes, it is cut at
                // that suffix's last occurrence, so "abc" followed by a marker becomes "abc";
                // other summaries, including empty ones, pass through unchanged.
                if (!TextUtils.isEmpty(summary)) {
                    if (summary.endsWith("[\u56fe\u7247]")) {
                        suffixToReplace = "[\u56fe\u7247]";
                    } else if (summary.endsWith("[\u89c6\u9891]")) {
                        suffixToReplace = "[\u89c6\u9891]";
                    }
                    if (!TextUtils.isEmpty(suffixToReplace)) {
                        summary = summary.substring(0, summary.lastIndexOf(suffixToReplace));
                    }
                }
            } catch (Exception e) {
                // Any exception while trimming is only printed, and the comment keeps the
                // untrimmed summary.
                e.printStackTrace();
            }
            cmPojo.setComment(summary);
            // The numeric support count becomes text, e.g. 12 becomes "12".
            cmPojo.setPraiseNum(String.valueOf(replyPO.getSupportNum()));
            UserInfo userInfo = replyPO.getUser();
            if (userInfo != null) {
                cmPojo.setUserAvatar(userInfo.avatar);
                cmPojo.setUserName(userInfo.name);
                // The VIP status number is stored as text, and isVip later treats only "1" as VIP.
                cmPojo.setUserVipStatus(String.valueOf(userInfo.getVipStatus()));
            }
            return cmPojo;
        }
        return null;
    }

    static CommentSharePojo buildFromCommentItem(CommentItem commentItem) {
        if (commentItem != null) {
            CommentSharePojo cmPojo = new CommentSharePojo();
            cmPojo.setComment(commentItem.getContent());
            cmPojo.setPraiseNum(commentItem.getUp());
            CommentUserInfo userInfo = commentItem.getUserinfo();
            // Only avatar and nickname are copied, and no VIP status is set, so isVip on the
            // result returns false.
            if (userInfo != null) {
                cmPojo.setUserAvatar(userInfo.getHead());
                cmPojo.setUserName(userInfo.getNick());
            }
            return cmPojo;
        }
        return null;
    }

    /**
     * 二维码分享：根据content type选取标题模板，并填入文章标题
     *
     * @return 格式化后的分享标题；参数无效时原样返回artTitle
     */
    static String getShareTitle(Context context, ShareContentPO contentPO, String artTitle) {
        // A missing context or content, or an empty title, returns artTitle unchanged without
        // formatting.
        if (context == null || contentPO == null || TextUtils.isEmpty(artTitle)) return artTitle;
        int strMatch;
        // Content types 8, 2, 1 and 9 choose the video, news, match and topic templates; any other
        // type falls back to the news template.
        switch (contentPO.getContentType()) {
            case 8:
                strMatch = R.string.comment_share_title_video;
                break;
            case 2:
                strMatch = R.string.comment_share_title_news;
                break;
            case 1:
                strMatch = R.string.comment_share_title_match;
                break;
            case 9:
                strMatch = R.string.comment_share_title_topic;
                break;
            default:
                strMatch = R.string.comment_share_title_news;
                break;
        }
        String strResultFmt = context.getResources().getString(strMatch);
        // The template gets artTitle as its single format argument.
        return String.format(strResultFmt, artTitle);
    }
}
