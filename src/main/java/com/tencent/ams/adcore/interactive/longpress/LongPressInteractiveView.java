/*
 * Adapts a long-press view to the light-interaction contract. setRuleDesc configures the press
 * duration, colour and texts from the gesture info, and startLightInteractive starts the view. The
 * inner LongPressListener translates press start, progress, cancel and finish into
 * LightInteractiveListener calls. release ends the view, reports a fail reason if a started
 * interaction never completed, drops the listener and detaches the view from its parent. Flags
 * make start and stop work only once each.
 */
package com.tencent.ams.adcore.interactive.longpress;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ams.adcore.gesture.AdGestureInfo;
import com.tencent.ams.adcore.interactive.ILightInteractive;
import com.tencent.ams.adcore.interactive.LightInteractiveListener;
import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.fusion.widget.longpress.LongPressListener;
import com.tencent.ams.fusion.widget.longpress.LongPressView;

public class LongPressInteractiveView extends LongPressView implements ILightInteractive<AdGestureInfo> {

    private static final String TAG = "LongPressInteractiveView";

    /**
     * Stored even when null; a null value makes startLightInteractive fail and makes progress
     * computed on cancel read as 0.
     */
    private AdGestureInfo mGestureInfo;

    /**
     * Set on the first press start, and only if a listener is present at that moment; release uses
     * it to choose between the not-started and not-finished fail reasons.
     */
    private volatile boolean mFlagInteractiveStarted;
    /**
     * Never cleared, so any later startLightInteractive call returns false.
     */
    private volatile boolean mFlagStarted;
    /**
     * Makes stopLightInteractive act only once.
     */
    private volatile boolean mFlagStoped;
    /**
     * Set when a press completes; release then reports no failure.
     */
    private volatile boolean mFlagInteractiveComplete;

    private LightInteractiveListener mLightInteractiveListener;

    public LongPressInteractiveView(Context context) {
        super(context);
        setLongPressListener(mLongPressListener);
    }

    @Override
    public void setRuleDesc(AdGestureInfo gestureInfo) {
        // A null rule leaves the view's current settings in place.
        if (gestureInfo != null) {
            setLongPressDuration(gestureInfo.longPressTime);
            setLongPressAreaExpand(AdCoreConfig.getInstance().getLongPressAreaExpand());
            setHeartColor(gestureInfo.iconBgColor);
            setTitle(gestureInfo.title);
            setSubTitle(gestureInfo.description);
        }
        mGestureInfo = gestureInfo;
    }

    @Override
    public boolean startLightInteractive() {
        SLog.i(TAG, "startLightInteractive");
        if (mFlagStarted) {
            SLog.w(TAG, "interactive view is started.");
            return false;
        }

        // onInteractiveReady fires before the start attempt, so it is sent even if the start then
        // fails.
        if (mLightInteractiveListener != null) {
            mLightInteractiveListener.onInteractiveReady();
        }

        if (mGestureInfo != null) {
            try {
                LongPressInteractiveView.this.start();
                mFlagStarted = true;
                return true;
            } catch (Throwable e) {
                SLog.w(TAG, "startLightInteractive failed", e);
            }
        }
        return false;
    }

    /**
     * Pause and resume only log here; visibility changes drive the underlying view's own pause and
     * resume instead.
     */
    @Override
    public void pauseLightInteractive() {
        SLog.i(TAG, "pauseLightInteractive");
    }

    @Override
    public void resumeLightInteractive() {
        SLog.i(TAG, "resumeLightInteractive");
    }

    @Override
    public void setLightInteractiveListener(LightInteractiveListener listener) {
        mLightInteractiveListener = listener;
    }

    @Override
    public void stopLightInteractive() {
        SLog.i(TAG, "stopLightInteractive");
        if (!mFlagStarted) {
            SLog.w(TAG, "please call startLightInteractive first.");
            return;
        }

        if (mFlagStoped) {
            return;
        }

        mFlagStoped = true;

        // onInteractiveStop fires at most once, after the view's own stop.
        LongPressInteractiveView.this.stop();

        if (mLightInteractiveListener != null) {
            mLightInteractiveListener.onInteractiveStop();
        }
    }

    private LongPressListener mLongPressListener = new LongPressListener() {
        @Override
        public void onLongPressStart(float touchX, float touchY) {
            SLog.i(TAG, "onLongPressStart touchX:" + touchX + ", touchY:" + touchY);
            // Only the first press on this view reports onInteractiveStart.
            if (mLightInteractiveListener != null && !mFlagInteractiveStarted) {
                mLightInteractiveListener.onInteractiveStart();
                mFlagInteractiveStarted = true;
            }
        }

        @Override
        public void onLongPressProgressUpdate(float progress) {
            SLog.i(TAG, "onLongPressProgressUpdate progress:" + progress);
            if (mLightInteractiveListener != null) {
                // The value is scaled by 100 and truncated, e.g. 0.456 becomes 45.
                int curProgress = (int) (progress * 100);
                mLightInteractiveListener.onInteractiveProgress(curProgress);
            }
        }

        @Override
        public void onLongPressCancel(long pressDuration) {
            SLog.i(TAG, "onLongPressCancel pressDuration:" + pressDuration);
            if (mLightInteractiveListener != null) {
                // A cancelled press reports how far it got instead of resetting progress to zero.
                int curProgress = getLongPressProgress(pressDuration);
                mLightInteractiveListener.onInteractiveProgress(curProgress);
            }
        }

        // Worked example with longPressTime 2000: a duration of 1500 gives 75, and 2500 gives 125,
        // which is clamped to 100. A missing rule or a non-positive press time gives 0.
        private int getLongPressProgress(long pressDuration) {
            if (mGestureInfo == null || mGestureInfo.longPressTime <= 0) {
                return 0;
            }
            int progress = (int) (pressDuration * 100.0f / mGestureInfo.longPressTime);
            if (progress > 100) {
                progress = 100;
            }
            return progress;
        }

        @Override
        public void onLongPressFinish() {
            SLog.i(TAG, "onLongPressFinish");
            if (mLightInteractiveListener != null) {
                mLightInteractiveListener.onInteractiveProgress(100);
                mLightInteractiveListener.onInteractiveSuccess();
            }
            // Marked complete even when no listener is set, so release will not report a failure;
            // the device then vibrates for 500 ms.
            mFlagInteractiveComplete = true;
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
        }
    };

    public boolean isInteractiveStarted() {
        return mFlagInteractiveStarted;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        SLog.d(TAG, "onVisibilityChanged: " + visibility);
        // Hiding pauses the underlying long-press view and showing resumes it; these are the
        // view's own pause and resume, not pauseLightInteractive.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            pause();
        } else if (visibility == View.VISIBLE) {
            resume();
        }
    }

    /**
     * Calls the view's stop() directly rather than stopLightInteractive, so no onInteractiveStop
     * is sent. A failure is reported only when the interaction started and never completed. A
     * press that began but did not finish gives NOT_FINISH, or SKIP_NOT_FINISH when skip is true;
     * no press gives NOT_START or SKIP_NOT_START. Nulling the listener blocks later callbacks, and
     * the view then removes itself from its parent.
     */
    public void release(boolean skip) {
        SLog.i(TAG, "release");
        stop();
        if (mLightInteractiveListener != null && mFlagStarted && !mFlagInteractiveComplete) {
            int failReason = LightInteractiveListener.FailReason.OTHER;
            if (mFlagInteractiveStarted) { // 已开始长按但未完成
                failReason = skip ? LightInteractiveListener.FailReason.SKIP_NOT_FINISH :
                        LightInteractiveListener.FailReason.NOT_FINISH;
            } else { // 未开始长按
                failReason = skip ? LightInteractiveListener.FailReason.SKIP_NOT_START :
                        LightInteractiveListener.FailReason.NOT_START;
            }
            mLightInteractiveListener.onInteractiveFail(failReason);
        }
        mLightInteractiveListener = null;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
