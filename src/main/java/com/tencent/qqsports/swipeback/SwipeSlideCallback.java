package com.tencent.qqsports.swipeback;

import android.view.View;

/**
 * Description: 处理页面滑动的回调接口
 */

public interface SwipeSlideCallback {
    /**
     * 侧滑完成的回调
     */
    void onSwipeFinished(View view, float scrollPercent);

    /**
     * 侧滑过程状态的回调
     */
    default void onStateChanged(View view, int state) {

    }

    /**
     * 侧滑过程的位置回调
     */
    default void onPositionChanged(View view, int left, int top, float scrollPercent) {

    }
}
