/*
 * Owns the TcpConnThread for one host and port and relays its events to a channel callback. Retry
 * counting, opening, closing and network-change handling are handed to ChannelServiceUtils. The
 * service registers for network status changes when it is constructed and unregisters in
 * onDestroy. Thread start, stop and sends are synchronized on this object so a send and a thread
 * replacement do not interleave, and a destroyed flag keeps a pending retry from starting a new
 * thread.
 */
package com.tencent.qqsports.channel.match;

import com.tencent.qqsports.channel.ChannelServiceUtils;
import com.tencent.qqsports.channel.IChannelCallback;
import com.tencent.qqsports.channel.IChannelServiceInterface;
import com.tencent.qqsports.channel.IHeartBeatOverrider;
import com.tencent.qqsports.channel.ITcpThreadListener;
import com.tencent.qqsports.channel.TcpConnThread;
import com.tencent.qqsports.channel.pojo.TcpMessage;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.logger.Loger;

import java.util.concurrent.atomic.AtomicInteger;

public class LiveChannelService implements ITcpThreadListener, IChannelServiceInterface {
    private static final String TAG = "LiveChannelService";

    private static final String THREAD_NAME = "codec_channel";
    private IChannelCallback mMsgCallback;
    private TcpConnThread mTcpThread;
    /**
     * volatile so the write in onDestroy is seen by the retry runnable on whatever thread it runs.
     */
    private volatile boolean mDestroyed;
    /**
     * Scheduled through ChannelServiceUtils for reconnects; it checks the destroyed flag when it
     * runs, not when it is scheduled.
     */
    private final Runnable mRetryRunnable = () -> {
        if (!mDestroyed) {
            startTheTcpThread();
        }
    };
    /**
     * Retry counter that is passed to ChannelServiceUtils by the open, close, channel-open and
     * restart paths.
     */
    private final AtomicInteger mRetryTimes = new AtomicInteger();

    private IHeartBeatOverrider mHeartBeatOverride;
    private int port;
    private String hostName;

    LiveChannelService(IChannelCallback channelCallback, String hostName,int port,IHeartBeatOverrider iHeartBeatOverrider) {
        mMsgCallback = channelCallback;
        this.hostName = hostName;
        this.port = port;
        mHeartBeatOverride = iHeartBeatOverrider;
        onCreate();
    }

    @Override
    public void notifyChannelOpen() {
        Loger.i(TAG, "notifyChannelOpen");
        ChannelServiceUtils.notifyChannelOpen(mRetryTimes,mMsgCallback);
    }

    @Override
    public void notifyChannelClose(int code) {
        Loger.i(TAG, "notifyChannelClose");
        ChannelServiceUtils.notifyChannelClose(mMsgCallback,code);
    }

    @Override
    public void notifyRestartTcpThread() {
        // A null callback, as after onDestroy, counts as wanting a restart; the retry runnable's
        // destroyed check then prevents the new thread.
        final boolean shouldRestart = mMsgCallback == null || mMsgCallback.shouldReconnect();
        Loger.i(TAG, "notifyRestartTcpThread, shouldRestart = " + shouldRestart);
        if (shouldRestart) {
            ChannelServiceUtils.notifyRestartTcpThread(mRetryTimes,mRetryRunnable);
        }
    }

    @Override
    public void notifyMessageRcv(Object msgObj) {
        Loger.i(TAG, "notifyMessageRcv - " + msgObj);
        ChannelServiceUtils.notifyMessageRcv(msgObj,mMsgCallback);
    }

    @Override
    public void onCreate() {
        Loger.i(TAG, "onCreate");
        NetworkChangeReceiver.getInstance().addOnNetStatusChangeListener(this);
    }

    @Override
    public void onDestroy() {
        Loger.i(TAG, "onDestroy");
        // Set before the thread is stopped so a retry that runs afterwards does not start a new
        // one.
        mDestroyed = true;
        stopTheTcpThread();
        NetworkChangeReceiver.getInstance().removeOnNetStatusChangeListener(this);
        mMsgCallback = null;

    }

    @Override
    public void openChannel() {
        Loger.i(TAG, "-->openChannel()-");
        ChannelServiceUtils.openChannel(mRetryTimes,this);
    }

    @Override
    public void closeChannel() {
        Loger.i(TAG, "-->closeChannel()-");
        ChannelServiceUtils.closeChannel(mRetryTimes,this);
    }

    @Override
    public void reOpenChannel() {
        Loger.i(TAG, "-->reOpenChannel()-");
        openChannel();
    }

    @Override
    public synchronized void sendTcpMessage(TcpMessage tcpMsg) {
        Loger.i(TAG, "-->sendTcpMessage()-");
        ChannelServiceUtils.sendTcpMessage(mTcpThread,tcpMsg);
    }

    @Override
    public synchronized void startTheTcpThread() {
        Loger.i(TAG, "startTheTcpThread");
        // Any previous thread is told to quit before its reference is replaced, so only the newest
        // thread is kept.
        stopTheTcpThread();
        mTcpThread = new TcpConnThread(this, hostName,port, THREAD_NAME);
        // The heartbeat override is set before start, so the thread has it from its first run.
        mTcpThread.setHeartBeatOverride(mHeartBeatOverride);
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
        Loger.i(TAG, "onNetStatusChanged()-- oldNetStatus = " + oldNetStatus + ", netStatus = " + netStatus
                + ", oldNetSubType = " + oldNetSubType + ", netSubType = " + netSubType);
        // The old and new network values are only logged here; ChannelServiceUtils receives just
        // this service to act on.
        ChannelServiceUtils.onStatusChanged(this);
    }

}
