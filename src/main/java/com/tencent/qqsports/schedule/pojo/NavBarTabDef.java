/*
 * Holds constant tab and column ids for the home navigation and the schedule page, plus two
 * mappings between ids used in different places. getConvertedTabId swaps the recommend column id
 * for its tabHome form, and getColumnId4TcpNotify maps the id received in an update notification
 * back to the recommend column id. Any other id passes through unchanged in both.
 */
package com.tencent.qqsports.schedule.pojo;

import android.text.TextUtils;

public class NavBarTabDef {
    public static final String RECOMMEND_NAME = "推荐";
    public static final String RECOMMEND_COLUMNID = "recommend";
    public static final String JUMP_DATA_VIDEO_COLUMN_ID = "tabHome_Video";
    public static final String EXTRA_PAGE_TAB_KEY = "pageTab";

    public static final String RECOMMEND_INTERFACE_COLUMNID = "hot"; // 推荐TID，固定hot
    public static final String CONVERTED_RECOMMEND_COLUMNID = "tabHome_Recommend";
    public static final String VIDEO_COLUMN_ID = "500001";// 视频TID，固定500001
    public static final String RECOMMEND_COLUMNID_NOTIFY_UPDATE = "hot"; // 通知更新分类
    public static final String SCHEDULE_TAB_CATEGORY = "tabHome_schedule_category";
    public static final String SCHEDULE_TAB_ATTEND = "tabHome_schedule_attend";
    public static final String SCHEDULE_TAB_ATTEND_COLUMNID = "100003"; // 赛程关注栏目id
    public static final String SCHEDULE_TAB_NAME_CATEGORY = "赛事";
    public static final String SCHEDULE_TAB_NAME_ATTEND = "关注";

    public static final String SCHEDULE_TAB_HOT = "tabHome_schedule_hot";//赛程页面 热门
    public static final String SCHEDULE_TAB_NAME_HOT = "热门";

    public static final String SCHEDULE_TAB_MATCH_VIDEO = "tabHome_schedule_matchvideo";//硬盘
    public static final String SCHEDULE_TAB_NAME_MATCH_VIDEO = "硬盘";

    // 主导航默认固定序号
    public static final int MAIN_HOME_TAB_IDX = 0;
    public static final int MAIN_SCHEDULE_TAB_IDX = 1;
    public static final int MAIN_BBS_TAB_IDX = 2;
    public static final int MAIN_PROFILE_TAB_IDX = 3;
    public static final int MAIN_MIDDLE_TAB_IDX = 4;

    /**
     * Only an exact match of "recommend" is converted; null and other ids, including "hot", come
     * back as given.
     */
    public static String getConvertedTabId(String originTabId) {
        return TextUtils.equals(originTabId, RECOMMEND_COLUMNID) ? CONVERTED_RECOMMEND_COLUMNID : originTabId;
    }

    public static String getColumnId4TcpNotify(String receivedTid) {
        // Example: "hot" becomes "recommend", which getConvertedTabId would then turn into
        // "tabHome_Recommend".
        return TextUtils.equals(receivedTid, RECOMMEND_COLUMNID_NOTIFY_UPDATE) ? RECOMMEND_COLUMNID : receivedTid;
    }
}
