/*
 * Drives a list panel laid over the video player, with subclasses supplying the adapter, the items
 * and the click handling. initViewByid wires the root view, recycler view, adapter and loading
 * view once. onShowList shows the panel, sizes the content for the current orientation, fills rows
 * from getItemList wrapped as bean items, then animates in. Row wrappers call back through
 * onWrapperAction (action 401, a click) and onWrapperGetData (action 400, the selected item).
 * hideSelf empties the adapter, so every show rebuilds the rows, and a play-mode switch hides the
 * panel at once without animation.
 */
package com.tencent.qqsports.player.eventcontroller;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.IPageStateView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.BaseListControllerCallback;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.layoutmanager.LinearLayoutManagerEx;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 视频播放时侧滑列表的基类 <p>
 */
public abstract class PlayBaseListController<T> extends PlayTempUIController implements IPageStateView, BaseListControllerCallback,
        IViewWrapperListener {
    /**
     * Log tag used when a play-mode switch hides the panel.
     */
    private static final String TAG = PlayBaseListController.class.getSimpleName();

    protected RelativeLayout mContentGrp;
    protected RecyclerViewEx mRecyclerView;
    protected BeanBaseRecyclerAdapter mRecyclerAdapter;
    protected LoadingStateView mLoadingView;

    protected T selectedItem;

    /**
     * Portrait fade-in target, returned by getVisibleAlpha, so the dim root stays slightly
     * see-through.
     */
    private static final float ALPHA_ANIMATION_VALUE = 0.95f;


    public PlayBaseListController(Context context, IEventDispatcher iEventDispatcher, ViewGroup animRootView, PlayerVideoViewContainer videoViewContainer) {
        super(context, iEventDispatcher, animRootView, videoViewContainer);
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        // Without an inflated root, none of the lookups below can work, so initialisation stops
        // here.
        if (mRootView == null) {
            return;
        }
        mRootView.setBackground(CApplication.getDrawableFromRes(R.drawable.bg_player_control));
        mContentGrp = mRootView.findViewById(R.id.content_container);

        // A tap that reaches the root, outside any row, closes the panel and then runs the
        // subclass hook.
        mRootView.setOnClickListener(v -> {
            dismissSelf();
            onRootViewClicked();
        });
        mRecyclerView = mRootView.findViewById(R.id.recyler_view_list);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setNestedScrollingEnabled(false);
        mLoadingView = mRootView.findViewById(R.id.list_loading_state);
        // The adapter is built only once and kept across re-initialisation, but it is attached to
        // the new recycler view each time.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = createRecyclerAdapter();
        }
        // Registering this controller routes the wrappers' click and selected-item requests back
        // here.
        mRecyclerAdapter.setWrapperListener(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Default layout manager; subclasses may override it for other arrangements.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManagerEx(mContext);
    }

    protected void onRootViewClicked() {
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        // Rows are re-bound only while the panel is visible; a hidden panel is refilled on its
        // next show.
        if (isSelfVisible() && mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
        return super.onUpdateVideo(videoInfo);
    }

    protected abstract BeanBaseRecyclerAdapter createRecyclerAdapter();

    @Override
    public boolean onWrapperAction(ListViewBaseWrapper wrapper, View view, int action, int position, Object extra) {
        // 401: item clicked
        if (action == 401) {
            internalOnItemClick(wrapper != null ? wrapper.getViewHolder() : null);
        }
        return IViewWrapperListener.super.onWrapperAction(wrapper, view, action, position, null, extra);
    }

    /**
     * The overload with view holder and touch coordinates is ignored and reports the event as not
     * handled.
     */
    @Override
    public boolean onWrapperAction(ListViewBaseWrapper wrapper, View view, int action, int position, Object extra,
            RecyclerViewEx.ViewHolderEx viewHolder, float x, float y) {
        return false;
    }

    @Override
    public Object onWrapperGetData(ListViewBaseWrapper wrapper, int action, View view, int position, Object extra) {
        // 400: query the currently selected item
        if (action == 400) {
            return getCurrentSelectedItem();
        }
        return null;
    }

    /**
     * A missing view holder, when the wrapper is null, is ignored. The control layer is hidden
     * only if the panel is still visible and the subclass returned true.
     */
    private void internalOnItemClick(RecyclerViewEx.ViewHolderEx viewHolder) {
        if (viewHolder == null) {
            return;
        }
        boolean hideSelf = onItemClick(getItem(viewHolder));
        if (isSelfVisible() && hideSelf) {
            hideControllerLayer();
        }
    }

    protected abstract boolean onItemClick(T item);

    protected void clearContent() {
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.clearList();
        }
    }

    protected abstract List<T> getItemList();

    /**
     * A null or empty list leaves the adapter's current rows unchanged.
     */
    protected void fillDataToView() {
        List<T> data = getItemList();
        if (mRecyclerAdapter != null && !CollectionUtils.isEmpty(data)) {
            mRecyclerAdapter.onDataSetChanged(convertToBeanList(data));
        }
    }

    /**
     * Each raw item is wrapped with view type 1, the normal text row in
     * PlayBaseListRecyclerAdapter; for example, three items give three beans of type 1. An empty
     * or null input returns null, not an empty list.
     */
    protected List<IBeanItem> convertToBeanList(List<T> rawData) {
        int curDataSize = CollectionUtils.sizeOf(rawData);
        List<IBeanItem> data = null;
        if (curDataSize > 0) {
            data = new ArrayList<>(curDataSize);
            for (int i = 0; i < curDataSize; i++) {
                final Object o = rawData.get(i);
                data.add(CommonBeanItem.newInstance(1, o));
            }
        }
        return data;
    }

    /**
     * In landscape only the content group moves, so the root background stays put; in portrait the
     * whole root fades.
     */
    @Override
    protected View getAnimTargetView() {
        return SystemUtil.isLandscapeOrientation() ? mContentGrp : mRootView;
    }

    @Override
    protected Animator getInAnimator(View targetView, Animator.AnimatorListener animatorListener) {
        // Landscape passes contentLandscapeWidth() then 0 to the slide animator, and
        // getOutAnimator swaps them. Portrait fades alpha from 0 to getVisibleAlpha(), 0.95.
        return SystemUtil.isLandscapeOrientation()
                ? PlayerHelper.getSlideAnimator(targetView, contentLandscapeWidth(), 0, 0, animatorListener)
                : PlayerHelper.getFadeAnimator(targetView, 0, getVisibleAlpha(), 0, animatorListener);
    }

    @Override
    protected Animator getOutAnimator(View targetView, Animator.AnimatorListener animatorListener) {
        return SystemUtil.isLandscapeOrientation()
                ? PlayerHelper.getSlideAnimator(targetView, 0, contentLandscapeWidth(), 0, animatorListener)
                : PlayerHelper.getFadeAnimator(targetView, getVisibleAlpha(), 0, 0, animatorListener);
    }

    @Override
    protected void onHideController() {
        // The list is hidden together with the controller layer.
        onHideList();
    }

    protected final void onShowList() {
        // Returning early when already visible avoids refilling rows or restarting the animation.
        // showSelf runs first so onPanelVisibilityChanged(true) fires before layout, data and
        // animation.
        if (isSelfVisible()) {
            return;
        }
        showSelf();
        ViewUtils.setVisibility(mContentGrp, View.VISIBLE);
        if (SystemUtil.isLandscapeOrientation()) {
            adjustLandScapeLayout();
        } else {
            adjustPortraitLayout();
        }
        fillDataToView();
        showWithAnim();
    }

    protected final void onHideList() {
        if (!isSelfVisible()) {
            return;
        }
        hideWithAnim();
    }

    protected void adjustLandScapeLayout() {
        // The content is pinned to the right edge, vertically centred, and given the recycler
        // view's height. Alpha is reset to 1 because a portrait fade may have left it lower, and
        // the control background moves from the content to the root.
        final ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
        FrameLayout.LayoutParams contentLp = (FrameLayout.LayoutParams) mContentGrp.getLayoutParams();
        contentLp.width = contentLandscapeWidth();
        contentLp.height = lp.height;
        contentLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        mContentGrp.setLayoutParams(contentLp);
        mContentGrp.setAlpha(1);
        mRootView.setAlpha(1);
        mContentGrp.setBackgroundResource(0);
        mRootView.setBackground(CApplication.getDrawableFromRes(R.drawable.bg_player_control));
    }

    /**
     * 紧凑布局下的适配
     */
    protected void adjustPortraitLayout() {
        // The width is still contentLandscapeWidth() but the content is centred. Translation is
        // reset because a landscape slide may leave an offset, and the root gets the mask colour
        // instead of the control background.
        final ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
        FrameLayout.LayoutParams contentLp = (FrameLayout.LayoutParams) mContentGrp.getLayoutParams();
        contentLp.width = contentLandscapeWidth();
        contentLp.height = lp.height;
        contentLp.gravity = Gravity.CENTER;
        mContentGrp.setLayoutParams(contentLp);
        mContentGrp.setTranslationX(0);
        mRootView.setTranslationX(0);
        mRootView.setBackgroundColor(CApplication.getColorFromRes(R.color.video_player_mask_color));
    }

    protected void dismissSelf() {
        // While the player control layer is showing, closing goes through hideControllerLayer;
        // otherwise the list hides itself with its own animation.
        if (isPlayerControllerVisible()) {
            hideControllerLayer();
        } else {
            onHideList();
        }
    }

    @Override
    protected float getVisibleAlpha() {
        return ALPHA_ANIMATION_VALUE;
    }

    protected boolean isContentEmpty() {
        // Empty means the recycler view itself reports no rows, whatever getItemList would return.
        return RecyclerViewEx.isListEmpty(mRecyclerView);
    }

    @Override
    protected boolean onSwitchToFull(int playMode) {
        // Pending animation state is dropped before the panel is hidden without animation.
        // Returning false leaves the event unconsumed; the inner and float switches below do the
        // same.
        super.onSwitchToFull(playMode);
        clearAnimVars();
        if (isSelfVisible()) {
            Loger.d(TAG, "now hide match relate list ...");
            hideSelf();
        }
        return false;
    }

    @Override
    protected boolean onSwitchToInner() {
        super.onSwitchToInner();
        clearAnimVars();
        if (isSelfVisible()) {
            Loger.d(TAG, "now hide match relate list ...");
            hideSelf();
        }
        return false;
    }

    @Override
    protected boolean onSwitchToFloat() {
        super.onSwitchToFloat();
        clearAnimVars();
        if (isSelfVisible()) {
            Loger.d(TAG, "now hide match relate list ...");
            hideSelf();
        }
        return false;
    }

    @Override
    public void showLoadingView() {
        // The loading, error and empty states each hide the list and let the loading view show the
        // matching state; a null loading view just leaves a blank area.
        ViewUtils.setVisibility(mRecyclerView, View.GONE);
        if (mLoadingView != null) {
            mLoadingView.showLoadingView();
        }
    }

    @Override
    public void showErrorView() {
        ViewUtils.setVisibility(mRecyclerView, View.GONE);
        if (mLoadingView != null) {
            mLoadingView.showErrorView();
        }
    }

    @Override
    public void showContentView() {
        // The reverse of the three states: the list is shown and the loading view is removed.
        ViewUtils.setVisibility(mRecyclerView, View.VISIBLE);
        ViewUtils.setVisibility(mLoadingView, View.GONE);
    }

    @Override
    public void showEmptyView() {
        ViewUtils.setVisibility(mRecyclerView, View.GONE);
        if (mLoadingView != null) {
            mLoadingView.showEmptyView();
        }
    }

    @Override
    public T getCurrentSelectedItem() {
        // Returns the same item the wrappers receive for action 400.
        return getCurrentItem();
    }

    protected abstract T getItem(RecyclerViewEx.ViewHolderEx viewHolder);

    protected abstract T getCurrentItem();

    @Override
    protected void showSelf() {
        super.showSelf();
        onPanelVisibilityChanged(true);
    }

    @Override
    protected void hideSelf() {
        // Clearing here means a later onShowList always repopulates from getItemList.
        super.hideSelf();
        clearContent();
        onPanelVisibilityChanged(false);
    }

    /**
     * Hook for subclasses, called after the panel becomes visible or hidden.
     */
    protected void onPanelVisibilityChanged(boolean isShow) {
    }
}
