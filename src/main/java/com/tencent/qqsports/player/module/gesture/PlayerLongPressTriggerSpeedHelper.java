/*
 * Detects a long press on the player by posting a delayed handler message for each recorded touch.
 * When the message fires, it checks whether the touch falls in the left or right third of the root
 * view's global visible rect. If it does, it asks the container to switch speed with an action
 * code for that side, marks the long press as active, vibrates briefly and notifies the listener.
 * triggerLongPressDoneAction later sends the end action only while that flag is set. The root view
 * must be set before the message fires. release drops all references and pending messages.
 */
package com.tencent.qqsports.player.module.gesture;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;

/**
 * Description: 处理屏幕长按切换倍速
 */

public class PlayerLongPressTriggerSpeedHelper {

    private static final String TAG = "PlayerLongPressTriggerSpeedHelper";
    /**
     * The only message type, so removeMessages can target just the pending long-press check.
     */
    private static final int MSG_LONG_PRESS = 1;
    /**
     * Delay in milliseconds before the touch counts as a long press; calling
     * cancelRecordLongPressMsg within this time prevents the trigger.
     */
    private static final long LONG_PRESS_TRIGGER_TIME = 800;
    /**
     * The root width is split into this many equal parts, and only the two outer parts react.
     */
    public static final int LONG_PRESS_DIVIDE_PART_NUM = 3;
    public static final int LONG_PRESS_DIVIDE_PART_BG_SHOW_NUM = 4;
    private Context mContext;
    private PlayerVideoViewContainer mPlayerVideoViewContainer;
    private ILongPressTriggerListener mTriggerListener;
    /**
     * Set when a speed switch fires, and cleared by triggerLongPressDoneAction, release or
     * setLongPressState(false).
     */
    private boolean mInLongPress;
    private View mRootView;
    private Vibrator mVibrate;      //震动
    private Handler mHandler;

    interface ILongPressTriggerListener {
        void onLongPressTriggered();
    }

    void setTriggerListener(ILongPressTriggerListener triggerListener) {
        mTriggerListener = triggerListener;
    }

    //震动
    private void vibrate() {
        // The Vibrator is fetched lazily and stays null after release clears the context.
        if (mVibrate == null && mContext != null) {
            mVibrate = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (mVibrate != null) {
            try {
                // A 10 ms pulse; any exception is printed and swallowed, so the listener is still
                // notified afterwards.
                mVibrate.vibrate(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public PlayerLongPressTriggerSpeedHelper(Context context, PlayerVideoViewContainer container) {
        mContext = context;
        mPlayerVideoViewContainer = container;
    }

    public void setLongPressState(boolean isInLongPress) {
        this.mInLongPress = isInLongPress;
    }

    public boolean isInLongPress() {
        return mInLongPress;
    }

    /**
     * The flag is cleared before the end action is sent, so repeated calls send it at most once
     * per long press.
     */
    public void triggerLongPressDoneAction() {
        if (mInLongPress) {
            mInLongPress = false;
            // 长按结束
            gestureSwitchSpeedRatio(10265);
        }
    }

    /**
     * The container switch runs first, then the state flag, the haptic feedback and the listener,
     * so a listener sees isInLongPress() as true.
     */
    private void triggerSwitchSpeedRatio(int action) {
        gestureSwitchSpeedRatio(action);
        mInLongPress = true;
        // 尝试震动，加震动反馈
        vibrate();
        notifyLongPressTrigger();
    }

    private void gestureSwitchSpeedRatio(int action) {
        if (mPlayerVideoViewContainer != null) {
            mPlayerVideoViewContainer.gestureSwitchSpeedRatio(action);
        }
    }

    /**
     * The coordinates are compared against getGlobalVisibleRect, so they must be in the same
     * global screen space; a point outside the rect does nothing.
     */
    public void tryTriggerLongPressAction(int xPos, int yPos) {
        if (mRootView == null) {
            Loger.d(TAG, "tryTriggerLongPressAction rootView is null!!! ");
            return;
        }
        Rect rootRect = new Rect();
        mRootView.getGlobalVisibleRect(rootRect);
        // Integer division truncates: a rect from 0 to 1080 gives 360, so x ≤ 360 sends 10264, x ≥
        // 720 sends 10263, and x = 500 is only logged.
        int singlePartWidth = rootRect.width() / LONG_PRESS_DIVIDE_PART_NUM;
        Loger.d(TAG, "tryTriggerLongPressAction downX : " + xPos + ", downY : " + yPos + ",rect : " + rootRect
                + ", singlePartPos : " + singlePartWidth);
        if (rootRect.contains(xPos, yPos)) {
            // 左侧区域与右侧区域分别触发不同倍速
            if (xPos <= rootRect.left + singlePartWidth) {
                triggerSwitchSpeedRatio(10264);
            } else if (xPos >= rootRect.right - singlePartWidth) {
                triggerSwitchSpeedRatio(10263);
            } else {
                Loger.d(TAG, "long press event out of range.");
            }
        }
    }

    private void notifyLongPressTrigger() {
        if (mTriggerListener != null) {
            mTriggerListener.onLongPressTriggered();
        }
    }

    public void release() {
        mRootView = null;
        mPlayerVideoViewContainer = null;
        mContext = null;
        mInLongPress = false;
        mVibrate = null;
        if (mHandler != null) {
            // Drops a pending long-press check so it cannot fire after release; the next
            // sendRecordLongPressMsg creates a new handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Restarts the timer, because any earlier pending message is removed first; the coordinates
     * are truncated to int because Message args are ints.
     */
    void sendRecordLongPressMsg(float touchedX, float touchedY) {
        if (mHandler == null) {
            // A Handler built with no Looper binds to the calling thread's Looper, so the first
            // call must come from a thread that has one, normally the UI thread.
            mHandler = new LongPressRecordHandler();
        }
        mHandler.removeMessages(MSG_LONG_PRESS);
        Message message = Message.obtain();
        message.what = MSG_LONG_PRESS;
        message.arg1 = (int) touchedX;
        message.arg2 = (int) touchedY;
        mHandler.sendMessageDelayed(message, LONG_PRESS_TRIGGER_TIME);
    }

    void cancelRecordLongPressMsg() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_LONG_PRESS);
        }
    }

    private class LongPressRecordHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LONG_PRESS:
                    tryTriggerLongPressAction(msg.arg1, msg.arg2);
                    break;
                default:
                    // Only MSG_LONG_PRESS is ever sent, so any other message fails loudly.
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }

    public void setRootView(View rootView) {
        mRootView = rootView;
    }

    /**
     * The long press is allowed only with a container that is not casting, not showing live video
     * info, not playing a pre-roll ad, and is playing.
     */
    public boolean isEnableLongPressAction() {
        return mPlayerVideoViewContainer != null
                && !mPlayerVideoViewContainer.isDlnaCasting()
                && !mPlayerVideoViewContainer.isLiveVideoInfo()
                && !mPlayerVideoViewContainer.isPlayingPreAd()
                && mPlayerVideoViewContainer.isPlaying();
    }
}
