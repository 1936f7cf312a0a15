/*
 * Draws an anti-aliased stroked arc that starts at the top of a square fitted to the view and
 * sweeps counterclockwise by the angle given to setAngle, which also triggers a redraw. The square
 * is computed in onMeasure from the smaller side, so the arc has its size only after a measure
 * pass.
 */
package com.tencent.qqsports.recycler.pulltorefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.recycler.R;

public class RingEx extends View {
    private static final String TAG = "RingEx";

    private static int STROKE_WIDTH = 2;
    private RectF rect;
    private Paint paint;
    private int angle = 0;

    public RingEx(Context context) {
        this(context, null);
    }

    public RingEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        setPaintColor(R.color.recycler_blue_primary);
    }

    private void setPaintColor(int strokeColorResId) {
        if (paint != null) {
            paint.setColor(getResources().getColor(strokeColorResId));
        }
    }

    public void setAngle(int angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int size = Math.min(getMeasuredHeight(), getMeasuredWidth());
        if (rect != null) {
            // The oval is shrunk by the stroke width and the canvas is shifted by half of it in
            // onDraw, so the 2 px stroke stays inside the view: for a 40 px view the oval spans 0
            // to 38 and is drawn at 1 to 39.
            rect.set(0f, 0f, size - STROKE_WIDTH, size - STROKE_WIDTH);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rect != null && paint != null) {
            canvas.translate(STROKE_WIDTH / 2, STROKE_WIDTH / 2);
            // 270 degrees is the top, and the negative sweep runs counterclockwise, so an angle of
            // 90 ends at the left side.
            canvas.drawArc(rect, 270, -angle, false, paint);
        }
    }
}
