/*
 * Shows a thin, immersive progress bar over the player while the main control bar is hidden, and
 * hides it with animation when the control bar appears. In the inner screen it can also show a
 * remaining-time label for on-demand video, or an animated live badge for live video. Both come
 * from a ViewStub that is inflated lazily on first show. isCanShown decides whether the bar may
 * appear, and it is checked again when video starts and on some UI events. Full and float screen
 * modes hide the extra labels and the back-to-live button.
 */
package com.tencent.qqsports.player.module.maincontrolbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.video.R;

/**
 * Description: 视频播放器反转逻辑控制条，主控制条隐藏时显示沉浸式进度条，主控制条显示时隐藏
 */
public class PlayerReverseVisibleController extends PlaySeekBarBaseController implements View.OnClickListener {
    private static final String LIVE_LOTTIE_ANIM = "living.json";

    private SeekBar mImmerseSeekBar;
    private ViewStub mTimerLayout;
    private TextView mBackLiveBtn;

    /**
     * These stay null until initTimerLayout first runs, and a null mTimerView marks the stub as
     * not yet inflated.
     */
    private TextView mTimerView;
    private View mLiveBg;
    private LottieAnimationView mLiveAnim;

    public PlayerReverseVisibleController(Context context, IEventDispatcher eventDistributor, ViewGroup parentView,
                                          PlayerVideoViewContainer container) {
        super(context, eventDistributor, parentView, container);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_reverse_visible_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        mImmerseSeekBar = (SeekBar) mRootView.findViewById(R.id.controller_progress_immerse);
        mImmerseSeekBar.setVisibility(View.VISIBLE);
        // Zero padding lets the track run edge to edge instead of keeping the default inset.
        mImmerseSeekBar.setPadding(0, 0, 0, 0);

        mTimerLayout = (ViewStub) mRootView.findViewById(R.id.player_reverse_timer_layout);
        mBackLiveBtn = (TextView) mRootView.findViewById(R.id.back_live_btn);
        mBackLiveBtn.setOnClickListener(this);
    }

    private void initTimerLayout() {
        // Runs once: after the first call mTimerView is set, so later calls skip the inflation and
        // the Lottie setup.
        if (mTimerView == null) {
            // The stub is made visible before the lookups below, since its views join the tree
            // only once it inflates.
            ViewUtils.setVisibility(mTimerLayout, View.VISIBLE);
            mTimerView = (TextView) mRootView.findViewById(R.id.tv_duration_progress);
            mLiveBg = mRootView.findViewById(R.id.icon_live_bg);
            mLiveAnim = (LottieAnimationView) mRootView.findViewById(R.id.icon_live_anim);
            LottieHelper.setAnimation(getContext(), mLiveAnim, LIVE_LOTTIE_ANIM);
        }
    }

    @Override
    protected void onUpdateSeekProgress(long startPos, long curPos, long duration, int bufPercent, boolean isSeeking) {
        // Live video is skipped, so live-back updates from the base class never move this bar.
        if (mImmerseSeekBar != null && !isLiveVideo()) {
            // Scales the position to parts per thousand. For example, curPos 30000 over duration
            // 120000 gives 250, and a zero duration yields 0 instead of a division by zero.
            long progress = (duration > 0 ? (curPos * 1000 / duration) : 0);
            mImmerseSeekBar.setProgress((int) progress);
            // The buffer uses the same per-thousand scale: 45 percent becomes 450, and a full
            // buffer becomes 1000.
            mImmerseSeekBar.setSecondaryProgress(bufPercent * 10);
            checkAndUpdateRemainTime();
        }
    }

    private void checkAndUpdateRemainTime() {
        // Refreshes only when the label is on screen, so per-tick updates skip the text work while
        // it is hidden or not yet inflated.
        if (ViewUtils.isVisible(mTimerView)) {
            long remain = getVideoRemainTime();
            String remainStr = DateUtil.getTimeWithHHmmssForce(remain);
            mTimerView.setText(remainStr);
        }
    }


    @Override
    protected void showSelf() {
        super.showSelf();
        showLiveFlagOrRemainTime();
        // The back-to-live button stays off in full screen even when isShowBackLive is true.
        setViewVisible(mBackLiveBtn, isShowBackLive() && !isPlayerFullScreen());
    }

    private void showLiveFlagOrRemainTime() {
        // Only in the inner screen and when the container asks for a timer; otherwise the stub is
        // never inflated.
        if (canShowLiveFlagOrRemainTime()) {
            initTimerLayout();
            if (isLiveVideo()) { // 显示live标志
                ViewUtils.setVisibility(mLiveBg, View.VISIBLE);
                ViewUtils.setVisibility(mLiveAnim, View.VISIBLE);
                ViewUtils.setVisibility(mTimerView, View.GONE);
            } else { // 显示剩余时间
                ViewUtils.setVisibility(mTimerView, View.VISIBLE);
                ViewUtils.setVisibility(mLiveBg, View.GONE);
                ViewUtils.setVisibility(mLiveAnim, View.GONE);

                checkAndUpdateRemainTime();
            }
        }
    }

    @Override
    protected void applyFloatScreen() {
        super.applyFloatScreen();
        hideViewWhenFullOrFloatMode();
    }

    @Override
    protected void applyInnerScreen() {
        super.applyInnerScreen();
        if (isSelfVisible()) {
            showLiveFlagOrRemainTime();
            setViewVisible(mBackLiveBtn, isShowBackLive());
        }
    }

    @Override
    protected void applyFullScreen() {
        super.applyFullScreen();
        hideViewWhenFullOrFloatMode();
    }

    private void hideViewWhenFullOrFloatMode() {
        if (isSelfVisible()) {
            ViewUtils.setVisibility(mTimerView, View.GONE);
            ViewUtils.setVisibility(mLiveBg, View.GONE);
            ViewUtils.setVisibility(mBackLiveBtn, View.GONE);
        }
    }

    private boolean isNeedVideoTimer() {
        return mPlayerContainerView != null && mPlayerContainerView.isNeedVideoTimer();
    }

    /**
     * 获取视频剩余时间
     **/
    private long getVideoRemainTime() {
        long curProgress = getVideoPlayingPos();
        long duration = getVideoDuration();
        // Plain difference, not clamped at zero. For example, duration 600000 minus position
        // 150000 gives 450000.
        return duration - curProgress;
    }

    /**
     * 是否可以显示
     **/
    private boolean isCanShown() {
        // Live video may appear only when the live badge could be shown. It stays hidden during
        // DLNA casting, a pre-roll ad, any state other than playing or paused, or while the main
        // control bar is visible.
        return !isDlnaCasting() && (!isLiveVideo() || canShowLiveFlagOrRemainTime()) && (isPlaying() || isPlayerPaused())
                && !isPlayingPreAd() && !isPlayerControllerVisible();
    }

    private boolean canShowLiveFlagOrRemainTime() {
        return isNeedVideoTimer() && isPlayerInnerScreen();
    }


    @Override
    protected boolean onVideoStarted() {
        super.onVideoStarted();
        if (isCanShown()) {
            showSelf();
        } else {
            if (isSelfVisible()) {
                hideSelf();
            }
        }
        // Returns false whatever super returned.
        return false;
    }

    @Override
    protected boolean onDlnaSwitch(boolean isDlnaOn) {
        if (isDlnaOn) {
            hideSelf();
        }

        return super.onDlnaSwitch(isDlnaOn);
    }

    @Override
    protected void onShowController() {
        if (isSelfVisible()) {
            hideWithAnim();
        }
    }

    @Override
    protected void onHideController() {
        // Re-checks isCanShown, so the bar stays hidden when the controller hides during casting,
        // an ad or a non-playing state.
        if (!isSelfVisible() && isCanShown()) {
            showSelf();
            showWithAnim();
        }
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        if (event == null) return;

        int id = event.getId();
        switch (id) {
            case 17303:
                if (isSelfVisible()) {
                    hideSelf();
                }
                break;
            case 17407:
                hideSelf();
                break;
            case 17409:
                // Same path as onHideController: visibility is set before the entrance animation
                // runs.
                if (!isSelfVisible() && isCanShown()) {
                    showSelf();
                    showWithAnim();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_live_btn) {
            notifyInternalViewClicked(v, 2013, null);
        }
    }
}
