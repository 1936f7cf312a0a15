/*
 * Extends a circular image view by drawing one more stroked circle over the rendered image, using
 * the view's own border width and color. The ring is painted after the base class has drawn.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.tencent.ilive.circleimageview.CircleImageView;

public  class OuterCircleImageView extends CircleImageView {

    private Paint mCustomBorderPaint;

    public OuterCircleImageView(Context context) {
        // This constructor calls super directly instead of chaining, so it must also set up the
        // paint itself.
        super(context, null);
        initBorderPaint();
    }

    public OuterCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OuterCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBorderPaint();
    }

    private void initBorderPaint() {
        mCustomBorderPaint = new Paint();
        mCustomBorderPaint.setStyle(Paint.Style.STROKE);
        mCustomBorderPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCustomBorderPaint.setStrokeWidth(getBorderWidth());
        mCustomBorderPaint.setColor(getBorderColor());
        float borderWidth = getBorderWidth();
        // Example: a 100x100 view with border 4 gives min(48, 48) = 48. The stroke is centered on
        // the radius, so the ring spans 46 to 50 and touches the view edge.
        float radius = Math.min((getHeight() - borderWidth) / 2f, (getWidth() - borderWidth) / 2f);
        // Nothing extra is drawn when the border width is 0.
        if (borderWidth !=0 && canvas != null) canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mCustomBorderPaint);
    }
}
