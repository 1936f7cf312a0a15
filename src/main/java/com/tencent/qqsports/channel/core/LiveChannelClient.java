/*
 * Manages one long-lived TCP connection to a fixed host and port by starting and stopping a
 * TcpConnThread, sending commands through it and receiving its lifecycle and message callbacks as
 * ITcpThreadListener. Each incoming ClientDownMsg first reaches the callback's ack hook, then is
 * parsed as JSON or protobuf, on a configured executor or inline, and is delivered to
 * IChannelCallback on the UI thread. Channel state lives in mChannelStatus and mCurrentStreamId,
 * which are set on open and close notifications. Restart requests, including those raised by
 * network changes, go through notifyRestartTcpThread, which posts mRetryRunnable with a growing
 * delay; the runnable does nothing if the caller has closed the channel.
 */
package com.tencent.qqsports.channel.core;

import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.tencent.qqsports.channel.ChannelConfigAccess;
import com.tencent.qqsports.channel.callbacks.inner.IChannelCallback;
import com.tencent.qqsports.channel.callbacks.inner.IChannelServiceInterface;
import com.tencent.qqsports.channel.callbacks.inner.ITcpThreadListener;
import com.tencent.qqsports.channel.msg.AbsTcpMessage;
import com.tencent.qqsports.channel.msg.LiveTcpMessageFactory;
import com.tencent.qqsports.channel.msg.LiveTcpMessageProcessor;
import com.tencent.qqsports.channel.pojo.WrapMsg;
import com.tencent.qqsports.channel.pojo.nano.ClientDownMsg;
import com.tencent.qqsports.channel.pojo.nano.GroupInfo;
import com.tencent.qqsports.channel.pojo.nano.UserInfo;
import com.tencent.qqsports.channel.utils.ChannelStatus;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveChannelClient implements IChannelServiceInterface, ITcpThreadListener {

    private static final String TAG = "LiveChannelClient";
    /**
     * Name given to every TcpConnThread created by startTheTcpThread.
     */
    private static final String THREAD_NAME = "queqiao_channel_thread";

    private final String mHostName;
    private final int mPort;

    /**
     * Receives open, close, ack and parsed-message events; onDestroy sets it to null, after which
     * each notify path skips delivery and shouldReconnect returns true.
     */
    private IChannelCallback mChannelCallback;
    /**
     * Most recent connection thread; startTheTcpThread replaces it and stopTheTcpThread only tells
     * it to quit, so it can still refer to a stopped thread, which is why sendTcpMessage also
     * checks isConnectable.
     */
    private TcpConnThread mTcpThread;
    /**
     * Set by closeChannel and onDestroy, cleared by openChannel. A pending retry does nothing while set.
     */
    private volatile boolean mClosedByCaller;
    /**
     * Posted with a delay by notifyRestartTcpThread; the flag check lets closeChannel or onDestroy
     * cancel a retry that is already queued without removing it from the queue.
     */
    private final Runnable mRetryRunnable = () -> {
        if (!mClosedByCaller) {
            startTheTcpThread();
        }
    };
    /**
     * Number of retries since the last successful open, explicit open or close; it feeds the
     * backoff delay and is reset to 0 when the network is down or the app is in the background.
     */
    private final AtomicInteger mRetryTimes = new AtomicInteger();
    /**
     * Holds -1 before any open, 0 after openChannel, 1 after notifyChannelOpen and 2 after a
     * close; ChannelStatus.isChannelOpened decides which of these count as open.
     */
    private int mChannelStatus = -1;
    private LiveTcpMessageProcessor mMessageProcessor;
    /**
     * Stream id from the latest notifyChannelOpen, stamped on every group and login message; it
     * stays 0 before the first open and keeps its last value after a close.
     */
    private int mCurrentStreamId;

    public LiveChannelClient(IChannelCallback cb, String host, int port) {
        mChannelCallback = cb;
        this.mHostName = host;
        this.mPort = port;
    }

    /**
     * Returns true once the message is handed to the configured parser executor, so parsing and
     * delivery happen there; returns false when no executor is configured, telling the caller to
     * parse on its own thread.
     */
    private boolean parseAsync(Object msgObj) {
        final Executor exec = ChannelConfigAccess.getParserExecutor();
        final boolean ret;
        if (null != exec) {
            exec.execute(() -> {
                parseSync(msgObj);
            });
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Parses the message and then posts the result to the UI thread; a message that parses to null
     * is dropped without notice.
     */
    private void parseSync(Object msgObj) {
        Loger.i(TAG, "-->onChannelNotify()");
        final Object parsedObj = parseMsgBody(msgObj);
        notifyParsedObject(parsedObj);
    }

    /**
     * Chooses the decoder by command: if a Java type is registered for downMsg.cmd the body is
     * read as JSON, otherwise the optional protobuf parser is asked. Returns null for anything
     * that is not a ClientDownMsg, when no parser applies, or when parsing yields null; otherwise
     * pairs the group name with the parsed object.
     */
    public WrapMsg parseMsgBody(Object msgObj) {
        Object parsedObj = null;
        WrapMsg result = null;
        if (msgObj instanceof ClientDownMsg) {
            final ClientDownMsg downMsg = (ClientDownMsg) msgObj;
            final Type type = ChannelConfigAccess.getParseType(downMsg.cmd);
            if (type != null) {
                // Decodes the body bytes with the platform default charset before handing the text
                // to Gson.
                final String jsonStr = new String(downMsg.body);
                parsedObj = GsonUtil.fromJson(jsonStr, type);
                Loger.i(TAG, "parseMsgBody[JSON], cmd = " + downMsg.cmd
                        + ", jsonContent = " + jsonStr
                        + ", groupName = " + downMsg.groupName
                        + ", parsed = " + (parsedObj != null ? parsedObj.getClass() : null));
            } else {
                if (ChannelConfigAccess.getChannelPbParser() != null) {
                    parsedObj = ChannelConfigAccess.getChannelPbParser().parseChannelPb(downMsg.cmd, downMsg.body);
                    Loger.i(TAG, "parseMsgBody[PB], cmd = " + downMsg.cmd
                            + ", groupName = " + downMsg.groupName
                            + ", parsed = " + (parsedObj != null ? parsedObj.getClass() : null));
                }
            }
            if (parsedObj != null) {
                result = WrapMsg.newInstance(downMsg.groupName, parsedObj);
            }
        }
        return result;
    }


    /**
     * Reads mChannelCallback inside the UI-thread task, not when posting, so a callback cleared by
     * onDestroy in between receives nothing.
     */
    private void notifyParsedObject(final Object parsedObj) {
        if (parsedObj == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(() -> {
            final IChannelCallback cb = mChannelCallback;
            if (cb != null) {
                cb.onChannelNotify(parsedObj);
            }
        });
    }

    /**
     * With no callback left, reconnection is allowed by default.
     */
    public boolean shouldReconnect() {
        return mChannelCallback == null || mChannelCallback.shouldReconnect();
    }

    @Override
    public void onDestroy() {
        Loger.i(TAG, "onDestroy");
        // Set before the thread is stopped so that a retry already posted turns into a no-op.
        mClosedByCaller = true;
        stopTheTcpThread();
        final NetworkChangeReceiver nr = NetworkChangeReceiver.getInstance();
        nr.removeOnNetStatusChangeListener(this);
        // Cleared last; later thread notifications still update status but reach no callback.
        mChannelCallback = null;
    }

    /**
     * 向服务端发送一条TcpMessage
     *
     * @param message
     */
    @Override
    public void sendTcpMessage(final AbsTcpMessage<?> message) {
        Loger.i(TAG, "-->sendTcpMessage()" + "-message:" + message);
        // Messages are dropped with only an error log unless the status counts as open, the
        // message is non-null and the current thread reports that it is connectable.
        final boolean channelOpened = isChannelOpened();
        if (!channelOpened || message == null
                || mTcpThread == null || !mTcpThread.isConnectable()) {
            Loger.e(TAG, "-->sendTcpMessage()" + "-send tcp message failed");
            return;
        }
        mTcpThread.sendTcpMsg(message);
    }

    /**
     * 开启通道
     */
    @Override
    public void openChannel() {
        Loger.i(TAG, "--openChannel()-- going to start the tcp thread");
        // Status 0 marks a pending open; it becomes 1 only when the thread reports
        // notifyChannelOpen.
        mChannelStatus = 0;
        // Resetting the counter makes the first retry after a fresh open start with no delay.
        mRetryTimes.set(0);
        mClosedByCaller = false;
        startTheTcpThread();
    }

    /**
     * 关闭通道
     */
    @Override
    public void closeChannel() {
        Loger.i(TAG, "--closeChannel()-- going to stop the tcp thread");
        // Marked closed at once rather than waiting for the thread's close notification, so
        // sendTcpMessage rejects messages immediately.
        mChannelStatus = 2;
        mRetryTimes.set(0);
        mClosedByCaller = true;
        stopTheTcpThread();
    }


    /**
     * 判断直播通道是否打开
     *
     * @return
     */
    public boolean isChannelOpened() {
        Loger.i(TAG, "-->isChannelOpened()--" + "mChannelStatus:" + mChannelStatus);
        return ChannelStatus.isChannelOpened(mChannelStatus);
    }

    public void registerGroup(String groupId) {
        Loger.i(TAG, "registerGroup, groupId = " + groupId);
        // A null or empty id sends nothing; otherwise command 18 carries the serialized GroupInfo
        // on the current stream, subject to the open-channel check in sendTcpMessage.
        if (!TextUtils.isEmpty(groupId)) {
            final GroupInfo info = new GroupInfo();
            info.name = groupId;
            final AbsTcpMessage message = LiveTcpMessageFactory.newDataMessage(18,
                    MessageNano.toByteArray(info), mCurrentStreamId);
            sendTcpMessage(message);
        }
    }

    public void unregisterGroup(String groupId) {
        Loger.i(TAG, "unregisterGroup, groupId = " + groupId);
        // Mirrors registerGroup but uses command 19.
        if (!TextUtils.isEmpty(groupId)) {
            final GroupInfo info = new GroupInfo();
            info.name = groupId;
            final AbsTcpMessage message = LiveTcpMessageFactory.newDataMessage(19,
                    MessageNano.toByteArray(info), mCurrentStreamId);
            sendTcpMessage(message);
        }
    }

    public String getHostName() {
        return mHostName;
    }

    /**
     * Any positive userType is sent as a login (command 16); zero or a negative value is sent as a
     * logout (command 17), and both carry the same cookies and type.
     */
    public void onSendMsgLoginInfo(final String cookies, final int userType) {
        Loger.i(TAG, "-->onSendMsgLoginInfo()" + "--userType:" + userType);
        if (userType > 0) {
            onLogin(cookies, userType);
        } else {
            onLogout(cookies, userType);
        }
    }

    private void onLogin(final String cookies, final int userType) {
        Loger.i(TAG, "onLogin, userType = " + userType);
        final UserInfo info = new UserInfo();
        info.cookies = cookies;
        info.userType = userType;
        final AbsTcpMessage message = LiveTcpMessageFactory.newDataMessage(16,
                MessageNano.toByteArray(info), mCurrentStreamId);
        sendTcpMessage(message);
    }

    private void onLogout(final String cookies, final int userType) {
        Loger.i(TAG, "onLogout, userType = " + userType);
        final UserInfo info = new UserInfo();
        info.cookies = cookies;
        info.userType = userType;
        final AbsTcpMessage message = LiveTcpMessageFactory.newDataMessage(17,
                MessageNano.toByteArray(info), mCurrentStreamId);
        sendTcpMessage(message);
    }

    /**
     * Static, so it uses only the callback passed in; non-ClientDownMsg objects and a null
     * callback skip the ack hook.
     */
    private static void onRcvChannelMsg(final Object msgObj, IChannelCallback channelCallback) {
        Loger.i(TAG, "onRcvChannelMsg, obj = " + (msgObj != null ? msgObj.getClass() : null));
        if (msgObj instanceof ClientDownMsg) {
            final ClientDownMsg downMsg = (ClientDownMsg) msgObj;
            if (channelCallback != null) {
                channelCallback.onRcvChannelMsg(downMsg.iD, downMsg.cmd, downMsg.needACK);
            }
        }
    }

    /**
     * Goes through sendTcpMsg, which skips the isChannelOpened check, so this frame can be sent
     * while the status is still 0.
     */
    @Override
    public void sendInitFrame() {
        Loger.i(TAG, "sendInitFrame()");
        sendTcpMsg(513);
    }

    @Override
    public void sendHeartBeat() {
        Loger.i(TAG, "sendHeartBeat()");
        sendTcpMsg(514);
    }

    /**
     * Builds a message with no body and the next sequence number from the current thread; does
     * nothing when no thread has been started yet or when the processor returns null.
     */
    private void sendTcpMsg(int msgCmd) {
        if (mMessageProcessor != null && mTcpThread != null) {
            final AbsTcpMessage<?> message = mMessageProcessor.newMessage(mTcpThread.getNewMsgSeq(), msgCmd, null);
            if (message != null) {
                mTcpThread.sendTcpMsg(message);
            }
        }
    }

    @Override
    public void notifyChannelOpen(int streamId) {
        Loger.i(TAG, "-->notifyChannelOpen()--origin mChannelStatus=" + mChannelStatus);
        mRetryTimes.set(0);
        mChannelStatus = 1;
        mCurrentStreamId = streamId;
        if (mChannelCallback != null) {
            mChannelCallback.onChannelOpen(streamId);
        }
    }

    /**
     * 通道关闭
     */
    @Override
    public void notifyChannelClose(int closeType) {
        Loger.i(TAG, "-->notifyChannelClose()--origin mChannelStatus=" + mChannelStatus
                + ", closeType = " + closeType);
        // Any close type sets status 2; reconnection does not start here but through
        // notifyRestartTcpThread.
        mChannelStatus = 2;
        if (mChannelCallback != null) {
            mChannelCallback.onChannelClose(closeType);
        }
    }

    @Override
    public void notifyRestartTcpThread() {
        // When the network is down or the app is in the background, no retry is posted and the
        // counter is reset; a later onStatusChanged can trigger the restart again.
        boolean shouldRestart = (mChannelCallback == null || mChannelCallback.shouldReconnect());
        Loger.i(TAG, "notifyRestartTcpThread, shouldRestart = " + shouldRestart);
        if (shouldRestart) {
            Loger.d(TAG, "notifyRestartTcpThread ....");
            if (SystemUtil.isNetworkAvailable() && Foreground.getInstance().isForeground()) {
                // A retryTimes of 0 gives a delay of 0, 1 gives 10 s, 3 gives 30 s, and from 30 on
                // the 5-minute cap applies; Math.max keeps the delay at 0 if the counter has
                // wrapped negative.
                int retryTimes = mRetryTimes.getAndIncrement();
                // back off 10s per retry, capped at 5 minutes
                long delayTime = Math.max(0L, Math.min(10 * 1000L * retryTimes, 5 * 60 * 1000L));
                Loger.i(TAG, "retryStartTcpThread, delayTime: " + delayTime + ", retryTimes: " + retryTimes);
                UiThreadUtil.postDelay(mRetryRunnable, delayTime);
            } else {
                mRetryTimes.set(0);
            }
        }
    }

    @Override
    public void notifyMessageRcv(Object msgObj) {
        Loger.i(TAG, "notifyMessageRcv");
        // The ack hook runs first, whether or not parsing succeeds or a callback remains for
        // delivery.
        onRcvChannelMsg(msgObj, mChannelCallback);
        if (msgObj != null && mChannelCallback != null) {
            // When parseAsync returns false, the message is parsed and posted from the thread that
            // delivered it.
            if (!parseAsync(msgObj)) {
                parseSync(msgObj);
            }
        }
    }


    @Override
    public void reOpenChannel() {
        Loger.i(TAG, "-->reOpenChannel()-");
        // Behaves exactly like openChannel: it resets the retry counter and the closed flag before
        // restarting the thread.
        openChannel();
    }

    @Override
    public synchronized void startTheTcpThread() {
        Loger.i(TAG, "startTheTcpThread");
        // Tells any previous thread to quit before the field is overwritten, so the old thread is
        // not left without a handle to stop it.
        stopTheTcpThread();
        // The processor is created once and shared by every later thread.
        if (null == mMessageProcessor) {
            mMessageProcessor = new LiveTcpMessageProcessor();
        }
        mTcpThread = new TcpConnThread(LiveChannelClient.this, mHostName, mPort, THREAD_NAME, mMessageProcessor);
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
                + ", netStatus = " + netStatus
                + ", oldNetSubType = " + oldNetSubType
                + ", netSubType = " + netSubType);
        // Checks the same conditions that notifyRestartTcpThread checks; the restart goes through
        // startTheTcpThread, which quits any current thread even if it is connected, and
        // mClosedByCaller is not checked until mRetryRunnable runs.
        if (SystemUtil.isNetworkAvailable() && Foreground.getInstance().isForeground() && shouldReconnect()) {
            notifyRestartTcpThread();
        }
    }
}
