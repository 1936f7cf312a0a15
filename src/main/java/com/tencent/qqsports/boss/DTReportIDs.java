/*
 * String constants used as element identifiers in reports, grouped by module-level ids, cell-level
 * ids and content-type ids. The private constructor leaves the static INSTANCE as the only object,
 * and every member is a compile-time constant.
 */
package com.tencent.qqsports.boss;

public final class DTReportIDs {
    /**
     * Single shared instance; the private constructor below stops any other from being created.
     */
    public static final DTReportIDs INSTANCE = new DTReportIDs();

    public final static String TOP_MODULE = "top_module";
    public final static String BOTTOM_MODULE = "bottom_module";
    public final static String COMMENT_MODULE = "comment_module";

    /**
     * Every cell_ identifier has its name as its value, so the Java name and the reported string
     * match.
     */
    public final static String CELL_LIKE = "cell_like";
    public final static String CELL_COMMENT = "cell_comment";
    public final static String CELL_FOLLOW = "cell_follow";
    public final static String CELL_SHARE = "cell_share";
    public final static String CELL_MORE = "cell_more";
    public final static String CELL_PROFILE = "cell_profile";
    public final static String CELL_CALENDAR = "cell_calendar";
    public final static String CELL_DATA = "cell_data";
    public final static String CELL_ALL = "cell_all";

    /**
     * The same string, "replay_bar", also appears as a key in DTReportKeys.REPLAY_BAR.
     */
    public final static String REPLAY_BAR = "replay_bar";

    public final static String COMMENT_BOX = "comment_box";
    public final static String COMMENT = "comment";
    public final static String TAB = "tab";
    public final static String NEWS = "news";
    public final static String ROLLING_HEADLINE = "rolling_headline";
    public final static String MATCH = "match";
    public final static String POST = "post";
    public final static String TAG = "tag";
    public final static String VIDEO = "video";
    public final static String TEAM = "team";
    public final static String TAG_LIST = "tag_list";
    public final static String TIMEOUT_WALL = "timeout_wall";

    /**
     * Both community_hot_ values share a prefix, and each constant name is shorter than its value.
     */
    public static final String COMMUNITY_HOT_ACTBUTTON = "community_hot_activitybutton";
    public static final String COMMUNITY_HOT_ACT = "community_hot_activitypost";

    public static final String MATCH_INFO = "match_info";

    private DTReportIDs() {
    }
}
