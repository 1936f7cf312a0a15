/*
 * Receives every touch event the list dispatches, before the list handles it.
 */
package com.tencent.qqsports.recycler.pulltorefresh;

import android.view.MotionEvent;

/**
 * Description: 做下事件传递
 */

public interface IDispatchEventHandler {
    boolean onListDispatchEvent(MotionEvent ev);
}
