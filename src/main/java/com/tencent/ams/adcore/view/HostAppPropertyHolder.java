/*
 * Holds landing-page UI settings supplied by the host app. A subclass fills them in init(), which
 * the constructor calls once after storing the context, and callers then read them through the
 * getters. The loading view, if one was set, is also shown or hidden here.
 */
package com.tencent.ams.adcore.view;

import android.content.Context;
import android.view.View;

/**
 * 宿主应用的一些属性，主要是广告落地页UI相关属性
 */
public abstract class HostAppPropertyHolder {

    /**
     * Colour ints stay 0 unless init() sets them, while both animation flags default to true.
     */
    private int mTitleBarBackgroundColor;
    private int mTitleTextColor;
    private boolean mUseLightIcon;
    private boolean mShowPageAnimationInLandscape = true;
    private boolean mShowPageAnimationInPortrait = true;
    private View mPageLoadingView;
    protected Context mContext;

    public HostAppPropertyHolder(Context context) {
        mContext = context;
        // init() runs inside this constructor, before any subclass field initializers or
        // constructor body, so it should rely only on mContext and these setters.
        init();
    }

    protected abstract void init();

    /**
     * @param color 顶部按钮栏背景颜色
     */
    protected void setTitleBarBackgroundColor(int color) {
        mTitleBarBackgroundColor = color;
    }

    /**
     * @param color 顶部按钮栏文本颜色
     */
    protected void setTitleTextColor(int color) {
        mTitleTextColor = color;
    }

    /**
     * 设置ICON颜色：true表示浅色，false表示深色
     *
     * @param flag 是否浅色
     */
    protected void setUseLightIcon(boolean flag) {
        mUseLightIcon = flag;
    }

    /**
     * 横屏时是否显示页面Animation
     *
     * @param flag true表示显示，false表示不显示
     */
    protected void setShowPageAnimationInLandscape(boolean flag) {
        mShowPageAnimationInLandscape = flag;
    }

    /**
     * 竖屏时是否显示页面Animation
     *
     * @param flag true表示显示，false表示不显示
     */
    protected void setShowPageAnimationInPortrait(boolean flag) {
        mShowPageAnimationInPortrait = flag;
    }

    /**
     * 设置落地页loading view
     */
    protected void setPageLoadingView(View pageLoadingView) {
        mPageLoadingView = pageLoadingView;
    }

    public int getTitleBarBackgroundColor() {
        return mTitleBarBackgroundColor;
    }

    public int getTitleTextColor() {
        return mTitleTextColor;
    }

    public boolean isUseLightIcon() {
        return mUseLightIcon;
    }

    public boolean isShowPageAnimationInLandscape() {
        return mShowPageAnimationInLandscape;
    }

    public boolean isShowPageAnimationInPortrait() {
        return mShowPageAnimationInPortrait;
    }

    public View getPageLoadingView() {
        return mPageLoadingView;
    }

    public void showLoadingView() {
        // With no loading view set, showing and hiding do nothing.
        if (mPageLoadingView != null) {
            mPageLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (mPageLoadingView != null) {
            // GONE rather than INVISIBLE, so the view also gives up its layout space.
            mPageLoadingView.setVisibility(View.GONE);
        }
    }
}
