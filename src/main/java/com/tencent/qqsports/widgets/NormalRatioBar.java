/*
 * Draws a horizontal bar whose filled length is a fraction of the view width, in a colour chosen
 * by the caller. fillData clamps the ratio, puts the colour on the shared paint and requests a
 * redraw. onDraw rebuilds one path from the current size and ratio on every pass and fills it, so
 * a partial bar ends in a slanted right edge.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class NormalRatioBar extends View {
    private float mProgress = 0;
    private Paint mPaint;
    private Path mPath;
    private int mProgressColor;

    public NormalRatioBar(Context context) {
        super(context);
        init();
    }

    public NormalRatioBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalRatioBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2f);
        mPaint.setStyle(Paint.Style.FILL);
        mPath = new Path();
    }

    /**
     * 给条设置数据
     *
     * @param ratio         小于0，不显示
     */
    public void fillData(float ratio, int progressColor) {
        mProgressColor = progressColor;
        mPaint.setColor(mProgressColor);
        // Negative ratios become 0, so nothing is visible. Anything above 1 becomes 1, so the path
        // never runs past the view.
        this.mProgress = ratio < 0 ? 0 : Math.min(ratio, 1f);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            mPath.reset();
            mPath.moveTo(0, 0);
            mPath.lineTo(width * mProgress, 0);
            // Only a full bar gets a square right end. Otherwise the bottom edge stops 0.4 ×
            // height short of the top edge. For example, width 200, height 10 and ratio 0.5 give a
            // top edge to 100 and a bottom edge to 96, floored at 0 for tiny ratios.
            if (mProgress == 1f) {
                mPath.lineTo(width, height);
            } else {
                mPath.lineTo(Math.max(0f, width * mProgress - height * 0.4f), height);
            }
            mPath.lineTo(0, height);
            mPath.lineTo(0, 0);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }

}
