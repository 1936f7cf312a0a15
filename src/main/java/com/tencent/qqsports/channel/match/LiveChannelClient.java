/*
 * Client-side front for one live channel connection. It creates a LiveChannelService for the given
 * host and port and passes itself as both the callback for open, close and message events and the
 * source of heartbeat messages, then opens the channel at once. A local status gates outgoing
 * messages, and every event is relayed to the outer callback until onDestroy clears it.
 * registerRoom sends a page-switch message and keeps the page for later heartbeats.
 */
package com.tencent.qqsports.channel.match;

import com.tencent.qqsports.channel.ChannelStatus;
import com.tencent.qqsports.channel.IChannelCallback;
import com.tencent.qqsports.channel.IChannelServiceInterface;
import com.tencent.qqsports.channel.IHeartBeatOverrider;
import com.tencent.qqsports.channel.TcpMessageFactory;
import com.tencent.qqsports.channel.pojo.ChannelPagePO;
import com.tencent.qqsports.channel.pojo.TcpBeatMessagePO;
import com.tencent.qqsports.channel.pojo.TcpMessage;
import com.tencent.qqsports.logger.Loger;

import java.util.HashMap;

public class LiveChannelClient implements IChannelCallback, IHeartBeatOverrider {
    private static final String TAG = "LiveChannelClient";

    private IChannelServiceInterface iChannelService;
    private IChannelCallback mChannelCallback;
    // -1 none, 0 opening, 1 opened, 2 closed
    private int mChannelStatus = -1;
    /**
     * Set by registerRoom and read by every heartbeat; it is null until a room is registered.
     */
    private ChannelPagePO mRegisterParams;
    private final String mHostName;

    public LiveChannelClient(IChannelCallback iChannelCallback, String hostName, int port) {
        mChannelCallback = iChannelCallback;
        // The same object serves as callback and heartbeat overrider, so the service's events and
        // heartbeat requests come back through the methods of this class.
        iChannelService = new LiveChannelService(this, hostName, port, this);
        mHostName = hostName;
        openChannel();
    }

    @Override
    public void onChannelNotify(Object msg) {
        Loger.d(TAG, "-->onChannelNotify()--msg:" + msg);
        if (msg != null && mChannelCallback != null) {
            mChannelCallback.onChannelNotify(msg);
        }
    }

    @Override
    public void onChannelOpen() {
        Loger.d(TAG, "-->onChannelOpen()--origin mChannelStatus=" + mChannelStatus);
        mChannelStatus = 1;
        if (mChannelCallback != null) {
            mChannelCallback.onChannelOpen();
        }
    }

    private void switchPage(ChannelPagePO currentPage) {
        if (currentPage != null) {
            // Command 1538 makes the factory wrap the page in a PageSwitchPO.
            TcpMessage tcpMsg = TcpMessageFactory.newMessage(1538, currentPage);
            sendTcpMessage(tcpMsg);
        }
    }

    @Override
    public void onChannelClose(int code) {
        Loger.d(TAG, "-->onChannelClose()--origin mChannelStatus=" + mChannelStatus);
        mChannelStatus = 2;
        if (mChannelCallback != null) {
            mChannelCallback.onChannelClose(code);
        }
    }

    @Override
    public boolean shouldReconnect() {
        // With no outer callback, as after onDestroy, reconnecting is allowed by default.
        return mChannelCallback == null || mChannelCallback.shouldReconnect();
    }

    public void onDestroy() {
        Loger.d(TAG, "-->onDestroy()--");
        if (iChannelService != null) {
            iChannelService.onDestroy();
        }
        // Cleared after the service is destroyed so that later events are not forwarded.
        mChannelCallback = null;
    }

    /**
     * 发送一条tcp消息
     */
    public void sendTcpMessage(int command) {
        TcpMessage tcpMsg = TcpMessageFactory.newMessage(command, null);
        sendTcpMessage(tcpMsg);
    }

    private void sendTcpMessage(TcpMessage tcpMsg) {
        // Messages are dropped silently unless ChannelStatus reports the status as opened, so a
        // registerRoom before onChannelOpen sends nothing, though the page is still kept for
        // heartbeats.
        if (ChannelStatus.isChannelOpened(mChannelStatus) && tcpMsg != null && iChannelService != null) {
            iChannelService.sendTcpMessage(tcpMsg);
        }
    }

    /**
     * 打开tcp 通道消息
     */
    public void openChannel() {
        Loger.d(TAG, "--openChannel()-- going to start the tcp thread");
        // Status becomes opening before the service call, and isChannelOpened stays false until
        // onChannelOpen sets it to 1.
        mChannelStatus = 0;
        if (iChannelService != null) {
            iChannelService.openChannel();
        }
    }

    public void closeChannel() {
        Loger.d(TAG, "--closeChannel()-- going to stop the tcp thread");
        mChannelStatus = 2;
        if (iChannelService != null) {
            iChannelService.closeChannel();
        }
    }

    public boolean isChannelOpened() {
        return mChannelStatus == 1;
    }

    @Override
    public TcpMessage onHeartBeat() {
        Loger.d(TAG, "onHeartBeat....param = " + mRegisterParams);
         // A non-null body is passed, so the factory uses this one, with version 0, instead of its
         // default current page and cached version.
         TcpMessage msg = TcpMessageFactory.newMessage(1537, new TcpBeatMessagePO(mRegisterParams, 0L));
         return msg;
    }

    public void registerRoom(int pageId, HashMap<String, Object> params) {
        mRegisterParams = new ChannelPagePO(pageId);
        mRegisterParams.putParam(params);
        switchPage(mRegisterParams);
    }

    /**
     * Get server's hostName
     *
     * @return hostName
     */
    public String getHostName() {
        return mHostName;
    }
}
