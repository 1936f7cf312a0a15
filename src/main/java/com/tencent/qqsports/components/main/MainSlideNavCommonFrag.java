/*
 * Keeps a SlideNavBar and a ViewPagerEX in step over the list mDataItems, where each item becomes
 * one page of a subclass-supplied CFragmentExPagerAdapter. The nav bar drives the pager through
 * the SlideNavBarListener callbacks (onDataSetRefresh, onSelectItem, onSingleTap). The pager
 * reports offsets, selections and idle state back to the nav bar through OnPageChangeListener.
 * refreshNavBar turns the tab id read in onCreate into an index for the nav bar. The adapter is
 * built lazily in refreshViewPager, which onDataSetRefresh reaches. currIdx and mPageScrollState
 * record pager state for the slide-back, tab-selection and orientation queries.
 */
package com.tencent.qqsports.components.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.qqsports.common.IForceRefreshListener;
import com.tencent.qqsports.common.function.Predicate;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.components.BaseFragment;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.components.pageadapter.CFragmentExPagerAdapter;
import com.tencent.qqsports.components.slidenav.SlideNavBar;
import com.tencent.qqsports.components.slidenav.SlideNavBarItemView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.viewpager.ViewPagerEX;

import java.io.Serializable;
import java.util.List;

/**
 * 用于MainActivity中可多页面滑动的MainFrag类，提供SlideNavBar+ViewPager机制
 *
 */

public abstract class MainSlideNavCommonFrag<T extends Serializable> extends MainBaseFragment implements ViewPager.OnPageChangeListener, SlideNavBar.SlideNavBarListener {
    private static final String TAG = MainSlideNavCommonFrag.class.getSimpleName();
    protected SlideNavBar mNavbar = null;
    protected ViewPagerEX mViewPager = null;
    protected List<T> mDataItems;
    /**
     * Created on the first refreshViewPager and reused after that. clearPagerAdapter drops it, so
     * the next refresh builds and attaches a new one.
     */
    private CFragmentExPagerAdapter<T> mExPagerAdapter = null;
    private String mTabId;
    /**
     * Last index reported by onPageSelected. It starts at 0 and clearPagerAdapter resets it to 0;
     * isEnableSlideBack and selectTab read it.
     */
    private int currIdx = 0;
    /**
     * Written at the end of onPageScrollStateChanged, so while onPageScrollIdle runs it still
     * holds the previous state.
     */
    protected int mPageScrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * The pager keeps its old adapter until the next refreshViewPager call attaches the new one.
     */
    protected final void clearPagerAdapter() {
        mExPagerAdapter = null;
        currIdx = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabId();
    }

    private void initTabId() {
        Bundle arg = getBundleArg();
        // With a bundle, the subclass key is looked up and the default is the fallback; with no
        // bundle the default is used directly.
        mTabId = arg != null ? arg.getString(getTabIdKey(), getDefaultTabId()) : getDefaultTabId();
    }

    protected final String getInitTabId() {
        return mTabId;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Loger.d(TAG,"-->onCreateView()");
        View v = inflater.inflate(getLayoutResId(), container, false);
        initView(v);
        return v;
    }

    /**
     * The layout must contain both slide_nav_bar and main_view_pager. This fragment listens to
     * each of them, which is what keeps them in sync. An offscreen limit of 1 keeps one page on
     * each side of the current page alive.
     */
    protected void initView(View v) {
        if (v == null) {
            return;
        }
        mNavbar = v.findViewById(R.id.slide_nav_bar);
        mNavbar.setListener(this);
        mViewPager = v.findViewById(R.id.main_view_pager);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(1);
    }

    public void disableScrollViewPagerOnce() {
        if (mViewPager != null) {
            mViewPager.setScrollableOnce(false);
        }
    }

    public void disableScrollViewPager() {
        if (mViewPager != null) {
            mViewPager.setScrollable(false);
        }
    }

    public void enableScrollViewPager() {
        if (mViewPager != null) {
            mViewPager.setScrollable(true);
        }
    }

    /**
     * initView must have run, because mViewPager is used directly here. The adapter is attached
     * only once; later calls just push the current mDataItems into it.
     */
    protected void refreshViewPager() {
        if (mExPagerAdapter == null) {
            mExPagerAdapter = getPagerAdapter();
            mViewPager.setAdapter(mExPagerAdapter);
        }
        mExPagerAdapter.dataSetUpdated(mDataItems);
    }

    protected final int getSelectedTabIdx(String tabId) {
        // Compares tabId with getItemTabId of each item. The base getItemTabId returns null, so
        // nothing matches unless a subclass overrides it.
        return getTabIdx(tabId, (data) -> TextUtils.equals(tabId, getItemTabId(data)));
    }

    private int getTabIdx(String tabId, Predicate<T> predicate) {
        // Returns -1 when there is no predicate, the tabId is empty, or there are no items; null
        // items are skipped. Example: for items [A, B, C] where B matches, the result is 1.
        if (predicate == null || TextUtils.isEmpty(tabId) || mDataItems == null || mDataItems.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < mDataItems.size(); i++) {
            T data = mDataItems.get(i);
            if (data != null && predicate.test(data)) {
                return i;
            }
        }
        return -1;
    }

    public final T getTabItem(Predicate<T> predicate) {
        return CollectionUtils.get(mDataItems, predicate);
    }

    public final Fragment getFragmentWithData(T pageData) {
        return mExPagerAdapter != null ? mExPagerAdapter.getFragmentWithData(pageData) : null;
    }

    public final Fragment getFragmentWithPos(int position) {
        return mExPagerAdapter != null ? mExPagerAdapter.getFragmentWithPos(position) : null;
    }

    protected void refreshNavBar() {
        int selectedIndex = getSelectedTabIdx(mTabId);
        refreshNavBar(selectedIndex);
    }

    protected void refreshNavBar(int selTabIdx) {
        if (mNavbar != null) {
            // Any negative index, such as -1 from a tab id that was not found, is passed on as -1.
            mNavbar.refresh(selTabIdx < 0 ? -1 : selTabIdx);
        }
    }

    protected final BaseFragment getCurrentFragment() {
        // Null when there is no adapter or pager, or when the page at the pager's current item is
        // not a BaseFragment.
        return mExPagerAdapter != null && mViewPager != null ? getFragmentWithPos(mViewPager.getCurrentItem()) instanceof BaseFragment ? (BaseFragment) getFragmentWithPos(mViewPager.getCurrentItem()) : null : null;
    }

    public final T getCurPageDataItem() {
        return mExPagerAdapter != null && mViewPager != null ? mExPagerAdapter.getDataFromPos(mViewPager.getCurrentItem()) : null;
    }

    protected final T getPageDataItem(int pos) {
        return mExPagerAdapter != null ? mExPagerAdapter.getDataFromPos(pos) : null;
    }

    /**
     * interface implementation of SlideNavBarListener
     */

    @Override
    public int getItemCount() {
        return mDataItems != null ? mDataItems.size() : 0;
    }

    @Override
    public Object getItemData(int pos) {
        // Returns null once pos reaches the item count. For example, with 3 items, pos 3 gives
        // null.
        return getItemCount() > pos ? mDataItems.get(pos) : null;
    }

    @Override
    public boolean onDataSetRefresh(int curIdx) {
        boolean result = false;
        // The pager is refreshed and moved (without animation) only when it exists and curIdx
        // falls inside the data; otherwise the method reports false.
        if (mViewPager != null && getItemCount() > curIdx) {
            refreshViewPager();
            mViewPager.setCurrentItem(curIdx, false);
            result = true;
        }
        Loger.d(TAG, "curIdx: " + curIdx + ", itemCount: " + getItemCount());
        return result;
    }

    @Override
    public boolean onSelectItem(int selIdx) {
        PagerAdapter pagerAdapter = mViewPager != null ? mViewPager.getAdapter() : null;
        // Validity is checked against the adapter attached to the pager, not mDataItems, so
        // selecting before refreshViewPager has attached an adapter fails.
        boolean valid = (mViewPager != null) & (pagerAdapter != null) && pagerAdapter.getCount() > selIdx;
        if (valid) {
            mViewPager.setCurrentItem(selIdx, false);
        }
        Loger.i(TAG, "onSelectItem, selIdx: " + selIdx + ", isSuccess: " + valid);
        return valid;
    }

    /**
     * interface implementation of ViewPager.OnPageChangeListener
     */
    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        Loger.d(TAG, "-----onPageScrolled(int pos=" + pos + ", float offset=" + positionOffset + ", int offsetPixel=" + positionOffsetPixels + ")");
        if (mNavbar != null) {
            // Passes the fractional offset so the nav bar can follow the swipe between page pos
            // and page pos+1.
            mNavbar.scrollBySlide(pos, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        Loger.d(TAG, "IN onPageSelected, pos: " + position + ", this: " + this);
        // Recorded before the nav bar is told, so isEnableSlideBack and selectTab see the new
        // page.
        currIdx = position;
        if (mNavbar != null) {
            mNavbar.onScrollSelectPage(position);
        }
        Loger.d(TAG, "OUT onPageSelected: " + currIdx);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Loger.d(TAG, "IN onPageScrollStateChanged ..., scrollState: " + state + " : 0 idle, 1 dragging, 2 setting");
        // 0 idle , 1 dragging 2 setting
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (mNavbar != null) {
                mNavbar.onScrollIdle();
            }
            onPageScrollIdle();
        }
        mPageScrollState = state;
        Loger.d(TAG, "OUT onPageScrollStateChanged ..., mPageScrollState: " + mPageScrollState);
    }

    /**
     * Hook for subclasses, called each time the pager comes to rest.
     */
    protected void onPageScrollIdle() {
    }

    /**
     * interface implementation of SlideNavBarListener
     */
    @Override
    public boolean onSingleTap(int selIdx) {
        // The subclass gets the first chance through onSingleTapInFrag. If it does not consume the
        // tap and the current page is an IForceRefreshListener, the tap forces a refresh and
        // counts as consumed.
        BaseFragment currFrag = getCurrentFragment();
        boolean isConsumed = onSingleTapInFrag(currFrag, selIdx);
        Loger.i(TAG, "onSingleTap, selIdx: " + selIdx + ", isConsumed: " + isConsumed);
        if (!isConsumed && currFrag instanceof IForceRefreshListener) {
            ((IForceRefreshListener) currFrag).forceRefresh(true, 3);
            isConsumed = true;
        }
        return isConsumed;
    }

    @Override
    public SlideNavBarItemView getSlideItemView(int pos) {
        return null;
    }

    public void onActivitySetFullScreen(boolean isFull) {
    }

    public void onPlayerFullScreen() {
        Loger.d(TAG, "-->onPlayerFullScreen()--");
    }

    /**
     * The default consumes nothing, so onSingleTap falls through to the force-refresh path.
     */
    protected boolean onSingleTapInFrag(Fragment frag, int tabIndex) {
        return false;
    }

    /**
     * Returns null by default. initTabId then uses getDefaultTabId, and triggerSelectTab returns
     * false.
     */
    @Nullable
    protected Bundle getBundleArg() {
        return null;
    }

    protected String getTabIdKey() {
        return null;
    }

    protected String getDefaultTabId() {
        return null;
    }

    protected abstract CFragmentExPagerAdapter<T> getPagerAdapter();

    protected abstract int getLayoutResId();

    /**
     * Returns null by default, so getSelectedTabIdx finds no tab until a subclass overrides this.
     */
    protected String getItemTabId(T data) {
        return null;
    }

    public boolean isEnableSlideBack() {
        // Slide-back is allowed only while the first page (index 0) is selected.
        return currIdx == 0;
    }

    public boolean isViewPagerScrollStateIdle() {
        return mViewPager != null && mViewPager.isScrollStateIdle();
    }

    @Override
    public void onSwitchTabShow() {
        // Showing and hiding both notify the current child page through onPageSwitching.
        notifyPageSwitching();
    }

    @Override
    public void onSwitchTabHide() {
        notifyPageSwitching();
    }

    private void notifyPageSwitching() {
        BaseFragment currFrag = getCurrentFragment();
        if (currFrag != null) {
            currFrag.onPageSwitching();
        }
    }

    /**
     * 根据tabId跳页起请求里面的tab参数子tab
     *
     * @return true表示成功跳转到参数指定的子tab页
     */
    public final boolean triggerSelectTab() {
        Bundle bundle = getBundleArg();
        String tabId = null;
        if (bundle != null) {
            tabId = bundle.getString(getTabIdKey());
        }
        // False when there is no bundle or the tab id under the key is empty; otherwise selectTab
        // decides.
        return !TextUtils.isEmpty(tabId) && selectTab(tabId);
    }

    public final boolean selectTab(final String tabId) {
        if (mNavbar != null && !TextUtils.isEmpty(tabId)) {
            int selIdx = getSelectedTabIdx(tabId);
            Loger.d(TAG, "selectTabID: " + tabId + ", selTabIdx: "+ selIdx + ", currIdx: " + currIdx);
            // Does nothing when the tab is not found or is already current, and goes through the
            // nav bar rather than the pager. Example: ids ["a", "b"] with currIdx 0:
            // selectTab("b") calls onSelectIdx(1) and returns true, while selectTab("a") returns
            // false.
            if (selIdx >= 0 && currIdx != selIdx) {
                mNavbar.onSelectIdx(selIdx);
                return true;
            }
        }
        return false;
    }
}
