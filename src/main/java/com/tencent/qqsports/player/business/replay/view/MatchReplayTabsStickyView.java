/*
 * Adapts the replay tab bar to the recycler sticky-header mechanism. Sticky data is passed on to
 * the MatchReplayTabsView found in the inflated layout. Colors, selection, the listener and the
 * inner RecyclerView are passed through to that view as well. Each pass-through does nothing while
 * the tabs view is missing, so it is silently skipped if the layout has no R.id.tabs.
 */
package com.tencent.qqsports.player.business.replay.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.stickyviews.BaseRecyclerStickyViewEx;
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener;
import com.tencent.qqsports.servicepojo.match.replay.IReplayTabItem;
import com.tencent.qqsports.video.R;

public class MatchReplayTabsStickyView extends BaseRecyclerStickyViewEx {
    private static final String TAG = "MatchReplayTabsStickyView";
    private MatchReplayTabsView mTabsView;
    /**
     * Set from outside and reported back by getStickyViewType; it stays 0 until setStickyViewType
     * is called.
     */
    private int mStickyViewType;

    public MatchReplayTabsStickyView(Context context) {
        super(context);
    }

    public MatchReplayTabsStickyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchReplayTabsStickyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStickyViewType(int type) {
        mStickyViewType = type;
    }

    @Override
    protected void initView(Context context) {
        // Can leave mTabsView null if the layout lacks R.id.tabs, which is why every method below
        // checks it.
        mTabsView = findViewById(R.id.tabs);
    }

    @Override
    protected int getStickyViewLayoutResId() {
        return R.layout.match_replay_tabs_layout;
    }

    @Override
    protected void updateStickyView(Object data) {
        Loger.d(TAG, "updateStickyView, data = " + data);
        if (mTabsView != null) {
            // fillData ignores anything that is not a MatchReplayPO, so other sticky data leaves
            // the tabs as they were.
            mTabsView.fillData(data);
        }
    }

    @Override
    public int getStickyViewType() {
        return mStickyViewType;
    }

    /**
     * Re-applies whatever mCurrentStickyData the base class currently holds, for example to redraw
     * after the theme changes.
     */
    public void updateStickView() {
        updateStickyView(mCurrentStickyData);
    }

    public void setColorTheme(int bgColor, int selectedColor, int unSelectColor) {
        if (mTabsView != null) {
            mTabsView.setColorTheme(bgColor, selectedColor, unSelectColor);
        }
    }

    public void setSelectTab(IReplayTabItem tab) {
        if (mTabsView != null) {
            mTabsView.setSelect(tab);
        }
    }

    public void setWrapperListener(IViewWrapperListener listener) {
        if (mTabsView != null) {
            mTabsView.setWrapperListener(listener);
        }
    }

    public RecyclerView getRecyclerView() {
        // Null when the tabs view was not found, so callers must check before attaching scroll
        // listeners.
        return mTabsView != null ? mTabsView.getRecyclerView() : null;
    }
}
