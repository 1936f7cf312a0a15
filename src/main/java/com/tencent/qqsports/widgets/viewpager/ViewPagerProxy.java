package com.tencent.qqsports.widgets.viewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * Follows a pager whose pages are grouped (several pages per tab): on each selected page it works
 * out, through the callback, the group, the group's page count and the page's place in it.
 */
public class ViewPagerProxy extends ViewPager.SimpleOnPageChangeListener {
    private ViewPagerCallback mViewPagerCallback;
    private int mGroupIndex = -1;
    private int mChildCount;
    private int mChildPosition;

    public interface ViewPagerCallback {
        int getGroupIndex(int position);

        int getChildCount(int position);

        int getChildPosition(int position);
    }

    public void setViewPagerCallback(ViewPagerCallback callback) {
        mViewPagerCallback = callback;
    }

    @Override
    public void onPageSelected(int position) {
        if (mViewPagerCallback != null) {
            mGroupIndex = mViewPagerCallback.getGroupIndex(position);
            mChildCount = mViewPagerCallback.getChildCount(position);
            mChildPosition = mViewPagerCallback.getChildPosition(position);
        }
    }

    public int getGroupIndex() {
        return mGroupIndex;
    }

    public int getChildCount() {
        return mChildCount;
    }

    public int getChildPosition() {
        return mChildPosition;
    }
}
