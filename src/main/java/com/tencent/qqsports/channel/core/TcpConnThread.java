/*
 * Keeps one non-blocking TCP connection on its own thread with an NIO selector: run opens the
 * channel, starts the connect, then loops on select and dispatches connect, read and write
 * readiness. Outgoing messages are queued by sendTcpMsg from any thread and written when the
 * channel is next reported writable, while a main-looper handler sends repeating heartbeats once
 * connected. When the loop ends through quit, a read that asks to close, or an exception,
 * finalNotify closes the channel and selector, clears the queue and reports a close type to the
 * listener. After an error close it also waits one second and asks for a restart. The connected
 * flag, the stop flag and the sequence counter are shared between this thread and its callers.
 */
package com.tencent.qqsports.channel.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqsports.channel.ChannelConfigAccess;
import com.tencent.qqsports.channel.callbacks.inner.ITcpMessageProcessor;
import com.tencent.qqsports.channel.callbacks.inner.ITcpThreadListener;
import com.tencent.qqsports.channel.msg.AbsTcpMessage;
import com.tencent.qqsports.logger.Loger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

public class TcpConnThread extends Thread {
    private static final String TAG = "TcpConnThread";

    /**
     * Pause in milliseconds before finalNotify asks the listener to restart the thread after an
     * error close.
     */
    private static final int RECONNECTION_SLEEP_TIME = 1000;

    /**
     * Message code for the heartbeat handler; each handled heartbeat reposts itself after the
     * configured duration, so heartbeats repeat until quit removes them.
     */
    private static final int HEART_BEAT = 1;

    /**
     * Set true in connect() and reset by resetConnection; finalNotify reads it to choose close
     * type 3 over 2.
     */
    private volatile boolean isConnectable;

    /**
     * Checked by the select loop and the heartbeat handler; nothing in this class sets it back to
     * false, so a stopped thread is not reused.
     */
    private volatile boolean isInternalStop;

    private final ITcpThreadListener mTcpListener;
    private final String mHostName;

    private final int mPort;
    private final ITcpMessageProcessor mMessageProcessor;

    private final Handler mHeartHandler;

    /**
     * Created in run and set to null by resetConnection; the synchronized methods read it from
     * other threads.
     */
    private SocketChannel mSocketChannel;

    private Selector mSelector;

    //待发送的TCP包队列
    private final LinkedBlockingDeque<AbsTcpMessage<?>> mToSendMsg = new LinkedBlockingDeque<>();

    //消息包序列号生成器
    private final AtomicInteger mSeqGenerator = new AtomicInteger();


    public TcpConnThread(final ITcpThreadListener l, final String host, int port, String threadName, ITcpMessageProcessor processor) {
        super(threadName);
        mTcpListener = l;
        mHostName = host;
        mPort = port;
        mMessageProcessor = processor;
        // Runs on the main thread, not on this one; it only asks the listener for a heartbeat and
        // reposts itself while the stop flag is clear.
        mHeartHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Loger.i(TAG, "mHeartHandler handleMessage isInternalStopp=" + isInternalStop);
                if (!isInternalStop && msg != null) {
                    if (msg.what == HEART_BEAT) {
                        sendHeartBeatMsg();
                        mHeartHandler.sendEmptyMessageDelayed(HEART_BEAT, ChannelConfigAccess.getHeartBeatDuration());
                    }
                }
            }
        };
    }

    /**
     * Clearing the handler drops pending heartbeat reposts, and the wakeup makes a blocked
     * select() return so the loop sees the stop flag.
     */
    public synchronized void quit() {
        Loger.i(TAG, "quit");
        isInternalStop = true;
        if (mHeartHandler != null) {
            mHeartHandler.removeCallbacksAndMessages(null);
        }
        wakeUpThread();
    }

    private synchronized void wakeUpThread() {
        try {
            // The selector is woken only once the channel is connected; while a connect is
            // pending, the loop sees a stop or new message only at the next selector event.
            if (mSelector != null && mSocketChannel != null && mSocketChannel.isConnected()) {
                mSelector.wakeup();
                Loger.d(TAG, "wakeup is called ....");
            }
        } catch (Exception e) {
            Loger.e(TAG, "exception: " + e);
        }
    }

    private void writeSendMsgs() throws Exception {
        AbsTcpMessage msg;
        // Runs on the selector thread, which is the only remover while the loop is running, so
        // take() after a non-null peek does not block; each message is fully written before the
        // next.
        while (mToSendMsg.peek() != null) {
            try {
                msg = mToSendMsg.take();
                Loger.i(TAG, "writeSendMsgs " + msg + ", threadName = " + this.getName());
                writeMsg2Channel(mSocketChannel, msg);
            } catch (InterruptedException e) {
                Loger.e(TAG, "error when writeSendMsgs, exception: " + e);
            }
        }
    }

    private static boolean writeMsg2Channel(SocketChannel channel, AbsTcpMessage<?> msg) throws Exception {
        ByteBuffer data = msg == null ? null : msg.toByteBuffer();
        if (channel != null && data != null) {
            // In non-blocking mode write may return 0 while the socket buffer is full, so this
            // loop keeps calling it until the buffer is drained.
            while (data != null && data.hasRemaining()) {
                channel.write(data);
            }
            return true;
        }
        // Reached for a null message, a null buffer or a null channel; the caller ignores the
        // result.
        return false;
    }

    private synchronized void resetConnection() {
        try {
            if (mSocketChannel != null && mSocketChannel.isOpen()) {
                mSocketChannel.close(); //关闭清理资源
            }

            if (mSelector != null && mSelector.isOpen()) {
                mSelector.close();
            }
        } catch (Exception e) {
            Loger.e(TAG, "exception when reset connection: " + e);
        } finally {
            // The fields are cleared even if close threw. Clearing the queue discards unsent
            // messages, and quit stops the heartbeats.
            mSocketChannel = null;
            mSelector = null;
            isConnectable = false;
            mToSendMsg.clear();
            quit();
        }
    }

    @Override
    public void run() {
        SelectionKey selectionKey;
        Set<SelectionKey> selectionKeys;
        SelectableChannel selectChannel;
        Iterator<SelectionKey> ite;
        int readyChannels = -1;
        boolean isCloseConn = false;
        try {
            int port = mPort;
            mSocketChannel = SocketChannel.open();
            mSocketChannel.configureBlocking(false);

            mSelector = Selector.open();
            boolean isFinishConnect = mSocketChannel.connect(new InetSocketAddress(mHostName, port));
            Loger.i(TAG, "call connect host:" + mHostName + ", port:" + port + ", isConnected: " + isFinishConnect + ", socketChannel: " + mSocketChannel + ", threadName = " + this.getName());
            // A non-blocking connect may finish at once; then connect() runs directly,
            // otherwise it waits for OP_CONNECT, which is handled in connect().
            if (isFinishConnect) {
                connect(mSocketChannel);
            } else {
                mSocketChannel.register(mSelector, SelectionKey.OP_CONNECT);
            }

            // wait for events
            while (!isInternalStop) {
                // Blocks until a registered key is ready or wakeUpThread or quit wakes the
                // selector.
                readyChannels = mSelector.select();//有客户端消息  或者写消息  或者监听到Connect事件
                Loger.d(TAG, "new readyChannels number: " + readyChannels + ", host = " + mHostName);

                selectionKeys = mSelector.selectedKeys();
                if (readyChannels > 0 || (selectionKeys != null && selectionKeys.size() > 0)) {
                    ite = selectionKeys.iterator();
                    while (ite.hasNext()) {
                        selectionKey = ite.next();
                        // The key must leave the selected set here, or the next select would hand
                        // back the same key again.
                        ite.remove();

                        selectChannel = selectionKey.channel();
                        Loger.d(TAG, "selectionKey: " + selectionKey + ", selectChannel: " + selectChannel + ", host = " + mHostName);

                        // Each key is handled for one readiness per pass, in the order connect,
                        // read, write; when read and write are both ready, the write waits for a
                        // later pass.
                        if (selectionKey.isConnectable()) {
                            connect(selectChannel);
                        } else if (selectionKey.isReadable()) {
                            // A true result ends the loop once this batch of keys has been
                            // handled.
                            isCloseConn = read(selectChannel);
                        } else if (selectionKey.isWritable()) {
                            write(selectChannel);
                        }
                    }

                    if (isCloseConn) {
                        break;
                    }
                } else {
                    Loger.d(TAG, "return 0, but select key size: " + (selectionKeys == null ? 0 : selectionKeys.size()));
                    // Zero ready keys usually follows a wakeup. Re-registering for write lets
                    // queued messages go out: sendTcpMsg on another thread wakes the selector,
                    // select returns 0, OP_WRITE is added, the next select reports writable, and
                    // write() drains the queue.
                    mSocketChannel.register(mSelector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed finishConnect, counts as an error close.
            isCloseConn = true;
            Loger.e(TAG, "tcp thread error and maybe need to rebuild the tcp connection and Notify Close, exception: ", e);
        } finally {
            finalNotify(isCloseConn);
        }
    }


    private void connect(SelectableChannel selChannel) throws IOException {
        // The sequence counter is bumped inside isChannelFinishConnect, so notifyChannelOpen gets
        // the new value. The init frame is requested before that notify, and the write interest
        // registered at the end lets queued frames go out.
        final boolean isFinishConnect = isChannelFinishConnect(selChannel);
        Loger.i(TAG, "-->connect()-now finish connect and notify socket open ...., host = " + mHostName + ",isFinishConnect=" + isFinishConnect + ",isConnectable=" + isConnectable + ", threadName = " + this.getName());
        isConnectable = true;
        //连接上后立即发送初始帧
        sendInitFrameMsg();
        if (isFinishConnect) {
            notifyChannelOpen(mSeqGenerator.get());
        }
        //延迟发送首个心跳包
        mHeartHandler.sendEmptyMessageDelayed(HEART_BEAT, ChannelConfigAccess.getHeartBeatDuration());
        selChannel.register(mSelector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
    }

    /**
     * finishConnect throws IOException if the connect failed; that reaches run's catch before
     * isConnectable is set, giving close type 2. Its boolean result is ignored, so true is
     * returned even while the connection is still pending.
     */
    private boolean isChannelFinishConnect(SelectableChannel channel) throws IOException {
        if (channel instanceof SocketChannel) {
            SocketChannel socketChannel = (SocketChannel) channel;
            if (socketChannel.isConnectionPending() || socketChannel.isConnected()) {
                socketChannel.finishConnect();
                safeIncrementAndGet(mSeqGenerator);
                return true;
            }
        }
        return false;
    }

    private void notifyChannelOpen(int seq) {
        if (mTcpListener != null) {
            mTcpListener.notifyChannelOpen(seq);
        }
    }

    private void write(SelectableChannel channel) throws Exception {
        Loger.d(TAG, "selectionKey isWritable and going to send tcp msg ..., host = " + mHostName);
        writeSendMsgs();
        // After draining, interest drops to read-only so a socket that is always writable does not
        // keep select returning; write interest comes back through the zero-key branch in run.
        channel.register(mSelector, SelectionKey.OP_READ);
    }

    private boolean read(SelectableChannel channel) throws Exception {
        Loger.i(TAG, "selectionKey isReadable, host = " + mHostName);
        // Reads from mSocketChannel, which is the only channel registered with this selector.
        AbsTcpMessage msg = mMessageProcessor.read(mSocketChannel);
        // A return code of -1 ends the loop and closes the connection.
        if (msg != null && msg.getRetCode() == -1) {
            Loger.e(TAG, "selectionKey isReadable, retCode = " + msg.getRetCode() + ", threadName = " + this.getName());
            return true;
        }

        Object tcpParsedMsg = mMessageProcessor.parse(msg);
        // An invalid parsed message also closes the connection; a valid one is passed on only when
        // needNotify is true and the parsed result is non-null.
        if (mMessageProcessor.checkMsgValid(tcpParsedMsg)) {
            if (msg != null && msg.needNotify() && tcpParsedMsg != null && mTcpListener != null) {
                mTcpListener.notifyMessageRcv(tcpParsedMsg);
            }
        } else {
            Loger.e(TAG, "selectionKey isReadable, but msg is invalid: " + tcpParsedMsg + ", threadName =" + this.getName());
            return true;
        }
        return false;
    }

    private void finalNotify(boolean isCloseConn) {
        // Captured first because resetConnection sets isConnectable to false.
        boolean tempConnectable = isConnectable;
        Loger.i(TAG, "while loop finally code block, may be exit the app, isInternalStop: " + isInternalStop + ", isError: " + isCloseConn + ", isConnectable = " + isConnectable + ", threadName = " + this.getName() + ", tempConnectable = " + tempConnectable);
        resetConnection();
        if (mTcpListener != null) {
            // Close types: 1 for a stop without error, 2 for an error before connect() ran, 3 for
            // an error after it. For example, a read returning -1 on a live connection gives 3.
            int type = 1;
            if (isCloseConn) {
                if (tempConnectable) {
                    type = 3;
                } else {
                    type = 2;
                }
            }
            mTcpListener.notifyChannelClose(type);
            if (isCloseConn) {
                try {
                    // The sleep runs on this thread, which ends right after.
                    Thread.sleep(RECONNECTION_SLEEP_TIME);
                    mTcpListener.notifyRestartTcpThread();
                } catch (InterruptedException e) {
                    Loger.e(TAG, e);
                }
            }
        }
    }

    /**
     * Returns the current value without incrementing it; it changes only when a connect completes.
     */
    public int getNewMsgSeq() {
        return mSeqGenerator.get();
    }

    public void sendTcpMsg(AbsTcpMessage<?> msgObj) {
        if (msgObj != null) {
            mToSendMsg.add(msgObj);
            Loger.i(TAG, "[sendTcpMsg], add msg = " + msgObj + ", threadName = " + this.getName());
            // Calls made from this thread skip the wakeup because the selector is not blocked
            // during them.
            boolean isTcpThreadSend = (Thread.currentThread() == this);
            Loger.d(TAG, "isTcpThreadSend: " + isTcpThreadSend);
            if (!isTcpThreadSend) {
                if (this.isAlive()) {
                    Loger.d(TAG, "send tcp msg to wake up ....");
                    wakeUpThread();
                } else {
                    // The message stays in this thread's queue, and the listener is asked to
                    // restart the connection.
                    Loger.w(TAG, "mTcpThread is not alive, tcpThread: " + this + ", listener: " + mTcpListener);
                    if (mTcpListener != null) {
                        mTcpListener.notifyRestartTcpThread();
                    }
                }
            }
        }
    }

    public boolean isConnectable() {
        return isConnectable;
    }

    /**
     * Compare-and-set loop that wraps to 0 instead of overflowing: 2147483647 becomes 0, 5 becomes
     * 6. It retries if another thread changed the value between get and set.
     */
    private int safeIncrementAndGet(AtomicInteger current) {
        int tmp;
        int ret;
        do {
            tmp = current.get();
            if (tmp == Integer.MAX_VALUE) {
                ret = 0;
            } else {
                ret = tmp + 1;
            }
        } while (!current.compareAndSet(tmp, ret));
        return ret;
    }

    private void sendHeartBeatMsg() {
        Loger.i(TAG, "sendHeartBeatMsg, thread = " + this.getName());
        if (mTcpListener != null) {
            mTcpListener.sendHeartBeat();
        }
    }

    private void sendInitFrameMsg() {
        Loger.i(TAG, "sendInitFrameMsg, thread = " + this.getName());
        if (mTcpListener != null) {
            mTcpListener.sendInitFrame();
        }
    }
}
