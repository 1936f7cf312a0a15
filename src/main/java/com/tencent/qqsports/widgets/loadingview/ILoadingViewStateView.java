/*
 * One state part of the loading container, told of each state switch and visibility change; it may
 * also take a background.
 */
package com.tencent.qqsports.widgets.loadingview;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ILoadingViewStateView {

    void onShowLoadingView();

    void onShowErrorView();

    void onShowEmptyView();

    void setBgDrawable(Drawable bgDrawable);

    void onVisibilityChanged(int visibility);

    View getLoadingRootView();
}
