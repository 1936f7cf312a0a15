/*
 * Draws one dashed line inside the view, using colour, dash length, gap length and direction read
 * from XML attributes with resource defaults. The constructors run init, which reads the
 * attributes and builds the shared Paint and Rect. onLayout records the view's bounds in that
 * Rect. onDraw uses only the Rect's width and height, with padding, to place the line. The Paint
 * and Rect are created only when init gets a non-null context.
 */
package com.tencent.qqsports.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

public class DashView extends View {
    private static final String TAG = "DashView";
    // 水平方向
    private static final int DIRECT_HORIZONTAL = 0;
    // 垂直方向
    private static final int DIRECT_VERTICAL = 1;
    // 虚线颜色
    private int mDashColor = 0;
    // 虚线宽度
    private int mDashWidth = 0;
    // 虚线间隔
    private int mDashGap = 0;
    // 方向
    private int mDirect = 0;
    private Paint mDashPaint;
    private Rect mRect;

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (context != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DashView);
            if (array != null) {
                // A failure while reading is logged and leaves the remaining fields at 0; the
                // array is recycled in finally either way.
                try {
                    mDashColor = array.getColor(R.styleable.DashView_dash_color, CApplication.getColorFromRes(R.color.widgets_std_grey));
                    mDashWidth = array.getDimensionPixelSize(R.styleable.DashView_dash_width, CApplication.getDimensionPixelSize(R.dimen.dash_width));
                    mDashGap = array.getDimensionPixelSize(R.styleable.DashView_dash_gap, CApplication.getDimensionPixelSize(R.dimen.dash_gap));
                    mDirect = array.getInt(R.styleable.DashView_direct, DIRECT_HORIZONTAL);
                } catch (Exception e) {
                    Loger.e(TAG, "initAttribute Exception: " + e);
                } finally {
                    array.recycle();
                }
            }

            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            DisplayMetrics display = getResources().getDisplayMetrics();
            // The stroke is always 1dp thick whatever the dash settings, e.g. 3px on a 3x screen.
            float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, display);
            float dashGap = mDashGap;
            float dashWidth = mDashWidth;

            mDashPaint = new Paint();
            mDashPaint.setColor(mDashColor);
            mDashPaint.setStyle(Paint.Style.STROKE);
            mDashPaint.setStrokeWidth(strokeWidth);
            mDashPaint.setAntiAlias(true);
            // Intervals are {on, off}: a 4px dash width and 2px gap repeat 4px drawn and 2px
            // blank, starting with a dash because the phase is 0.
            mDashPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0));
            mRect = new Rect();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Parent-relative bounds are kept, but onDraw uses only right-left and bottom-top, so the
        // position within the parent does not matter.
        mRect.left = l;
        mRect.top = t;
        mRect.right = r;
        mRect.bottom = b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x1 = 0;
        float y1 = 0;
        float x2 = 0;
        float y2 = 0;

        if (mDirect == DIRECT_HORIZONTAL) {
            // 水平方向
            x1 = getPaddingLeft();
            // Horizontal mode runs from (paddingLeft, h/4) to (width minus both paddings, 3h/4); a
            // 100x8 view with no padding gives (0,2) to (100,6).
            y1 = (mRect.bottom - mRect.top) / 4f;
            x2 = mRect.right - mRect.left - getPaddingLeft() - getPaddingRight();
            y2 = (mRect.bottom - mRect.top) / 4f + (mRect.bottom - mRect.top) / 2f;
        } else {
            // 垂直方向
            x1 = (mRect.right - mRect.left) / 4f;
            y1 = getPaddingTop();
            x2 = (mRect.right - mRect.left) / 4f + (mRect.right - mRect.left) / 2f;
            y2 = (mRect.bottom - mRect.top - getPaddingTop() - getPaddingBottom()) + getPaddingTop();
        }

        canvas.drawLine(x1, y1, x2, y2, mDashPaint);
    }
}
