/*
 * Runs one non-blocking TCP connection on its own thread, driven by a Selector loop in run. Any
 * thread may queue outgoing messages with sendTcpMsg; callers other than this thread wake the
 * selector, and the loop then registers for writes and drains the queue. Once connected, the
 * thread queues command 1539 first and schedules a heartbeat every 120 seconds through a Handler.
 * When the loop ends through quit, a read with return code -1 or an exception, finalNotify closes
 * everything and reports a close type to the listener. After an error it also asks the listener to
 * restart.
 */
package com.tencent.qqsports.channel;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqsports.channel.pojo.TcpMessage;
import com.tencent.qqsports.logger.Loger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * TCP(长连)相关，在新线程中工作
 */

public class TcpConnThread extends Thread {

    private static final String TAG = "TcpConnThread";
    private static final int HEART_BEAT = 1;

    private String hostName;
    private int port;
    private SocketChannel mSocketChannel;
    private ITcpThreadListener listener;
    /**
     * Outgoing queue shared by callers and the TCP thread; only the TCP thread removes from it, in
     * writeSendMsgs and resetConnection.
     */
    private LinkedBlockingDeque<TcpMessage> mToSendMsg = new LinkedBlockingDeque<>();
    private Selector mSelector;
    private Handler mHeartHandler;
    /**
     * Set by quit from any thread and checked by the select loop and the heartbeat handler, hence
     * volatile; nothing ever clears it.
     */
    private volatile boolean isInternalStop;
    /**
     * True from the end of connect until resetConnection; ChannelServiceUtils drops sends while it
     * is false.
     */
    private volatile boolean isConnectable;
    private String threadName;
    private IHeartBeatOverrider mHeartBeatOverride;

    public TcpConnThread(ITcpThreadListener listener, String hostName, int port, String threadName) {
        super(TAG);
        this.listener = listener;
        this.hostName = hostName;
        this.port = port;
        this.threadName = threadName;
        // A no-argument Handler binds to the looper of the thread constructing this object.
        // Heartbeats therefore run there, not on the TCP thread, and each one reaches the selector
        // through the wake-up path in sendTcpMsg.
        mHeartHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Loger.d(TAG, "mHeartHandler handleMessage isInternalStop=" + isInternalStop);
                if (!isInternalStop && msg != null && msg.what == HEART_BEAT) {
                    if(mHeartBeatOverride!=null){
                        sendTcpMsg(mHeartBeatOverride.onHeartBeat());
                    }else {
                        sendTcpMsg(1537); // 心跳消息
                    }
                    // 每120秒发送一次心跳包
                    mHeartHandler.sendEmptyMessageDelayed(HEART_BEAT, 120000);
                }
            }
        };
    }

    /**
     * Stopping is cooperative: the flag ends the loop at its next check, pending heartbeats are
     * removed, and the selector is woken so a blocked select returns.
     */
    public synchronized void quit() {
        isInternalStop = true;
        if (mHeartHandler != null) {
            mHeartHandler.removeCallbacksAndMessages(null);
        }
        wakeUpThread();
    }

    public void setHeartBeatOverride(IHeartBeatOverrider override){
        this.mHeartBeatOverride = override;
    }

    private synchronized void wakeUpThread(){
        try {
            // Returns without waking unless a connected socket exists, so before connecting the
            // stop flag is only seen when select next returns on its own.
            if(mSelector == null || mSocketChannel == null || !mSocketChannel.isConnected()) {
                return;
            }
            mSelector.wakeup();
            Loger.d(TAG, "wakeup is called ....");
        } catch (Exception exception) {
            Loger.e(TAG, "exception: " + exception);
        }
    }

    private void writeSendMsgs() throws Exception {
        TcpMessage msg;
        // Only this thread takes from the queue, so a non-null peek means take returns at once
        // instead of blocking.
        while (mToSendMsg.peek() != null) {
            try {
                msg = mToSendMsg.take();
                Loger.i(TAG, "writeSendMsgs " + msg + ", threadName = " + threadName);
                ChannelRW.write(mSocketChannel, msg);
            } catch (InterruptedException e) {
                Loger.e(TAG, "error when writeSendMsgs, exception: " + e);
            }
        }
    }

    private synchronized void resetConnection() {
        try {
            if (mSocketChannel != null && mSocketChannel.isOpen()) {
                mSocketChannel.close();
            }

            if (mSelector != null && mSelector.isOpen()) {
                mSelector.close();
            }
        } catch (Exception e) {
            Loger.e(TAG, "exception when reset connection: " + e);
        } finally {
            mSocketChannel = null;
            mSelector = null;
            isConnectable = false;
            // Clearing drops unsent messages, and quit stops the heartbeat so nothing more is
            // queued for the closed socket.
            mToSendMsg.clear();
            quit();
        }
    }


    @Override
    public void run() {
        boolean isExceptionHappen = false;
        try {
            mSocketChannel = SocketChannel.open();
            // Non-blocking mode is required for selector registration and lets connect return
            // before the handshake completes.
            mSocketChannel.configureBlocking(false);
            mSelector = Selector.open();
            boolean isConnected = mSocketChannel.connect(new InetSocketAddress(hostName, port));
            Loger.i(TAG, "call connect host:" + hostName + ", port:" + port + ", isConnected: " + isConnected
                    + ", socketChannel: " + mSocketChannel + ", threadName = " + threadName);
            // An immediate connect gets no OP_CONNECT event, so connect() runs directly.
            if (isConnected) {
                connect(mSocketChannel);
            } else {
                mSocketChannel.register(mSelector, SelectionKey.OP_CONNECT);
            }
            while (!isInternalStop) {
                int readyChannel = mSelector.select();
                Loger.d(TAG, "new readyChannels number: " + readyChannel + ", host = " + hostName);

                Set<SelectionKey> selectionKeys = mSelector.selectedKeys();
                // A select that returns with nothing ready, as after wakeUpThread, is taken as new
                // outgoing data: registering for write and read makes the next pass drain the
                // queue.
                if (readyChannel <= 0 && (selectionKeys == null || selectionKeys.size() <= 0)) {
                    Loger.d(TAG, "return 0, but select key size: " + (selectionKeys != null ? selectionKeys.size() : 0));
                    mSocketChannel.register(mSelector, SelectionKey.OP_WRITE | SelectionKey.OP_READ);
                    continue;
                }
                Iterator<SelectionKey> keyIterator = selectionKeys.iterator();
                while (keyIterator.hasNext()) {
                    SelectionKey selectionKey = keyIterator.next();
                    // Selected keys must be removed by hand, or the same event is reported again
                    // on the next pass.
                    keyIterator.remove();
                    SelectableChannel selectChannel = selectionKey.channel();
                    Loger.d(TAG, "selectionKey: " + selectionKey
                            + ", selectChannel: " + selectChannel
                            + ", host = " + hostName);
                    if (selectionKey.isConnectable()) {
                        connect(selectChannel);
                    } else if (selectionKey.isReadable()) {
                        isExceptionHappen = read(selectChannel);
                    } else if (selectionKey.isWritable()) {
                        write(selectChannel);
                    }
                }
                // Leaving here skips the catch, so the failed read is reported through finalNotify
                // as an error close.
                if (isExceptionHappen) {
                    break;
                }
            }
        } catch (Exception e) {
            // Socket打开或连接异常、Channel读写中的IOException等
            isExceptionHappen = true;
            Loger.e(TAG, "tcp thread error and maybe need to rebuild the tcp connection and Notify Close, exception: ", e);
        } finally {
            finalNotify(isExceptionHappen);
        }
    }

    /**
     * Completes a pending handshake and tells the listener, then marks the thread connectable. It
     * queues command 1539 at the queue head and arms the first heartbeat. Switching interest to
     * write and read gets the queued message sent on the next select.
     */
    private void connect(SelectableChannel channel) throws IOException {
        Loger.d(TAG, "selectionKey isConnectable, now finish connect and notify socket open ...., host = " + hostName
                + ", threadName = " + threadName);
        if (channel instanceof SocketChannel) {
            SocketChannel socketChannel = (SocketChannel) channel;
            if (socketChannel.isConnectionPending() || socketChannel.isConnected()) {
                socketChannel.finishConnect();
                // 连接成功
                if (listener != null) {
                    listener.notifyChannelOpen();
                }
            }
        }

        isConnectable = true;
        // 连接成功后，上报用户注册，这里必须先发送用户注册消息
        sendTcpMsg(1539);
        // 异步发送心跳包
        mHeartHandler.sendEmptyMessageDelayed(HEART_BEAT, 120000);
        channel.register(mSelector, SelectionKey.OP_WRITE | SelectionKey.OP_READ);
    }

    private void write(SelectableChannel channel) throws Exception {
        Loger.d(TAG, "selectionKey isWritable and going to send tcp msg ..., host = " + hostName);
        writeSendMsgs();
        // Dropping write interest after draining keeps select from returning at once while the
        // socket stays writable; new messages restore it through the empty-select branch in run.
        channel.register(mSelector, SelectionKey.OP_READ);
    }

    private boolean read(SelectableChannel channel) throws Exception {
        Loger.d(TAG, "selectionKey isReadable, host = " + hostName);
        TcpMessage msg = ChannelRW.read(mSocketChannel);
        // A return code of -1 is passed back as an error so run leaves its loop and a reconnect
        // follows.
        if (msg.getRetCode() == -1) {
            Loger.e(TAG, "selectionKey isReadable, retCode = " + msg.getRetCode() + ", threadName = " + threadName);
            return true;
        }
        Object parsedObj = TcpMessageParser.parse(msg);
        if (parsedObj != null && listener != null) {
            listener.notifyMessageRcv(parsedObj);
        }
        return false;
    }

    private void finalNotify(boolean isExceptionHappen) {        // 下面可能还会改变isConnectable
        // Needed because resetConnection clears the flag; it tells an error after connecting apart
        // from an error while opening.
        boolean tempConnectable = isConnectable;
        Loger.i(TAG, "while loop finally code block, may be exit the app, isInternalStop: " + isInternalStop
                + ", isError: " + isExceptionHappen + ", isConnectable = " + isConnectable
                + ", threadName = " + threadName + ",tempConnectable = " + tempConnectable);

        resetConnection();
        if (listener != null) {
            // Example: a read failure on a live connection gives type 3, a refused connect gives
            // 2, and a stop via quit with no error gives 1.
            int type = isExceptionHappen ? (tempConnectable ? ITcpThreadListener.TCP_CLOSE_TYPE_ERROR_PASSIVE_DISCONNECT
                    : ITcpThreadListener.TCP_CLOSE_TYPE_ERROR_OPEN) : ITcpThreadListener.TCP_CLOSE_TYPE_ACTIVE;
            listener.notifyChannelClose(type);
            if (isExceptionHappen) {
                // 出错后休息一会再重连
                try {
                    // Runs on the TCP thread after the socket is closed, so the one-second pause
                    // only delays the restart request.
                    Thread.sleep(1000);
                    listener.notifyRestartTcpThread();
                } catch (InterruptedException e) {
                    Loger.e(TAG, e);
                }
            }
        }
    }

    private void sendTcpMsg(int type) {
        TcpMessage msg = TcpMessageFactory.newMessage(type, null);
        sendTcpMsg(msg);
    }

    void sendTcpMsg(TcpMessage msg) {
        if (msg != null) {
            if (msg.getCmd() == 1539) { // 用户注册消息
                // Placed at the head so it is written before any message queued earlier.
                mToSendMsg.addFirst(msg);
                Loger.i(TAG, "[sendTcpMsg], add first for USER_REG msg = " + msg + ", threadName = " + threadName);
            } else {
                Loger.i(TAG, "[sendTcpMsg], add msg = " + msg + ", threadName = " + threadName);
                mToSendMsg.add(msg);
            }

            boolean isTcpThreadSend = Thread.currentThread() == this; // 当前是否为发送Tcp的线程
            Loger.d(TAG, "isTcpThreadSend: " + isTcpThreadSend);
            // A send from this thread needs no wake-up because the loop is already running. From
            // another thread, a dead TCP thread turns the send into a restart request, and the
            // message stays queued in this instance.
            if (!isTcpThreadSend) {
                if (isAlive()) {
                    Loger.d(TAG, "send tcp msg to wake up ....");
                    wakeUpThread();
                } else {
                    Loger.w(TAG, "mTcpThread is not alive, tcpThread: " + this + ", listener: " + listener);
                    if (listener != null) {
                        listener.notifyRestartTcpThread();
                    }
                }
            }
        }
    }

    boolean isConnectable() {
        return isConnectable;
    }

}
