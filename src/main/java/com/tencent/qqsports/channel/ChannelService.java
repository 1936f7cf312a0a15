/*
 * Android service that owns one TCP push connection thread at a time and relays its events to a
 * single static callback. Open, close and reopen requests, and network changes, go through
 * ChannelServiceUtils. That class resets or advances the shared retry counter, then calls back
 * into startTheTcpThread or stopTheTcpThread here. The running TcpConnThread reports open,
 * message, close and restart events through the ITcpThreadListener methods, and
 * ChannelServiceUtils posts those to the UI thread. Delayed restarts run through mRetryRunnable,
 * which onDestroy disables via mDestroyed.
 */
package com.tencent.qqsports.channel;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.tencent.qqsports.channel.pojo.TcpMessage;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.logger.Loger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Purpose: 推送通道
 */
public class ChannelService extends Service implements ITcpThreadListener, IChannelServiceInterface {

    private static final String TAG = "ChannelService";
    private static final String THREAD_NAME = "sports_channel";

    /**
     * Read by mRetryRunnable on the UI thread and written in onDestroy, hence volatile; once true,
     * any restart already posted does nothing.
     */
    private volatile boolean mDestroyed;
    private final Runnable mRetryRunnable = () -> {
        if (!mDestroyed) {
            startTheTcpThread();
        }
    };
    /**
     * Consecutive restart attempts; ChannelServiceUtils derives the backoff delay from it and sets
     * it back to 0 on open, close and a successful connection.
     */
    private final AtomicInteger mRetryTimes = new AtomicInteger();
    private Binder mBinder;
    private TcpConnThread mTcpThread;
    /**
     * Static, so registration works without a bound instance; it is read when each event is
     * raised, so an event already posted still reaches the callback set at that moment.
     */
    private static IChannelCallback sMsgCallback;

    public ChannelService() {
        mBinder = new LocalBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Loger.d(TAG, "onBind, intent: " + intent);
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Loger.d(TAG, "onUnbind, intent: " + intent);
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        // 监听网络状态的变化,网络状态变化好重新登录
        Loger.i(TAG, "onCreate");
        super.onCreate();
        // Makes onStatusChanged fire on network changes until onDestroy removes the listener.
        NetworkChangeReceiver.getInstance().addOnNetStatusChangeListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Loger.d(TAG, "onStartCommand action=" + ((intent != null) ? intent.getAction() : ""));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void openChannel() {
        Loger.i(TAG, "openChannel, retry = " + mRetryTimes.toString());
        ChannelServiceUtils.openChannel(mRetryTimes, this);
    }

    @Override
    public void closeChannel() {
        Loger.i(TAG, "closeChannel, retry = " + mRetryTimes.toString());
        ChannelServiceUtils.closeChannel(mRetryTimes, this);
    }

    @Override
    public void reOpenChannel() {
        Loger.i(TAG, "reOpenChannel");
        openChannel();
    }

    @Override
    public synchronized void sendTcpMessage(TcpMessage msg) {
        Loger.i(TAG, "sendTcpMessage, msg = " + msg);
        // Targets whatever thread mTcpThread last held; if that is null or not connectable,
        // ChannelServiceUtils drops the message.
        ChannelServiceUtils.sendTcpMessage(mTcpThread, msg);
    }

    @Override
    public void onDestroy() {
        Loger.i(TAG, "onDestroy");
        mDestroyed = true;
        stopTheTcpThread();
        NetworkChangeReceiver.getInstance().removeOnNetStatusChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void notifyMessageRcv(Object msgObj) {
        ChannelServiceUtils.notifyMessageRcv(msgObj, sMsgCallback);
    }

    @Override
    public void notifyChannelOpen() {
        Loger.i(TAG, "notifyChannelOpen");
        ChannelServiceUtils.notifyChannelOpen(mRetryTimes, sMsgCallback);
    }

    @Override
    public void notifyChannelClose(int type) {
        Loger.i(TAG, "notifyChannelClose");
        ChannelServiceUtils.notifyChannelClose(sMsgCallback, type);
    }

    @Override
    public void notifyRestartTcpThread() {
        Loger.i(TAG, "notifyRestartTcpThread");
        ChannelServiceUtils.notifyRestartTcpThread(mRetryTimes, mRetryRunnable);
    }

    @Override
    public synchronized void startTheTcpThread() {
        Loger.i(TAG, "startTheTcpThread");
        // Quits the previous thread first; that thread still reports its own close once its select
        // loop ends.
        stopTheTcpThread();
        mTcpThread = new TcpConnThread(this, ChannelConfigAccess.getChannelHost(), ChannelConfigAccess.getChannelPort(), THREAD_NAME);
        mTcpThread.start();
    }

    @Override
    public synchronized void stopTheTcpThread() {
        Loger.i(TAG, "stopTheTcpThread ....");
        if (mTcpThread != null) {
            mTcpThread.quit();
        }
    }

    @Override
    public void onStatusChanged(int oldNetStatus, int netStatus, int oldNetSubType, int netSubType) {
        Loger.i(TAG, "onNetStatusChanged()-- oldNetStatus = " + oldNetStatus
                + ", netStatus = " + netStatus + ", oldNetSubType = " + oldNetSubType
                + ", netSubType = " + netSubType);
        // A network change is handled as a restart request, so its delay depends on the current
        // retry count.
        ChannelServiceUtils.onStatusChanged(this);
    }

    /**
     * Lets clients binding in the same process get the service instance directly.
     */
    class LocalBinder extends Binder {
        ChannelService getService() {
            return ChannelService.this;
        }
    }

    public static synchronized void registerMsgCallback(IChannelCallback cb) {
        sMsgCallback = cb;
    }

    public static synchronized void unregisterMsgCallback() {
        sMsgCallback = null;
    }
}
