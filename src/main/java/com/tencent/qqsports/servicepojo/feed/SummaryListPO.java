/*
 * Holds one video or news summary list as a serializable data object: a title and tag plus a list
 * of SummaryItem entries, each able to carry video info and jump data. Both levels read their
 * video flag from a string field that counts as true only when it equals "1".
 */
package com.tencent.qqsports.servicepojo.feed;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 视频/战报列表数据对象
 *
 */
public class SummaryListPO implements Serializable {

    private static final long serialVersionUID = -5774001886840654524L;

    public static final int ITEM_VIDEO_TYPE = 70;
    public static final int ITEM_NEWS_TYPE = 80;

    public String title = null; // 列表标题
    public String tag = null; // 热门标签

    public List<SummaryItem> matchData = null; // 具体的列表项数据
    public String ifHasVideo;
    public String timeTitle = null;
    /**
     * Expected to hold ITEM_VIDEO_TYPE or ITEM_NEWS_TYPE; nothing here checks it.
     */
    public int summaryType; // 子模块类型 70-视频 80-资讯

    public boolean hasVideo() {
        // A null flag, "0" or any text other than exactly "1" counts as no video.
        return TextUtils.equals("1", ifHasVideo);
    }

    public static class SummaryItem implements Serializable {

        private static final long serialVersionUID = 3433729148785274162L;

        public String type = null; // 赛事类型（赛事：system 专题：special 话题：topic http：链接）
        public String mid = null; // 赛事id/专题id
        public String matchDesc = null; // 基本 或赛事概述如：第5轮
        public String title = null; // 标题
        public VideoItemInfo video = null; //视频item信息
        private String ifHasVideo;
        public int showType; // 视频列表项类型
        public AppJumpParam jumpData = null; // 跳转数据

        public boolean hasVideo() {
            return TextUtils.equals("1", ifHasVideo);
        }

        public String getPicUrl() {
            // Null when no video info is attached; the cover comes only from the video object.
            return video != null ? video.getCoverUrl() : null;
        }
    }

}
