/*
 * Keeps one long-lived channel connection open while the app is in the foreground and closed in
 * the background, and passes its events on to registered listeners. Foreground, background and
 * reOpenChannel calls drive connect and disconnect. These set the shared mGlobalChannelOpen flag
 * and create, reuse or replace the LiveChannelClient. The client reports back through
 * mChannelCallback: on open the manager sends login cookies, registers any pending group and posts
 * an open notice to the UI thread; on close it posts a close notice and tracks connect-fail or
 * passive-disconnect stats; each received message is reported for stats and, when requested,
 * acknowledged over HTTP. A group registration requested before the channel opens is held in a
 * single pending slot until the next open.
 */
package com.tencent.qqsports.channel.core;

import android.text.TextUtils;

import com.tencent.qqsports.channel.ChannelConfigAccess;
import com.tencent.qqsports.channel.callbacks.IChannelBossListener;
import com.tencent.qqsports.channel.callbacks.IChannelDataRecvListener;
import com.tencent.qqsports.channel.callbacks.IChannelStatusListener;
import com.tencent.qqsports.channel.callbacks.ICodecTagBossListener;
import com.tencent.qqsports.channel.callbacks.inner.IChannelCallback;
import com.tencent.qqsports.channel.pojo.LiveChannelAckItem;
import com.tencent.qqsports.channel.utils.http.HttpReqProxy;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播长链接通道管理模块,管理的模块：
 * 1.openChannel、registerGroup、unregisterGroup、closeChannel
 * 2.channelStatus状态回调
 * 3.通道消息分发给数据监听者
 */
public class LiveChannelManager implements NetworkChangeReceiver.OnNetStatusChangeListener
        , Foreground.ForegroundListener {
    private static final String TAG = "LiveChannelManager";
    private static final String MSG_ACK_URL = "https://app.sports.qq.com/queqiao/ack";
    private static final String PRE_MSG_ACK_URL = "https://preapp.sports.qq.com/queqiao/ack";
    private static final String BOSS_EVENT_NAME_CHANNEL_MSG = "tcp_connect";
    private static final String BOSS_VALUE_ANDROID = "android";
    private static final String BOSS_KEY_OS = "os";
    private static final String BOSS_KEY_MSG_ID = "msgID";
    private static final String BOSS_KEY_CMD = "cmd";
    private static final String BOSS_KEY_DEVICE_ID = "deviceID";
    private static final String BOSS_KEY_APP_VID = "appvid";
    private LiveChannelClient mChannelClient;
    private ICodecTagBossListener mBossListener;
    /**
     * Holds at most one group id requested while the channel was not open. A later request before
     * opening overwrites it, and the next onChannelOpen registers it and resets it to null.
     */
    private String pendingRegisterGroupBizId = null;
    /**
     * True between connect() and disconnect(); the client reads it through shouldReconnect().
     */
    private boolean mGlobalChannelOpen = false;
    private final ListenerManager<IChannelDataRecvListener> mCodecChannelListenerMgr = new ListenerManager<>();
    private final ListenerManager<IChannelStatusListener> mChannelStatusListener = new ListenerManager<>();

    /**
     * Receives the client's events. Only the status-listener notices for open and close are posted
     * to the UI thread. Login sending, pending registration, stats and acks run on whichever
     * thread the client calls from.
     */
    private final IChannelCallback mChannelCallback = new IChannelCallback() {

        @Override
        public void onChannelOpen(int streamId) {
            Loger.i(TAG, "onChannelOpen-streamId:" + streamId);
            // Login info goes out first, then the pending group is registered, and only then is
            // the open notice posted, so status listeners hear of the open after both were sent.
            sendMsgLoginInfo();
            registerPendingGroupBizId();
            UiThreadUtil.runOnUiThread(this::notifyChannelOpenOnUi);
        }

        private void notifyChannelOpenOnUi() {
            notifyChannelOpen();
        }

        @Override
        public void onChannelClose(int closeType) {
            Loger.i(TAG, "onChannelClose-closeType:" + closeType);
            // 通道关闭通知统一放主线程中处理
            UiThreadUtil.runOnUiThread(() -> notifyChannelCloseOnUi(closeType));
            if (mBossListener != null) {
                // Only closeType 2 and 3 are tracked, through trackChannelConnectFail and
                // trackChannelPassiveDisconnect. Any other value only notifies status listeners,
                // and nothing is tracked while no boss listener is set.
                if (closeType == 2) {
                    mBossListener.trackChannelConnectFail();
                } else if (closeType == 3) {
                    mBossListener.trackChannelPassiveDisconnect();
                }
            }
        }

        private void notifyChannelCloseOnUi(int closeType) {
            notifyChannelClose(closeType);
        }

        @Override
        public void onChannelNotify(Object data) {
            Loger.i(TAG, "onChannelNotify");
            notifyMsgRcv(data);
        }

        @Override
        public void onRcvChannelMsg(long msgId, int cmd, boolean needAck) {
            Loger.i(TAG, "onChannelMsgAck - msgID:" + msgId + ",cmd:" + cmd + ",needAck:" + needAck);
            // Stats are reported for every message before the ack decision, so messages with
            // needAck false are still counted when the boss listener asks for their cmd.
            onRcvChannelMsgBoss(msgId, cmd);
            if (needAck) {
                startChannelMsgAck(msgId, cmd);
            }
        }

        @Override
        public boolean shouldReconnect() {
            // Returns false after disconnect(), for example once the app goes to the background,
            // and true again after connect() or reOpenChannel().
            return mGlobalChannelOpen;
        }
    };

    /**
     * Subscribes to network and foreground changes for the lifetime of the instance. If the app is
     * already in the foreground, the channel is opened immediately.
     */
    public LiveChannelManager() {
        NetworkChangeReceiver.getInstance().addOnNetStatusChangeListener(this);
        Foreground.getInstance().addListener(this);
        if (Foreground.getInstance().isForeground()) {
            connect();
        }
    }

    /**
     * Holder idiom: the single instance is built on the first getInstance() call, which relies on
     * class initialization for thread-safe lazy creation.
     */
    private static class InstanceHolder {
        private static LiveChannelManager instance = new LiveChannelManager();
    }

    public static LiveChannelManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onBecameForeground() {
        Loger.i(TAG, "-->onBecameForeground()--connect");
        connect();
    }

    @Override
    public void onBecameBackground() {
        Loger.i(TAG, "-->onBecameBackground()--disconnect");
        disconnect();
    }

    private String getSdkHost() {
        return ChannelConfigAccess.getChannelHost();
    }

    private int getSdkPort() {
        return ChannelConfigAccess.getChannelPort();
    }

    /**
     * 重新激活链接，不允许业务方调用Client.open，归由LiveChannelManager管理
     */
    public void reOpenChannel() {
        Loger.i(TAG, "-->reOpenChannel()");
        connect();
    }

    private void connect() {
        Loger.i(TAG, "-->connect()-");
        // The flag is set before opening so shouldReconnect() already returns true while the open
        // is under way.
        mGlobalChannelOpen = true;
        openChannel();
    }

    private void disconnect() {
        Loger.i(TAG, "-->disconnect()-");
        // The flag is cleared before closing so the client's shouldReconnect() check returns false
        // from here on.
        mGlobalChannelOpen = false;
        if (mChannelClient != null) {
            mChannelClient.closeChannel();
        }
        // 断开链接时,通知状态监听者
        notifyDisconnectChannel();
    }

    private void openChannel() {
        Loger.i(TAG, "openChannel");
        // Nothing happens unless a non-empty host and a port other than -1 are configured;
        // otherwise the error is only logged.
        if (!TextUtils.isEmpty(getSdkHost()) && getSdkPort() != -1) {
            String sdkHost = getSdkHost();
            boolean env_changed = false;
            if (mChannelClient != null) {
                // Only the host name decides reuse. If the host is unchanged, the existing client
                // is reopened even when the configured port differs. If host A is replaced by B,
                // the old client is destroyed and a new one is built for B with the current port.
                if (TextUtils.equals(mChannelClient.getHostName(), sdkHost)) {
                    Loger.d(TAG, "starRequest, reopen channel....");
                    mChannelClient.openChannel();
                } else {
                    Loger.d(TAG, "starRequest, env changed....");
                    mChannelClient.onDestroy();
                    mChannelClient = null;
                    env_changed = true;
                }
            } else {
                env_changed = true;
            }
            if (env_changed) {
                mChannelClient = new LiveChannelClient(mChannelCallback, sdkHost, getSdkPort());
                mChannelClient.openChannel();
            }
        } else {
            Loger.e(TAG, "CodecTagSdkMgr not config an proper address. Quit!");
        }
    }

    @Override
    public void onStatusChanged(int oldNetStatus, int newNetStatus, int oldNetSubStatus, int newNetSubStatus) {
        Loger.i(TAG, "onNetStatusChanged()-- oldNetStatus = " + oldNetStatus + ", netStatus = "
                + newNetStatus + ", oldNetSubType = " + oldNetSubStatus + ", netSubType = " + newNetSubStatus);
        // Network changes are passed to the client unchanged. Before the first client exists they
        // are dropped.
        if (mChannelClient != null) {
            mChannelClient.onStatusChanged(oldNetStatus, newNetStatus, oldNetSubStatus, newNetSubStatus);
        }
    }

    private void registerPendingGroupBizId() {
        Loger.i(TAG, "-->registerPendingGroupBizId()-pendingRegisterGroupBizId:" + pendingRegisterGroupBizId);
        // Clearing the slot after registering keeps a later reopen from registering the same id
        // again.
        if (!TextUtils.isEmpty(pendingRegisterGroupBizId)) {
            registerGroup(pendingRegisterGroupBizId);
            pendingRegisterGroupBizId = null;
        }
    }

    /**
     * Registers directly when the channel is open; otherwise stores the id as pending. Example:
     * registerGroup("x") while closed, then registerGroup("y") while still closed, then an open,
     * registers only "y".
     */
    public void registerGroup(String groupBizId) {
        Loger.i(TAG, "-->registerGroup()-groupBizId:" + groupBizId + ",pendingRegisterGroupBizId:" + pendingRegisterGroupBizId);
        if (isChannelOpened() && mChannelClient != null) {
            mChannelClient.registerGroup(groupBizId);
            // Clears any older pending id so the next open does not register it.
            pendingRegisterGroupBizId = null;
        } else {
            pendingRegisterGroupBizId = groupBizId;
            Loger.i(TAG, "-->registerGroup()-channel not opened,just wait:" + groupBizId);
        }
    }

    public void unregisterGroup(String groupBizId) {
        Loger.i(TAG, "-->unregisterGroup()-groupBizId:" + groupBizId);
        // Unlike registerGroup, a request made while the channel is closed is only logged and
        // never retried.
        if (isChannelOpened() && mChannelClient != null) {
            mChannelClient.unregisterGroup(groupBizId);
        } else {
            Loger.e(TAG, "-->unregisterGroup()-channel not opened,just ignore groupBizId:" + groupBizId);
        }
    }

    public boolean isChannelOpened() {
        // Requires both a client and that client reporting itself open; false before the first
        // connect.
        return mChannelClient != null && mChannelClient.isChannelOpened();
    }

    // 通道消息下发，通知数据监听者
    public void notifyMsgRcv(Object msgObject) {
        Loger.i(TAG, "-->notifyMsgRcv()");
        // Every registered data listener receives the same message object. The instanceof check
        // skips entries of any other type.
        mCodecChannelListenerMgr.startNotifyBack((tListener) -> {
            if (tListener instanceof IChannelDataRecvListener) {
                ((IChannelDataRecvListener) tListener).onChannelMsgRecv(msgObject);
            }
        });
    }

    // 登录状态发生改变，通知服务端
    public void onLoginStatusChange() {
        Loger.i(TAG, "-->onLoginStatusChange()-now send login msg to server");
        // Resends the current cookies over the existing client. Nothing is sent if no client has
        // been created yet.
        sendMsgLoginInfo();
    }

    private void startChannelMsgAck(long msgId, int cmdNo) {
        Loger.i(TAG, "startChannelMsgAck, msgId = " + msgId + ", cmd = " + cmdNo);
        // Without a configured HTTP proxy the ack is skipped.
        HttpReqProxy httpProxy = ChannelConfigAccess.getHttpProxy();
        if (httpProxy != null) {
            List<LiveChannelAckItem> dataList = new ArrayList<>(1);
            dataList.add(new LiveChannelAckItem(msgId, cmdNo));
            Map<String, Object> map = new HashMap<>();
            // The ack is a one-element list serialized to JSON and sent as the "msgs" form field.
            map.put("msgs", GsonUtil.toJson(dataList));
            // Release environments post to MSG_ACK_URL and all others to PRE_MSG_ACK_URL. The
            // response type is String and the last argument is null.
            final String targetUrl = ChannelConfigAccess.isReleaseEnv() ? MSG_ACK_URL : PRE_MSG_ACK_URL;
            httpProxy.startPostRequest(targetUrl, String.class, map, null);
        }
    }

    // 发送登录态信息
    private void sendMsgLoginInfo() {
        Loger.i(TAG, "sendMsgLoginInfo");
        // Before any client exists nothing is sent; onChannelOpen calls this again once a client
        // has connected.
        if (mChannelClient != null) {
            String cookieStr = getLoginUserCookies();
            mChannelClient.onSendMsgLoginInfo(cookieStr, ChannelConfigAccess.getUserInfoLoginType());
        }
    }

    /**
     * Each non-empty value is appended as name=value followed by "; ". Example: appId "a", an
     * empty openId and token "t" give "appid=a; access_token=t; ". With all three empty the result
     * has length 0.
     */
    private String getLoginUserCookies() {
        StringBuilder cookieResultStr = new StringBuilder();
        String appId = ChannelConfigAccess.getUserInfoAppId();
        String openId = ChannelConfigAccess.getUserInfoOpenId();
        String accessToken = ChannelConfigAccess.getUserInfoAccessToken();
        if (!TextUtils.isEmpty(appId)) {
            cookieResultStr.append("appid=");
            cookieResultStr.append(appId);
            cookieResultStr.append("; ");
        }
        if (!TextUtils.isEmpty(openId)) {
            cookieResultStr.append("openid=");
            cookieResultStr.append(openId);
            cookieResultStr.append("; ");
        }
        if (!TextUtils.isEmpty(accessToken)) {
            cookieResultStr.append("access_token=");
            cookieResultStr.append(accessToken);
            cookieResultStr.append("; ");
        }
        // Only the length is logged, so the cookie values themselves are kept out of the log.
        Loger.i(TAG, "cookieResultStr, cookie length = " + cookieResultStr.length());
        return cookieResultStr.toString();
    }

    // 通道数据接收的统计上报
    private void onRcvChannelMsgBoss(long msgId, int cmd) {
        IChannelBossListener bossListener = ChannelConfigAccess.getChannelBossListener();
        // Reporting is enabled per cmd by the boss listener. With no listener configured nothing
        // is reported and the listener is never dereferenced.
        boolean hitNeedRcvMsgBoss = bossListener != null && bossListener.isNeedRcvChannelMsgBoss(cmd);
        Loger.i(TAG, "-->onRcvChannelMsgBoss()-msgID:" + msgId + ",cmd:" + cmd + ",needRcvMsgBoss:" + hitNeedRcvMsgBoss);
        if (hitNeedRcvMsgBoss) {
            HashMap<String, String> bossMap = new HashMap<>();
            // The event carries os, message id, cmd, device id and app version id, all as strings
            // under the BOSS_KEY_* names.
            bossMap.put(BOSS_KEY_OS, BOSS_VALUE_ANDROID);
            bossMap.put(BOSS_KEY_MSG_ID, String.valueOf(msgId));
            bossMap.put(BOSS_KEY_CMD, String.valueOf(cmd));
            bossMap.put(BOSS_KEY_DEVICE_ID, bossListener.onGetDeviceId());
            bossMap.put(BOSS_KEY_APP_VID, bossListener.onGetAppVersionId());
            bossListener.onRcvChannelMsgBoss(BOSS_EVENT_NAME_CHANNEL_MSG, bossMap);
        }
    }

    // 通道收发数据相关的回调监听
    public void addDataListener(IChannelDataRecvListener dataListener) {
        // The result of addListener is only logged; a failed add is not reported to the caller.
        boolean success = mCodecChannelListenerMgr.addListener(dataListener);
        Loger.i(TAG, "-->registerListener()-listener:" + dataListener + ",addSuccess:" + success);
    }

    public void removeDataListener(IChannelDataRecvListener dataListener) {
        boolean success = mCodecChannelListenerMgr.removeListener(dataListener);
        Loger.i(TAG, "-->unregisterListener()-listener:" + dataListener + ",removeSuccess:" + success);
    }

    // 通道状态相关的回调监听
    public void addChannelStatusListener(IChannelStatusListener statusListener) {
        boolean success = mChannelStatusListener.addListener(statusListener);
        Loger.i(TAG, "-->addChannelStatusListener()-listener:" + statusListener + ",addSuccess:" + success);
    }

    public void removeChannelStatusListener(IChannelStatusListener statusListener) {
        boolean success = mChannelStatusListener.removeListener(statusListener);
        Loger.i(TAG, "-->removeChannelStatusListener()-listener:" + statusListener + ",removeSuccess:" + success);
    }

    public void setBossListener(ICodecTagBossListener bossListener) {
        // Used only for connect-fail and passive-disconnect tracking in onChannelClose; null turns
        // that tracking off.
        mBossListener = bossListener;
    }

    public void clearChannelListener() {
        mCodecChannelListenerMgr.clear();
    }

    public void clearChannelStatusListener() {
        mChannelStatusListener.clear();
    }

    // 通道状态变化通知
    private void notifyChannelOpen() {
        Loger.i(TAG, "-->notifyChannelOpen()-");
        // Reached from the UI-thread post in onChannelOpen; each status listener gets
        // onChannelStatusOpen.
        mChannelStatusListener.startNotifyBack((tListener) -> {
            if (tListener instanceof IChannelStatusListener) {
                Loger.i(TAG, "-->notifyMsgRcv()-2-tListener:" + tListener);
                ((IChannelStatusListener) tListener).onChannelStatusOpen();
            }
        });
    }

    private void notifyChannelClose(int closeType) {
        Loger.i(TAG, "-->notifyChannelClose()-closeType:" + closeType);
        // Reached from the UI-thread post in onChannelClose; the raw closeType is passed to every
        // status listener.
        mChannelStatusListener.startNotifyBack((tListener) -> {
            if (tListener instanceof IChannelStatusListener) {
                Loger.i(TAG, "-->notifyChannelClose()-2-tListener:" + tListener);
                ((IChannelStatusListener) tListener).onChannelStatusClose(closeType);
            }
        });
    }

    private void notifyDisconnectChannel() {
        Loger.i(TAG, "-->notifyDisconnectChannel()-1-");
        // Called directly from disconnect(), so unlike the open and close notices it runs on the
        // thread that called disconnect().
        mChannelStatusListener.startNotifyBack((tListener) -> {
            if (tListener instanceof IChannelStatusListener) {
                Loger.i(TAG, "-->notifyDisconnectChannel()-2-tListener:" + tListener);
                ((IChannelStatusListener) tListener).onDisconnectChannel();
            }
        });
    }

    public void onDestroy() {
        Loger.i(TAG, "-->onDestroy()--");
        // Destroys the current client and then clears both the data and the status listener sets.
        if (mChannelClient != null) {
            mChannelClient.onDestroy();
        }
        clearChannelListener();
        clearChannelStatusListener();
    }

}
