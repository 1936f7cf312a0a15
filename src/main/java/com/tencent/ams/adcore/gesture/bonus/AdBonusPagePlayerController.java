/*
 * Drives the overlay of a bonus-page video. The constructor styles the action buttons from
 * AdBonusPageParams, shows a loading view and arms a five-second start timeout. Player events
 * arriving in onEvent then move the UI from loading to the playing view and progress bar, and on
 * finish to the end view. A failure, or no start before the timeout, shows a toast and finishes
 * the hosting Activity two seconds later. Touches and clicks are routed by view tag and reported
 * through AdDrawGestureManager with numeric codes. release comes last: it clears the context and
 * reports a close type built from the failed, skipped and finished flags.
 */
package com.tencent.ams.adcore.gesture.bonus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ams.adcore.gesture.AdDrawGestureManager;
import com.tencent.ams.adcore.gesture.player.BonusPagePlayer;
import com.tencent.ams.adcore.gesture.player.PlayerEvent;
import com.tencent.ams.adcore.gesture.player.PlayerEventListener;
import com.tencent.ams.adcore.service.AppAdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.view.AdCoreServiceHandler;

import java.util.HashMap;
import java.util.Map;

public class AdBonusPagePlayerController implements
        View.OnClickListener,
        View.OnTouchListener,
        PlayerEventListener {

    private static final String TAG = "QAdBonusPagePlayerController";

    /**
     * Toast text shown by handlerPlayFailed.
     */
    private static final String PLAY_FAILED_MSG = "视频加载失败";
    private static final int PLAY_FAILED_CLOSE_DELAY_TIME = 2000; // 播放失败时，自动关闭页面的延时
    /**
     * Read by checkPlayTimeout. If no start event has arrived by then, it counts as a failure, so
     * the page closes 7000 ms after construction (5000 for the timeout plus 2000 for the close
     * delay).
     */
    private static final int PLAY_TIMEOUT_CLOSE_DELAY_TIME = 5000; // 播放超时默认5s

    /**
     * Set to null by release. The timeout runnable and the delayed close both check it, so once
     * release has run, neither of them toasts or finishes anything.
     */
    private Context mActivityContext;
    private BonusPagePlayer mPlayer;
    private AdBonusPageParams mPageParams;

    private View mPlayingView; // 播放页
    private View mPlayingActionButton; // 播放页行动按钮
    private ImageView mMuteView; // 静音/取消静音按钮
    /**
     * Starts from params and is reapplied to the player by handlerPlayStart, so the chosen state
     * is pushed again on each start event.
     */
    private boolean mIsMute; // 是否静音

    private View mEndView; // 播放完成页
    private View mEndActionButton; // 播放完成页行动按钮
    private View mReplayButton; // 重新播放按钮

    private ProgressBar mProgressBar; // 进度条

    private AdCoreServiceHandler.LoadingService mLoadingService; // loading view
    private View mAdLoadingView;

    // 视频播放相关标识（用于埋点）
    private boolean mIsVideoPlayStart;
    /**
     * In release, code 10 is dispatched only while this is still false, that is, only when
     * playback never finished.
     */
    private boolean mIsVideoPlayFinish;
    /**
     * Takes precedence over mIsUserSkip when release picks the close type.
     */
    private boolean mIsVideoPlayFailed;
    // 上报info：视频时长
    private int mVideoDuration;
    // 是否用户手动点击“关闭“，手动关闭=2，自动关闭=3，失败=1
    private boolean mIsUserSkip;
    // 结束页自动行动完成标识
    private boolean mIsAutoActonFinished;

    // 触摸情况
    private float mTouchDownX;
    /**
     * Raw screen coordinates of the last down/up pair. makeClickInfo copies them into every touch
     * report.
     */
    private float mTouchDownY;
    private float mTouchUpX;
    private float mTouchUpY;

    /**
     * The controller-view getters must return non-null views, since listeners are set on them
     * without checks. params may be null: the buttons then keep their default style, the playing
     * action button stays visible and mute starts off.
     */
    public AdBonusPagePlayerController(Context context, BonusPagePlayer player,
                                       AdBonusPagePlayerControllerView controllerView,
                                       AdBonusPageParams params) {
        mActivityContext = context;
        mPlayer = player;
        mPageParams = params;

        mPlayingView = controllerView.getPlayingView();
        // The playing view and both action buttons use touch rather than click listeners, so the
        // down and up coordinates can be recorded for the report.
        mPlayingView.setOnTouchListener(this);
        mPlayingActionButton = controllerView.getPlayingActionButton();
        buildActionButtonStyle(mPlayingActionButton);
        mPlayingActionButton.setOnTouchListener(this);
        if (mPageParams != null && !mPageParams.isShowActionButton()) {
            mPlayingActionButton.setVisibility(View.GONE);
        }

        mMuteView = controllerView.getMuteView();
        mMuteView.setOnClickListener(this);
        if (mPageParams != null) {
            mIsMute = mPageParams.isMutePlay();
        }

        mEndView = controllerView.getEndView();
        mEndActionButton = controllerView.getEndActionButton();
        buildActionButtonStyle(mEndActionButton);
        mEndActionButton.setOnTouchListener(this);
        mReplayButton = controllerView.getReplayButton();
        mReplayButton.setOnClickListener(this);

        mProgressBar = controllerView.getProgressBar();

        // Added after the other views, so the loading view sits on top of them.
        initLoadingView(context, controllerView);

        // Loading stays visible until the start event. The timeout armed next fails the page if
        // that event never comes.
        showLoading();
        checkPlayTimeout();
    }

    /**
     * Shared by both action buttons. The text child is looked up by the playing-button tag first
     * and then by the end-button tag, so one method fits either button. A malformed color string
     * in params makes Color.parseColor throw.
     */
    private void buildActionButtonStyle(View actionButton) {
        if (actionButton != null && null != mPageParams) {
            GradientDrawable actionButtonBg = new GradientDrawable();
            actionButtonBg.setCornerRadius(100);
            actionButtonBg.setColor(Color.parseColor(mPageParams.getActionButtonBackgroundColor()));
            actionButton.setBackgroundDrawable(actionButtonBg);
            TextView actionButtonText = actionButton.findViewWithTag(AdBonusPagePlayerControllerView.TAG_PLAYING_ACTION_BUTTON_TEXT);
            if (actionButtonText == null) {
                actionButtonText = actionButton.findViewWithTag(AdBonusPagePlayerControllerView.TAG_END_ACTION_BUTTON_TEXT);
            }
            if (actionButtonText != null) {
                actionButtonText.setText(mPageParams.getActionButtonText());
                actionButtonText.setTextColor(Color.parseColor(mPageParams.getActionButtonColor()));
            }
        }
    }

    /**
     * Each step may yield null (no service handler, no loading service, no view). In that case no
     * loading view is added, and showLoading and hideLoading do nothing. parent is the controller
     * view, a FrameLayout, hence the centred FrameLayout.LayoutParams.
     */
    private void initLoadingView(Context context, ViewGroup parent) {
        AdCoreServiceHandler serviceHandler = AppAdCoreConfig.getInstance().getAdServiceHandler();
        if (serviceHandler == null) {
            return;
        }

        mLoadingService = serviceHandler.generateAdLoadingService();
        if (mLoadingService == null) {
            return;
        }

        mAdLoadingView = mLoadingService.getLoadingView(context);
        if (mAdLoadingView == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        parent.addView(mAdLoadingView, layoutParams);
        // Hidden until showLoading makes it visible.
        mAdLoadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        if (mLoadingService != null && mAdLoadingView != null) {
            mAdLoadingView.setVisibility(View.VISIBLE);
            mLoadingService.startLoading();
        }
    }

    private void hideLoading() {
        if (mLoadingService != null && mAdLoadingView != null) {
            mLoadingService.stopLoading();
            mAdLoadingView.setVisibility(View.GONE);
        }
    }

    private void showPlayingView() {
        if (mPlayingView != null) {
            mPlayingView.setVisibility(View.VISIBLE);
        }
        if (mEndView != null) {
            mEndView.setVisibility(View.GONE);
        }
    }

    private void showEndView() {
        if (mPlayingView != null) {
            mPlayingView.setVisibility(View.GONE);
        }
        if (mEndView != null) {
            mEndView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A fresh main-thread Handler is used and never cancelled. The start-flag and context checks
     * inside the runnable are what stop it from acting once playback has started or release has
     * run.
     */
    private void checkPlayTimeout() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // ---- 超时未开始播放 ----
                if (!mIsVideoPlayStart && mActivityContext != null) {
                    handlerPlayFailed();
                }
            }
        }, PLAY_TIMEOUT_CLOSE_DELAY_TIME);
    }

    /**
     * Only the four ids below are handled; all others are ignored. For the start event, timeOffset
     * is taken as the total duration, which later progress positions are divided by.
     */
    @Override
    public void onEvent(PlayerEvent event) {
        switch (event.eventId) {
            case 1: { // 开始播放
                handlerPlayStart();
                // A zero or negative offset keeps the previous duration. While the duration is
                // zero, progress stays at 0.
                if (event.timeOffset > 0) {
                    mVideoDuration = event.timeOffset;
                }
            }
            break;
            case 14: { // 播放进度变化
                computeProgressAndUpdate(event.timeOffset);
            }
            break;
            case 4: { // 播放完成
                handlerPlayFinish();
            }
            break;
            case 5: { // 播放失败
                handlerPlayFailed();
            }
            break;
        }
    }

    /**
     * Integer percentage of mVideoDuration; for example, 4500 of 15000 gives 450000 / 15000 = 30.
     * With no duration known, the result is 0.
     */
    private void computeProgressAndUpdate(int progress) {
        int result = mVideoDuration <= 0 ? 0 : (progress * 100) / mVideoDuration;
        updateProgress(result);
    }

    private void updateProgress(int result) {
        if (mProgressBar == null) {
            return;
        }
        // Clamps to 0..100, matching the bar's max. A position past the duration, such as 16000 of
        // 15000, gives 106 and shows as full.
        if (result < 0) {
            mProgressBar.setProgress(0);
        } else if (result > 100) {
            mProgressBar.setProgress(100);
        } else {
            mProgressBar.setProgress(result);
        }
    }

    /**
     * Applies the state to the player, swaps the icon, then stores it, so mIsMute follows what was
     * last applied here.
     */
    private void setMuteStatus(boolean isMute) {
        if (mPlayer != null) {
            mPlayer.setOutputMute(isMute);
        }
        if (mMuteView != null) {
            String iconUrl = isMute ? "adcore/images/ad_muted.png" : "adcore/images/ad_un_mute.png";
            mMuteView.setImageDrawable(AdCoreUtils.drawableFromAssets(iconUrl, 2.0F));
        }
        mIsMute = isMute;
    }

    /**
     * Returning true for every action, ACTION_DOWN included, keeps the gesture on this view so
     * ACTION_UP is delivered. Any up counts as a click, regardless of how far the finger moved.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mTouchDownX = event.getRawX();
                mTouchDownY = event.getRawY();
                SLog.d(TAG, "down x: " + mTouchDownX + ", y: " + mTouchDownY);
            }
            break;
            case MotionEvent.ACTION_UP: {
                mTouchUpX = event.getRawX();
                mTouchUpY = event.getRawY();
                SLog.d(TAG, "up x: " + mTouchUpX + ", y: " + mTouchUpY);
                handlerActionClick(view);
            }
            break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Routing is by tag, so these views must keep the tags set by
        // AdBonusPagePlayerControllerView.
        if (AdBonusPagePlayerControllerView.TAG_MUTE_VIEW.equals(view.getTag())) {
            handlerMuteClick();
        } else if (AdBonusPagePlayerControllerView.TAG_END_REPLAY_VIEW.equals(view.getTag())) {
            handlerReplayClick();
        }
    }

    private void handlerActionClick(View view) {
        if (view == null) {
            return;
        }
        // Tags tell the three touch targets apart. A touch on any other view still updates the
        // coordinates but reports nothing.
        if (AdBonusPagePlayerControllerView.TAG_PLAYING_VIEW.equals(view.getTag())) {
            // 播放页大图广告区域点击
            handlerPlayingFullscreenActionClick();
        } else if (AdBonusPagePlayerControllerView.TAG_PLAYING_ACTION_BUTTON.equals(view.getTag())) {
            // 播放页行动号召按钮点击
            handlerPlayingActionClick();
        } else if (AdBonusPagePlayerControllerView.TAG_END_ACTION_BUTTON.equals(view.getTag())) {
            // 结束页行动号召按钮点击
            handlerEndActionClick();
        }
    }

    /**
     * Codes 1, 11 and 2 differ only by target; each carries the last down/up coordinates.
     */
    private void handlerPlayingActionClick() {
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(mActivityContext,
                1, makeClickInfo());
    }

    private void handlerPlayingFullscreenActionClick() {
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(mActivityContext,
                11, makeClickInfo());
    }

    private void handlerEndActionClick() {
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(mActivityContext,
                2, makeClickInfo());
    }

    /**
     * Values are the float strings of the most recent touch.
     */
    private Map<String, String> makeClickInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("DOWN_X", String.valueOf(mTouchDownX));
        map.put("DOWN_Y", String.valueOf(mTouchDownY));
        map.put("UP_X", String.valueOf(mTouchUpX));
        map.put("UP_Y", String.valueOf(mTouchUpY));
        return map;
    }

    /**
     * Sent with no click info, since no touch triggers it.
     */
    private void handlerAutoActionClick() {
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(mActivityContext,
                4, null);
    }

    /**
     * Toggles first, so the report carries the new state.
     */
    private void handlerMuteClick() {
        setMuteStatus(!mIsMute);
        // report
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(mActivityContext,
                5, mIsMute);
    }

    /**
     * Switches back to the playing view right away; the loading view is not shown again.
     */
    private void handlerReplayClick() {
        if (mPlayer != null) {
            mPlayer.restart();
        }
        showPlayingView();
        // report
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(mActivityContext,
                3, null);
    }

    /**
     * Setting the flag disarms the pending timeout. The mute state is reapplied here so the player
     * output follows mIsMute once playback runs.
     */
    private void handlerPlayStart() {
        SLog.d(TAG, "handlerPlayStart");
        mIsVideoPlayStart = true;

        // UI
        showPlayingView();
        hideLoading();
        // 设置静音状态
        setMuteStatus(mIsMute);
    }

    private void handlerPlayFinish() {
        SLog.d(TAG, "handlerPlayFinish");
        mIsVideoPlayFinish = true;

        // UI
        showEndView();
        // The auto action runs at most once per controller because the flag is never cleared. A
        // finish after a replay therefore reports code 9 with false.
        if (mPageParams != null && mPageParams.isDoActionWhenVideoEnd() && !mIsAutoActonFinished) {
            mIsAutoActonFinished = true;
            handlerAutoActionClick();
            AdDrawGestureManager.getInstance().dispatchBonusPageEvent(mActivityContext,
                    9, true);
        } else {
            AdDrawGestureManager.getInstance().dispatchBonusPageEvent(mActivityContext,
                    9, false);
        }
    }

    /**
     * Reached from the failure event or from the timeout. The flag makes release report close type
     * 1.
     */
    private void handlerPlayFailed() {
        SLog.d(TAG, "handlerPlayFailed");
        mIsVideoPlayFailed = true;

        // UI
        if (mActivityContext != null) {
            Toast.makeText(mActivityContext, PLAY_FAILED_MSG, Toast.LENGTH_LONG).show();
            // The delay leaves the toast on screen before the Activity closes. A context that is
            // not an Activity, or null after release, is not finished.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // ---- 延迟关闭Activity ----
                    if (mActivityContext instanceof Activity) {
                        ((Activity) mActivityContext).finish();
                    }
                }
            }, PLAY_FAILED_CLOSE_DELAY_TIME);
        }
    }

    /**
     * Marks a user close, so release reports close type 2 unless playback had failed.
     */
    public void notifySkipEvent() {
        mIsUserSkip = true;
    }

    /**
     * Close type precedence is failed (1), then user skip (2), then automatic (3). Code 10 is sent
     * only when playback never finished. Code 12 is sent on every call, carrying buildExtra of the
     * close type and livingTime.
     */
    public void release(long livingTime) {
        mActivityContext = null;
        int closeType;
        if (mIsVideoPlayFailed) {
            // 视频播放失败
            closeType = 1;
        } else if (mIsUserSkip) {
            // 用户手动关闭
            closeType = 2;
        } else {
            // 自动关闭
            closeType = 3;
        }
        if (!mIsVideoPlayFinish) {
            AdDrawGestureManager.getInstance().dispatchBonusPageEvent(mActivityContext,
                    10, closeType);
        }
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(mActivityContext,
                12,
                AdDrawGestureManager.getInstance().buildExtra(closeType, livingTime));
    }
}
