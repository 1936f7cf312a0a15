package com.tencent.qqsports.common;

public interface IRefreshTypeListener {
    /**
     * The codes are not ordered by meaning: single tap is 3 and tab selected is 4. Feed codes are
     * in the 100s, user codes in the 200s, reset is 300.
     */
    int NONE = -1;
    // 正常触发
    int NORMAL = 0;
    // 下拉刷新
    int PULL_REFRESH = 1;
    // 底部加载
    int LOAD_MORE = 2;
    // 切换tab触发
    int NAV_BAR_TAB_SELECTED = 4; // 点击导航栏更新列表
    // 单击更新
    int SLIDE_NAV_BAR_TAB_SINGLE_TAP = 3; // 滑动swipetag，单击更新列表
    // 列表数据主动更新
    int FEED_REFRESH_BLUE_BAR_CLICK = 100; // feed列表页，顶部蓝条点击更新

    int FEED_ATTEND_TEAM_CHANGED = 101; // feed列表页，更换关注队伍更新

    int FEED_MAX_TIME_RESET_REFRESH = 102;
    // 用户行为触发
    int LOGIN_STATES_CHANGED = 200; // 登录状态变化时刷新

    int RESET_REFRESH = 300;
}
