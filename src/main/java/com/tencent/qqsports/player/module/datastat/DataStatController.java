/*
 * Runs the full-screen data panel: a bottom bar with four entries (team comparison, left and right
 * team players, scoring trend) that slides in and out, plus a side fragment or a bottom fragment
 * that shows the chosen data. Tapping an entry selects it and calls mDataSupplierTrigger, which
 * lazily builds the data model and either replays valid cached data at once or starts a refresh.
 * When data arrives, onDataComplete opens the fragment for the current selection, forwards the
 * result to whichever panel fragments are visible, and starts the periodic refresh timer. The side
 * and bottom fragments never show together, because showing either one removes the other first.
 * mSelectedView, mDataModel and mCurrentAnimator are shared by the click, animation, data and
 * lifecycle callbacks.
 */
package com.tencent.qqsports.player.module.datastat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.function.Supplier;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayTempUIController;
import com.tencent.qqsports.player.module.datastat.model.MatchStatFSDataModel;
import com.tencent.qqsports.player.module.datastat.view.MatchStatBottomTabView;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.video.MatchDetailStat;
import com.tencent.qqsports.video.R;

/**
 * Description: 全屏界面 - 资料tab控制器
 */
public class DataStatController extends PlayTempUIController implements View.OnClickListener, IDataListener {
    private static final String TAG = "DataStatController";

    private static final String TEAM_STAT_DESC = "球队对比";
    private static final String PLAYER_STAT = "球员数据";
    private static final String SCORE_STAT_TABLE = "得分走势";

    /**
     * Also used by both the show and hide slides of the bottom bar.
     */
    private static final int ANIMATION_DURATION = 200; // 显示隐藏抽屉的动画时间

    /**
     * Tags used to find the right-hand (team or score) fragment and the bottom (player list)
     * fragment again, so each is reused instead of added twice.
     */
    private static final String SIDE_FRAG_TAG = "side_content_frag";
    private static final String BOTTOM_FRAG_TAG = "bottom_content_frag";

    /**
     * The bar slides by exactly its own height, so at the hidden end it sits just below the
     * visible area.
     */
    private final int mBotTabHeight = CApplication.getDimensionPixelSize(R.dimen.player_datastat_entry_height);

    private MatchStatFSDataModel mDataModel;
    /**
     * The last show or hide animation; while it runs, any new show or hide request is ignored.
     */
    private Animator mCurrentAnimator;

    private View mMaskView; //遮罩层
    private View mBottomBar;    // 下方控制栏
    private ViewGroup mDataStatContainer; //右侧数据容器

    private MatchStatBottomTabView mTeamStatEntry;
    private MatchStatBottomTabView mLeftPlayerEntry;
    private MatchStatBottomTabView mRightPlayerEntry;
    private MatchStatBottomTabView mPlayerScoreEntry;

    /**
     * The entry that is selected, or null when no panel is chosen; at most one entry is selected
     * at a time.
     */
    private MatchStatBottomTabView mSelectedView;

    public DataStatController(Context context, IEventDispatcher eventDispatcher, ViewGroup container, PlayerVideoViewContainer videoContainer) {
        super(context, eventDispatcher, container, videoContainer);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.module_player_datastat_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        mMaskView = mRootView.findViewById(R.id.mask);
        mTeamStatEntry = mRootView.findViewById(R.id.player_team_stat_entry);
        mLeftPlayerEntry = mRootView.findViewById(R.id.player_left_player_stat_entry);
        mRightPlayerEntry = mRootView.findViewById(R.id.player_right_player_stat_entry);
        mPlayerScoreEntry = mRootView.findViewById(R.id.player_score_stat_entry);
        mBottomBar = mRootView.findViewById(R.id.player_datastat_bot_control_bar);
        mTeamStatEntry.setOnClickListener(this);
        mLeftPlayerEntry.setOnClickListener(this);
        mRightPlayerEntry.setOnClickListener(this);
        mPlayerScoreEntry.setOnClickListener(this);
        mMaskView.setOnClickListener(this);
        // Every entry but the last one draws a divider.
        mTeamStatEntry.showDivider(true);
        mLeftPlayerEntry.showDivider(true);
        mRightPlayerEntry.showDivider(true);
        mPlayerScoreEntry.showDivider(false);

        mDataStatContainer = mRootView.findViewById(R.id.player_data_stat_container);
        ViewGroup.LayoutParams lp = mDataStatContainer.getLayoutParams();
        if (lp != null) {
            // The side container gets the shared side-fragment width rather than the width from
            // the layout.
            lp.width = VideoUtils.matchDetailPlayerSideFragmentWidth();
            mDataStatContainer.setLayoutParams(lp);
        }
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        if (event != null) {
            int eventId = event.getId();
            switch (eventId) {
                // 16301 slides the bar in; 16302 and 10120 both hide the panel.
                case 16301:
                    animShowControlBar();
                    break;
                case 16302:
                    hideSelf();
                    break;
                case 10120:
                    hideSelf();
                    break;
            }
        }
    }

    @Override
    protected boolean onSwitchToInner() {
        // The fragments are dropped without animation before the slide-out; animHideControlBar
        // does nothing if the root is already hidden.
        removeFragments(false);
        animHideControlBar();
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFloat() {
        removeFragments(false);
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean onPagePaused() {
        Loger.d(TAG, "onPagePaused");
        return super.onPagePaused();
    }

    private void removeFragments(boolean hasAnim) {
        removeSideFragment(hasAnim);
        removeBottomFragment(hasAnim);
    }

    @Override
    protected void hideSelf() {
        // When the panel is on screen, the fragments and the bar animate out and the end of the
        // bar's slide hides the root; otherwise everything is removed at once. The refresh timer
        // stops in both cases.
        if (isSelfVisible()) {
            removeFragments(true);
            animHideControlBar();
        } else {
            removeFragments(false);
            super.hideSelf();
        }
        stopRefreshTimerTask();
    }

    @Override
    protected boolean onMatchInfoUpdate() {
        Loger.i(TAG, "onMatchInfoUpdate ....");
        // No model is created here; the model is only built lazily by mDataSupplierTrigger, so
        // before the first tap there is nothing to update.
        if (mDataModel != null) {
            MatchDetailInfo detailInfo = getMatchDetailInfo();
            mDataModel.setMatchDetailInfo(detailInfo);
        }
        return super.onMatchInfoUpdate();
    }

    @Override
    protected boolean onMatchInfoSwitch() {
        Loger.i(TAG, "onMatchInfoSwitch ....");
        // The old model is destroyed and set to null, so the next fetch builds a fresh model for
        // the new match, and onDataComplete ignores late results from the old one because it
        // checks model == mDataModel.
        stopRefreshTimerTask();
        if (mDataModel != null) {
            mDataModel.onDestroy();
        }
        mDataModel = null;
        return super.onMatchInfoSwitch();
    }

    private void animShowControlBar() {
        // Any running animation blocks this, including a hide that has not finished.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            return;
        }
        showSelf();
        fillDataControlBar();
        Loger.d(TAG, "animShowControlBar");
        // Slides the bar from mBotTabHeight (hidden) to 0 (in place).
        mCurrentAnimator = ObjectAnimator.ofFloat(mBottomBar, "translationY", mBotTabHeight, 0)
                .setDuration(ANIMATION_DURATION);
        mCurrentAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // onClick(null) skips the double-click guard and all tracking; in
                // handleSelectViewState it only clears the loading state of any current selection,
                // since null is not a tab view.
                DataStatController.this.onClick(null);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the slide ends, the scoring-trend entry is clicked as if by the user. It is
                // selected if nothing or another entry is selected, but deselected if it was
                // already the selection, and the fast double-click guard still applies.
                DataStatController.this.onClick(mPlayerScoreEntry);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mCurrentAnimator.start();
    }

    /**
     * 隐藏控制栏
     */
    private void animHideControlBar() {
        // Nothing happens if the root view is missing or not visible, or if another animation is
        // still running.
        if (mRootView == null || (mCurrentAnimator != null && mCurrentAnimator.isRunning()) || mRootView.getVisibility() != View.VISIBLE) {
            return;
        }
        Loger.d(TAG, "animHideControlBar");
        mCurrentAnimator = ObjectAnimator.ofFloat(mBottomBar, "translationY", 0, mBotTabHeight)
                .setDuration(ANIMATION_DURATION);
        mCurrentAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The selection is cleared only when the slide finishes, so the next show starts
                // with no entry selected.
                Loger.d(TAG, "animHideControlBar - onAnimationEnd");
                if (mSelectedView != null) {
                    mSelectedView.setSelected(false);
                    mSelectedView.setLoading(false, true);
                }
                mSelectedView = null;
                setViewVisible(mRootView, false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mCurrentAnimator.start();
    }

    /**
     * 填充底部控制栏
     */
    private void fillDataControlBar() {
        // Without match info the entries are not refilled and keep whatever they showed before.
        MatchDetailInfo info = getMatchDetailInfo();
        if (info != null) {
            mTeamStatEntry.fillData(R.drawable.ic_player_data, TEAM_STAT_DESC);
            mPlayerScoreEntry.fillData(R.drawable.ic_player_graph, SCORE_STAT_TABLE);

            final String leftName = info.getLeftName();
            final String rightName = info.getRightName();
            final String leftIcon = info.getLeftBadge();
            final String rightIcon = info.getRightBadge();
            mLeftPlayerEntry.fillData(leftIcon, leftName, PLAYER_STAT);
            mRightPlayerEntry.fillData(rightIcon, rightName, PLAYER_STAT);
        }
    }

    @Override
    public void onClick(View view) {
        // Only real taps pass through the fast double-click guard; internal calls with null skip
        // it.
        if (view != null) {
            if (ViewUtils.isFastDoubleClick()) return;
        }
        if (view == mMaskView) {
            dismissSelf();
        } else if (view == mTeamStatEntry) {
            // The tracking name depends on the state before the tap. For example, tapping the team
            // entry while it is already selected reports "btnCloseMatchup", and tapping it from
            // any other state reports "btnOpenMatchup". The two player entries report the same
            // pair of names.
            WDKPlayerEvent.trackFullScreenPlayerEvent(mSelectedView == mTeamStatEntry ? "btnCloseMatchup" : "btnOpenMatchup");
        } else if (view == mLeftPlayerEntry) {
            WDKPlayerEvent.trackFullScreenPlayerEvent(mSelectedView != mLeftPlayerEntry ? "btnOpenPlayerStats" : "btnClosePlayerStats");
        } else if (view == mRightPlayerEntry) {
            WDKPlayerEvent.trackFullScreenPlayerEvent(mSelectedView != mRightPlayerEntry ? "btnOpenPlayerStats" : "btnClosePlayerStats");
        } else if (view == mPlayerScoreEntry) {
            WDKPlayerEvent.trackFullScreenPlayerEvent(mSelectedView == mPlayerScoreEntry ? "btnCloseBoxScore" : "btnOpenBoxScore");
        }
        // The mask also goes through here. After dismissSelf it only clears the old selection's
        // loading state, since the mask is not a tab view.
        handleSelectViewState(view);
    }

    private void handleSelectViewState(View view) {
        // Tapping the selected entry again acts as a toggle: its fragment is removed and the
        // selection is cleared.
        if (mSelectedView != null && mSelectedView == view) {
            hideFragmentAccordingToView();
        } else {
            if (mSelectedView != null) {
                // The previous entry's spinner is stopped before the selection moves, so two
                // entries never show loading at once.
                mSelectedView.setLoading(false, true);
            }
            if (view instanceof MatchStatBottomTabView) {
                mSelectedView = (MatchStatBottomTabView) view;
                mTeamStatEntry.setSelected(mSelectedView == mTeamStatEntry);
                mLeftPlayerEntry.setSelected(mSelectedView == mLeftPlayerEntry);
                mRightPlayerEntry.setSelected(mSelectedView == mRightPlayerEntry);
                mPlayerScoreEntry.setSelected(mSelectedView == mPlayerScoreEntry);
                // Fetches, or replays from cache, the data for the new selection. The fragment
                // itself is opened later in onDataComplete, not here.
                mDataSupplierTrigger.get(); //获取数据
            }
        }
    }

    /**
     * 加载底部列表
     */
    private void showBottomFragment(String teamId) {
        // The side and bottom fragments are mutually exclusive, so the side one goes first,
        // without animation.
        removeSideFragment(false);//remove side fragment
        // If there is no model or no valid player data for this team, a toast is shown and any
        // open player list slides away.
        boolean valueData = mDataModel != null && mDataModel.hasValidPlayersData(teamId);
        if (valueData) {
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = FragmentHelper.getFragmentWithTag(fragmentManager, BOTTOM_FRAG_TAG);
            // The first time, a player fragment is created. Tapping its blank area toggles the
            // player controller, and it gets the same supplier so it can ask for data itself.
            // Later, the existing fragment is only pointed at the other team.
            if (fragment == null) {
                fragment = DataStatPlayerFragment.newInstance(teamId);
                DataStatPlayerFragment statPlayerFragment = (DataStatPlayerFragment) fragment;
                statPlayerFragment.setBlankClickListener(view -> toggleController());
                statPlayerFragment.setDataSupplier(mDataSupplierTrigger);
                FragmentHelper.replaceWithoutAnim(fragmentManager, R.id.player_datastat_player_container, fragment, BOTTOM_FRAG_TAG);
            } else {
                DataStatPlayerFragment statPlayerFragment = (DataStatPlayerFragment) fragment;
                statPlayerFragment.setTeamId(teamId, mDataModel);
            }
        } else {
            TipsToast.getInstance().showTipsText("暂无球员数据，晚点再来吧");
            removeBottomFragment(true);
        }
    }

    private void removeBottomFragment(boolean hasAnim) {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = FragmentHelper.getFragmentWithTag(fragmentManager, BOTTOM_FRAG_TAG);
        if (fragment != null) {
            // The top-to-bottom exit animation only runs when it was asked for and the fragment is
            // actually visible; otherwise it is removed at once.
            if (hasAnim && fragment.isVisible()) {
                FragmentHelper.removeTop2Bottom(fragmentManager,  fragment);
            } else {
                FragmentHelper.removeWithoutAnim(fragmentManager, fragment);
            }
        }
    }

    private void showSideFragment(String type) {
        removeBottomFragment(false); //remove bottom fragment
        if (mDataModel != null) {
            // "type_score" checks the score list; any other type checks the team list. An empty or
            // missing list gives a toast and slides the side fragment out.
            boolean isEmpty = CommonUtil.isEmpty(TextUtils.equals(type, "type_score") ? mDataModel.getScoreList() : mDataModel.getTeamList());
            if (!isEmpty) {
                FragmentManager fragmentManager = getFragmentManager();
                Fragment fragment = FragmentHelper.getFragmentWithTag(fragmentManager, SIDE_FRAG_TAG);
                // A new side fragment enters from the right. An existing one is only switched to
                // the new type, which keeps it in place when moving between the team and score
                // entries.
                if (fragment == null) {
                    fragment = DataStatSideFragment.newInstance(type);
                    DataStatSideFragment sideFragment = (DataStatSideFragment) fragment;
                    sideFragment.setDataSupplier(mDataSupplierTrigger);
                    FragmentHelper.replaceRight2Left(fragmentManager, R.id.player_data_stat_container, fragment, SIDE_FRAG_TAG);
                } else {
                    DataStatSideFragment sideFragment = (DataStatSideFragment) fragment;
                    sideFragment.setFragmentType(type, mDataModel);
                }
            } else {
                TipsToast.getInstance().showTipsText("暂无数据，晚点再来吧");
                removeSideFragment(true);
            }
        }
    }

    private void removeSideFragment(boolean hasAnim) {
        Loger.d(TAG, "removeSideFragment, needAnim = " + hasAnim);
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = FragmentHelper.getFragmentWithTag(fragmentManager, SIDE_FRAG_TAG);
        if (fragment != null) {
            if (hasAnim && fragment.isVisible()) {
                // Same rule as the bottom fragment, but the exit slides from left to right.
                FragmentHelper.removeLeft2Right(fragmentManager, fragment);
            } else {
                FragmentHelper.removeWithoutAnim(fragmentManager, fragment);
            }
        }
    }

    /**
     * Called when data completes. It opens the fragment that matches the selected entry and stops
     * its spinner; with no selection nothing opens.
     */
    private void showFragmentAccordingToView() {
        if (mSelectedView == mTeamStatEntry) {
            showSideFragment("type_team");
        } else if (mSelectedView == mLeftPlayerEntry) {
            showBottomFragment(getLeftTeamId());
        } else if (mSelectedView == mRightPlayerEntry) {
            showBottomFragment(getRightTeamId());
        } else if (mSelectedView == mPlayerScoreEntry) {
            showSideFragment("type_score");
        }
        if (mSelectedView != null) {
            mSelectedView.setLoading(false, false);
        }
    }

    private void hideFragmentAccordingToView() {
        if (mSelectedView == mTeamStatEntry) {
            // Each entry removes its own fragment kind with animation: the team and score entries
            // remove the side fragment, the player entries remove the bottom fragment.
            removeSideFragment(true);
        } else if (mSelectedView == mLeftPlayerEntry) {
            removeBottomFragment(true);
        } else if (mSelectedView == mRightPlayerEntry) {
            removeBottomFragment(true);
        } else if (mSelectedView == mPlayerScoreEntry) {
            removeSideFragment(true);
        }
        if (mSelectedView != null) {
            mSelectedView.setSelected(false);
            mSelectedView.setLoading(false, true);
            mSelectedView = null;
        }
    }

    private String getLeftTeamId() {
        MatchDetailInfo info = getMatchDetailInfo();
        // Null when there is no match info; showBottomFragment then asks the model about a null
        // team id.
        return info != null ? info.getLeftTeamId() : null;
    }

    private String getRightTeamId() {
        MatchDetailInfo info = getMatchDetailInfo();
        return info != null ? info.getRightTeamId() : null;
    }

    @Override
    protected boolean isEnableTrackStayTime() {
        // Turns on stay-time tracking; the time is reported as "durationDataPanel" in
        // onTrackStayTime.
        return true;
    }

    @Override
    protected void onTrackStayTime(long staySeconds) {
        WDKPlayerEvent.trackPlayerUserStayTime("durationDataPanel", staySeconds);
    }

    @Override
    protected void autoRefreshTask() {
        Loger.d(TAG, "autoRefreshTask");
        // Each timer tick asks the model for a periodic reload; the result comes back through
        // onDataComplete or onDataError.
        if (mDataModel != null) {
            mDataModel.periodLoadData();
        }
    }

    @Override
    protected long getRefreshInterval() {
        long originalInterval = getDefaultRefreshInterval();
        if (mDataModel != null) {
            long interval = mDataModel.getRefreshInterval();
            // The model's interval is in seconds and is converted to milliseconds; for example 30
            // becomes 30000. Zero or a negative value, or no model, falls back to the default
            // interval.
            return interval > 0 ? interval * 1000 : originalInterval;
        }
        return originalInterval;
    }
    @Override
    protected boolean onPageDestroyed() {
        if (mDataModel != null) {
            mDataModel.onDestroy();
        }
        // A running slide is cancelled so its end callback does not fire after the page is gone.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.cancel();
        }
        return super.onPageDestroyed();
    }

    @Override
    public void onDataComplete(BaseDataModel model, int dataFrom) {
        // Callbacks from any model other than the current one are ignored.
        if (model instanceof MatchStatFSDataModel && model == mDataModel) {
            // Team colours are copied into the response before fragments are opened or notified,
            // so they read data that already has the colours.
            syncTeamColor();
            showFragmentAccordingToView();
            notifyDataComplete(SIDE_FRAG_TAG, model, dataFrom);
            notifyDataComplete(BOTTOM_FRAG_TAG, model, dataFrom);
            // Every successful load starts the refresh timer again.
            startRefreshTimerTask(false);
        }
    }

    @Override
    public void onDataError(BaseDataModel model, int dataFrom, String errStr, int errCode) {
        if (model instanceof MatchStatFSDataModel && model == mDataModel) {
            notifyDataError(SIDE_FRAG_TAG, model, dataFrom, errStr);
            notifyDataError(BOTTOM_FRAG_TAG, model, dataFrom, errStr);
            // The selected entry's spinner stops. The error text, if any, is shown as a toast
            // after the visible fragments have been told.
            if (mSelectedView != null) {
                mSelectedView.setLoading(false, false);
            }
            if (!TextUtils.isEmpty(errStr)) {
                TipsToast.getInstance().showTipsText(errStr);
            }
        }
    }

    private void syncTeamColor() {
        MatchDetailInfo info = getMatchDetailInfo();
        MatchDetailStat responseData = mDataModel != null ? mDataModel.getResponseData() : null;
        if (responseData != null && info != null) {
            responseData.syncTeamColor(info.getLeftColor(), info.getRightColor());
        }
    }

    private void notifyDataComplete(String tag, BaseDataModel model, int dataFrom) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            Fragment fragment = fm.findFragmentByTag(tag);
            // Only a fragment that is both visible and an IDataListener is notified; a hidden or
            // missing one is skipped.
            if (fragment != null && fragment.isVisible() && fragment instanceof IDataListener) {
                ((IDataListener) fragment).onDataComplete(model, dataFrom);
            }
        }
    }

    private void notifyDataError(String tag, BaseDataModel model, int dataFrom, String errStr) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            Fragment fragment = fm.findFragmentByTag(tag);
            // The fragment always gets error code 1, whatever code the controller received.
            if (fragment != null && fragment.isVisible() && fragment instanceof IDataListener) {
                ((IDataListener) fragment).onDataError(model, dataFrom, errStr, 1);
            }
        }
    }

    private void dismissSelf() {
        // If the player controller layer is showing, a tap on the mask only hides that layer; the
        // panel itself hides on a later tap.
        if (isPlayerControllerVisible()) {
            hideControllerLayer();
        } else {
            hideSelf();
        }
    }

    private Supplier mDataSupplierTrigger = new Supplier() {
        @Override
        public Object get() {
            // The result tells the caller, which may be a fragment holding this supplier, whether
            // the data was served from cache at once (true) or is still loading (false).
            boolean hasDataAlready = false;
            if (mDataModel == null) {
                mDataModel = new MatchStatFSDataModel(getContext(), DataStatController.this, getVideoMatchId());
            }
            // The match id and match info are refreshed on every call, so a model that is reused
            // follows the current match.
            mDataModel.setMatchId(getVideoMatchId());
            mDataModel.setMatchDetailInfo(getMatchDetailInfo());
            // While a load is in progress, nothing new is started, but the selected entry still
            // shows loading because hasDataAlready stays false.
            if (!mDataModel.isLoading()) {
                if (mDataModel.getResponseData() != null && mDataModel.isDataValid() && mDataModel.isCacheEffect()) {
                    hasDataAlready = true;
                    // Cached data that is valid and still fresh is replayed at once through
                    // onDataComplete with dataFrom 0, which opens the fragment without a network
                    // round trip.
                    onDataComplete(mDataModel, 0);
                } else {
                    mDataModel.refreshData();
                }
            }
            if (mSelectedView != null) {
                // Example: with valid cache this sets loading to false after onDataComplete has
                // already run; after refreshData it sets loading to true until the callback
                // arrives.
                mSelectedView.setLoading(!hasDataAlready, false);
            }
            return hasDataAlready;
        }
    };
}
