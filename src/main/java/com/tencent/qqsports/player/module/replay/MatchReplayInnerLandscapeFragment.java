/*
 * Landscape replay list shown in the player side panel, laid out as a two-column grid with a
 * sticky tab header. newInstance puts the match id, the replay PO and a serializable filter into
 * the arguments. Each time the base class fills data, onFillData scrolls once to the playing video
 * and rebuilds one MarginItem per data item. The grid's SpanSizeLookup and calculateMargins both
 * call getSpanSize, so the margins match the real column layout. Wrappers fetch their margins
 * through onWrapperGetData with type 105. A replay record takes half a row when its measured title
 * fits half the panel width and a full row otherwise.
 */
package com.tencent.qqsports.player.module.replay;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.business.replay.MatchReplayConstants;
import com.tencent.qqsports.player.business.replay.MatchReplayInnerBaseFragment;
import com.tencent.qqsports.player.business.replay.adapter.MatchReplayLandscapeAdapter;
import com.tencent.qqsports.player.business.replay.filter.FilterItem;
import com.tencent.qqsports.player.business.replay.model.ListDataAssembler;
import com.tencent.qqsports.player.business.replay.view.MarginItem;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayPO;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayRecord;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 横屏的回看列表fragment，包含粘性标题
 */
public class MatchReplayInnerLandscapeFragment extends MatchReplayInnerBaseFragment {
    private static final String TAG = "MatchReplayInnerLandscapeFragment";

    /**
     * Span 1 means half a row and span 2 a full row; getSpanSize only ever returns one of these
     * two values.
     */
    private static final int COLUMN_NUM = 2;
    private static final int STICKY_HEADER_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.match_replay_tabs_area_height_landscape);
    private static final int H_MARGIN = SystemUtil.dpToPx(4);  // 条目间的间距
    private static final int MIDDLE_MARGIN = SystemUtil.dpToPx(4); // 最中间的指标跟两边item的间距
    private static final int EDGE_MARGIN = CApplication.getDimensionPixelSize(R.dimen.activity_horizontal_margin); // 指标两边的间距
    private static final int TEXT_PADDING = SystemUtil.dpToPx(3); // 文字的padding
    private static final int WRAPPER_MARGIN = SystemUtil.dpToPx(7);  // 条目两边的间距
    /**
     * The measured title width is enlarged by 10% before the comparison, so titles close to the
     * limit are given a full row.
     */
    private static final float TOLERANCE_FACTOR = 1.1F; // 计算文字宽度跟view宽度的允许的误差

    private Paint mMeasurePaint;
    /**
     * Keeps the jump to the playing item to the first fill; later refills leave the scroll
     * position alone.
     */
    private boolean mPerformedScroll = false;
    /**
     * Holds one entry per data item; the index is the adapter position minus the recycler's header
     * count.
     */
    private List<MarginItem> mMarginItems = new ArrayList<>();

    public static MatchReplayInnerLandscapeFragment newInstance(String mid, MatchReplayPO outerData, FilterItem filterData) {
        MatchReplayInnerLandscapeFragment fragment = new MatchReplayInnerLandscapeFragment();
        Bundle b = new Bundle();
        b.putString("mid", mid);
        if (outerData != null) {
            b.putSerializable("outer_data", outerData);
        }
        // The filter is stored only if it is Serializable; otherwise the fragment is created
        // without one.
        if (filterData instanceof Serializable) {
            b.putSerializable("filter_data", (Serializable) filterData);
        }
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        if (mStickyHeader != null) {
            mStickyHeader.setColorTheme(CApplication.getColorFromRes(R.color.player_match_replay_sticky_color),
                    MatchReplayConstants.SELECTED_COLOR_LANDSCAPE, CApplication.getColorFromRes(R.color.white50));
            mStickyHeader.setBackgroundColor(Color.TRANSPARENT);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setThemeColor(Color.TRANSPARENT, true);
            mRecyclerView.setNestedScrollingEnabled(false);
        }
    }

    @Override
    protected void onFillData(FilterItem defFilterItem) {
        super.onFillData(defFilterItem);

        if (!mPerformedScroll) {
            locatePlayingItemTop();
            mPerformedScroll = true;
        }
        // Margins are rebuilt after every fill because span sizes and item order can change with
        // the data.
        calculateMargins();
    }

    /**
     * 横屏粘性标题的高度
     *
     * @return 粘性标题的高度
     */
    @Override
    protected int getStickyHeaderHeight() {
        return STICKY_HEADER_HEIGHT;
    }

    /**
     * Walks the data items while lastColumn tracks the column where the next item starts. Example
     * with three type-2 items of spans 1, 2, 1: the first starts at column 0 and gets the edge
     * margin outside and the middle margin inside, and lastColumn becomes 1. The second needs 2
     * columns, 1+2 > 2 wraps it to column 0 with edge margins on both sides, and (0+2)%2 sets
     * lastColumn back to 0. The third then starts a new row at column 0.
     */
    private void calculateMargins() {
        if (mMatchReplayModel != null && CollectionUtils.sizeOf(mMatchReplayModel.getDataList()) > 0) {
            mMarginItems.clear();

            int size = mMatchReplayModel.getDataList().size();
            int headerCount = mRecyclerView.getHeaderCount();
            int lastColumn = 0;
            for (int i = 0; i < size; i++) {
                // headerCount is added because getSpanSize and the adapter lookups use adapter
                // positions, which include header rows.
                int spanSize = getSpanSize(i + headerCount);
                int viewType = mAdapter.getViewTypeForAdapterPos(i + headerCount);
                if (lastColumn + spanSize > COLUMN_NUM) {
                    // The item does not fit in the rest of the row, so it wraps to a new row.
                    lastColumn = 0;
                }

                // Items that need no margin still get an EMPTY entry and still move the column on,
                // so list indices and column tracking stay in step for the items after them.
                if (!isViewTypeNeedMargin(viewType)) {
                    mMarginItems.add(MarginItem.EMPTY);
                    lastColumn = (lastColumn + spanSize) % COLUMN_NUM;
                    continue;
                }

                // A half-width item gets EDGE_MARGIN on the panel's outer edge and MIDDLE_MARGIN
                // toward the other column; the two values swap places between column 0 and column
                // 1.
                if (spanSize == 1) {
                    if (lastColumn == 0) {
                        mMarginItems.add(MarginItem.newInstance(H_MARGIN, H_MARGIN, EDGE_MARGIN, MIDDLE_MARGIN, true));
                    } else if (lastColumn == 1) {
                        mMarginItems.add(MarginItem.newInstance(H_MARGIN, H_MARGIN, MIDDLE_MARGIN, EDGE_MARGIN, true));
                    }
                } else {
                    mMarginItems.add(MarginItem.newInstance(H_MARGIN, H_MARGIN, EDGE_MARGIN, EDGE_MARGIN, false));
                }
                // The modulo wraps the column: a span-1 item at column 1 gives (1+1)%2 = 0, so the
                // next item starts a new row.
                lastColumn = (lastColumn + spanSize) % COLUMN_NUM;
            }
        }
    }

    private boolean isViewTypeNeedMargin(int viewType) {
        return viewType == 2;
    }

    private MarginItem getMarginItem(ListViewBaseWrapper wrapper) {
        // A null wrapper gives position -1, which yields a negative index; EMPTY is passed to
        // CollectionUtils.get as the default value.
        int pos = wrapper == null ? -1 : wrapper.getAdapterPosition();
        int adapterPos = pos - mRecyclerView.getHeaderCount();
        return CollectionUtils.get(mMarginItems, adapterPos, MarginItem.EMPTY);
    }

    @Override
    public Object onWrapperGetData(ListViewBaseWrapper wrapper, int wrapperType) {
        Object ret = null;

        switch (wrapperType) {
            // Wrapper type 105 asks for its margins. Any other type, or a null margin result, is
            // passed to the base class.
            case 105:
                ret = getMarginItem(wrapper);
                break;
        }

        return ret != null ? ret : super.onWrapperGetData(wrapper, wrapperType);
    }

    private void locatePlayingItemTop() {
        if (mMatchReplayModel != null && mRecyclerView != null) {
            int headOffset = 0;
            // With sticky tabs, the scroll offset equals the tab-area height, so the playing item
            // stops just below the tabs instead of behind them.
            if (mMatchReplayModel.hasStickyTabs()) {
                headOffset = CApplication.getDimensionPixelSize(R.dimen.match_replay_tabs_area_height_landscape);
            }

            String playingVid = getPlayingVid();
            List<Integer> indexList = mMatchReplayModel.getIndexListFromVid(playingVid);
            // The first index found in the full-replay list is used, and -1 marks that the vid is
            // not in that list.
            int idx = CollectionUtils.get(indexList, 0, -1);
            if (idx < 0) {
                // 不在完整回看中时，从精彩集锦中查找位置
                idx = mMatchReplayModel.getHighLightListIndexFromVid(playingVid);
            }
            // idx is used exactly as returned by one of the two lookups; no range check is made
            // here.
            mRecyclerView.scrollToItemPosWithOffset(idx, headOffset);
        }
    }

    @Override
    protected LoadingStateView.LoadingStyle getLoadingStyle() {
        LoadingStateView.LoadingStyle loadingStyle = new LoadingStateView.LoadingStyle();
        loadingStyle.loadingRectDrawableRes = R.drawable.transparent_rect;
        loadingStyle.backgroundColor = Color.TRANSPARENT;
        return loadingStyle;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.match_replay_land_frag_layout;
    }

    @Override
    public ListDataAssembler getListDataAssembler() {
        return new MatchReplayLandscapeAssembler(mSectionFilter);
    }

    @Override
    public BeanBaseRecyclerAdapter initAdapter() {
        return new MatchReplayLandscapeAdapter(getContext());
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), COLUMN_NUM);
        // The lookup sends every position to getSpanSize, the same method calculateMargins uses.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                return MatchReplayInnerLandscapeFragment.this.getSpanSize(pos);
            }
        });
        return layoutManager;
    }

    private int getSpanSize(int position) {
        // Only view type 2 can take a single column; every other type, and every position while
        // the adapter is null, fills the whole row.
        return mAdapter != null && mAdapter.getViewTypeForAdapterPos(position) == 2 ?
                getRecordSpanSize(mAdapter.getItemForAdapterPos(position)) : COLUMN_NUM;
    }

    /**
     * 根据文字长度获取回看条目所占用的spanSize
     *
     * @param dataItem 条目对应的数据
     * @return 所占用的span size
     */
    private int getRecordSpanSize(Object dataItem) {
        if (mMeasurePaint == null) {
            // The measuring paint is created on first use and reused, so the text size is read
            // only once.
            mMeasurePaint = new TextPaint();
            mMeasurePaint.setTextSize(CApplication.getDimensionPixelSize(R.dimen.app_text_size_26px));
        }

        if (dataItem instanceof MatchReplayRecord) {
            MatchReplayRecord record = (MatchReplayRecord) dataItem;

            PlayerHelper.getVideoInfo(record);
            String title = record.getTitle();

            float textLen = mMeasurePaint.measureText(title);
            // The panel width minus four item margins is halved to give one column's width.
            // Example: if the panel is 600 px and 4 * WRAPPER_MARGIN is 56 px, a column is 272 px.
            // A 230 px title gives (230 + 2 * 6) * 1.1 = 266.2, which fits in span 1, while a 240
            // px title gives 277.2 and needs span 2, taking it the same way with a TEXT_PADDING of
            // 6 px.
            int wrapperWidth = VideoUtils.matchDetailPlayerSideFragmentWidth() - 4 * WRAPPER_MARGIN;
            wrapperWidth /= 2;
            return (textLen + 2 * TEXT_PADDING) * TOLERANCE_FACTOR > wrapperWidth ? 2 : 1;
        }

        // Any item that is not a MatchReplayRecord takes the full row.
        return 2;
    }

    @Override
    public void onDestroyView() {
        Loger.d(TAG, "onDestroyView");
        super.onDestroyView();
    }
}
