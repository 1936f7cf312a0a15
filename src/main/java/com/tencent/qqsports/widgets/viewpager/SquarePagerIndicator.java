/*
 * Supplies square page markers whose normal and selected colors come from XML attributes. It fills
 * in two hooks of NormalPagerIndicator. init reads the styled attributes, and getSingleView
 * creates each SquareView with a fixed 5dp size and a 5dp left gap.
 */
package com.tencent.qqsports.widgets.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

public class SquarePagerIndicator extends NormalPagerIndicator {
    private static final String TAG = "SquarePagerIndicator";
    private final int margin = SystemUtil.dpToPx(5);
    private final int mSize = SystemUtil.dpToPx(5);

    public SquarePagerIndicator(Context context) {
        super(context);
    }

    public SquarePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquarePagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.SquarePagerIndicator);
            // Each read falls back to the value already in the inherited field, so an attribute
            // left unset keeps the earlier color.
            normalColor = a.getColor(R.styleable.SquarePagerIndicator_normalColor, normalColor);
            selectColor = a.getColor(R.styleable.SquarePagerIndicator_selectColor, selectColor);
        } catch (Exception e) {
            // A failure is only logged, and the colors keep whatever values they held before the
            // failing read.
            Loger.e(TAG, "exception: " + e);
        } finally {
            // a stays null if obtainStyledAttributes throws, so it must be checked before recycle.
            if (a != null) {
                a.recycle();
            }
        }
    }

    @Override
    protected View getSingleView() {
        SquareView dotView = new SquareView(getContext(), normalColor, selectColor);
        // The MATCH_PARENT height given here is overwritten by mSize below, along with the width,
        // so each marker ends up a square of mSize on each side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.leftMargin = margin;
        lp.width = mSize;
        lp.height = mSize;
        dotView.setLayoutParams(lp);
        return dotView;
    }
}
