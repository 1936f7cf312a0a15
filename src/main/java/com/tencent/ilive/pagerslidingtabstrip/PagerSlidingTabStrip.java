/*
 * Builds one TextView tab per adapter page in notifyDataSetChanged, styles the tabs in
 * updateTabStyles, and paints the indicator in onDraw. setViewPager attaches a page listener that
 * records the position and scroll offset, which onDraw uses to slide the indicator between tabs.
 * The same listener forwards each callback to the delegate set through setOnPageChangeListener.
 * Style setters restyle existing tabs at once; indicator setters only repaint.
 */
package com.tencent.ilive.pagerslidingtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tab titles for a ViewPager, one per page, with an indicator line under the selected
 * one. A tap on a title turns the pager to its page; page changes are handed on to the listener.
 */
public class PagerSlidingTabStrip extends LinearLayout {
    /**
     * The constructor gives it its default colour, and setIndicatorColor changes that colour on
     * this paint.
     */
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegateListener;
    /**
     * Index of the selected page, written by the pager listener and used to pick both the selected
     * tab and the indicator's start.
     */
    private int mCurrentPosition;
    /**
     * Fraction, from 0 to 1, of the way toward page mCurrentPosition + 1.
     */
    private float mCurrentOffset;
    /**
     * 0 means the indicator spans the whole tab.
     */
    private int mIndicatorWidth;
    /**
     * In pixels, like the text size of 28 below.
     */
    private int mIndicatorHeight = 4;
    private int mIndicatorTopMargin;
    private int mIndicatorBottomMargin;
    private int mTextSize = 28;
    private int mTextColor = 0xFF000000;
    private int mUnSelectedTextColor = 0xFF777777;
    private Typeface mTypeface;
    private int mTypefaceStyle = Typeface.NORMAL;
    private Typeface mSelectedTypeface;
    private int mSelectedTypefaceStyle = Typeface.BOLD;
    private int mTabBackground;
    private boolean mShouldExpand;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and the indicator needs it.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(0xFF2980FF);
    }

    public void setIndicatorWidth(int px) {
        mIndicatorWidth = px;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
        invalidate();
    }

    public void setIndictorTopMargin(int px) {
        mIndicatorTopMargin = px;
        invalidate();
    }

    public void setIndictorBottomMargin(int px) {
        mIndicatorBottomMargin = px;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    /** The title size, in pixels. */
    public void setTextSize(int px) {
        mTextSize = px;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    public void setUnSelectedTextColor(int color) {
        mUnSelectedTextColor = color;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        mTypeface = typeface;
        mTypefaceStyle = style;
        updateTabStyles();
    }

    public void setSelectedTypeface(Typeface typeface, int style) {
        mSelectedTypeface = typeface;
        mSelectedTypefaceStyle = style;
        updateTabStyles();
    }

    /** A drawable resource behind each title; 0 for none. */
    public void setTabBackground(int resId) {
        mTabBackground = resId;
        updateTabStyles();
    }

    /** Whether the titles share the strip's width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // The delegate is read at each callback, so setOnPageChangeListener works whether it is
        // called before or after this.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Mid-scroll only the indicator moves, so a repaint is enough and no restyle is
                // needed.
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
                if (mDelegateListener != null) {
                    mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                mCurrentOffset = 0;
                // Restyles so the newly selected title gets the selected colour and typeface.
                updateTabStyles();
                invalidate();
                if (mDelegateListener != null) {
                    mDelegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegateListener != null) {
                    mDelegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Read before the tabs are built, so the starting tab is styled as selected.
        mCurrentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the titles from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Empties the strip even when there is no adapter, so a missing adapter leaves no tabs.
        removeAllViews();
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A copy fixed per tab for its click handler.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Weight 1 with zero width splits the width equally; otherwise each tab is as wide as
            // its title.
            LayoutParams lp = mShouldExpand
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, lp);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Selection is by child index, which relies on tabs matching pages one to one.
            boolean selected = i == mCurrentPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(selected ? mTextColor : mUnSelectedTextColor);
            // With a null typeface, TextView uses the default family in the given style.
            tab.setTypeface(selected ? mSelectedTypeface : mTypeface, selected ? mSelectedTypefaceStyle : mTypefaceStyle);
            if (mTabBackground != 0) {
                tab.setBackgroundResource(mTabBackground);
            } else {
                // Removes a background left by an earlier non-zero setting.
                tab.setBackground(null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before tabs exist, or while the position lies past the last tab.
        if (getChildCount() == 0 || mCurrentPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mCurrentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Moves both edges toward the next tab. Example: current tab 0..100, next 100..300, offset
        // 0.5 gives 50..200.
        if (mCurrentOffset > 0 && mCurrentPosition < getChildCount() - 1) {
            View next = getChildAt(mCurrentPosition + 1);
            left += mCurrentOffset * (next.getLeft() - left);
            right += mCurrentOffset * (next.getRight() - right);
        }
        // A fixed width is centred in the span, but only when it is narrower than the span.
        // Example: span 50..200 with width 40 gives centre 125 and 105..145.
        if (mIndicatorWidth > 0 && mIndicatorWidth < right - left) {
            float center = (left + right) / 2;
            left = center - mIndicatorWidth / 2f;
            right = center + mIndicatorWidth / 2f;
        }
        float bottom = getHeight() - mIndicatorBottomMargin;
        // The bar sits mIndicatorBottomMargin above the bottom and is mIndicatorHeight tall, but
        // its top never rises above mIndicatorTopMargin. Example: height 100, bottom margin 10,
        // bar height 4 gives 86..90.
        float top = Math.max(bottom - mIndicatorHeight, mIndicatorTopMargin);
        canvas.drawRect(left, top, right, bottom, mIndicatorPaint);
    }
}
