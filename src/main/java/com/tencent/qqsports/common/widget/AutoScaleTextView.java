/*
 * Shrinks a TextView's font so that one line of text fits the width its parent allows, between a
 * minimum and maximum pixel size. Each setText resets the size to the maximum and requests layout.
 * onMeasure then checks whether the measured width reaches the AT_MOST or EXACTLY limit; if so,
 * autoScaleText steps a private copy of the paint down one pixel at a time until the text fits.
 * The view's own size is changed only when it actually shrank. Both bounds come from XML
 * attributes, fall back to 20dp and 10dp, and can be replaced with setMinMaxTextSize.
 */
package com.tencent.qqsports.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

public class AutoScaleTextView extends TextView {
    private static final String TAG = "AutoScaleTextView";

    private int maxTextSize = 0;
    private int minTextSize = 0;

    /**
     * A copy of the view's paint, so trial sizes can be measured without changing the paint that
     * draws the text.
     */
    private Paint textPaint;
    /**
     * Last width limit taken from an AT_MOST or EXACTLY measure spec; it keeps its old value after
     * UNSPECIFIED passes.
     */
    private int mMaxWidth;

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Zero or negative attribute values, which is also the attribute default, are treated as unset
     * and replaced by the dp defaults. The view and the measuring paint both start at the maximum.
     */
    private void init(Context mContext, AttributeSet attrs) {
        if (textPaint == null) {
            textPaint = new Paint(getPaint());
        }
        if (mContext != null && attrs != null) {
            TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView);
            if (a != null) {
                maxTextSize = a.getDimensionPixelSize(R.styleable.AutoScaleTextView_maxTextSize, 0);
                minTextSize = a.getDimensionPixelSize(R.styleable.AutoScaleTextView_minTextSize, 0);

                a.recycle();
            }
        }
        Loger.d(TAG, "maxTextSize: " + maxTextSize + ", minTextSize: " + minTextSize);
        if (maxTextSize <= 0) {
            maxTextSize = SystemUtil.dpToPx(20);
        }
        if (minTextSize <= 0) {
            minTextSize = SystemUtil.dpToPx(10);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        textPaint.setTextSize(maxTextSize);
    }

    /**
     * Ignored unless both are positive, max is strictly greater than min, and at least one
     * differs. Only a redraw is posted, so the current text size is not recomputed; the new bounds
     * take effect at the next setText or measure that scales.
     */
    public void setMinMaxTextSize(int minTextSize, int maxTextSize) {
        boolean isArgsValid = minTextSize > 0 && maxTextSize > 0 && maxTextSize > minTextSize;
        boolean changed = maxTextSize != this.maxTextSize || minTextSize != this.minTextSize;
        if (isArgsValid && changed) {
            this.minTextSize = minTextSize;
            this.maxTextSize = maxTextSize;
            postInvalidate();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Resetting to the maximum first lets longer text shrink and shorter text grow back, since
        // autoScaleText only ever decreases the size. textPaint is null check matters because
        // TextView's constructor can call setText before init runs.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        if (textPaint != null) {
            textPaint.setTextSize(maxTextSize);
        }
        super.setText(text, type);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int measuredWidth = getMeasuredWidth();

        if (wMode == MeasureSpec.AT_MOST || wMode == MeasureSpec.EXACTLY) {
            mMaxWidth = wSize;
            CharSequence text = getText();
            Loger.d(TAG, "measured width: " + measuredWidth + ", mMaxWidth: " + mMaxWidth + ", Text: " + text);
            // Scaling runs only when the text already fills the limit; for example measured 300
            // with limit 300 scales, but 250 with limit 300 keeps the current size.
            if (measuredWidth >= mMaxWidth && mMaxWidth > 0 && !TextUtils.isEmpty(text)) {
                autoScaleText(text, mMaxWidth);
            }
        }

        Loger.d(TAG, "onMeasure, wMode: " + (wMode == MeasureSpec.AT_MOST ? "AT_MOST" : wMode == MeasureSpec.EXACTLY ? "EXACTLY" : "UNSPECIFIED")
            + ", wSize: " + wSize + ", getMeasuredWidth: " + measuredWidth + ", maxWidth: " + mMaxWidth);
    }

    /**
     * Only left (index 0) and right (index 2) compound drawables reduce the width, each by its
     * bounds width plus the drawable padding. For example, width 300, padding 10 and 10, and a
     * 24px left icon with 8px padding leave 300 - 20 - 32 = 248.
     */
    private void autoScaleText(CharSequence text, int width) {
        if (text == null || width <= 0 || textPaint == null) {
            return;
        }
        String textPartial = text.toString();

        int tSize = maxTextSize;
        int extraWidth = 0;
        Drawable[] drawables = getCompoundDrawables();
        Rect tmpRect = null;
        if (drawables.length > 0) {
            for (int i = 0; i < drawables.length; i++) {
                Drawable drawable = drawables[i];
                if (i == 0 && drawable != null) {
                    tmpRect = drawable.getBounds();
                    extraWidth += tmpRect.width() + getCompoundDrawablePadding();
                    Loger.d(TAG, "extraWidth(left): " + extraWidth + ", tmpRect: " + tmpRect + ", index: " + i);
                }
                if (i == 2 && drawable != null) {
                    tmpRect = drawable.getBounds();
                    extraWidth += tmpRect.width() + getCompoundDrawablePadding();
                    Loger.d(TAG, "extraWidth(right): " + extraWidth + ", tmpRect: " + tmpRect + ", index: " + i);
                }
            }
        }

        int availableWidth = width - getPaddingLeft() - getPaddingRight() - extraWidth;
        Loger.d(TAG, "availableWidth: " + availableWidth + ", extraWidth: " + extraWidth);
        // Stops at minTextSize even if the text still does not fit, so the text may overflow at
        // the minimum.
        while (tSize > minTextSize && textPaint.measureText(textPartial) > availableWidth) {
            tSize--;
            Loger.d(TAG, "tSize: " + tSize + ", minTextSize: " + minTextSize);
            textPaint.setTextSize(tSize);
        }
        Loger.d(TAG, "tSize: " + tSize + ", maxTextSize: " + maxTextSize);
        // setTextSize triggers another layout pass, so it is skipped when no shrink happened, to
        // avoid an extra remeasure.
        if (tSize < maxTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
        }
    }
}
