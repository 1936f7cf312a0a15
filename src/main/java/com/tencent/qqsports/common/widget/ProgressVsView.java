/*
 * Draws a pill-shaped bar split into a left and a right colour at a point set by two counts.
 * setColor and setProgress store values and request a redraw. onDraw draws a rounded end and a
 * rectangle for each side.
 */
package com.tencent.qqsports.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.common.util.SystemUtil;

public class ProgressVsView extends View {
    private int mLeftColor;
    private int mRightColor;
    private float mProgress;
    private Paint mPaint = new Paint();
    private static final float MIN_THRESHOLD = 0.05f;

    public ProgressVsView(Context context) {
        this(context, null);
    }

    public ProgressVsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressVsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int leftColor, int rightColor) {
        mLeftColor = leftColor;
        mRightColor = rightColor;
        postInvalidate();
    }

    public void setProgress(long left, long right) {
        // Both counts zero or either negative gives an even split; otherwise the left share is
        // used, e.g. 3 and 1 give 0.75.
        if ((left == 0 && right == 0) || left < 0 || right < 0) {
            setProgress(0.5f);
        } else {
            setProgress(left * 1.0f / (left + right));
        }
    }

    private void setProgress(float progress) {
        // The share is kept within 0.05 to 0.95 so both colours stay visible.
        if (progress <= MIN_THRESHOLD) {
            mProgress = MIN_THRESHOLD;
        } else if (progress > 1 - MIN_THRESHOLD) {
            mProgress = 1 - MIN_THRESHOLD;
        } else {
            mProgress = progress;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == canvas) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The split moves along the straight part between the two end caps: width 200, height 20
        // and 0.75 give 180 * 0.75 + 10 = 145.
        float split = (width - height) * mProgress + height / 2f;
        mPaint.setColor(mLeftColor);
        canvas.drawCircle(height / 2f, height / 2f, height / 2f, mPaint);
        // Each rectangle stops 1dp short of the split, leaving a 2dp gap between the colours.
        canvas.drawRect(height / 2f, 0, split - SystemUtil.dpToPx(1), height, mPaint);
        mPaint.setColor(mRightColor);
        canvas.drawCircle(width - height / 2f, height / 2f, height / 2f, mPaint);
        canvas.drawRect(split + SystemUtil.dpToPx(1), 0, width - height / 2f, height, mPaint);
    }
}
