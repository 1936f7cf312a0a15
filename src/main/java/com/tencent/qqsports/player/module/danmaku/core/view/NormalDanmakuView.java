/*
 * A plain View that paints nothing itself and passes its draw and layout callbacks to one
 * registered listener, so another object can paint onto this view's Canvas.
 */
package com.tencent.qqsports.player.module.danmaku.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class NormalDanmakuView extends View {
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

    /**
     * Layout bounds are not passed on; the listener only learns that layout happened. With no
     * listener set, both callbacks do nothing.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mCanvasListener != null) {
            mCanvasListener.onLayout();
        }
    }

    public void registerCanvasListener(OnCanvasListener canvasListener) {
        mCanvasListener = canvasListener;
    }

    public interface OnCanvasListener {
        void onDraw(Canvas canvas);

        void onLayout();
    }
}
