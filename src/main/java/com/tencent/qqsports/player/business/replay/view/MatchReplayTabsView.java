/*
 * Shows replay tabs as a horizontally scrolling list and tracks which tab is selected. A private
 * horizontal wrapper is created once by the constructors, added as a child, and owns the
 * RecyclerView along with the tab list taken from a MatchReplayPO. Its adapter builds an
 * InternalItemWrapper for each row. Selection lives in each IReplayTabItem's isSelected flag, so
 * selectTab rewrites the flags and then either repaints the visible rows in place or rebinds the
 * changed rows and scrolls. Colors stored by setColorTheme are read by the row wrappers each time
 * they paint selection.
 */
package com.tencent.qqsports.player.business.replay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.player.business.replay.MatchReplayConstants;
import com.tencent.qqsports.recycler.adapter.RecyclerAdapterEx;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.match.replay.IReplayTabItem;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayPO;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.wrapper.viewrapper.horizontal.HorizontalRecyclerViewBaseWrapper;

import java.util.List;

public class MatchReplayTabsView extends FrameLayout {
    private InternalHorizontalWrapper mDelegateWrapper;
    /**
     * Used by the smooth scroller as milliseconds per inch. At 480 dpi that gives 100/480 ≈ 0.21
     * ms per pixel, so a 1000 px scroll takes about 208 ms.
     */
    private static final float MILLISECONDS_PER_INCH = 100F;
    /**
     * These initializers run after the FrameLayout super constructor and before init(), so
     * inflateConvertView can already read the background color and padding.
     */
    private int mBgColor = CApplication.getColorFromRes(R.color.app_fg_color);
    private int mSelectedColor = MatchReplayConstants.SELECTED_COLOR_PORTRAIT;
    private int mUnSelectColor = MatchReplayConstants.UNSELECTED_COLOR_PORTRAIT;
    private int mHorizontalPadding = CApplication.getDimensionPixelSize(R.dimen.activity_horizontal_margin);

    public MatchReplayTabsView(Context context) {
        super(context);
        init();
    }

    public MatchReplayTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MatchReplayTabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The null check keeps the wrapper from being inflated and added twice.
     */
    private void init() {
        if (mDelegateWrapper == null) {
            mDelegateWrapper = new InternalHorizontalWrapper(getContext());
            // The row arguments are placeholders. The convert view is added explicitly on the next
            // line.
            mDelegateWrapper.inflateConvertView(LayoutInflater.from(getContext()), 0, 0, false, false, this);
            addView(mDelegateWrapper.getConvertView());
        }
    }

    public void setWrapperListener(IViewWrapperListener listener) {
        if (mDelegateWrapper != null) {
            mDelegateWrapper.setWrapperListener(listener);
        }
    }

    public void fillData(Object data) {
        if (mDelegateWrapper != null && data instanceof MatchReplayPO) {
            // A null tab list still reaches the wrapper, but it then keeps its previous tabItems,
            // because only a List replaces them.
            mDelegateWrapper.fillDataToView(null, ((MatchReplayPO) data).getTabsList(), 0, 0, false, false);
        }
    }

    public void setSelect(IReplayTabItem tab) {
        if (mDelegateWrapper != null) {
            mDelegateWrapper.selectTab(tab);
        }
    }

    public RecyclerView getRecyclerView() {
        return mDelegateWrapper != null ? mDelegateWrapper.getInnerRecyclerView() : null;
    }

    /**
     * Only the background is repainted now. Text colors on rows already shown change only the next
     * time those rows paint their selection state.
     */
    public void setColorTheme(int bgColor, int selectedColor, int unSelectColor) {
        mBgColor = bgColor;
        mSelectedColor = selectedColor;
        mUnSelectColor = unSelectColor;
        if (mDelegateWrapper != null && mDelegateWrapper.getConvertView() != null) {
            mDelegateWrapper.getConvertView().setBackgroundColor(mBgColor);
        }
    }

    private class InternalHorizontalWrapper extends HorizontalRecyclerViewBaseWrapper<IReplayTabItem> {
        /**
         * The same list object handed in by fillData, so writing selection flags into its items
         * also changes the caller's data.
         */
        private List<IReplayTabItem> tabItems;

        InternalHorizontalWrapper(Context context) {
            super(context);
        }

        @Override
        protected List<IReplayTabItem> getItemList(Object param1, Object param2) {
            return tabItems;
        }

        @Override
        protected RecyclerAdapterEx<IReplayTabItem> getRecyclerViewAdapter() {
            return new InternalHorizontalAdapter(mContext);
        }

        @Override
        public View inflateConvertView(LayoutInflater layoutInflater, int rowIndex, int headerViewType, boolean firstHeaderExisting, boolean dataExisting, ViewGroup parentView) {
            convertView = super.inflateConvertView(layoutInflater, rowIndex, headerViewType, firstHeaderExisting, dataExisting, parentView);
            // With clipToPadding off, rows scroll into the side padding instead of being cut at
            // the margin.
            mRecyclerView.setClipToPadding(false);
            mRecyclerView.setPadding(mHorizontalPadding, 0, mHorizontalPadding, 0);
            // No item animator, so notifyBeanItemChanged rebinds rows without a cross-fade.
            mRecyclerView.setItemAnimator(null);
            convertView.setBackgroundColor(mBgColor);
            return convertView;
        }

        @Override
        public void fillDataToView(Object param1, Object param2, int rowIndex, int headerViewType, boolean firstHeaderExisting, boolean dataExisting) {
            if (param2 instanceof List) {
                tabItems = (List<IReplayTabItem>)param2;
            }
            super.fillDataToView(param1, param2, rowIndex, headerViewType, firstHeaderExisting, dataExisting);
        }

        /**
         * Example: the tab at index 2 is selected and tab 5 is picked. The flags flip, rows 2 and
         * 5 are rebound and the list smooth-scrolls to 5. If the tab is already selected, the
         * visible rows are repainted directly and the list jumps only when that tab is off screen.
         * An empty list or a missing adapter makes this a no-op.
         */
        public void selectTab(IReplayTabItem tab) {
            final int size = tabItems != null ? tabItems.size() : 0;
            if (size <= 0 || mRecyclerViewAdapter == null) {
                return;
            }
            int oldSelect = findSelectedIndex();
            // indexOf compares with equals and gives -1 for a tab that is not in the list.
            int newSelect = tabItems.indexOf(tab);
            if (oldSelect == newSelect) {
                updateVisibleSelection(newSelect);
                ensureTabVisible(newSelect);
            } else {
                setItemSelected(false, oldSelect);
                setItemSelected(true, newSelect);
                if (oldSelect >= 0) {
                    // Both rows are rebound so each re-reads its flag through refreshSelectStatus.
                    mRecyclerViewAdapter.notifyBeanItemChanged(oldSelect);
                }
                if (newSelect >= 0) {
                    mRecyclerViewAdapter.notifyBeanItemChanged(newSelect);
                }
                smoothScrollToTab(newSelect);
            }
        }

        /**
         * Paints the selection state straight onto the bound holders without notifying the
         * adapter, so nothing is rebound.
         */
        private void updateVisibleSelection(int selectedIndex) {
            int firstVisible = mRecyclerView.getFirstVisiblePosition();
            int lastVisible = mRecyclerView.getLastVisiblePosition();
            for (int i = firstVisible; i <= lastVisible; i++) {
                RecyclerViewEx.ViewHolderEx holder = mRecyclerView.getChildViewHolderEx(i);
                applySelectionToHolder(holder, selectedIndex == i);
            }
        }

        private void applySelectionToHolder(RecyclerViewEx.ViewHolderEx holder, boolean selected) {
            ListViewBaseWrapper wrapper = holder == null ? null : holder.getWrapper();
            if (wrapper instanceof InternalItemWrapper) {
                if (selected) {
                    ((InternalItemWrapper) wrapper).setSelected();
                } else {
                    ((InternalItemWrapper) wrapper).setUnSelected();
                }
            }
        }

        private void ensureTabVisible(int tabIndex) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
            // Skipped while isRecyclerViewIdle reports false, so it does not fight a scroll
            // already in progress.
            if (!(layoutManager instanceof LinearLayoutManager) || !isRecyclerViewIdle()) {
                return;
            }
            int firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int lastVisible = mRecyclerView.getLastVisiblePosition();
            if (tabIndex < firstVisible || tabIndex > lastVisible) {
                // An instant jump, unlike the animated scroll used when the selection changes.
                mRecyclerView.scrollToPosition(tabIndex);
            }
        }

        private void smoothScrollToTab(int tabIndex) {
            if (tabIndex < 0) {
                return;
            }
            // Adapter positions count header rows, so the tab index is offset. With one header,
            // tab 3 sits at position 4.
            final int headerCount = mRecyclerView.getHeaderCount();
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            LinearSmoothScroller scroller = new LinearSmoothScroller(mRecyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };
            scroller.setTargetPosition(tabIndex + headerCount);
            layoutManager.startSmoothScroll(scroller);
        }

        /**
         * The bounds check makes an index of -1 from findSelectedIndex or indexOf harmless, so no
         * flag is touched.
         */
        private void setItemSelected(boolean selected, int newSelect) {
            if (tabItems == null || newSelect < 0 || newSelect >= tabItems.size()) {
                return;
            }
            IReplayTabItem oldTab = tabItems.get(newSelect);
            if (oldTab != null) {
                oldTab.setSelected(selected);
            }
        }

        /**
         * Scans every tab. If several flags are set the last one wins, and -1 means none is
         * selected.
         */
        private int findSelectedIndex() {
            int size = tabItems != null ? tabItems.size() : 0;
            int res = -1;
            for (int i = 0; i < size; i++) {
                IReplayTabItem tab = tabItems.get(i);
                if (tab != null && tab.isSelected()) {
                    res = i;
                }
            }
            return res;
        }

    }

    private class InternalHorizontalAdapter extends RecyclerAdapterEx<IReplayTabItem> {
        InternalHorizontalAdapter(Context context) {
            super(context);
        }

        @Override
        protected boolean needSelector(int viewType) {
            // Returns false for every view type.
            return false;
        }

        @Override
        protected ListViewBaseWrapper createWrapper(int viewType) {
            // The same row wrapper class serves every view type.
            return new InternalItemWrapper(mContext);
        }
    }

    public class InternalItemWrapper extends ListViewBaseWrapper {
        private TextView mNameView;
        private TextView mCountView;
        private View mIndicatorView;

        /**
         * An inner class, so its rows read the current mSelectedColor and mUnSelectColor of the
         * enclosing view.
         */
        InternalItemWrapper(Context context) {
            super(context);
        }

        @Override
        public View inflateConvertView(LayoutInflater layoutInflater, int rowIndex, int headerViewType, boolean firstHeaderExisting, boolean dataExisting, ViewGroup parentView) {
            convertView = layoutInflater.inflate(R.layout.match_replay_tab_item_layout, parentView, false);
            mNameView = convertView.findViewById(R.id.name);
            mCountView = convertView.findViewById(R.id.count);
            mIndicatorView = convertView.findViewById(R.id.indicator);
            return convertView;
        }

        @Override
        public void fillDataToView(Object param1, Object param2) {
            refreshSelectStatus();
        }

        @Override
        public void fillDataToView(Object param1, Object param2, int rowIndex, int headerViewType, boolean firstHeaderExisting, boolean dataExisting) {
            if (param2 instanceof IReplayTabItem) {
                IReplayTabItem tabItem = (IReplayTabItem) param2;
                mNameView.setText(tabItem.getName());
                mCountView.setText(tabItem.getNum());
                refreshSelectStatus();
            }
        }

        /**
         * Rows whose data is not an IReplayTabItem are painted as unselected.
         */
        private void refreshSelectStatus() {
            boolean selected = false;
            Object childData = getChildData();
            if (childData instanceof IReplayTabItem) {
                selected = ((IReplayTabItem) childData).isSelected();
            }
            if (selected) {
                setSelected();
            } else {
                setUnSelected();
            }
        }

        private void setSelected() {
            // The visibility is checked first so it is not set again when nothing changes.
            if (mIndicatorView.getVisibility() != View.VISIBLE) {
                mIndicatorView.setVisibility(View.VISIBLE);
            }
            mNameView.setTextColor(mSelectedColor);
            mCountView.setTextColor(mSelectedColor);
        }

        private void setUnSelected() {
            if (mIndicatorView.getVisibility() == View.VISIBLE) {
                // INVISIBLE rather than GONE keeps the indicator's space, so a row's size does not
                // change when selection moves.
                mIndicatorView.setVisibility(View.INVISIBLE);
            }
            mNameView.setTextColor(mUnSelectColor);
            mCountView.setTextColor(mUnSelectColor);
        }
    }
}
