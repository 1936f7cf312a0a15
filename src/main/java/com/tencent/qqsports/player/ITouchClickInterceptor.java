package com.tencent.qqsports.player;

import android.view.MotionEvent;

/**
 * Lets a view hand touch clicks up to its parent container.
 */
public interface ITouchClickInterceptor {
    /**
     * 拦截点击时间，如果为true，不执行自己的处理，向上传递给父级处理
     *
     * @param event motionEvent事件
     * @return 是否需要向上级的container传递, true是需要，false不需要
     */
    boolean onTouchClick(final MotionEvent event);
}
