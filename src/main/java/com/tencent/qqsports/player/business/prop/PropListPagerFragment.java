/*
 * Shows one page of props in a RecyclerView: a horizontal list in landscape and a four-column grid
 * in portrait. getInstance puts the page index and landscape left offset into the arguments, and
 * onCreate reads them before onCreateView uses them. The page's items come from the parent
 * fragment through getPropListForPage. Selection, long-press, exposure and unselect events from
 * the adapter are relayed to that same parent when it implements IPropSelectListener.
 * startUpSelectPropById waits for the next global layout so that item views exist before it
 * searches them for an id.
 */
package com.tencent.qqsports.player.business.prop;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.BaseFragment;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.adapter.PropListGridAdapter;
import com.tencent.qqsports.player.business.prop.interfaces.IPropSelectListener;
import com.tencent.qqsports.player.business.prop.interfaces.SelectableItem;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.pvanno.PVName;
import com.tencent.qqsports.recycler.layoutmanager.LinearLayoutManagerEx;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

import java.util.List;

/**
 * Description: 礼物列表Grid分页Fragment<br/>
 */

@PVName(name = "consume_tools_list")
public class PropListPagerFragment extends BaseFragment implements IPropSelectListener {
    private static final String TAG = "PropListPagerFragment";
    /**
     * Bundle keys written by getInstance and read back by initIntendData; both sides must use the
     * same key.
     */
    private static final String KEY_PAGE_INDEX = "page_index";
    private static final String KEY_LEFT_OFFSET = "left_offset";

    private int mPageIndex;     // 分页使用，展示数据的下标位置
    private int mLeftOffset;    // 横屏场景下，第一页距离左边偏移距离
    /**
     * Created in onCreateView and null before that, which is why notifyDataChanged and the UI
     * resume and pause hooks check it first.
     */
    private PropListGridAdapter mGridAdapter;
    private RecyclerViewEx mRecyclerView;
    private List<PropItemInfo> mPropList;
    private FrameLayout mRootView;
    /**
     * Set in onCreateView only when the parent fragment implements IPropSelectListener. While it
     * is null, every relay method below does nothing.
     */
    private IPropSelectListener mPropSelectListener = null;

    /**
     * Stores both values as fragment arguments rather than fields, so a fragment the system
     * recreates reads them again in onCreate.
     */
    public static PropListPagerFragment getInstance(int pageIndex, int leftOffset) {
        Bundle args = new Bundle();
        args.putInt(KEY_PAGE_INDEX, pageIndex);
        args.putInt(KEY_LEFT_OFFSET, leftOffset);
        PropListPagerFragment fragment = new PropListPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which uses mLeftOffset for the landscape decoration and
        // mPageIndex in fillDataToGrid.
        initIntendData();
        Loger.d(TAG, "-->onCreate(), mPageIndex=" + mPageIndex + ", parent fragment=" + getParentFragment());
    }

    private void initIntendData() {
        Bundle intent = getArguments();

        // With no arguments, both fields keep their default 0, so the fragment shows page 0 with
        // no left offset.
        if (intent != null) {
            mPageIndex = intent.getInt(KEY_PAGE_INDEX);
            mLeftOffset = intent.getInt(KEY_LEFT_OFFSET);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = (FrameLayout) inflater.inflate(R.layout.fragment_prop_list_pager_layout, container, false);
        mRecyclerView = mRootView.findViewById(R.id.gridView);
        // The layout manager and decoration are chosen once, from the orientation at the time the
        // view is created.
        if (SystemUtil.isLandscapeOrientation()) {
            mRecyclerView.setLayoutManager(new LinearLayoutManagerEx(getContext(), RecyclerView.HORIZONTAL, false));
            mRecyclerView.addItemDecoration(new LinearItemDecoration(mLeftOffset));
        } else {
            // GridItemDecoration reads this span count back from the layout manager to find first
            // and last rows and outer columns.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            mRecyclerView.addItemDecoration(new GridItemDecoration());
        }
        if (getParentFragment() instanceof IPropSelectListener) {
            mPropSelectListener = (IPropSelectListener) getParentFragment();
        }

        // The adapter reports item events to this fragment, which forwards them to
        // mPropSelectListener.
        mGridAdapter = new PropListGridAdapter(getContext(), this);
        mRecyclerView.setAdapter(mGridAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the user starts dragging, the current selection is cleared. The unselect is
                // posted so that it runs after the scroll-state callback returns.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mRecyclerView.post(() -> unselectAfterScroll());
                }
            }

            private void unselectAfterScroll() {
                if (mPropSelectListener != null) {
                    mPropSelectListener.unselected();
                }
            }
        });
        // Needs mGridAdapter, which is assigned above.
        fillDataToGrid();
        return mRootView;
    }

    private void fillDataToGrid() {
        Loger.d(TAG, "-->fillDataToGrid(), mPageIndex=" + mPageIndex + ", parentFragment=" + getParentFragment());
        // A negative page index skips both the load and the refresh.
        if (mPageIndex >= 0) {
            if (getParentFragment() instanceof IPropSelectListener) {
                // If the parent is not a listener, the adapter keeps whatever items it already had
                // and is only refreshed.
                mPropList = ((IPropSelectListener) getParentFragment()).getPropListForPage(mPageIndex);
                mGridAdapter.setItems(mPropList);
            }
            mGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing before onCreateView has created the adapter.
     */
    public void notifyDataChanged() {
        if (mGridAdapter != null) {
            mGridAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onUiResume(boolean isResumed) {
        super.onUiResume(isResumed);
        if (mGridAdapter != null) {
            // Tells the adapter that the page is on screen. onUiPause clears this flag before
            // calling super.
            mGridAdapter.setVisible(true);
        }
    }

    @Override
    protected void onUiPause(boolean isPaused) {
        if (mGridAdapter != null) {
            mGridAdapter.setVisible(false);
        }
        super.onUiPause(isPaused);
    }

    /**
     * Description: (分页情况下，记得使用这个)<br/>
     * 打开礼物列表，选中传入Id的设置项.<br/>
     * 这个方法监听布局流程，Recycler Item Views布局完毕以后，执行选中操作;<br/>
     *
     * @param propId 设置项Id
     */
    public void startUpSelectPropById(String propId) {
        // Before onCreateView there is no list to observe, so the request is dropped.
        if (mRecyclerView == null) {
            return;
        }

        // The listener removes itself after its first call, so the selection runs exactly once, on
        // the first layout pass after this call.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                executeSelectPropById(propId);
                ViewUtils.removeGlobalOnLayoutListener(mRecyclerView, this);
            }
        });

    }

    private void executeSelectPropById(String propId) {
        if (TextUtils.isEmpty(propId) || mRecyclerView == null) {
            return;
        }

        // Positions for which no PropItemWrapper is returned are skipped. The first item whose id
        // matches is selected and the search stops.
        int itemCount = mGridAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            ListViewBaseWrapper wrapper = mRecyclerView.getViewWrapperForAdapterPos(i);
            if (wrapper instanceof PropListGridAdapter.PropItemWrapper) {
                PropListGridAdapter.PropItemWrapper propItemWrapper = (PropListGridAdapter.PropItemWrapper) wrapper;
                final PropItemInfo tempData = propItemWrapper.data();
                if (tempData != null && TextUtils.equals(propId, tempData.id)) {
                    propSelectedView(propItemWrapper);
                    return;
                }
            }
        }
    }

    @Override
    public void propSelectedView(SelectableItem<PropItemInfo> prop) {
        // Scrolls the chosen item into view first. The parent is notified in a posted runnable, so
        // it learns of the selection after the scroll request.
        int pos = prop.adapterPosition();
        mRecyclerView.scrollToPosition(pos);
        mRecyclerView.post(() -> {
            if (mPropSelectListener != null) {
                mPropSelectListener.propSelectedView(prop);
            }
        });
    }

    /**
     * The remaining listener methods only forward to the parent when one was captured.
     */
    @Override
    public void propViewLongPress(SelectableItem<PropItemInfo> prop) {
        if (mPropSelectListener != null) {
            mPropSelectListener.propViewLongPress(prop);
        }
    }

    @Override
    public void propViewLongPressEnd() {
        if (mPropSelectListener != null) {
            mPropSelectListener.propViewLongPressEnd();
        }
    }

    @Override
    public void unselected() {
        if (mPropSelectListener != null) {
            mPropSelectListener.unselected();
        }
    }

    @Override
    public void onPropExp(PropItemInfo pii) {
        if (mPropSelectListener != null) {
            mPropSelectListener.onPropExp(pii);
        }
    }

    @Override
    public void onPropSelected(PropItemInfo pii) {
        if (mPropSelectListener != null) {
            mPropSelectListener.onPropSelected(pii);
        }
    }

    @Override
    public List<PropItemInfo> getPropListForPage(int pageIndex) {
        return null;
    }

    /**
     * Description: 横屏GridView的分割线设置器 <br/>
     */
    public static class LinearItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Left inset in pixels. Only adapter position 0 gets it, which pushes the start of the
         * first page inward in landscape.
         */
        private final int offset;

        LinearItemDecoration(int o) {
            offset = o;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Other items get no inset, because RecyclerView passes outRect zeroed.
            if (pos == 0) {
                outRect.set(offset, 0, 0, 0);
            }
        }
    }

    /**
     * Description: 竖屏展示礼物的分割线设置器 <br/>
     */
    public static class GridItemDecoration extends RecyclerView.ItemDecoration {
        private static final int SPACE_TOP_BOTTOM = SystemUtil.dpToPx(20);  // 第一排&最后一排，上&下间隔
        private static final int SPACE_DIVIDER = SystemUtil.dpToPx(8); // 非第一排&最后一排间隔

        GridItemDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int spanCount = 0;
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            }

            // Without a GridLayoutManager the span count stays 0, and returning here avoids the
            // modulo by zero below.
            if (spanCount == 0) {
                return;
            }

            int childCount = layoutManager.getItemCount();
            int currentIndex = parent.getChildAdapterPosition(view);  // item position

            int top = currentIndex < spanCount ? SPACE_TOP_BOTTOM : SPACE_DIVIDER;
            // Example with 4 columns: 10 items give 10 % 4 = 2, so indices 8 and 9 (at least 10 -
            // 2) form the last row and get the bottom space. With 8 items the remainder 0 becomes
            // 4, so indices 4 to 7 form the last row. Indices 0 to 3 get the 20dp top space, and
            // the others get 8dp.
            int lastLineItemCount = childCount % spanCount;
            lastLineItemCount = lastLineItemCount == 0 ? spanCount : lastLineItemCount;
            int bottom = currentIndex >= childCount - lastLineItemCount ? SPACE_TOP_BOTTOM : 0;

            int left = 0;
            int right = 0;
            //这里是横向Item的配置,如果需要横向的Item间距需要给左右加上适当的距离，不需要的就去除掉
            int dIndex = currentIndex % spanCount;
            if (dIndex == 0) { // 首列为Left
                left = getSpaceDivider(spanCount);
            } else if (dIndex == spanCount - 1) { // 末列为Right
                right = getSpaceDivider(spanCount);
            }
            outRect.set(left, top, right, bottom);
        }

        /**
         * Half the screen width left over after the items. For example, a 1080px screen with 4
         * items of 240px gives (1080 - 960) / 2 = 60px on each outer side, which centres the row.
         * It uses the screen width, not the list's width.
         */
        private int getSpaceDivider(int spanCount) {
            int containerWidth = SystemUtil.getScreenWidthIntPx();
            int itemWidth = CApplication.getDimensionPixelSize(R.dimen.prop_buy_item_width);
            return (containerWidth - spanCount * itemWidth) / 2;
        }
    }
}
