/*
 * Read-only view of a loading container's settings, through which each state part gets the root
 * view to inflate into, the theme and icon choices, and the click listener.
 */
package com.tencent.qqsports.widgets.loadingview;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ILoadingStateView {

    View getLoadingRootView();

    boolean isDarkMode();

    int getErrorLayoutId();

    Drawable getEmptyDrawable();

    Drawable getErrorDrawable();

    boolean isInCoordinatorLayout();

    boolean showLoadingImage();

    boolean showLoadingTipsClose();

    boolean showErrorTipsIcon();

    int getLoadingRectBgDrawableRes();

    LoadingStateView.LoadingListener getListener();
}
