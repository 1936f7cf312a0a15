/*
 * Hosts a web-based easter-egg page. createContentView reuses a controller held by
 * AdDrawGestureManager or asks the manager for a new one, binds it to this activity and shows the
 * view that bind returns; when there is none, it builds a new web view that loads the H5 URL.
 * Lifecycle, skip and dialog callbacks are forwarded to that controller. When the controller
 * reports that playback finished, an optional countdown runs in the skip label and finishes the
 * activity at zero. Pause, resume and dialog callbacks share one timer: pausing cancels it, and
 * resuming starts a new timer from the last remaining time.
 */
package com.tencent.ams.adcore.gesture;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tencent.ams.adcore.gesture.bonus.BaseAdEasterEggActivity;
import com.tencent.ams.adcore.interactive.toolbox.EasterEggWebView;
import com.tencent.ams.adcore.interactive.toolbox.WebEastEggController;
import com.tencent.ams.adcore.utility.SLog;

/**
 * webview类型蛋页的页面容器
 */
public class AdGyrosEasterEggActivity extends BaseAdEasterEggActivity implements
        WebEastEggController.WebEastEggListener {
    private static final String TAG = "AdGyrosEasterEggActivity";
    private TextView mSkipTextView = null;
    private EasterEggCountDownTimer mCountDownTimer = null;
    /**
     * Set only when the countdown reaches zero; onDestroy passes it to the controller's release
     * together with the page duration.
     */
    private volatile boolean isCountDownFinished = false;
    private WebEastEggController mWebviewController;
    /**
     * isPaused and isDialogShowing are both checked before a timer is started, so a countdown
     * begun while the page is hidden or a dialog is up is created but left idle until
     * resumeCountDownTimer runs.
     */
    private volatile boolean isPaused = false;
    private volatile boolean isDialogShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SLog.i(TAG, "onCreate");
        // mWebviewController is assigned in createContentView; when it is still null here, no
        // animator is started and only a log line is written.
        if (mWebviewController != null) {
            SLog.d(TAG, "start animal");
            mWebviewController.startAnimator();
        } else {
            SLog.d(TAG, "webview is null, can't start animal");
        }
        if (skipView != null) {
            skipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSkipClick() {
        super.onSkipClick();
        if (mWebviewController != null) {
            mWebviewController.onSkip();
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is released before the timer is cancelled and before the base class tears
        // down, so it still receives whether the countdown completed.
        if (mWebviewController != null) {
            mWebviewController.release(isCountDownFinished, getDuration());
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public View createContentView(Context context) {
        SLog.i(TAG, "createContentView");
        // A controller already held by the manager is preferred; if bind returns a view, that view
        // is shown as is, otherwise a new web view is built around the same controller.
        if (null != (mWebviewController = AdDrawGestureManager.getInstance().fetchWebviewController())) {
            EasterEggWebView webView = mWebviewController.bind(this,
                    mParams == null ? false : mParams.isDoActionWhenVideoEnd(),
                    mParams == null ? null : mParams.getAdGestureInfo(), this);
            if (null != webView) {
                return webView;
            }
            return createWebview(mWebviewController);
        }
        // With no stored controller, one is created for this activity and goes through the same
        // bind-or-create path.
        mWebviewController = AdDrawGestureManager.getInstance().createController(this);
        EasterEggWebView webView = mWebviewController.bind(this,
                mParams == null ? false : mParams.isDoActionWhenVideoEnd(),
                mParams == null ? null : mParams.getAdGestureInfo(), this);
        if (null != webView) {
            return webView;
        }
        return createWebview(mWebviewController);
    }

    private EasterEggWebView createWebview(WebEastEggController webEastEggController) {
        EasterEggWebView webView = AdDrawGestureManager.getInstance().createWebview(webEastEggController, this);
        if (null != webEastEggController) {
            // The controller is bound a second time after the manager has built the web view for
            // it, with the same arguments as in createContentView.
            webEastEggController.bind(this, mParams == null ? false : mParams.isDoActionWhenVideoEnd(),
                    mParams == null ? null : mParams.getAdGestureInfo(), this);
        }
        String url = mParams == null ? null : mParams.getH5Url();
        // An empty or missing H5 URL leaves the new web view with no page loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onCancel() {
        // Cancelling the dialog resumes the controller and replays its video on the UI thread,
        // then restarts the countdown from where onShow paused it.
        isDialogShowing = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebviewController != null) {
                    mWebviewController.onResume();
                    mWebviewController.replayVideo();
                }
            }
        });
        resumeCountDownTimer();
    }

    @Override
    public void onConfirm() {
        // Only the flag is cleared; unlike onCancel, the controller is not resumed and the timer
        // is not restarted here.
        isDialogShowing = false;
    }

    @Override
    public void onShow() {
        isDialogShowing = true;
        pauseCountDownTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // While a dialog is up the controller stays paused; onCancel resumes it instead.
        if (mWebviewController != null && !isDialogShowing) {
            mWebviewController.onResume();
        }
        resumeCountDownTimer();
    }

    @Override
    public View createSkipView(Context context, String skipText) {
        mSkipTextView = createSkipTextView(context, skipText);
        return mSkipTextView;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        if (null != mWebviewController) {
            mWebviewController.onPause();
        }
        pauseCountDownTimer();
    }

    @Override
    public boolean shouldShowTips() {
        return false;
    }

    // 暂停倒计时
    private void pauseCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    // 恢复倒计时
    private void resumeCountDownTimer() {
        // Nothing restarts if no timer was ever created, because the countdown only begins after
        // onPlayFinished.
        if (countDownEnable()) {
            if (mCountDownTimer != null && !isDialogShowing) {
                // A cancelled CountDownTimer cannot be resumed, so a new timer is built from the
                // remaining time saved by the last tick; for example, if paused at 3150 ms, a 3150
                // ms timer is started.
                doStartCountDown(mCountDownTimer.mMillisUntilFinished);
            }
        }
    }

    private class EasterEggCountDownTimer extends CountDownTimer {
        private long mMillisUntilFinished = 0;

        public EasterEggCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Seeded with the full length so that a timer created while paused can later be
            // started for its whole duration.
            this.mMillisUntilFinished = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            SLog.d(TAG, "onTick, millisUntilFinished: " + millisUntilFinished);
            mMillisUntilFinished = millisUntilFinished;
            updateSkipText(computeCount(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            isCountDownFinished = true;
            AdGyrosEasterEggActivity.this.finish();
        }

        private int computeCount(long millisUntilFinished) {
            // Rounds up to whole seconds: 4200 ms shows 5, 4000 ms shows 4, and any remainder from
            // 1 to 1000 ms shows 1.
            return Double.valueOf(Math.ceil(millisUntilFinished / 1000d)).intValue();
        }
    }


    @Override
    public void onPlayFinished(final boolean isH5AutoEnterAllTypeLandingPage) {
        // The countdown runs only when the H5 page will not open the landing page by itself; in
        // that case the skip and tips views are hidden instead.
        if (!isH5AutoEnterAllTypeLandingPage) {
            startCountDown();
        }
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (isH5AutoEnterAllTypeLandingPage) {
                            if (skipView != null) {
                                skipView.setVisibility(View.GONE);
                            }
                            if (tipsTextView != null) {
                                tipsTextView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
        );
    }

    private void updateSkipText(final int countDown) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSkipTextView != null) {
                    mSkipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    // The text size is reset to 12 dip on every tick before the seconds and the
                    // skip word are written.
                    mSkipTextView.setText(countDown + " 跳过");
                }
            }
        });

    }

    private void startCountDown() {
        // The configured interval is in seconds, so 5 becomes 5000 ms; a missing params object or
        // a zero interval yields 0, and no countdown starts.
        long interval = (mParams == null ? 0 : mParams.getEasterEggCountdownInterval()) * 1000L;
        if (interval > 0 && countDownEnable()) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            doStartCountDown(interval);
        }
    }

    private boolean countDownEnable() {
        return mParams != null && mParams.getEasterEggCountdownInterval() > 0
                && !mParams.isDoActionWhenVideoEnd(); // 视频结束后执行操作时不倒计时
    }

    private void doStartCountDown(long interval) {
        if (interval <= 0) {
            return;
        }
        // Any running timer is cancelled first so that two timers never drive the same label.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Ticks every 200 ms, so the rounded-up second shown changes soon after each whole-second
        // boundary.
        mCountDownTimer = new EasterEggCountDownTimer(interval, 200);
        if (!isPaused && !isDialogShowing) { // 如果处于暂停状态则不启动倒计时
            mCountDownTimer.start();
        }
    }
}
