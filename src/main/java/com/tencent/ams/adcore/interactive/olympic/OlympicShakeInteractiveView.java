/*
 * Shows a shake-to-interact ad widget and turns the base view's shake callbacks into the
 * light-interactive listener's lifecycle: ready, start, progress, success, stop and fail.
 * setRuleDesc must run before startLightInteractive, because it stores the gesture info that start
 * needs and sets the shake threshold that progress is measured against. Start either runs
 * mStartRunnable at once or posts it after a delay, and it may also post mStopRunnable to stop and
 * hide the view later. The volatile flags are shared between these posted runnables, the shake
 * callbacks, stopLightInteractive and release, which uses them to decide whether to report a
 * failure and with which reason.
 */
package com.tencent.ams.adcore.interactive.olympic;

import android.content.Context;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.tencent.ams.adcore.gesture.AdDrawGestureManager;
import com.tencent.ams.adcore.gesture.AdGestureInfo;
import com.tencent.ams.adcore.interactive.ILightInteractive;
import com.tencent.ams.adcore.interactive.LightInteractiveListener;
import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.fusion.widget.olympicshake.OlympicShakeView;
import com.tencent.ams.fusion.widget.olympicshake.OnShakeListener;

public class OlympicShakeInteractiveView extends OlympicShakeView implements ILightInteractive<AdGestureInfo>,
        OnShakeListener {
    private static final String TAG = "OlympicShakeInteractiveView";
    private AdGestureInfo mGestureInfo;
    private LightInteractiveListener mLightInteractiveListener;

    /**
     * Volatile so that writes made by posted runnables and shake callbacks are seen by whichever
     * thread later calls stop or release.
     */
    private volatile boolean mFlagStarted;
    private volatile boolean mFlagStoped;
    private volatile boolean mFlagShakingStarted;
    private volatile boolean mFlagShakeComplete;

    /**
     * Kept alongside the value passed to super so getProgress can scale raw shake values into
     * 0–100.
     */
    private float mShakeThreshold;

    private final Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            SLog.d(TAG, "mStartRunnable");
            // The visibility change is handed to the UI thread, while start() is called on
            // whatever thread runs this runnable, which is the caller's thread in the immediate
            // path.
            if (getVisibility() != VISIBLE) {
                AdCoreUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OlympicShakeInteractiveView.this.setVisibility(VISIBLE);
                    }
                });
            }
            // Set before start() so that a stopLightInteractive arriving after this point is no
            // longer rejected as "not started".
            mFlagStarted = true;
            OlympicShakeInteractiveView.this.start();
        }
    };
    private final Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            SLog.d(TAG, "mStopRunnable");
            stopLightInteractive();
        }
    };

    private OnShakeListener mOnShakeListener = new OnShakeListener() {
        @Override
        public void onShaking(double shakeValue, int originalValue) {
            if (mLightInteractiveListener != null) {
                // onInteractiveStart fires only for the first shake callback; the flag is set only
                // when a listener exists, and release later reads it to choose between the
                // before-operation and after-operation reasons.
                if (!mFlagShakingStarted) {
                    mLightInteractiveListener.onInteractiveStart();
                    mFlagShakingStarted = true;
                    SLog.d(TAG, "onShaking - onInteractiveStart");
                }

                int progress = getProgress(shakeValue);
                mLightInteractiveListener.onInteractiveProgress(progress);
            }
        }

        private int getProgress(double shakeValue) {
            // Clamps to 0–100. With shakeAcc 250, setRuleDesc sets the threshold to 2.5, so a
            // shakeValue of 1.0 gives 1.0*100/2.5 = 40. Values above 2.5 give 100, and a zero
            // threshold always gives 0 instead of dividing by zero.
            if (shakeValue <= 0 || mShakeThreshold == 0) {
                return 0;
            } else {
                if (shakeValue > mShakeThreshold) {
                    return 100;
                }
                return (int) (shakeValue * 100 / mShakeThreshold);
            }
        }

        @Override
        public void onShakeComplete(double shakeValue) {
            if (mLightInteractiveListener != null) {
                mLightInteractiveListener.onInteractiveProgress(100);
                mLightInteractiveListener.onInteractiveSuccess();
            }
            // Marking completion stops release from reporting a failure afterwards.
            mFlagShakeComplete = true;
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
            SLog.d(TAG, "onShakeComplete - shakeValue:" + shakeValue);
        }
    };

    public OlympicShakeInteractiveView(Context context) {
        super(context);
        setOnShakeListener(mOnShakeListener);
    }

    @Override
    public void setLightInteractiveListener(LightInteractiveListener listener) {
        mLightInteractiveListener = listener;
    }

    @Override
    public void setShakeValue(float shakeThreshold, int shakeValidCount) {
        SLog.d(TAG, "setShakeValue shakeThreshold: " + shakeThreshold + ", shakeValidCount: " + shakeValidCount);
        super.setShakeValue(shakeThreshold, shakeValidCount);
        // The subclass copy is what getProgress divides by, so it must stay in step with the value
        // given to super.
        mShakeThreshold = shakeThreshold;
    }

    @Override
    public void setRuleDesc(AdGestureInfo ruleDesc) {
        mGestureInfo = ruleDesc;
        if (ruleDesc != null) {
            this.setTitle(ruleDesc.title);
            this.setSubTitle(ruleDesc.description);
            // shakeAcc is divided by 100 to form the threshold, for example 250 becomes 2.5.
            this.setShakeValue(ruleDesc.shakeAcc / 100f, ruleDesc.shakeTimes);
            this.setShakeCircleBgColor(ruleDesc.iconBgColor);
        }
        // Shake factors come from global config and are applied even when ruleDesc is null.
        setShakeFactor(
                AdCoreConfig.getInstance().getShakeFactorX(),
                AdCoreConfig.getInstance().getShakeFactorY(),
                AdCoreConfig.getInstance().getShakeFactorZ()
        );
    }

    @Override
    public boolean startLightInteractive() {
        SLog.d(TAG, "startLightInteractive");
        // Guards against a second start; it does not reset after a stop, so the view can start
        // only once.
        if (mFlagStarted) {
            SLog.w(TAG, "gyros light interactive view is started.");
            return false;
        }

        if (mLightInteractiveListener != null) {
            mLightInteractiveListener.onInteractiveReady();
        }

        // Without gesture info there is no timing to schedule, so start fails and reports false
        // after onInteractiveReady has already fired.
        if (mGestureInfo != null) {
            if (AdDrawGestureManager.getInstance().isCnyOptimizationEnable()) {
                // 立即显示并启动
                mStartRunnable.run();
            } else {
                // 延迟显示和启动
                removeCallbacks(mStartRunnable);
                // The start time is scaled by 1000 into the millisecond delay that postDelayed
                // expects, for example 2 becomes 2000. Any earlier pending start is removed first
                // so only one remains.
                postDelayed(mStartRunnable, mGestureInfo.startTime * 1000);
                // Only the delayed path schedules an automatic stop; the immediate path relies on
                // an explicit stop or release.
                autoStopAndGone(mGestureInfo.endTime * 1000);
            }
            return true;
        } else {
            return false;
        }
    }

    private void autoStopAndGone(long delayTime) {
        SLog.d(TAG, "autoStopAndGone, delayTime: " + delayTime);
        // A non-positive delay means no automatic stop is scheduled.
        if (delayTime <= 0) {
            return;
        }
        removeCallbacks(mStopRunnable);
        postDelayed(mStopRunnable, delayTime);
    }

    @Override
    public void pauseLightInteractive() {
        SLog.d(TAG, "pauseLightInteractive");
    }

    @Override
    public void resumeLightInteractive() {
        SLog.d(TAG, "resumeLightInteractive");
    }

    @Override
    public void stopLightInteractive() {
        SLog.d(TAG, "stopLightInteractive");
        // Cancelling the pending start first means a stop issued before the delayed start fires
        // prevents the start, even though the method then returns early because mFlagStarted is
        // still false.
        removeCallbacks(mStartRunnable);
        if (!mFlagStarted) {
            SLog.w(TAG, "please call startLightInteractive first.");
            return;
        }
        // mFlagStoped makes repeated stops, including the auto-stop runnable, deliver
        // onInteractiveStop at most once.
        if (mFlagStoped) {
            //已经调用过stop
            return;
        }
        mFlagStoped = true;
        if (getVisibility() != GONE) {
            this.setVisibility(GONE);
        }
        this.stop();
        if (mLightInteractiveListener != null) {
            mLightInteractiveListener.onInteractiveStop();
        }
    }

    public void release(boolean isUserSkip) {
        SLog.i(TAG, "release isUserSkip:" + isUserSkip);
        removeCallbacks(mStartRunnable);
        this.stop();
        // A failure is reported only if the interaction actually started and no shake completed.
        if (mLightInteractiveListener != null && mFlagStarted && !mFlagShakeComplete) {
            // 1/2: 操作前/后取消，3/4: 操作前/后跳过
            int failReason;
            if (mFlagShakingStarted) {
                failReason = isUserSkip
                        ? 4
                        : 2;
            } else {
                failReason = isUserSkip
                        ? 3
                        : 1;
            }
            mLightInteractiveListener.onInteractiveFail(failReason);
        }
        // Clearing the listener cuts off any later shake or stop callbacks before the view is
        // detached from its parent.
        mLightInteractiveListener = null;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
