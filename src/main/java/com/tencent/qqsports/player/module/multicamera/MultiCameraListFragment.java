/*
 * Shows a two-column grid of the non-main cameras supplied by a callback, under a title, an
 * optional VIP badge and a camera-count subtitle. It highlights the camera that is playing and
 * asks the callback to switch when another cell is tapped. newInstance stores the callback.
 * onCreateView runs initView to build the grid, adapter, spacing decoration and callback-based
 * margins, then onViewCreated runs fillData to build the beans. mFocusedItemPos is shared state:
 * fillData and notifyCameraItemChanged set it, the cell wrapper uses it to draw selection, and
 * onChildClick uses it to ignore taps on the current camera.
 */
package com.tencent.qqsports.player.module.multicamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.BaseListFragment;
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 多镜头列表页面
 */

public class MultiCameraListFragment extends BaseListFragment implements RecyclerViewEx.OnChildClickListener {
    public static final String TAG = "MultiCameraListFragment";

    private static final int VIEW_TYPE_CAMERA_ITEM = 1;
    /**
     * The grid layout manager and the spacing arithmetic in GridSpaceItemDecoration both depend on
     * this value.
     */
    private static final int COLUMN_COUNT_EACH_ROW = 2;
    /**
     * Besides spacing each row, this is the scroll offset past which the top background appears.
     */
    private static final int ITEM_TOP_PADDING = SystemUtil.dpToPx(10);
    private static final int COLUMN_SPACING = SystemUtil.dpToPx(10);
    private static final int LAST_ROW_BOTTOM_MARGIN = SystemUtil.dpToPx(20);
    private static final int TOP_BG_HEIGHT = SystemUtil.dpToPx(40);

    private CameraGridAdapter mGridAdapter;
    private ICameraFragCallback mCallback;
    private View mTopBgView;
    private TextView mSubTitleView;
    private VipView mTitleVipIcon;
    private TextView mTitleView;
    /**
     * This is the position, among listed (non-main) items, of the playing camera, or -1 when none
     * matched in fillData. It is compared with view and child positions.
     */
    private int mFocusedItemPos;
    /**
     * The paint and rect are reused by every onDraw pass, so drawing allocates nothing.
     */
    private final Paint mDividerPaint = new Paint();
    private final Rect mDividerRect = new Rect();

    /**
     * Every call is made only after checking that the callback is not null.
     */
    interface ICameraFragCallback {
        List<CameraItem> getCameraItems();
        CharSequence getTitleText(TextView titleView);
        String getVipLevelText();
        CameraItem getPlayingCameraItem2();
        void switchCamera(CameraItem cameraItem);
        int getTopMargin();
        int getBottomMargin();
    }

    public static MultiCameraListFragment newInstance(ICameraFragCallback callback) {
        // The callback is kept only in a field, not in the fragment arguments.
        MultiCameraListFragment frag = new MultiCameraListFragment();
        frag.setCallback(callback);
        return frag;
    }

    public void setCallback(ICameraFragCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run here, because fillData in onViewCreated writes into the views it looks
        // up.
        View v = inflater.inflate(R.layout.multi_camera_list_frag_layout, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillData();
    }

    private CharSequence getTitle() {
        // Without a callback the title is empty.
        return mCallback != null ? mCallback.getTitleText(mTitleView) : "";
    }

    private List<CameraItem> getCameraList() {
        return mCallback != null ? mCallback.getCameraItems() : null;
    }

    private CameraItem getPlayingCameraItem() {
        return mCallback != null ? mCallback.getPlayingCameraItem2() : null;
    }

    private boolean isSelectedItem(CameraItem cameraItem) {
        final CameraItem playingCameraItem = getPlayingCameraItem();
        // A null item is never selected. Otherwise a match is either the same instance or one for
        // which isTheSame returns true.
        return cameraItem != null && (cameraItem == playingCameraItem || cameraItem.isTheSame(playingCameraItem));
    }

    private void fillData() {
        mTitleView.setText(getTitle());
        String vipLevelStr = mCallback != null ? mCallback.getVipLevelText() : null;
        // optInt parses the level text. The badge is shown only when the level is above 0 and the
        // badge accepts the data, otherwise it is hidden.
        if (CommonUtil.optInt(vipLevelStr) > 0 && mTitleVipIcon.fillData(vipLevelStr)) {
            mTitleVipIcon.setVisibility(View.VISIBLE);
        } else {
            mTitleVipIcon.setVisibility(View.GONE);
        }
        final List<CameraItem> cameraItems = getCameraList();
        Loger.d(TAG, "cameraItems: " + cameraItems);
        // A null or empty list leaves the grid, subtitle and focus untouched.
        if (cameraItems != null && !CollectionUtils.isEmpty(cameraItems)) {
            final List<IBeanItem> beanItems = new ArrayList<>();
            int totalCameraCount = 0;
            // Focus is reset so that, if no camera is playing, no cell stays highlighted.
            mFocusedItemPos = -1;
            CameraItem cItem;
            for (int i=0; i<cameraItems.size(); i++) {
                cItem = cameraItems.get(i);
                // Main cameras are dropped from the grid and counted, while null entries are kept.
                // Subtracting the main cameras seen so far turns the source index into a grid
                // index. For example, with [main, A, B playing], B is at i = 2, one main camera
                // was skipped, so mFocusedItemPos = 1.
                if (cItem == null || !cItem.isMainCamera()) {
                    beanItems.add(CommonBeanItem.newInstance(VIEW_TYPE_CAMERA_ITEM, cItem));
                    if (isSelectedItem(cItem)) {
                        mFocusedItemPos = i - totalCameraCount;
                    }
                } else {
                    ++totalCameraCount;
                }
            }
            // The count covers only the listed items, so main cameras are excluded.
            mSubTitleView.setText(CApplication.getStringFromRes(R.string.total_camera_count, beanItems.size()));
            mGridAdapter.onDataSetChanged(beanItems);
        }
    }

    private void initView(View v) {
        final View titleContainer = v.findViewById(R.id.title_container);
        mTitleVipIcon = (VipView) v.findViewById(R.id.vip_icon);
        mTitleView = (TextView) v.findViewById(R.id.tv_title);
        mSubTitleView = (TextView) v.findViewById(R.id.tv_camera_count);
        mRecyclerView = (PullToRefreshRecyclerView) v.findViewById(R.id.content_list_view);
        mRecyclerView.setOnChildClickListener(this);
        // With no item animator, the full rebind after a selection change shows no change
        // animations.
        mRecyclerView.setItemAnimator(null);
        mGridAdapter = new CameraGridAdapter(getActivity());
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), COLUMN_COUNT_EACH_ROW);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mGridAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int distY = recyclerView.computeVerticalScrollOffset();
                // For example, a scroll offset of 5dp keeps the top background hidden, while 11dp
                // shows it.
                ViewUtils.setVisibility(mTopBgView, distY > ITEM_TOP_PADDING ? View.VISIBLE : View.GONE);
            }
        });
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration());
        mDividerPaint.setColor(CApplication.getColorFromRes(R.color.transparent));
        mDividerPaint.setStyle(Paint.Style.FILL);
        // Without a callback no margins are applied and mTopBgView stays null.
        if (mCallback != null) {
            final int top = mCallback.getTopMargin();
            final int bottom = mCallback.getBottomMargin();
            ViewUtils.setViewBottomMargin(mRecyclerView, bottom);
            ViewUtils.setViewTopMargin(titleContainer, top);
            final View bottomView = v.findViewById(R.id.bottom_bg);
            // The bottom background covers the callback's bottom margin plus the extra space the
            // decoration gives the last row.
            ViewUtils.setViewHeight(bottomView, bottom + LAST_ROW_BOTTOM_MARGIN);
            mTopBgView = v.findViewById(R.id.top_bg);
            ViewUtils.setViewHeight(mTopBgView, top + TOP_BG_HEIGHT);
        }
    }

    @Override
    public boolean onChildClick(RecyclerViewEx recyclerViewEx, RecyclerViewEx.ViewHolderEx viewHolderEx) {
        boolean handled = false;
        // A null holder is not handled (false).
        if (viewHolderEx == null) {
            return handled;
        }
        final int adapterPos = viewHolderEx.getChildPos();
        // Tapping the cell that is already playing is ignored and reported as unhandled.
        if (adapterPos == mFocusedItemPos) {
            return handled;
        }
        // From here the click counts as handled even if the item is not a CameraItem or there is
        // no callback.
        handled = true;
        final Object item = mGridAdapter.getItem(adapterPos);
        if (item instanceof CameraItem && mCallback != null) {
            mCallback.switchCamera((CameraItem) item);
        }
        return handled;
    }

    public void notifyCameraItemChanged() {
        // This is used after a switch to move the highlight. Without an adapter (view not built
        // yet) or a playing item, nothing changes.
        final CameraItem playingItem = getPlayingCameraItem();
        if (mGridAdapter == null || playingItem == null) {
            return ;
        }
        // The first adapter entry matching the playing camera sets the focus and rebinds every
        // cell. If none matches, the old focus is kept.
        for (int i=0; i<mGridAdapter.getItemCount(); i++) {
            final Object item = mGridAdapter.getBeanItemDataFromAdapterPos(i);
            if (item instanceof CameraItem && playingItem.isTheSame((CameraItem)item)) {
                mFocusedItemPos = mGridAdapter.getItemPosFromAdapterPos(i);
                mGridAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    class CameraGridAdapter extends BeanBaseRecyclerAdapter {

        public CameraGridAdapter(Context context) {
            super(context);
        }

        @Override
        protected ListViewBaseWrapper createWrapper(int viewType) {
            switch (viewType) {
                case VIEW_TYPE_CAMERA_ITEM:
                    return new CameraItemViewWrapper(mContext);
            }
            return null;
        }

        @Override
        public boolean isChildSelectable(int viewType) {
            return true;
        }
    }

    private class CameraItemViewWrapper extends ListViewBaseWrapper {

        private TextView titleView;
        private VipView vipIcon;
        /**
         * This is the width in pixels above which a title is shrunk to the smaller text size.
         */
        private final int maxTitleWidth = SystemUtil.dpToPx(80);

        public CameraItemViewWrapper(Context context) {
            super(context);
        }

        @Override
        public View inflateConvertView(LayoutInflater inflater, int viewType, int viewPos, boolean isInEdit, boolean isChildSelectable, ViewGroup parent) {
            // The title and badge views are looked up only when a view is inflated. With a null
            // inflater, convertView is returned as it is.
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.camera_grid_item_layout, parent, false);
                titleView = (TextView) convertView.findViewById(R.id.tv_title);
                vipIcon = (VipView) convertView.findViewById(R.id.vip_icon);
            }
            return convertView;
        }

        @Override
        public void fillDataToView(Object o, Object cItem, int viewPos, int viewType, boolean isInEdit, boolean isChildSelectable) {
            if (cItem instanceof CameraItem) {
                final CameraItem camera = (CameraItem) cItem;
                // The badge is 14 by default and 12 when the title is shrunk.
                int vipIconSize = 14;
                final TextPaint paint = titleView.getPaint();
                final String cameraTile = camera.getTitle();
                // The measurement uses the paint's current text size. On a recycled view, that is
                // the size set by its last bind.
                if (paint.measureText(cameraTile != null ? cameraTile : "") > maxTitleWidth) {
                    ViewUtils.setTextSize(MultiCameraListFragment.this.getContext(), titleView, R.dimen.app_text_size_20px);
                    vipIconSize = 12;
                } else {
                    ViewUtils.setTextSize(MultiCameraListFragment.this.getContext(), titleView, R.dimen.app_text_size_26px);
                }
                final String iconTypeStr = camera.getIconType();
                if (vipIcon != null) {
                    vipIcon.fillData(iconTypeStr, vipIconSize);
                }
                titleView.setText(cameraTile);
                // A cell is highlighted exactly when its position equals mFocusedItemPos.
                convertView.setSelected(viewPos == mFocusedItemPos);
            }
        }
    }

    /**
     * Spreads COLUMN_SPACING across the columns so each inner gap is one spacing wide and the
     * outer edges get none. With 10dp, column 0 gets left 0 and right 5, and column 1 gets left 5
     * and right 0. Every item gets ITEM_TOP_PADDING above it, and only the last row gets
     * LAST_ROW_BOTTOM_MARGIN below it.
     */
    private class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Before the list view exists, only the default offsets from super apply.
            if (mRecyclerView == null) {
                return;
            }
            final int pos = mRecyclerView.getItemPosFromChildView(view);
            final int totalCount = mRecyclerView.getDataItemCount();
            int columnIndex = pos % COLUMN_COUNT_EACH_ROW;
            outRect.left = COLUMN_SPACING * columnIndex / COLUMN_COUNT_EACH_ROW;
            outRect.right = COLUMN_SPACING - (columnIndex + 1) * COLUMN_SPACING / COLUMN_COUNT_EACH_ROW;
            outRect.top = ITEM_TOP_PADDING;
            // Stepping the right-hand column back one position gives it the same row as its left
            // neighbour.
            int rowIndex = columnIndex == (COLUMN_COUNT_EACH_ROW - 1) ? pos - 1 : pos;
            rowIndex = rowIndex / COLUMN_COUNT_EACH_ROW;
            // The last row index is ceil(count / 2) - 1. With 5 items it is 2, so only position 4
            // gets the bottom margin. With 4 items it is 1, covering positions 2 and 3.
            int lastRowIndex = (int) Math.ceil(totalCount / (COLUMN_COUNT_EACH_ROW * 1.0)) - 1;
            outRect.bottom = rowIndex == lastRowIndex ? LAST_ROW_BOTTOM_MARGIN : 0;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            final int childCount = parent.getChildCount();
            final int totalCount = mRecyclerView.getDataItemCount();
            for (int index = 0; index < childCount; index++) {
                final View childView = parent.getChildAt(index);
                final int pos = mRecyclerView != null ? mRecyclerView.getItemPosFromChildView(childView) : -1;
                if (pos >= 0 && pos < totalCount) {
                    getItemOffsets(mDividerRect, childView, parent, state);
                    c.drawRect(mDividerRect, mDividerPaint);
                }
            }
        }
    }
}
