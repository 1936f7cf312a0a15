package com.tencent.qqsports.player.boss;

/**
 * Description: 播放层相关的页面Name(用于boss记录页面)
 */

public interface BossPlayerPageNames {
    /**
     * 图文直播页
     */
    String PLAYER_IMG_TXT_LIVE = "subImgTxtVideo";

    /**
     * 赛前专题 页
     */
    String PLAYER_PRE_MATCH_NAME = "subBeforeMatch";

    /**
     * 赛后专题页
     */
    String PLAYER_POST_MATCH_NAME = "subAfterMatch";

    /**
     * 战报页
     */
    String PLAYER_SUMMARY_NAME = "subSummaryDetail";

    /**
     * 赛程详情页
     */
    String PLAYER_MATCH_DAILY_NAME = "subDailyDetail";

    /**
     * 资讯详情页
     */
    String PLAYER_NEWS_DETAIL = "subNewsDetail";

    /**
     * 图集/视频专辑页
     */
    String PLAYER_MID_VIDEO_COVER = "subMatchVideoAlbum";

    /**
     * 赛中图文 页
     */
    String PLAYER_MID_MATCH_NAME = "subMatchING";

    /**
     * 主题帖详情页
     */
    String PLAYER_TOPIC_DETAIL = "subPostDetail";

    /**
     * 主题帖全部评论页
     */
    String PLAYER_TOPIC_REPLY = "subPostAllReply";

    /**
     * 普通视频页
     */
    String PLAYER_VIDEO_DETAIL = "subVideoDetail";

    /**
     * 圈子详情页
     */
    String PLAYER_CIRCLE_DEATIL = "subCircleDetail";

    /**
     * 首页推荐Tab页
     */
    String PLAYER_TAB_RECOMMEND = "tabHome_Recommend";

    /**
     * 首页栏目Tab页名称前缀
     */
    String PLAYER_TAB_COLUMN_PREIX = "tab_Home_";

    /**
     * 视频Tab页
     */
    String PLAYER_TAB_VIDEO = "tabHome_Video";
}
