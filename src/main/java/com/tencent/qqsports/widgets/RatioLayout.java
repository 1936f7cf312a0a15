/*
 * A FrameLayout that derives its height from its measured width once it is given a positive aspect
 * ratio (width divided by height). Otherwise it measures like a plain FrameLayout.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RatioLayout extends FrameLayout {
    private float mRatio;

    public RatioLayout(Context context) {
        this(context, null);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize;
        // The negated comparison also rejects NaN. A layout that is not visible keeps the parent's
        // height spec.
        if (!(mRatio > 0) || getVisibility() != VISIBLE) {
            heightSize = heightMeasureSpec;
        } else {
            final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 300 with ratio 1.5 gives an exact height of 200; any fraction is
            // truncated.
            final int measureHeight = (int) (width / mRatio);
            heightSize  = View.MeasureSpec.makeMeasureSpec(measureHeight, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightSize);
    }

    public void setAspectRatio(float ratio) {
        // An unchanged ratio returns early, avoiding a needless layout pass.
        if (mRatio == ratio) {
            return;
        }
        mRatio = ratio;
        requestLayout();
    }
}
