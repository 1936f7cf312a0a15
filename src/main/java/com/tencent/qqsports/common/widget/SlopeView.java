/*
 * Fills a right triangle in the theme colour, with corners at the bottom-left, bottom-right and
 * top-left of the view. The colour comes from the slopeColorTheme attribute, falling back to the
 * widgets_blue_primary colour resource.
 */
package com.tencent.qqsports.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.widgets.R;

public class SlopeView extends View {
    private int mThemeColor = Color.TRANSPARENT;
    private Paint mPaint = null;
    private Path mPath = null;

    public SlopeView(Context context) {
        super(context);
        initAttribute(context, null);
    }

    public SlopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttribute(context, attrs);
    }

    public SlopeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttribute(context, attrs);
    }

    private void initAttribute(Context context, AttributeSet attrs) {
        // This fallback applies whenever the attribute is missing, including for the constructor
        // that passes null attrs.
        int defColor = getResources().getColor(R.color.widgets_blue_primary);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlopeView);
        mThemeColor = array.getColor(R.styleable.SlopeView_slopeColorTheme, defColor);
        array.recycle();

        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(mThemeColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is built only while it is empty, so it keeps the view size from the first draw.
        if (mPath.isEmpty()) {
            int w = getWidth();
            int h = getHeight();

            // The path runs bottom-left, bottom-right, top-left and back, giving a diagonal from
            // the top-left to the bottom-right.
            mPath.moveTo(0, h);
            mPath.lineTo(w, h);
            mPath.lineTo(0, 0);
            mPath.lineTo(0, h);
            mPath.close();
        }

        canvas.drawPath(mPath, mPaint);
    }
}
