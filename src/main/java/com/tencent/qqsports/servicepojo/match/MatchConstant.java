/*
 * Shared constants for match screens: Chinese display labels for live formats, match states and
 * actions, plus integer codes for the supported team side, channel tab types and stat display
 * styles. Every member is public static final and the class holds no state, so callers only
 * display these values or compare against them.
 */
package com.tencent.qqsports.servicepojo.match;

/**
 * Function: 比赛常量定义类
 *
 */

public class MatchConstant {
    /**
     * Labels for live content formats; LIVE_COLLECTION and POST_MATCH_DESC_HIGHLIGHT hold
     * identical text, so comparing a label cannot tell them apart.
     */
    public static final String LIVE_VIDEO = "视频直播";
    public static final String LIVE_AUDIO = "音频直播";
    public static final String LIVE_PIC_WORD = "图文直播";
    public static final String LIVE_PIC_WORD_DATA = "图文数据";
    public static final String LIVE_COLLECTION = "集锦";

    /**
     * Status labels; LIVE_PLAY_CANCEL equals CANCEL_DESC and LIVE_PLAY_DELAY equals DELAY_DESC, so
     * string matching treats each pair as one state.
     */
    public static final String LIVE_PLAY_NOT_START = "未开始";
    public static final String LIVE_PLAY_FINISHED = "已结束";
    public static final String LIVE_PLAY_CANCEL = "取消";
    public static final String LIVE_PLAY_DELAY = "延期";

    public static final String LIVE_DESC = "LIVE";

    public static final String MATCH_CANCEL_DESC = "比赛取消";
    public static final String MATCH_DELAY_DESC = "比赛延期";
    public static final String MATCH_DURATION_DELAY_DESC = "比赛中断";


    public static final String ONGOING_DESC = "进行中";
    public static final String CANCEL_DESC = "取消";
    public static final String DELAY_DESC = "延期";

    /**
     * Labels for the not-yet-reserved and reserved states of a match.
     */
    public static final String MATCH_ATTEND_DESC = "预约";
    public static final String MATCH_ATTENDED_DESC = "已预约";

    /**
     * 支持
     * 0-没有选择队伍，1-支持左边队伍，2-支持右边的队伍
     */
    public static final int SUPPORT_TYPE_NONE = 0;
    public static final int SUPPORT_TYPE_LEFT = 1;
    public static final int SUPPORT_TYPE_RIGHT = 2;

    public static final String POST_MATCH_DESC_PLAYBACK = "回放";
    public static final String POST_MATCH_DESC_HIGHLIGHT = "集锦";

    // 多直播间频道类型默认定义
    public static final int CHANNEL_COMMENT_TYPE = 1;
    /**
     * Channel codes are not consecutive: 2, 4, 5, 7 and 9 are unused here, and 10 is declared
     * after 11, so declaration order differs from numeric order.
     */
    public static final int CHANNEL_DATA_TYPE = 3;
    public static final int CHANNEL_IMGTXT_VIDEO_TYPE = 6;
    public static final int CHANNEL_H5_TYPE = 8;
    public static final int CHANNEL_COMMENT_HOT_TYPE = 11;
    public static final int CHANNEL_TOPIC_HOT_TYPE = 10;
    public static final int CHANNEL_DY_ANCHOR_TYPE = 12;
    public static final int CHANNEL_REPLAY_TYPE = 13;
    public static final int CHANNEL_ANALYZE_TYPE = 14;
    public static final int CHANNEL_RN_TYPE = 15;
    public static final int CHANNEL_TIME_OUT_TYPE = 16;
    public static final int CHANNEL_PREMATCH_TYPE = 17;
    public static final int CHANNEL_LOTTERY_ART_TYPE = 18;
    public static final int CHANNEL_HIGHLIGHTS_TYPE = 19;
    public static final int CHANNEL_STAT_DATA_V2_TYPE = 20;
    public static final int CHANNEL_TV_LISTINGS_TYPE = 21; // 电视直播节目单

    /**
     * Stat layout selectors, with 0 as the general style.
     */
    public static final int MATCH_STAT_STYLE_NORMAL = 0;  // 常用的统计样式
    public static final int MATCH_STAT_STYLE_LOL = 1;     // LOL的数据统计样式

    public static final int MATCH_STAT_STYLE_AOV = 2;    // AOV 的数据统计样式
}
