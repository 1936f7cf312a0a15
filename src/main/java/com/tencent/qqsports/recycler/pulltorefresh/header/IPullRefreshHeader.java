/*
 * Contract between a pull-to-refresh list and its header: state, behavior and theme constants,
 * drag-height accessors and the refresh lifecycle calls. Theme and background methods default to
 * no-ops, while switchBehaviorMode throws unless an implementation overrides it.
 */
package com.tencent.qqsports.recycler.pulltorefresh.header;

import android.graphics.drawable.Drawable;

public interface IPullRefreshHeader {

    /**
     * Header states, ordered by drag progress from collapsed through swiping and release to
     * refreshing.
     */
    int STATE_DEFAULT = 0;
    int STATE_SWIPING_TO_REFRESH = 1;
    int STATE_RELEASE_TO_REFRESH = 2;
    int STATE_REFRESHING = 3;

    /**
     * Behavior modes; BEHAVIOR_NONE is declared here and matches neither mode check.
     */
    int BEHAVIOR_NONE = -1;
    int BEHAVIOR_REFRESH = 0;
    int BEHAVIOR_PREV = 1;

    int LIGHT_THEME_MODE = 0;
    int DARK_THEME_MODE = 1;

    default void applyUiThemeMode(int mode) { }

    default void applyThemeColor(int themeColor) { }

    default void applyThemeBg(Drawable drawable) { }

    default void switchBehaviorMode(int mode) {
        // Callers may only switch behavior on implementations that override this, as
        // BaseRefreshHeaderView does.
        throw new RuntimeException("switch header mode is not supported!");
    }

    int getBehaviorMode();

    boolean isRefreshBehaviorMode();

    boolean isPrevBehaviorMode();

    /** 处于下拉刷新状态时, 调用此方法 */
    void onRefresh();

    /** 显示回弹tips时, 执行该接口 */
    void onScrollBackTipsShown();

    /** 停止刷新 */
    void stopRefresh();

    /** 是不是 STATE_DEFAULT 状态 */
    boolean isStateDefault();

    /** 是不是 STATE_RELEASE_TO_REFRESH 状态 */
    boolean isReleaseToRefresh();

    /** 是不是 SWIPING_TO_REFRESH */
    boolean isSwipingToRefresh();

    /** 是不是 STATE_REFRESHING中 */
    boolean isRefreshing();

    /** 获取刷新头的可见高度 */
    int getVisibleHeight();

    /** 设置刷新头的可见高度 */
    void setVisibleHeight(int visibleHeight);

    /** 获取刷新头的总高度 */
    int getHeaderViewHeight();

    /**
     * Sets the height at which a drag counts as release-to-refresh.
     */
    void setHeaderViewHeight(int totalHeight);

    /**
     * 更新刷新头的时间
     * @param updateTimeStr 时间字符串
     */
    void updateHeaderTime(String updateTimeStr);
}
