/*
 * A View that draws nothing itself and forwards its draw and layout passes to one registered
 * listener, which does the danmaku rendering. With no listener, both passes do nothing.
 */
package com.tencent.qqsports.player.module.danmaku.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description: 弹幕渲染主View, 处理画布的回调分发
 */
public class NormalDanmakuView extends View {

    public interface OnCanvasListener {
        void onLayout();

        void onDraw(Canvas canvas);
    }

    private OnCanvasListener mCanvasListener;

    public NormalDanmakuView(Context context) {
        super(context);
    }

    public NormalDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalDanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCanvasListener != null) {
            mCanvasListener.onDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mCanvasListener != null) {
            // Runs on every layout pass, but the changed flag and bounds are not passed on, so the
            // listener must read sizes from the view.
            mCanvasListener.onLayout();
        }
    }

    public void registerCanvasListener(OnCanvasListener canvasListener) {
        // Holds only one listener; registering a new one replaces the old, and passing null stops
        // forwarding.
        mCanvasListener = canvasListener;
    }

}
