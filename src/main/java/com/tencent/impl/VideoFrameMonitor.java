/*
 * Watches video frame rates in the receive and send directions and reports when either drops to or
 * below a threshold, and when it recovers. Callers bump per-direction counters through
 * addReceiveFrame and addSendFrame. start loads limits from AVMediaFoundation.mProfile, seeds
 * sliding windows and schedules a check every two seconds on a main-looper Handler. Each check
 * moves the counts into the windows and computes a per-second average; the Handler then compares
 * the result with the bits already reported and notifies the listener only on a change. stop
 * cancels the pending check and drops the windows.
 */
package com.tencent.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFrameMonitor {
    /**
     * These bits are used in mStatisticMask, mThrowErrorMask and the state returned by
     * checkFrameRate, and they are also passed to the listener as the event type.
     */
    public static final int MASK_SEND = 2;
    public static final int MASK_RECEIVE = 1;

    /**
     * onEvent is called on the main thread with a mask bit as type. The send direction passes
     * EVENT_SEND_NETWORK_INSTABILITY or EVENT_SEND_NETWORK_RESTORE as code, while the receive
     * direction passes 1002015 or 1002016.
     */
    public static interface IVideoFrameListener {
        static final int EVENT_RECEIVE_NETWORK_INSTABILITY = 0;
        static final int EVENT_RECEIVE_NETWORK_RESTORE = 1;
        static final int EVENT_SEND_NETWORK_INSTABILITY = 2;
        static final int EVENT_SEND_NETWORK_RESTORE = 3;

        void onEvent(int type, int code);
    }

    /**
     * This is the check interval in seconds. The Handler delay is this value times 1000 ms and the
     * window slot counts derive from it, but the per-second average in checkFrameRate divides by a
     * literal 2 that only matches this value.
     */
    private static final int STATISTIC_PERIOD = 2;
    static final String TAG = "OpenSdk|VideoFrameMonitor";

    private static final int MSG_VIDEO_DATA_RECIEVE_CHECK_POINT = 10001;

    /**
     * The Handler is bound to the main looper, so every check and every listener callback runs on
     * the main thread.
     */
    private WorkTaskLoop mMessage;
    private IVideoFrameListener mListener;
    // 监控的状态, 使用掩码表示打开哪些状态监控
    private int mStatisticMask = 0;
    // 已上报异常的状态, 使用掩码表示
    private int mThrowErrorMask = 0;
    // 一般配置单位为s, 转换为毫秒
    private long mReceiveDuration = 0;
    // 每个统计周期的帧数
    private Queue<Integer> mReceiveLastFrameQueue;
    /**
     * This is the per-second rate at or below which the receive direction counts as unstable.
     * loadConfig leaves it at 0, so only a window with no received frames at all trips it, because
     * the ceiling of any positive average is at least 1.
     */
    private int mReceiveFrameThreshold = 0;
    /**
     * Counts frames since the last check; checkFrameRate moves the count into the queue and zeroes
     * it.
     */
    private int mReceiveFrameCnt = 0;

    // 一般配置单位为s, 转换为毫秒
    private long mSendDuration = 0;
    // 每个统计周期的帧数
    private Queue<Integer> mSendLastFrameQueue;
    /**
     * The send limit defaults to 15 frames per second and can come from frameLostThreshold.
     */
    private int mSendFrameThreshold = 0;
    private int mSendFrameCnt = 0;

    /**
     * Creating the Handler here binds checks to the main looper, whichever thread constructs the
     * monitor.
     */
    public VideoFrameMonitor() {
        mMessage = new WorkTaskLoop(Looper.getMainLooper());
    }

    /**
     * A mask of 0 returns at once and leaves any running check chain untouched.
     */
    public void start(int aMask, IVideoFrameListener aListener) {
        LogUtils.getLogger().i(TAG,"start|mask=" + aMask);
        if (mMessage == null) {
            return;
        }

        if (aMask == 0) {
            return;
        }

        mListener = aListener;
        mStatisticMask = aMask;
        // init reloads the config, reseeds both windows and clears the reported bits, so a restart
        // begins as stable.
        init();
        // Removing a pending check before scheduling keeps a repeated start from running two check
        // chains at once.
        mMessage.removeMessages(MSG_VIDEO_DATA_RECIEVE_CHECK_POINT);
        mMessage.sendEmptyMessageDelayed(MSG_VIDEO_DATA_RECIEVE_CHECK_POINT, STATISTIC_PERIOD * 1000);
    }

    public void stop() {
        LogUtils.getLogger().i(TAG,"stop.");
        mListener = null;
        uninit();
        if (mMessage != null) {
            // Each check reschedules itself, so removing the pending message ends the chain.
            mMessage.removeMessages(MSG_VIDEO_DATA_RECIEVE_CHECK_POINT);
        }
    }

    public void addReceiveFrame() {
        mReceiveFrameCnt++;
    }

    public void addSendFrame() {
        mSendFrameCnt++;
    }

    /**
     * Defaults are written first, so an early return for a missing profile or section still leaves
     * usable seconds and thresholds.
     */
    private void loadConfig() {
        mReceiveDuration = 3;
        mReceiveFrameThreshold = 0;

        mSendDuration = 3;
        mSendFrameThreshold = 15;

        if(AVMediaFoundation.mProfile == null) {
            LogUtils.getLogger().e(TAG, " loadConfig|  mProfile == null");
            return;
        }

        JSONObject tAvException = null;
        try {
            tAvException = AVMediaFoundation.mProfile.getJSONObject("avException");
            if(tAvException == null) {
                LogUtils.getLogger().e(TAG, " loadConfig|  avException == null");
                return;
            }

            // Whenever avException is present, the receive window is fixed at 9 seconds; only the
            // send values come from the profile.
            mReceiveDuration = 9;
            mReceiveDuration = mReceiveDuration <= 0 ? 3 : mReceiveDuration;

            // The values are read as strings and parsed; zero or negative results fall back to 3
            // seconds and 15 fps.
            mSendDuration = Long.parseLong(tAvException.getString("frameLostDuration"));
            mSendDuration = mSendDuration <= 0 ? 3 : mSendDuration;
            mSendFrameThreshold = Integer.parseInt(tAvException.getString("frameLostThreshold"));
            mSendFrameThreshold = mSendFrameThreshold <= 0 ? 15 : mSendFrameThreshold;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.getLogger().e(TAG, " loadConfig|  mProfile is invalid:"+AVMediaFoundation.mProfile);
            return;
        }
    }

    private void init() {
        loadConfig();

        // The slot count is the duration divided by the period, rounded up: 3 s gives (3+1)/2 = 2
        // slots and 9 s gives (9+1)/2 = 5 slots.
        long tReceiveCheckPointCnt = ((mReceiveDuration + STATISTIC_PERIOD - 1) / STATISTIC_PERIOD);
        // 一般配置单位为s, 转换为毫秒
        mReceiveDuration = mReceiveDuration * 1000;
        mReceiveLastFrameQueue = new ConcurrentLinkedQueue<Integer>();
        for (int index = 0; index < tReceiveCheckPointCnt; index++) {
            // Slots are seeded above the threshold so that the first checks are not read as a
            // collapse. With a send threshold of 15 the window starts as [40,40]; a first period
            // of 30 frames gives (40+30)/2 = 35, and ceil(35/2) = 18, which is above 15.
            mReceiveLastFrameQueue.add(mReceiveFrameThreshold + 25);
        }
        mReceiveFrameCnt = 0;

        long tSendCheckPointCnt = ((mSendDuration + STATISTIC_PERIOD - 1) / STATISTIC_PERIOD);
        // 一般配置单位为s, 转换为毫秒
        mSendDuration = mSendDuration * 1000;
        mSendLastFrameQueue = new ConcurrentLinkedQueue<Integer>();
        for (int index = 0; index < tSendCheckPointCnt; index++) {
            mSendLastFrameQueue.add(mSendFrameThreshold + 25);
        }
        mSendFrameCnt = 0;

        mThrowErrorMask = 0;

        LogUtils.getLogger().i(TAG,String.format("init|RDuration=%s, RThreshold = %s, SDuration=%s, SThreshold = %s, period=%s",
                mReceiveDuration, mReceiveFrameThreshold, mSendDuration, mSendFrameThreshold, STATISTIC_PERIOD));

    }

    /**
     * This nulls both queues, so checkFrameRate must not run afterwards; stop pairs this call with
     * removing the pending check.
     */
    private void uninit() {
        mReceiveDuration = 0;
        mReceiveFrameThreshold = 0;
        mReceiveFrameCnt = 0;
        mReceiveLastFrameQueue = null;

        mSendDuration = 0;
        mSendFrameThreshold = 0;
        mSendFrameCnt = 0;
        mSendLastFrameQueue = null;

        mThrowErrorMask = 0;
    }

    private void notifyEvent(int aEvent, int aErrorCode) {
        if (mListener != null) {
            mListener.onEvent(aEvent, aErrorCode);
        }
    }

    private int checkFrameRate() {
        int tState = 0;
        // 检测接受视频的帧率
        if ((mStatisticMask & MASK_RECEIVE) != 0) {
            // Dropping the oldest slot before appending keeps the queue length fixed at the slot
            // count set in init.
            mReceiveLastFrameQueue.poll();
            mReceiveLastFrameQueue.add(mReceiveFrameCnt);
            mReceiveFrameCnt = 0;
            int tLastFrameCntSum = 0;

            for (Integer lastFrameCnt : mReceiveLastFrameQueue) {
                tLastFrameCntSum += lastFrameCnt;
            }

            double tAvgFrameCnt = tLastFrameCntSum * 1d / mReceiveLastFrameQueue.size();
            // Each slot holds the frames of one 2-second period, so halving and rounding up gives
            // frames per second. For example, slots [20,31] average 25.5, and ceil(12.75) = 13.
            tAvgFrameCnt = Math.ceil(tAvgFrameCnt / 2);

            if (tAvgFrameCnt <= mReceiveFrameThreshold) {
                tState |= MASK_RECEIVE;
            }
            LogUtils.getLogger().e(TAG,"checkFrameRate| receive avg =" + (int) tAvgFrameCnt);
        }

        // 检测发送视频的帧率
        if ((mStatisticMask & MASK_SEND) != 0) {
            mSendLastFrameQueue.poll();
            mSendLastFrameQueue.add(mSendFrameCnt);
            mSendFrameCnt = 0;
            int tLastFrameCntSum = 0;

            for (Integer lastFrameCnt : mSendLastFrameQueue) {
                tLastFrameCntSum += lastFrameCnt;
            }

            double tAvgFrameCnt = tLastFrameCntSum * 1d / mSendLastFrameQueue.size();
            tAvgFrameCnt = Math.ceil(tAvgFrameCnt / 2);

            if (tAvgFrameCnt <= mSendFrameThreshold) {
                tState |= MASK_SEND;
            }
            LogUtils.getLogger().e(TAG,"checkFrameRate| send avg =" + (int) tAvgFrameCnt);
        }

        return tState;
    }

    private class WorkTaskLoop extends Handler {
        WorkTaskLoop(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_VIDEO_DATA_RECIEVE_CHECK_POINT:
                // A notification fires only when a direction's bit differs from the bit already
                // reported. A rate that stays low therefore reports once, and its recovery reports
                // once.
                int tState = checkFrameRate();
                // 接收状态发生变化
                if ((tState & MASK_RECEIVE) != (mThrowErrorMask & MASK_RECEIVE)) {
                    // 网络不稳定, 之前网络稳定，之后网络不稳定
                    if ((mThrowErrorMask & MASK_RECEIVE) == 0) {
                        notifyEvent(MASK_RECEIVE, 1002015);
                        mThrowErrorMask |= MASK_RECEIVE;
                        LogUtils.getLogger().e(TAG,"CheckFrame| receiver network instability.");
                    }
                    // 网络稳定，之前网络不稳定
                    else {
                        mThrowErrorMask &= ~MASK_RECEIVE;
                        notifyEvent(MASK_RECEIVE, 1002016);
                        LogUtils.getLogger().e(TAG,"CheckFrame| receiver network restore.");
                    }
                }

                // 发送状态发生变化
                if ((tState & MASK_SEND) != (mThrowErrorMask & MASK_SEND)) {
                    // 网络不稳定, 之前网络稳定，之后网络不稳定
                    if ((mThrowErrorMask & MASK_SEND) == 0) {
                        notifyEvent(MASK_SEND, IVideoFrameListener.EVENT_SEND_NETWORK_INSTABILITY);
                        mThrowErrorMask |= MASK_SEND;
                        LogUtils.getLogger().e(TAG,"CheckFrame| sender network instability.");
                    }
                    // 网络稳定，之前网络不稳定
                    else {
                        notifyEvent(MASK_SEND, IVideoFrameListener.EVENT_SEND_NETWORK_RESTORE);
                        mThrowErrorMask &= ~MASK_SEND;
                        LogUtils.getLogger().e(TAG,"CheckFrame| sender network restore.");
                    }
                }

                // This reschedules the next check, which keeps the loop running every two seconds
                // until stop removes the message.
                mMessage.sendEmptyMessageDelayed(MSG_VIDEO_DATA_RECIEVE_CHECK_POINT, STATISTIC_PERIOD * 1000);
            }
        }
    }
}
