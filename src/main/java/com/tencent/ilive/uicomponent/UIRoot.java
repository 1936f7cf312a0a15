package com.tencent.ilive.uicomponent;

import android.view.View;

import androidx.lifecycle.Lifecycle;

/**
 * 根 View
 */
public interface UIRoot extends PageLifeCycle {
    void onCreate(View rootView);

    UIView getView();

    UIViewModel getViewModel();

    /**
     * Ties this root to the page's Lifecycle so it can follow the page's states.
     */
    void bindPageLifeCycle(Lifecycle pageCycle);

    /**
     * called when layout changed
     *
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    void onChangeLayout(int left, int top, int right, int bottom);

    /**
     * Ends the work started in onCreate with the root view.
     */
    void onDestroy();
}
