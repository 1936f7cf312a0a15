/*
 * Holds the watch-history tab setup: four tab type codes, 1 to 4, each paired with its display
 * name, plus how many items each page request asks the server for.
 */
package com.tencent.qqsports.history;

/**
 * 类功能描述:观赛记录常量的定义
 */
public class WatchHistoryConstants {


    /**
     * Equals the number of TAB_TYPE codes below.
     */
    public static final int TAB_COUNT = 4;
    //每个类型标签从服务器请求的个数
    public static final int REQUEST_EACH_PAGE_COUNT = 20;

    //赛程的tag
    public static final int TAB_TYPE_MATCH = 1;
    public static final String TAB_NAME_SCHEDULE = "比赛";

    //视频的tag
    public static final int TAB_TYPE_VIDEO = 2;
    public static final String TAB_NAME_VIDEO = "视频";

    //资讯的tag
    public static final int TAB_TYPE_NEWS = 3;
    public static final String TAB_NAME_NEWS = "资讯";
    //帖子的tag
    public static final int TAB_TYPE_TOPIC = 4;
    public static final String TAB_NAME_TOPIC = "帖子";
}
