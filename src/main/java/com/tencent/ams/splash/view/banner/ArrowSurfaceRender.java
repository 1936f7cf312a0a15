/*
 * A transparent surface view that draws its own frames through an ArrowAnimatorHelper and is
 * placed above other surfaces. Its size is the relative equivalent of 56 by 96. Each frame clears
 * the canvas, draws the current frame count, then advances it, so animation time moves 16 ms per
 * rendered frame whatever the real timing.
 */
package com.tencent.ams.splash.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.utility.TadUtil;
import com.tencent.ams.splash.view.RenderSurfaceView;

public class ArrowSurfaceRender extends RenderSurfaceView implements RenderSurfaceView.SurfaceRenderer {
    protected static final int FRAME_STEP = 16;

    /**
     * 箭头动效的默认宽度
     */
    public static final int DEFAULT_WIDTH = 56;

    /**
     * 箭头动效的默认高度
     */
    public static final int DEFAULT_HEIGHT = 96;
    private static final String TAG = "ArrowSurfaceRender";
    private ArrowAnimatorHelper mHelper = null;
    private int mFrameCount = 0;


    public ArrowSurfaceRender(Context context) {
        super(context);
        setRenderer(this);
        setBackgroundColor(0);
        getHolder().setFormat(-3);
        setZOrderOnTop(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(TadUtil.getRelativeSize(DEFAULT_WIDTH),
            TadUtil.getRelativeSize(DEFAULT_HEIGHT));
        setLayoutParams(layoutParams);
    }
    @Override
    public void onDrawFrame(Canvas canvas) {
        try {
            SLog.d(TAG, "onDrawFrame, frameCount: " + mFrameCount);
            if (canvas == null) {
                return;
            }
            TadUtil.clearCanvas(canvas);
            // The helper is created on the first frame and reused after that.
            if (mHelper == null) {
                mHelper = new ArrowAnimatorHelper(FRAME_STEP);
            }
            mHelper.draw(canvas, mFrameCount);
            mFrameCount++;
        } catch (Exception e) {
            SLog.e(TAG, "onDrawFrame error.", e);
        }
    }
}
