/*
 * String constants used as parameter keys in reports, paired with the identifier constants in
 * DTReportIDs. The private constructor leaves the static INSTANCE as the only object.
 */
package com.tencent.qqsports.boss;

public final class DTReportKeys {
    public static final DTReportKeys INSTANCE = new DTReportKeys();

    /**
     * Each key's value is the lower-case form of its constant name.
     */
    public final static String EVENT_ID = "event_id";
    public final static String NEWS_ID = "news_id";
    public final static String MATCH_ID = "match_id";
    public final static String VIDEO_ID = "video_id";
    public final static String TAG_ID = "tag_id";
    public final static String TEAM_ID = "team_id";
    public final static String ELE_ID = "ele_id";
    public final static String TAB_ID = "tab_id";
    public final static String TAB_NAME = "tab_name";
    public final static String TOPIC_ID = "topic_id";
    public final static String COMPETITION_ID = "competition_id";
    public final static String LOTTERY_TYPE = "lottery_type";
    /**
     * The same string is also declared as DTReportIDs.REPLAY_BAR.
     */
    public final static String REPLAY_BAR = "replay_bar";
    public final static String ELE_NAME = "ele_name";
    public final static String UID_INTERACTION = "uid_interaction";
    public final static String TAG_NAME = "tag_name";
    public final static String MATCH_TITLE = "match_title";

    private DTReportKeys() {
    }
}
