/*
 * Contract between the danmaku renderer and a concrete view. The renderer calls lockCanvasAndDraw
 * then unlockCanvasAndPost each frame, and the view reports its lifecycle and supplies the canvas
 * through CallBack.
 */
package com.tencent.qqsports.player.module.danmaku.core.delegate;

import android.graphics.Canvas;
import android.view.View;

/**
 * 弹幕视图控制接口
 */
public interface IDanmakuViewDelegate {
    /**
     * 弹幕视图CallBack
     */
    interface CallBack {
        void onDanmakuViewCreated();

        void onDanmakuViewDestroyed();

        void onDanmakuViewChanged();

        boolean isPlaying();

        // 执行绘制
        void onExecuteDraw(Canvas canvas);
    }

    void lockCanvasAndDraw();

    void unlockCanvasAndPost();

    void setCallBack(CallBack callBack);

    void setOnTouchListener(View.OnTouchListener onTouchListener);

    boolean isViewCreated();

    int getViewHeight();

    int getViewWidth();

}
