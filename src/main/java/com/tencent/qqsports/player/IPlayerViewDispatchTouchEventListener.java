package com.tencent.qqsports.player;

import android.view.MotionEvent;

/**
 * PlayerViewContainer的dispatchTouchEvent事件监听器
 */
public interface IPlayerViewDispatchTouchEventListener {
    /**
     * dispatchTouchEvent拦截处理
     *
     * @param event dispatchTouchEvent回调的MotionEvent对象
     * @return 返回拦截处理结果
     */
    int onPlayerViewDispatchTouchEvent(MotionEvent event);
}
