/*
 * Stateless helpers that hold the channel's retry and dispatch rules for ChannelService. Event
 * notifications are posted to the UI thread, with null checks done when they run there. Open,
 * close and network changes reset or advance the caller's retry counter before the connection
 * thread is started or stopped.
 */
package com.tencent.qqsports.channel;

import com.tencent.qqsports.channel.pojo.TcpMessage;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

import java.util.concurrent.atomic.AtomicInteger;

public class ChannelServiceUtils {
    private static final String TAG = "ChannelServiceUtils";

    /**
     * 登陆成功回调
     */
    public static void notifyChannelOpen(AtomicInteger retryTimes, IChannelCallback cb) {
        // A successful connection restarts the backoff, so the next failure retries with no delay.
        retryTimes.set(0);
        UiThreadUtil.runOnUiThread(() -> {
            if (cb != null) {
                Loger.d(TAG, "notify channel open ...");
                cb.onChannelOpen();
            }
        });
    }

    /**
     * 推送通知数据
     */
    public static void notifyMessageRcv(final Object msg, IChannelCallback msgCb) {
        UiThreadUtil.runOnUiThread(() -> {
            if (msgCb != null && msg != null) {
                Loger.d(TAG, "notify channel obj: " + msg);
                msgCb.onChannelNotify(msg);
            }
        });
    }

    /**
     * 通道关闭
     */
    public static void notifyChannelClose(IChannelCallback cb, int closeType) {
        UiThreadUtil.runOnUiThread(() -> {
            if (cb != null) {
                Loger.d(TAG, "notify channel close ...");
                cb.onChannelClose(closeType);
            }
        });
    }

    /**
     * 重连TCP
     */
    public static void notifyRestartTcpThread(AtomicInteger retryTimes, Runnable runnable) {
        Loger.d(TAG, "notifyRestartTcpThread ....");
        // Retries only while the network is up and the app is in the foreground. Otherwise the
        // count returns to 0 and nothing is scheduled, leaving reconnection to a later network
        // change or open call.
        if (SystemUtil.isNetworkAvailable() && Foreground.getInstance().isForeground()) {
            int retryCount = retryTimes.getAndIncrement();
            // The delay grows 10 s per earlier attempt and is capped at 5 minutes: counts 0, 3 and
            // 40 give 0, 30000 and 300000 ms (400000 capped).
            long delayTime = Math.max(0L, Math.min(retryCount * 10000L, 300_000L));          // 间隔10s, 最长5分钟
            Loger.d(TAG, "retryStartTcpThread, delayTime: " + delayTime + ", retryTimes: " + retryCount);
            // A reset count means the channel was closed or opened meanwhile, so this retry is dropped.
            UiThreadUtil.postDelay(() -> {
                if (retryTimes.get() != 0) {
                    runnable.run();
                }
            }, delayTime);
        } else {
            retryTimes.set(0);
        }
    }

    public static void openChannel(AtomicInteger retryTimes, IChannelServiceInterface serviceInterface) {
        // Resetting to 0 restarts the backoff and also makes a retry that is already posted skip
        // its run.
        retryTimes.set(0);
        if (serviceInterface != null) {
            serviceInterface.startTheTcpThread();
        }
    }

    public static void closeChannel(AtomicInteger retryTimes, IChannelServiceInterface serviceInterface) {
        retryTimes.set(0);
        if (serviceInterface != null) {
            serviceInterface.stopTheTcpThread();
        }
    }

    public static void sendTcpMessage(TcpConnThread tcpConnThread, TcpMessage msg) {
        // Messages are dropped, not queued, while there is no thread or it has not finished
        // connecting.
        if (tcpConnThread != null && tcpConnThread.isConnectable() && msg != null) {
            tcpConnThread.sendTcpMsg(msg);
        }
    }

    public static void onStatusChanged(ITcpThreadListener listener) {
        if (SystemUtil.isNetworkAvailable() && Foreground.getInstance().isForeground()) {
            if (listener != null) {
                listener.notifyRestartTcpThread();
            }
        }
    }
}
