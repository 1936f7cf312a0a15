package com.tencent.qqsports.recycler.pulltorefresh.footer;

import android.view.View;

/**
 * Description: pull to refresh footer view
 */
public interface IPullRefreshFooter {

    /**
     * State values returned by getState; any new state also needs a case in setFooterState.
     */
    public static final int FOOTER_STATE_HIDE = 0;//hide footer state

    public static final int FOOTER_STATE_PURE_TIPS = 1;//not allow to load more, show the tips text

    public static final int FOOTER_STATE_PULL_TO_LOAD = 2;//footer load button state

    public static final int FOOTER_STATE_LOADING = 3;//footer loading state

    public static final int FOOTER_STATE_READY = 4;//footer release to load state

    /**
     * 更新自定义底部文案
     */
    void setCustomTipsText(String clickToLoad, String releaseToLoad, String noMoreData, String loading);

    /**
     * 设置底部点击监听
     */
    void setFooterListener(OnFooterClickListener footerListener);

    /**
     * 底部出现后，其高度限制，超过此高度后不再上滑
     */
    int getFooterViewHeightLimit();

    /**
     * 设置底部View的高度，通常为操作内容高度
     */
    void setFooterViewHeight(int height);

    /**
     * 设置底部距离底部的高度，作用于整个底部view
     */
    void setBottomMargin(int height);

    /**
     * 获取当前的底部高度，作用于整个底部View
     */
    int getBottomMargin();

    /**
     * 返回当前的底部状态，为state其中的一值
     */
    int getState();

    /**
     * 正在加载状态
     */
    void onLoading();

    /**
     * 加载完成
     * @param isPageOver 页面是否已经加载完毕
     */
    void onLoadFinished(boolean isPageOver);

    /**
     * 更新底部文案状态
     * @param isPageOver 页面是否已经加载完毕
     */
    void updateFooterState(boolean isPageOver);

    /**
     * 隐藏底部
     */
    void onHideFoot();

    /**
     * 设置底部是否可用
     * @param enable true为可用(默认为正常的下拉加载更多状态)，否则直接隐藏底部或不可用状态
     */
    void setFooterEnableState(boolean enable);

    boolean isReady();

    boolean isLoading();

    /**
     * 当前底部状态是否允许下拉加载更多
     */
    boolean isCanPullToLoad();

    int getThemeMode();

    void applyUiThemeMode(int themeMode);

    /**
     * 底部点击时回调逻辑
     */
    public interface OnFooterClickListener {
        void onFooterClick(View view);
    }
    
}
