/*
 * Half-screen dialog with two tabs, one for ban history and one for removal history, each backed
 * by its own list fragment. newInstance stores the shared SupervisionHistoryAdapter and the
 * orientation. onCreateView picks the layout for that orientation, styles the tab strip, and
 * builds both fragments. A FragmentPagerAdapter then feeds them to a ViewPager that the tab strip
 * follows.
 */
package com.tencent.ilive.supervisionhistorycomponent.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.dialog.HalfDialogBase;
import com.tencent.ilive.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;
import com.tencent.ilive.uicomponent.supervisionhistorycomponent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史管理弹窗
 */
public class SupervisionHistoryDialog extends HalfDialogBase implements ViewPager.OnPageChangeListener {

    protected ArrayList<Fragment> mFragments;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabs;
    private View mContent;

    /**
     * Tab titles, in the same order as the fragments built in initFragments. Their count also sets
     * the pager's page count.
     */
    private String[] mTitles = new String[]{"禁言历史", "移出历史"};

    private SupervisionHistoryAdapter adapter;
    private boolean isLandscape = false;


    @Override
    protected boolean isLandscape() {
        // Set only through newInstance. It chooses the layout and tells the base dialog which size
        // method applies.
        return isLandscape;
    }

    class MyPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        MyPageAdapter(FragmentManager fM, List<Fragment> fragments) {
            super(fM);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return mTitles[pos];
        }

        @Override
        public int getCount() {
            // The page count comes from the titles, not the list, so the fragment list must hold
            // at least two entries or getItem fails.
            return mTitles.length;
        }

        @Override
        public Fragment getItem(int pos) {
            return this.fragments.get(pos);
        }
    }

    public static SupervisionHistoryDialog newInstance(final SupervisionHistoryAdapter interfaceAdapter, boolean isLandscape) {
        SupervisionHistoryDialog dialog = new SupervisionHistoryDialog();
        dialog.adapter = interfaceAdapter;
        dialog.isLandscape = isLandscape;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout;
        if (isLandscape) {
            layout = R.layout.layout_history_landscape_dialog;
        } else {
            layout = R.layout.layout_history_normal_dialog;
        }

        mContent = inflater.inflate(layout, container, false);
        mViewPager = mContent.findViewById(R.id.pager_view);
        mTabs = mContent.findViewById(R.id.tab_view);
        // Indicator width, height, top margin and text size are all converted from dp to pixels
        // for the current context.
        mTabs.setIndicatorWidth(UIUtil.dp2px(inflater.getContext(), 70f));
        mTabs.setIndicatorHeight(UIUtil.dp2px(inflater.getContext(), 2f));
        mTabs.setIndictorTopMargin(UIUtil.dp2px(inflater.getContext(), 1f));
        mTabs.setIndictorBottomMargin(0);
        mTabs.setIndicatorColor(0xFF2980FF);
        mTabs.setTextSize(UIUtil.dp2px(inflater.getContext(), 16f));
        mTabs.setTypeface(null, Typeface.NORMAL);
        mTabs.setSelectedTypeface(null, Typeface.NORMAL);
        mTabs.setTabBackground(0);
        mTabs.setTextColor(0xFF000000);
        mTabs.setUnSelectedTextColor(0xFF777777);
        mTabs.setShouldExpand(true);
        // The dialog listens to page changes through the tab strip, but its three callbacks below
        // do nothing.
        mTabs.setOnPageChangeListener(this);

        mFragments = initFragments(mContent.findViewById(R.id.empty_tips));
        // Uses the child fragment manager, so the two list fragments belong to this dialog.
        MyPageAdapter mPagerAdapter = new MyPageAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);

        mTabs.setViewPager(mViewPager);

        mViewPager.setCurrentItem(0);
        return mContent;
    }

    /**
     * Both fragments receive the same empty view, and each then replaces it with the empty tip
     * from its own layout.
     */
    public ArrayList<Fragment> initFragments(View emptyView) {
        ArrayList<Fragment> fragments = new ArrayList<>();

        // 历史禁言
        fragments.add(HistoryBannedFragment.newInstance(this.adapter,emptyView));
        // 历史移除记录
        fragments.add(HistoryKickOutFragment.newInstance(this.adapter, emptyView));

        return fragments;
    }

    @Override
    protected int getLandscapeWidthDp() {
        // Width in dp used when the dialog is in landscape.
        return 375;
    }

    @Override
    protected int getPortraitHeightDp() {
        // Height in dp used when the dialog is in portrait.
        return 354;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
