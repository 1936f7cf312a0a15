/*
 * Converts arrays of protobuf DanMu messages into two display forms: overlay danmaku (DMComment
 * gathered in a DMCommentsListInfo) and chat entries (CommentInfo gathered in a LiveChatPO). Each
 * message's displayPage picks the path it takes. A value of 0 sends it to both outputs, 1 only to
 * chat and 2 only to danmaku. Both list parsers return null, not an empty container, when nothing
 * survives conversion, and every method is static and stateless.
 */
package com.tencent.qqsports.player.business.comment;

import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.comment.pojo.LiveChatPO;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextSize;
import com.tencent.qqsports.player.module.danmaku.core.pojo.DMComment;
import com.tencent.qqsports.player.module.danmaku.core.pojo.DMCommentsListInfo;
import com.tencent.qqsports.proto.comment.nano.DanMu;
import com.tencent.qqsports.proto.comment.nano.PropEffect;
import com.tencent.qqsports.proto.comment.nano.UserInfo;
import com.tencent.qqsports.proto.comment.nano.VipIcon;
import com.tencent.qqsports.proto.comment.nano.WordStyle;
import com.tencent.qqsports.servicepojo.comment.CommentInfo;
import com.tencent.qqsports.servicepojo.comment.CommentUserInfo;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 消息数据辅助类
 */
public class CommentDataHelper {
    private static final String TAG = "CommentDataHelper";
    /**
     * Danmaku nicknames longer than this are cut to this many characters followed by "...".
     */
    private static final int MAX_NICK_LENGTH = 10;

    /**
     * These displayPage values are checked in both list parsers, so a message marked 0 is
     * converted twice, once for each output.
     */
    private static final int DATA_TYPE_ALL = 0; // 全部数据
    private static final int DATA_TYPE_CHAT = 1; // 聊天数据
    private static final int DATA_TYPE_DANMU = 2; // 弹幕数据

    /**
     * 解析弹幕
     */
    public static DMCommentsListInfo parseDanmakuList(DanMu[] danMus) {
        // Null input and input where no item converts both give null, so callers must null-check.
        // The list is only created when the first comment is kept.
        if (danMus == null) return null;
        List<DMComment> tmpList = null;
        for (DanMu danMu : danMus) {
            if (danMu.displayPage == DATA_TYPE_ALL || danMu.displayPage == DATA_TYPE_DANMU) {
                DMComment comment = convertDanmaku(danMu);
                if (comment != null) {
                    if (tmpList == null) {
                        tmpList = new ArrayList<DMComment>();
                    }
                    tmpList.add(comment);
                }
            }
        }

        if (tmpList != null && tmpList.size() > 0) {
            DMCommentsListInfo result = new DMCommentsListInfo();
            result.setCommentList(tmpList);
            // Every parsed batch gets the same fixed loop interval of 10.
            result.setLoopInterval(10);
            return result;
        }
        return null;
    }

    /**
     * 解析聊天list
     */
    public static LiveChatPO parseLiveChatList(DanMu[] danMus) {
        if (danMus == null) return null;
        List<CommentInfo> commentList = null;
        for (DanMu danMu : danMus) {
            if (danMu.displayPage == DATA_TYPE_ALL || danMu.displayPage == DATA_TYPE_CHAT) {
                CommentInfo info = convertComment(danMu);
                if (info != null) {
                    if (commentList == null) {
                        commentList = new ArrayList<>();
                    }
                    commentList.add(info);
                }
            }
        }

        if (commentList != null && commentList.size() > 0) {
            LiveChatPO result = new LiveChatPO();
            result.list = commentList;
            return result;
        }
        return null;
    }

    /**
     * 将消息解析成CommentInfo
     */
    public static CommentInfo convertComment(DanMu danMu) {
        // Messages with null or empty content are dropped here, and the list parsers skip the null
        // result.
        if (danMu == null || TextUtils.isEmpty(danMu.content)) {
            return null;
        }
        CommentInfo comment = new CommentInfo();
        // Numeric protobuf fields are stored as strings, so commentId 123 becomes "123".
        comment.id = String.valueOf(danMu.commentId);
        comment.setSystemCommentType(String.valueOf(danMu.type));
        comment.content = danMu.content;
        comment.time = String.valueOf(danMu.postTime);

        PropEffect effect = danMu.propEffect;
        String propEffect = effect != null ? effect.effectInfo : null;
        // A prop effect whose JSON fails to parse is only logged, and the comment is still
        // returned without prop info.
        if (!TextUtils.isEmpty(propEffect)) {
            try {
                TxtPropItem propItem = GsonUtil.fromJson(propEffect, TxtPropItem.class);
                comment.setTxtPropInfo(propItem);
            } catch (Exception e) {
                Loger.e(TAG, "convert commentInfo, parse propItem error = " + e);
            }
        }
        UserInfo userInfo = danMu.userInfo;
        // Without userInfo, no CommentUserInfo is attached to the comment at all.
        if (userInfo != null) {
            CommentUserInfo userinfo = new CommentUserInfo();
            comment.setUserinfo(userinfo);
            userinfo.userIdx = userInfo.userID;
            userinfo.nick = userInfo.nick;
            userinfo.head = userInfo.head;
            userinfo.vipType = String.valueOf(userInfo.vipType);
            userinfo.level = String.valueOf(userInfo.level);
            // The badge list is only created when at least one icon exists; otherwise vipIcon
            // stays unset.
            if (userInfo.vipIcons != null && userInfo.vipIcons.length > 0) {
                userinfo.vipIcon = new ArrayList<>();
                for (VipIcon vipIcon : userInfo.vipIcons) {
                    CommentUserInfo.Badge badge = new CommentUserInfo.Badge();
                    badge.setHeight(vipIcon.height);
                    badge.setWidth(vipIcon.width);
                    badge.setUrl(vipIcon.url);
                    userinfo.vipIcon.add(badge);
                }
            }
        }
        return comment;
    }

    /**
     * 将消息解析成DMComment
     */
    public static DMComment convertDanmaku(DanMu danMu) {
        if (danMu == null || TextUtils.isEmpty(danMu.content)) {
            return null;
        }
        // Only types 0 and 2 become danmaku, and any other type is logged and dropped.
        if (danMu.type != 2 && danMu.type != 0) {
            Loger.d(TAG, "type not for danmaku - " + danMu.type);
            return null;
        }
        // The offset is scaled by 1000 in long arithmetic, so 5 becomes 5000 without int overflow.
        DMComment comment = DMComment.newInstance(danMu.content != null ? danMu.content : "", danMu.postTimeVideoOffset * 1000L);
        fillDmCommentProperties(danMu, comment);
        return comment;
    }

    private static void fillDmCommentProperties(DanMu danMu, DMComment comment) {
        // Only type 2 gets the "14" op marker, a trimmed nickname and the user id, which is null
        // when userInfo is missing.
        if (danMu.type == 2) {
            UserInfo userInfo = danMu.userInfo;
            comment.setDwIsOp("14");
            comment.setStrNickName(getTrimmedUserNick(danMu));
            comment.setUserIdx(userInfo != null ? userInfo.userID : null);
        }
        comment.setDdwCommentId(String.valueOf(danMu.commentId));
        comment.setZanCount(danMu.likeCount);
        comment.setDwTimePoint(danMu.postTimeVideoOffset * 1000L);
        WordStyle style = danMu.wordStyle;
        // When wordStyle is absent, the defaults are NORMAL size, the R2L_TOP layer and color 1,
        // each stored as a string.
        comment.setTextSizeType(String.valueOf(style != null ? style.fontSize : DanmakuTextSize.NORMAL.getValue()));
        comment.setLayerType(String.valueOf(style != null ? style.scrollType : DanmakuLayer.R2L_TOP.getValue()));
        comment.setColorType(String.valueOf(style != null ? style.color : 1));
    }

    private static String getTrimmedUserNick(DanMu danMu) {
        // The fallback nickname covers a missing userInfo or a null nick, while an empty nick is
        // kept. A 12-character nick becomes its first 10 characters plus "...", 13 in all.
        String nick = "腾讯网友";
        if (danMu.userInfo != null) {
            nick = danMu.userInfo.nick;
        }
        if (nick == null) {
            nick = "腾讯网友";
        }
        if (nick.length() > MAX_NICK_LENGTH) {
            nick = nick.substring(0, MAX_NICK_LENGTH) + "...";
        }
        return nick;
    }
}
