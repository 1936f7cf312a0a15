package com.tencent.qqsports.components;

import android.view.MotionEvent;

/**
 * Activity touch callback whose result is a bit set of the DISPATCH_ flags; for example, 1 | 2 = 3
 * means consumed and slide-back disabled.
 */
public interface IActivityDispatchTouchEventListener {
    // 没有处理
    int DISPATCH_NONE = 0;
    // 消费了事件
    int DISPATCH_CONSUMED = 1;
    // 不处理这个点的滑动退出事件
    int DISPATCH_DISABLE_SLIDE_BACK = 1 << 1;

    int onActivityDispatchTouchEvent(MotionEvent event);
}
