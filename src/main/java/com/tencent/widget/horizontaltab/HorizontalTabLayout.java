/*
 * Builds one TextView tab per page of the attached ViewPager inside a horizontal LinearLayout,
 * which sits in this scroll view. A tap goes through onTabClick to setCurrentItem, and the pager's
 * onPageSelected comes back to color the tabs. Both paths share mCurrentTab, which decides the
 * highlight and whether a listener is told of a change. Tabs exist only after setViewPager, and
 * they must be rebuilt with notifyDataSetChanged when the adapter's pages change.
 */
package com.tencent.widget.horizontaltab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of text tabs, one per page title of a ViewPager, that scrolls sideways: tapping a tab
 * turns the pager, turning the pager selects the tab.
 */
public class HorizontalTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int SELECTED_COLOR = Color.WHITE;
    /**
     * ARGB white at alpha 0x99 (153 of 255, about 60% opaque) for tabs that are not selected.
     */
    private static final int NORMAL_COLOR = 0x99FFFFFF;

    private final LinearLayout mContainer;
    private ViewPager mViewPager;
    private OnHorizontalTabSelectListener mListener;
    /**
     * Index of the highlighted tab; set by notifyDataSetChanged, onTabClick and onPageSelected.
     */
    private int mCurrentTab;

    public interface OnHorizontalTabSelectListener {
        void onTabSelect(int pos, boolean isFromTabClick);

        void onTabReselect(int pos);
    }

    public HorizontalTabLayout(Context context) {
        this(context, null);
    }

    public HorizontalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab container to at least the view's width when the tabs are narrower than
        // it.
        setFillViewport(true);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout params, because HorizontalScrollView is a FrameLayout; setContainerGravity
        // casts to this type.
        addView(mContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaches from the old pager so its page changes stop moving this row's highlight.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnHorizontalTabSelectListener listener) {
        mListener = listener;
    }

    public void setContainerGravity(int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        // CENTER_VERTICAL is always ORed in, so Gravity.LEFT becomes LEFT | CENTER_VERTICAL.
        lp.gravity = gravity | Gravity.CENTER_VERTICAL;
        mContainer.setLayoutParams(lp);
    }

    public int getTabCount() {
        return mContainer.getChildCount();
    }

    /**
     * Rebuilds the tabs from the pager adapter's titles.
     */
    public void notifyDataSetChanged() {
        mContainer.removeAllViews();
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        // 12 dp of side padding turned into pixels, for example 36 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            // A copy of i for the click lambda, which needs an effectively final value.
            final int position = i;
            TextView tab = new TextView(getContext());
            // adapter is non-null here, because count is above 0 only when an adapter exists.
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(v -> onTabClick(position));
            mContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mCurrentTab = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        updateTabs();
    }

    private void onTabClick(int position) {
        if (mViewPager == null) {
            return;
        }
        if (mViewPager.getCurrentItem() == position) {
            if (mListener != null) {
                mListener.onTabReselect(position);
            }
        } else {
            // mCurrentTab is set before setCurrentItem, so the onPageSelected this triggers sees
            // no change and does not fire a second onTabSelect with isFromTabClick false.
            mCurrentTab = position;
            mViewPager.setCurrentItem(position);
            updateTabs();
            if (mListener != null) {
                mListener.onTabSelect(position, true);
            }
        }
    }

    private void updateTabs() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == mCurrentTab ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
        // getChildAt returns null when there are no tabs or the index is out of range, and then no
        // scroll happens.
        View current = mContainer.getChildAt(mCurrentTab);
        if (current != null) {
            // Centers the selected tab and clamps at 0: a tab at left 400 and 80 wide, in a view
            // 360 wide, scrolls to 400 - (360 - 80) / 2 = 260.
            smoothScrollTo(Math.max(0, current.getLeft() - (getWidth() - current.getWidth()) / 2), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // False when onTabClick already moved mCurrentTab, which keeps listeners from hearing one
        // tap twice.
        boolean changed = position != mCurrentTab;
        mCurrentTab = position;
        updateTabs();
        if (changed && mListener != null) {
            mListener.onTabSelect(position, false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
