/*
 * Drives the overlay drawn on the player in its inner (non-full, non-float) screen, picking one of
 * several layouts from getFloatContentMode(): a top title with an optional DLNA icon, a bottom
 * title, a top-to-bottom title, or a large match picture with a viewer count and dislike button.
 * Playback callbacks, controller show/hide, screen switches and event 17201 all decide through
 * canShow() whether the layer may appear, then go through showSelf() or hideSelf(). showSelf()
 * re-lays out the sub-views for the current mode and inflates their ViewStubs on first use. A
 * single reused Runnable hides the layer after a delay, and every path that shows, hides or pauses
 * cancels it first so no stale hide fires later.
 */
package com.tencent.qqsports.player.module.coverlayer;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.match.NumberOfViewerView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;
import com.tencent.qqsports.video.R;

public class PlayerSWContentController extends PlayBaseUIController {
    private static final String TAG = "PlayerSWContentController";

    /**
     * Parent of every mode's sub-views; its background is swapped per mode and it is the animation
     * target in modes 3, 4 and 7. initViewByid() must run before mViewNumTv can be looked up
     * inside it.
     */
    private ViewGroup mContentVg;

    /**
     * Each stub below is inflated once. The matching view field stays null until then and doubles
     * as the "already inflated" flag.
     */
    private View mInnerTopTitleVg;
    private ViewStub mInnerTopTitleVs;
    private TextView mInnerTopTitleTv;
    private ImageView mInnerTopDlnaIv;

    private TextView mInnerBotTitleTv;
    private ViewStub mInnerBotTitleVs;
    private TextView mTopToBotTitleTv;
    private ViewStub mTopToBotTitleVs;

    private ViewGroup mMatchTopVg;
    private ViewStub mMatchTopVs;
    private NumberOfViewerView mViewNumTv;

    private ImageView mDislikeBtn;

    private PlayerLargePicContentHelper mLargePicContentHelper;

    /**
     * A title has room for two lines, but only one when the DLNA icon takes space beside it.
     */
    private static final int INNER_TOP_TITLE_MAX_LINES = 2;
    private static final int INNER_TOP_TITLE_DLNA_MAX_LINES = 1;
    /**
     * Converted to pixels once, when the class loads; the larger margin is used in modes 7 and 8.
     */
    private static final int RACING_VIEW_NUM_MARGIN_BOT = SystemUtil.dpToPx(45);
    private static final int NORMAL_VIEW_NUM_MARGIN_BOT = SystemUtil.dpToPx(10);

    public PlayerSWContentController(Context context, IEventDispatcher dispatcher, ViewGroup parentVg, PlayerVideoViewContainer playerContainerView) {
        super(context, dispatcher, parentVg, playerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_service_content_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        mContentVg = mRootView.findViewById(R.id.content_root);
        mInnerTopTitleVs = mRootView.findViewById(R.id.player_sw_top_inner_title_vs);
        mMatchTopVs = mRootView.findViewById(R.id.match_top_title_vs);
        mTopToBotTitleVs = mRootView.findViewById(R.id.player_sw_top_bot_inner_title_vs);
        mInnerBotTitleVs = mRootView.findViewById(R.id.player_sw_bot_inner_title_vs);
        mViewNumTv = mContentVg.findViewById(R.id.tv_views);
        mDislikeBtn = mRootView.findViewById(R.id.video_dislike_btn);
        // The dislike button is the only sub-view wired here; the other click listeners are set
        // when their stubs are inflated.
        mDislikeBtn.setOnClickListener(this::notifyDislikeClick);
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        // 17201: float content mode updated
        if (event != null && event.getId() == 17201) {
            Loger.d(TAG, "update float content mode: " + getFloatContentMode() + ", isSelfVisible: " + isSelfVisible());
            // Mode 5 stays on screen, so the layer is shown and any pending auto-hide is
            // cancelled. A visible layer is hidden if it is no longer allowed, or else its timer
            // restarts. A hidden layer that may show is left hidden until another trigger shows
            // it.
            if (isAlwaysShowMode()) {
                showSelf();
                removeAutoHideRunnable();
            } else if (isSelfVisible()) {
                if (!canShow()) {
                    hideSelf();
                    removeAutoHideRunnable();
                } else {
                    scheduleAutoHide();
                }
            } else if (!canShow()) {
                hideSelf();
                removeAutoHideRunnable();
            }
        }
    }

    @Override
    protected void onAnimFinish(Animator animation, boolean finished) {
        // super.onAnimFinish runs only for a finished animation; a cancelled one just logs the
        // alpha values.
        if (finished) {
            super.onAnimFinish(animation, true);
        }
        Loger.d(TAG, "onAnimFinish, mRootView alpha: " + (mRootView != null ? mRootView.getAlpha() : -1) + ", mContentVg alpha: " +
                (mContentVg != null ? mContentVg.getAlpha() : -1));
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        // Cancel and hide before the base class switches videos, so the next show starts from a
        // hidden layer with no timer pending.
        removeAutoHideRunnable();
        hideSelf();
        return super.onUpdateVideo(videoInfo);
    }

    /**
     * The layer needs a non-zero mode, the inner screen, and no pre-roll ad playing; every show
     * path checks this first.
     */
    private boolean canShow() {
        int contentMode = getFloatContentMode();
        // mode 0: no float content
        return contentMode != 0 && isPlayerInnerScreen() && !isPlayingPreAd();
    }

    private boolean isAlwaysShowMode() {
        return getFloatContentMode() == 5;
    }

    /**
     * Modes 1, 3, 4, 6, 7 and 8 hide themselves after a delay; 2, 5 and any other value stay until
     * hidden elsewhere. For example, mode 2 returns false here, so onVideoStarted never schedules
     * a hide for it.
     */
    private boolean shouldAutoHide() {
        int contentMode = getFloatContentMode();
        if (contentMode == 1 ||
                contentMode == 3 ||
                contentMode == 7 ||
                contentMode == 4 ||
                contentMode == 6 ||
                contentMode == 8
        ) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onBeginLoading(boolean begin) {
        // Loading can only show the layer, never hide it; hiding is left to onVideoStarted once
        // playback begins.
        if (canShow() && !isSelfVisible()) {
            Loger.d(TAG, "onBegin loading to show self ...");
            showSelf();
        }
        return false;
    }

    @Override
    protected boolean onVideoStarted() {
        if (isSelfVisible()) {
            if (!canShow()) {
                Loger.d(TAG, "onVideoStarted and hide self ....");
                hideSelf();
            } else if (shouldAutoHide()) {
                // The DLNA icon needs playing or paused and not loading, so the top title is
                // rebuilt at start to let the icon appear.
                if (isInnerTopTitleMode() && isEnableDlna()) {
                    updateInnerTopTitle();
                }
                scheduleAutoHide();
            }
        }
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoPaused() {
        // Pausing only cancels the timer, so a visible layer stays up for as long as playback is
        // paused.
        removeAutoHideRunnable();
        return super.onVideoPaused();
    }

    @Override
    protected boolean onVideoStoped() {
        removeAutoHideRunnable();
        hideSelf();
        return super.onVideoStoped();
    }

    @Override
    protected boolean onPlayerReset() {
        // Reset only cancels the timer; visibility is left to the base class.
        removeAutoHideRunnable();
        return super.onPlayerReset();
    }

    private void scheduleAutoHide() {
        // Removing first keeps at most one hide pending, and reusing the same Runnable instance
        // lets removeRunnable find it.
        removeAutoHideRunnable();
        if (mAutoHideRunnable == null) {
            // When the delay ends, hideControllerLayer runs rather than hideSelf.
            mAutoHideRunnable = this::hideControllerLayer;
        }
        UiThreadUtil.postDelay(mAutoHideRunnable, 2000L);
    }

    private Runnable mAutoHideRunnable;

    private void removeAutoHideRunnable() {
        if (mAutoHideRunnable != null) {
            UiThreadUtil.removeRunnable(mAutoHideRunnable);
        }
    }

    @Override
    protected void onShowController() {
        // Only mode 1 follows the player controller. Any other mode, or a layer that may not show,
        // is hidden when the controller appears.
        if (canShow() && isInnerTopTitleMode()) {
            removeAutoHideRunnable();
            // The entrance animation plays only when the layer was hidden, so repeated controller
            // shows do not replay it.
            if (!isSelfVisible()) {
                showSelf();
                showWithAnim();
            }
        } else {
            Loger.d(TAG, "onShowController trigger hide self ...");
            hideSelf();
        }
    }

    private boolean isContentVgVisible() {
        return isSelfVisible() && mContentVg != null && mContentVg.getVisibility() == View.VISIBLE;
    }

    @Override
    protected View getAnimTargetView() {
        View targetView = mRootView;
        int mode = getFloatContentMode();
        // In modes 3, 4 and 7 only the content group fades and the root view stays as it is; all
        // other modes animate the whole root.
        if (mode == 3 || mode == 4 ||
                mode == 7) {
            targetView = mContentVg;
        }
        Loger.d(TAG, "getAnimTargetView : " + targetView);
        return targetView;
    }

    @Override
    protected void onHideController() {
        // Mode 5 ignores controller hiding. Animating out happens only when the content group is
        // really on screen, so a hidden layer is not faded again.
        if (!isAlwaysShowMode() && isContentVgVisible()) {
            Loger.d(TAG, "onHideController, rootViewAlpha: " + mRootView.getAlpha() + ", rootView visible: " + (mRootView.getVisibility() == View.VISIBLE) +
                    ", contentVg alpha: " + mContentVg.getAlpha() + ", visible: " + mContentVg.getVisibility() +
                    ", mRootView: " + mRootView + ", mContentVg: " + mContentVg);
            hideWithAnim();
        }
    }

    @Override
    protected boolean onSwitchToInner() {
        super.onSwitchToInner();
        // && binds tighter than ||: the layer shows while loading in any allowed mode, or in mode
        // 1 when the controller is already visible.
        if (canShow() && (isInLoadingState() || isPlayerControllerVisible() && isInnerTopTitleMode())) {
            showSelf();
        }
        return false;
    }

    @Override
    protected boolean onSwitchToFull(int mode) {
        super.onSwitchToFull(mode);
        // The overlay belongs to the inner screen only, so switching to full screen or float hides
        // it and drops the timer.
        hideSelf();
        removeAutoHideRunnable();
        return false;
    }

    @Override
    protected boolean onSwitchToFloat() {
        super.onSwitchToFloat();
        hideSelf();
        removeAutoHideRunnable();
        return false;
    }

    @Override
    protected void showSelf() {
        // A pending hide from an earlier show would otherwise fire right after this re-show.
        removeAutoHideRunnable();
        super.showSelf();
        int mode = getFloatContentMode();
        Loger.d(TAG, "show self is triggered ...., contentmode: " + mode + ", videoInfo: " + getVideoTitle());
        switch (mode) {
            case 1:
                showInnerTopTitle();
                break;
            case 4:
                showInnerTopToBotTitle();
                break;
            case 2:
                showInnerBotTitle();
                break;
            case 3:
            case 5:
            case 7:
                showLargeMatchPic();
                break;
            case 6:
            case 8:
                showLargeMatchPicSingleVideo();
                break;
            // For an unknown mode the base layer is already shown but no sub-view is reconfigured,
            // so whatever the last mode left visible stays.
            default:
                Loger.w(TAG, "unknown content mode: " + mode);
                break;
        }
    }

    private void showInnerTopTitle() {
        ViewUtils.setVisibility(mContentVg, View.VISIBLE);
        ViewUtils.setVisibility(mMatchTopVg, View.GONE);
        ViewUtils.setVisibility(mInnerBotTitleTv, View.GONE);
        ViewUtils.setVisibility(mTopToBotTitleTv, View.GONE);
        ViewUtils.setVisibility(mViewNumTv, View.GONE);
        ViewUtils.setVisibility(mDislikeBtn, View.GONE);
        updateInnerTopTitle();
        // Each show method sets visibility on every sibling so that switching modes leaves no view
        // from the previous layout showing.
        updateContetVgBg(R.drawable.player_title_bar_gradient_bg_top_round);
    }

    private void inflateTopTitleVs() {
        // The DLNA listener is attached once, at inflation, so repeated updates do not stack
        // listeners.
        if (mInnerTopTitleVg == null) {
            mInnerTopTitleVg = mInnerTopTitleVs.inflate();
            mInnerTopTitleTv = mInnerTopTitleVg.findViewById(R.id.player_sw_top_inner_title);
            mInnerTopDlnaIv = mInnerTopTitleVg.findViewById(R.id.player_sw_title_dlna_entrance);
            mInnerTopDlnaIv.setOnClickListener(this::onDlnaIconClicked);
        }
    }

    private void updateInnerTopTitle() {
        inflateTopTitleVs();
        mInnerTopTitleTv.setText(getVideoTitle());
        // The icon is offered only while playing or paused and not loading, and the title is cut
        // to one line to make room for it.
        boolean isDlanEnable = isEnableDlna() && !isInLoadingState() && (isPlaying() || isPlayerPaused());
        if (isDlanEnable) {
            // Called before the icon is set visible, so the check inside sees its previous state.
            trackDlanExpo();
            ViewUtils.setVisibility(mInnerTopDlnaIv, View.VISIBLE);
            mInnerTopTitleTv.setMaxLines(INNER_TOP_TITLE_DLNA_MAX_LINES);
        } else {
            mInnerTopTitleTv.setMaxLines(INNER_TOP_TITLE_MAX_LINES);
            ViewUtils.setVisibility(mInnerTopDlnaIv, View.GONE);
        }
        ViewUtils.setVisibility(mInnerTopTitleVg, View.VISIBLE);
        ViewUtils.setVisibility(mInnerTopTitleTv, View.VISIBLE);
    }

    private void trackDlanExpo() {
        // Exposure is reported only when the icon was not already on screen, so a refresh of an
        // already visible icon is not counted twice. Because isShown() also depends on ancestors,
        // hiding and re-showing the layer counts again.
        if (mInnerTopDlnaIv == null || !mInnerTopDlnaIv.isShown()) {
            Loger.d(TAG, "expo dlna event ...");
            trackDlnaBtnEvent(false);
        }
    }

    private void showInnerBotTitle() {
        inflateInnerBotVs();
        ViewUtils.setVisibility(mContentVg, View.VISIBLE);
        ViewUtils.setVisibility(mInnerTopTitleVg, View.GONE);
        ViewUtils.setVisibility(mMatchTopVg, View.GONE);
        ViewUtils.setVisibility(mTopToBotTitleTv, View.GONE);
        ViewUtils.setVisibility(mViewNumTv, View.GONE);
        ViewUtils.setVisibility(mDislikeBtn, View.GONE);
        ViewUtils.setVisibility(mInnerBotTitleTv, View.VISIBLE);
        mInnerBotTitleTv.setText(getVideoTitle());
        updateContetVgBg(R.drawable.feed_banner);
    }

    private void inflateInnerBotVs() {
        if (mInnerBotTitleTv == null) {
            mInnerBotTitleTv = (TextView) mInnerBotTitleVs.inflate();
            mInnerBotTitleTv.setOnClickListener(v -> {
                // The click is forwarded to the player container; with no container it is ignored.
                if (mPlayerContainerView != null) {
                    mPlayerContainerView.onInnerTitleClick(v);
                }
            });
        }
    }

    private void showInnerTopToBotTitle() {
        inflateTopBotVs();
        ViewUtils.setVisibility(mContentVg, View.VISIBLE);
        ViewUtils.setVisibility(mMatchTopVg, View.GONE);
        ViewUtils.setVisibility(mInnerTopTitleVg, View.GONE);
        ViewUtils.setVisibility(mInnerBotTitleTv, View.GONE);
        ViewUtils.setVisibility(mViewNumTv, View.GONE);
        ViewUtils.setVisibility(mDislikeBtn, View.GONE);
        ViewUtils.setVisibility(mTopToBotTitleTv, View.VISIBLE);
        mTopToBotTitleTv.setText(getVideoTitle());
        updateContetVgBg(R.drawable.player_title_bar_gradient_bg_bottom_top);
    }

    private void inflateTopBotVs() {
        if (mTopToBotTitleTv == null) {
            mTopToBotTitleTv = (TextView) mTopToBotTitleVs.inflate();
        }
    }

    private boolean isRacingMatchMode() {
        return getFloatContentMode() == 7;
    }

    private boolean isRacingVideoMode() {
        return getFloatContentMode() == 8;
    }

    private boolean isInnerTopTitleMode() {
        return getFloatContentMode() == 1;
    }

    private void showLargeMatchPic() {
        IVideoInfo videoInfo = getVideoInfo();
        Object extraObj = videoInfo != null ? videoInfo.getExtraInfo() : null;
        // The large picture needs a ScheduleMatchItem as the video's extra info. Any other extra,
        // or no video, falls back to the top title, which then sits beside the viewer count and
        // dislike button.
        if (extraObj instanceof ScheduleMatchItem) {
            inflateMatchTopVs();
            mLargePicContentHelper.bindVideoInfo(videoInfo);
            ViewUtils.setVisibility(mInnerTopTitleVg, View.GONE);
            ViewUtils.setVisibility(mMatchTopVg, View.VISIBLE);
        } else {
            updateInnerTopTitle();
            ViewUtils.setVisibility(mMatchTopVg, View.GONE);
        }
        ViewUtils.setVisibility(mContentVg, View.VISIBLE);
        ViewUtils.setVisibility(mInnerBotTitleTv, View.GONE);
        ViewUtils.setVisibility(mTopToBotTitleTv, View.GONE);
        updateDislikeBtn();
        updateViewerNum();
        // Mode 7 lifts the viewer count to 45 dp and keeps the current background; modes 3 and 5
        // use 10 dp and the rounded top gradient.
        if (isRacingMatchMode()) {
            ViewUtils.setViewBottomMargin(mViewNumTv, RACING_VIEW_NUM_MARGIN_BOT);
        } else {
            ViewUtils.setViewBottomMargin(mViewNumTv, NORMAL_VIEW_NUM_MARGIN_BOT);
            updateContetVgBg(R.drawable.player_title_bar_gradient_bg_top_round);
        }
        Loger.d(TAG, "showLargeMatchPic ....");
    }

    private void inflateMatchTopVs() {
        if (mMatchTopVg == null) {
            // The helper is created in the same step as mMatchTopVg, so it is non-null whenever
            // that view exists, which bindVideoInfo in showLargeMatchPic relies on.
            mLargePicContentHelper = new PlayerLargePicContentHelper();
            mMatchTopVg = mLargePicContentHelper.inflateLayout(mMatchTopVs);
        }
    }

    /**
     * Modes 6 and 8 show only the viewer count: no title, match picture or dislike button. Mode 8
     * takes the 45 dp margin and keeps the current background.
     */
    private void showLargeMatchPicSingleVideo() {
        ViewUtils.setVisibility(mContentVg, View.VISIBLE);
        ViewUtils.setVisibility(mMatchTopVg, View.GONE);
        ViewUtils.setVisibility(mInnerTopTitleVg, View.GONE);
        ViewUtils.setVisibility(mInnerBotTitleTv, View.GONE);
        ViewUtils.setVisibility(mTopToBotTitleTv, View.GONE);
        ViewUtils.setVisibility(mDislikeBtn, View.GONE);
        updateViewerNum();
        if (isRacingVideoMode()) {
            ViewUtils.setViewBottomMargin(mViewNumTv, RACING_VIEW_NUM_MARGIN_BOT);
        } else {
            ViewUtils.setViewBottomMargin(mViewNumTv, NORMAL_VIEW_NUM_MARGIN_BOT);
            updateContetVgBg(R.drawable.player_title_bar_gradient_bg_top_round);
        }
    }

    private void updateContetVgBg(int bgResId) {
        Loger.d(TAG, "updateContetVgBg, isControllerVisible: " + isPlayerControllerVisible());
        // mContentVg must already be set by initViewByid(); the resource replaces the previous
        // mode's background.
        mContentVg.setBackgroundResource(bgResId);
    }

    private void updateDislikeBtn() {
        int dislikeSize = getBadCaseSize();
        // The button shows only when the video reports at least one entry, so with a count of 0 or
        // a non-BaseVideoInfo it stays gone.
        ViewUtils.setVisibility(mDislikeBtn, dislikeSize > 0 ? View.VISIBLE : View.GONE);
    }

    private void updateViewerNum() {
        IVideoInfo info = getVideoInfo();
        // A missing video gives style 0 and a null extra, so fillData is then called with null.
        int uiStyleType = info != null ? info.getFeedUIStyleType() : 0;
        Object extraObj = info != null ? info.getExtraInfo() : null;
        if (uiStyleType >= 1) {
            // From style 1 up only the VIP part of the data is filled. Either way a
            // ScheduleMatchItem extra is preferred as the source over the video info itself.
            mViewNumTv.fillVipDataOnly(extraObj instanceof ScheduleMatchItem ? extraObj : info);
        } else {
            mViewNumTv.fillData(extraObj instanceof ScheduleMatchItem ? extraObj : info);
        }
    }

    private int getBadCaseSize() {
        IVideoInfo info = getVideoInfo();
        // Only a BaseVideoInfo carries this count; any other IVideoInfo, or null, counts as 0.
        return info instanceof BaseVideoInfo ? ((BaseVideoInfo) info).getBadCaseSize() : 0;
    }
}
