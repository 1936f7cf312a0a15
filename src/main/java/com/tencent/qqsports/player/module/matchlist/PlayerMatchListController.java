/*
 * Panel over the player that lists related matches, loaded through PlayerRelatedMatchesModel for
 * the match id of the video being played. It switches among loading, empty, error and content
 * states, and after a non-periodic load completes it starts a refresh timer whose ticks run
 * periodic loads. Tapping an ongoing live match with an id asks the player to switch to it and
 * closes the panel. Player UI events open and close it. The constructor registers it for back
 * presses with a hosting BaseActivity and onPageDestroyed removes that registration; the title
 * area is hidden in landscape.
 */
package com.tencent.qqsports.player.module.matchlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.components.IBackPressedListener;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListController;
import com.tencent.qqsports.player.module.matchlist.adapter.PlayerMatchListAdapter;
import com.tencent.qqsports.player.module.matchlist.model.PlayerRelatedMatchesModel;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.match.IMatchIdQueryListener;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

import java.util.List;

public class PlayerMatchListController extends PlayBaseListController<ScheduleMatchItem>
        implements IBackPressedListener, IDataListener, RecyclerViewEx.OnChildClickListener, IMatchIdQueryListener {
    private static final String TAG = "PlayerMatchListController";
    /**
     * Created on the first loadData and reused afterwards; null before that, a case clearContent
     * and getRefreshInterval handle.
     */
    private PlayerRelatedMatchesModel mDataModel;

    private View mArrowDown;
    private TextView mTitleView;

    public PlayerMatchListController(Context context, IEventDispatcher eventDispatcher, ViewGroup parentView, PlayerVideoViewContainer videoViewContainer) {
        super(context, eventDispatcher, parentView, videoViewContainer);
        final Activity activity = getAttachedActivity();
        // Back presses reach this panel only when the host is a BaseActivity.
        final BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity != null) {
            baseActivity.addBackPressListener(this);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_match_list_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        mArrowDown = mRootView.findViewById(R.id.arrow_down);
        mTitleView = (TextView) mRootView.findViewById(R.id.title);
        // Tapping the title closes the panel.
        mTitleView.setOnClickListener(v -> dismissSelf());
        mTitleView.setTextColor(CApplication.getColorFromRes(R.color.std_black0));
        mRecyclerView.setOnChildClickListener(this);
        if (mLoadingView != null) {
            mLoadingView.setBackgroundColor(Color.TRANSPARENT); //设置为透明
            mLoadingView.setLoadingListener(new LoadingStateView.LoadingClickListener() {
                @Override
                public void onEmptyViewClicked(View emptyView) {
                    // The empty view acts as a retry: show loading, then request again.
                    showLoadingView();
                    loadData();
                }

                @Override
                public void onErrorViewClicked(View errorView) {
                    // When isErrorViewContainer reports the tapped view as the error container,
                    // the panel closes; any other tapped part of the error view retries the load.
                    if (LoadingStateView.isErrorViewContainer(errorView)) {
                        dismissSelf();
                    } else {
                        showLoadingView();
                        loadData();
                    }
                }
            });
        }
    }

    @Override
    protected void onRootViewClicked() {
        super.onRootViewClicked();
        // Adds close-button tracking, with the orientation, to the base handling.
        WDKPlayerEvent.trackPlayerEvent("btnClose", SystemUtil.isLandscapeOrientation());
    }

    @Override
    protected BeanBaseRecyclerAdapter createRecyclerAdapter() {
        final PlayerMatchListAdapter adapter = new PlayerMatchListAdapter(mContext);
        // The adapter asks this controller for the current match id through getMatchMid.
        adapter.setMatchIdQueryListener(this);
        return adapter;
    }

    @Override
    protected ScheduleMatchItem getItem(RecyclerViewEx.ViewHolderEx viewHolder) {
        // Resolves the row by adapter position; null when there is no holder or the row data is
        // not a ScheduleMatchItem.
        ScheduleMatchItem item = null;
        if (viewHolder != null) {
            final int pos = viewHolder.getAdapterPosition();
            final Object viewData = mRecyclerAdapter.getItemForAdapterPos(pos);
            if (viewData instanceof ScheduleMatchItem) {
                item = (ScheduleMatchItem) viewData;
            }
        }
        return item;
    }

    @Override
    public boolean onChildClick(RecyclerViewEx parent, RecyclerViewEx.ViewHolderEx viewHolder) {
        // Uses the holder's bound data rather than its position.
        final Object viewData = viewHolder != null ? viewHolder.getChildData() : null;
        return (viewData instanceof ScheduleMatchItem) && onItemClick((ScheduleMatchItem) viewData);
    }

    @Override
    protected boolean onItemClick(ScheduleMatchItem item) {
        // Any non-null item counts as handled, but only an ongoing live match with a non-empty id
        // triggers a switch and close; the tap is tracked in every case, labelled by whether it
        // was the last-seen match.
        boolean retVal = false;
        if (item != null) {
            retVal = true;
            final String matchId = item.getMatchId();
            if (!TextUtils.isEmpty(matchId) && item.isLiveOngoing()) {
                notifySwitchMatch(matchId);
                dismissSelf();
            }
            boolean isLastSeenMatch = mDataModel != null && mDataModel.isLastSeeMatch(matchId);
            WDKPlayerEvent.trackPlayerEvent(isLastSeenMatch ? "btnLastGame" : "btnLiveGame", SystemUtil.isLandscapeOrientation());
            Loger.i(TAG, "matchId: " + matchId);
        }
        return retVal;
    }

    @Override
    protected void hideSelf() {
        super.hideSelf();
        // Stops the refresh timer so the list is not polled while hidden.
        stopRefreshTimerTask();
    }

    @Override
    protected void clearContent() {
        if (mDataModel != null) {
            mDataModel.clearContent();
        }
    }

    @Override
    protected List<ScheduleMatchItem> getItemList() {
        // Rows reach the adapter from mDataModel in onDataComplete, so this hook and
        // getCurrentItem return null.
        return null;
    }

    @Override
    protected ScheduleMatchItem getCurrentItem() {
        return null;
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        switch (event.getId()) {
            // Showing also records a click on the switch cell.
            case 16303: // 显示比赛列表
                trackNewBtnClick("cell_match_switch");
                onShowList();
                break;
            // Event 10120 closes the list the same way as 16304.
            case 10120:
            case 16304: // 隐藏比赛列表
                onHideList();
                break;
        }
    }

    @Override
    protected void adjustLandScapeLayout() {
        updateTitleBarContent();
        // Landscape: the list fills the height and the base class lays out the rest; loading is
        // shown, which hides the title area until data arrives.
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mRecyclerView.setLayoutParams(lp);
        super.adjustLandScapeLayout();
        showLoadingView();
    }

    @Override
    protected void adjustPortraitLayout() {
        updateTitleBarContent();
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        // Portrait: the list takes the content width and wraps its height, and the content group
        // is reset to no horizontal offset and stretched full width, centred, with its height
        // copied from the list.
        lp.width = contentLandscapeWidth();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRecyclerView.setLayoutParams(lp);
        mContentGrp.setTranslationX(0);
        final FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) mContentGrp.getLayoutParams();
        frameLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        frameLp.height = lp.height;
        frameLp.gravity = Gravity.CENTER_HORIZONTAL;
        mContentGrp.setBackgroundColor(CApplication.getColorFromRes(R.color.player_portrait_relate_match_list_bg));
        mRootView.setBackgroundColor(CApplication.getColorFromRes(R.color.app_fg_color));
        showLoadingView();
    }

    @Override
    protected void fillDataToView() {
        loadData();
    }

    private void loadData() {
        // With no match detail the id is null, and the model is still asked to load.
        final MatchDetailInfo detailInfo = getMatchDetailInfoInVideo();
        final String matchId = detailInfo != null ? detailInfo.getMid() : null;
        Loger.i(TAG, "load data, matchId: " + matchId);
        if (mDataModel == null) {
            mDataModel = new PlayerRelatedMatchesModel(this);
        }
        mDataModel.setMatchId(matchId);
        mDataModel.loadData();
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        // Loading and error states hide the title area; content and empty states show it only in
        // portrait.
        updateTitleAreaVisibility(View.GONE);
    }

    @Override
    public void showContentView() {
        super.showContentView();
        int visibility = SystemUtil.isLandscapeOrientation() ? View.GONE : View.VISIBLE;
        updateTitleAreaVisibility(visibility);
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        updateTitleAreaVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        int visibility = SystemUtil.isLandscapeOrientation() ? View.GONE : View.VISIBLE;
        updateTitleAreaVisibility(visibility);
    }

    private void updateTitleAreaVisibility(int visibility) {
        ViewUtils.setVisibility(mTitleView, visibility);
        ViewUtils.setVisibility(mArrowDown, visibility);
    }

    /**
     * 数据请求成功
     */
    @Override
    public void onDataComplete(BaseDataModel model, int dataType) {
        Loger.i(TAG, "onDataComplete, dataType: " + dataType + ", isPeriodLoad: " + BaseDataModel.isPeriodLoad(dataType));
        // Callbacks from any other model are ignored.
        if (model == mDataModel) {
            updateTitleBarContent();
            mRecyclerAdapter.onDataSetChanged(mDataModel.getDataList());
            if (isContentEmpty()) {
                showEmptyView();
            } else {
                showContentView();
            }
            // 定时刷新启动
            if (!BaseDataModel.isPeriodLoad(dataType)) {
                startRefreshTimerTask(false);
            }
        }
    }

    /**
     * 数据请求失败
     */
    @Override
    public void onDataError(BaseDataModel model, int retCode, String reason, int dataType) {
        Loger.e(TAG, "onDataError, retCode: " + retCode + ", retMsg: " + reason);
        // A failed refresh keeps rows already shown; the error view appears only when nothing is
        // displayed.
        if (isContentEmpty()) {
            showErrorView();
        } else {
            showContentView();
        }
    }

    @Override
    protected long getRefreshInterval() {
        // Before the model exists the default interval applies; afterwards the model's update
        // frequency is used.
        return mDataModel == null ? getDefaultRefreshInterval() : mDataModel.getUpdateFrequencyInMs();
    }

    @Override
    protected void autoRefreshTask() {
        if (mDataModel != null) {
            // Its completion is reported as a periodic load, so onDataComplete does not restart
            // the timer.
            mDataModel.periodLoadData();
        }
    }

    @Override
    public String getMatchMid() {
        // Answers the adapter's query with the match id of the video being played, or null.
        final MatchDetailInfo detailInfo = getMatchDetailInfoInVideo();
        return detailInfo != null ? detailInfo.getMid() : null;
    }

    private void updateTitleBarContent() {
        if (mTitleView != null) {
            final MatchDetailInfo detailInfo = getMatchDetailInfoInVideo();
            final MatchInfo matchInfo = detailInfo == null ? null : detailInfo.matchInfo;
            // The title is left empty when no match info is available.
            mTitleView.setText(matchInfo == null ? "" : matchInfo.getVideoSpecialPageTitle());
        }
    }

    @Override
    protected void onTrackStayTime(long stayTime) {
        super.onTrackStayTime(stayTime);
        WDKPlayerEvent.trackPlayerUserStayTime("durationLiveGamePanel", SystemUtil.isLandscapeOrientation(), stayTime);
    }

    @Override
    protected boolean isEnableTrackStayTime() {
        return true;
    }

    /**
     * 接收返回按键
     */
    @Override
    public boolean onBackPressed() {
        // The press is consumed only in portrait while the panel is visible; otherwise false lets
        // other listeners handle it.
        boolean retVal = false;
        if (!SystemUtil.isLandscapeOrientation() && isSelfVisible()) {
            retVal = true;
            dismissSelf();
        }
        return retVal;
    }

    @Override
    protected boolean onPageDestroyed() {
        // Undoes the back-press registration made in the constructor before the base teardown.
        final Activity activity = getAttachedActivity();
        final BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity != null) {
            baseActivity.removeBackPressListener(this);
        }
        return super.onPageDestroyed();
    }
}
