/*
 * Tracks two comment-sharing events: an "exp" exposure for a comment long press and a "click" for
 * choosing share from it. Both start from properties carrying an id picked by content type, then
 * add BtnName and PagesName before sending through WDKBossStat.
 */
package com.tencent.qqsports.basebusiness.customshare;

import android.content.Context;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

import java.util.Properties;

/**
 *
 * 评论分享相关流程的埋点
 */
public class WDKCommentShareEvent {
    /**
     * 曝光事件
     *
     * @param context  - 应用上下文
     * @param pv       - 当前分享的内容
     * @param pageName - 页面名称
     */
    public static void trackCommentLongClick(Context context, ShareContentPO pv, String pageName) {
        Properties prop = obtainPropertiesWithCommentShare(pv);
        WDKBossStat.putKeValueToProperty(prop, "BtnName", "cell_comment_longpress");
        WDKBossStat.putKeValueToProperty(prop, "PagesName", pageName);
        WDKBossStat.trackEiEvent(context, null, "exp", prop);
    }

    /**
     * Same properties as trackCommentLongClick, but with the share button name and a "click" event
     * type.
     */
    public static void trackCommentShareClick(Context context, ShareContentPO pv, String pageName) {
        Properties prop = obtainPropertiesWithCommentShare(pv);
        WDKBossStat.putKeValueToProperty(prop, "BtnName", "cell_comment_longpress_share");
        WDKBossStat.putKeValueToProperty(prop, "PagesName", pageName);
        WDKBossStat.trackEiEvent(context, null, "click", prop);
    }

    /**
     * 按内容类型附加对应的id
     * @param pv - 分享内容
     * @return Properties
     */
    private static Properties obtainPropertiesWithCommentShare(ShareContentPO pv) {
        Properties prop = WDKBossStat.obtainProperty();
        if (null != pv) {
            // Content types 2, 1, 9 and 8 add newsId, matchId, tid or vid respectively; any other
            // type, or a null pv, adds no id.
            switch (pv.getContentType()) {
                case 2:
                    WDKBossStat.putKeValueToProperty(prop, "newsId", pv.getNewsId());
                    break;
                case 1:
                    WDKBossStat.putKeValueToProperty(prop, "matchId", pv.getMid());
                    break;
                case 9:
                    WDKBossStat.putKeValueToProperty(prop, "tid", pv.getTid());
                    break;
                case 8:
                    WDKBossStat.putKeValueToProperty(prop, "vid", pv.getVid());
                    break;
            }
        }
        return prop;
    }
}
