/*
 * Singleton that ties the channel connection to the app's foreground state and to periodic HTTP
 * refreshes. init registers with Foreground. The channel is opened through ChannelClient when the
 * app comes to the foreground and closed when it goes to the background. This class is the
 * IChannelCallback, so open, close and notify events come back here. mChannelStatus follows the
 * connection and picks the refresh interval passed to the HTTP source. TcpNotifyPO notifies become
 * HTTP refreshes, and other payloads go to the registered IChannelMsgListener instances. While no
 * HTTP source is set, refreshes and notify forwarding are skipped.
 */
package com.tencent.qqsports.channel;

import android.app.Activity;
import android.content.Context;

import com.tencent.qqsports.channel.pojo.ChannelPagePO;
import com.tencent.qqsports.channel.pojo.TcpNotifyPO;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

public class ChannelModuleService implements Foreground.ForegroundListener, IChannelCallback {
    private static final String TAG = "ChannelModuleService";

    /**
     * Static server clock offset. This class only stores it and returns it through the accessors.
     */
    private static long SERVER_TIME_DELTA = 0L;
    /**
     * Timer interval passed to the HTTP source while ChannelStatus reports the channel as open.
     */
    private final static long TCP_CONNECTED_REFRESH_INTERVAL = 20000L;
    /**
     * Interval used for every other status, including before the first open. Polling is denser
     * while the push channel is down.
     */
    private final static long TCP_DISCONNECT_REFRESH_INTERVAL = 15000L;

    private IChannelHttpSource mChannelHttpSource;
    private IChannelBossListener mBossListener;
    private ListenerManager<IChannelMsgListener> mListenerMgr = new ListenerManager<>();
    private ChannelPagePO mCurrentPage;
    /**
     * Set here to -1 after init, 0 while opening, 1 once open and 2 after a close. ChannelStatus
     * decides which values count as open.
     */
    private int mChannelStatus;
    /**
     * Makes init run once, so the Foreground listener and the first open are not repeated. It is
     * never reset, not even by onDestroy.
     */
    private boolean init = false;

    // 请求用户数据
    private Runnable userReqRunnable = () -> {
        // Runs on the UI thread after a page switch, and is cancelled when a TCP notify arrives
        // first. Nothing is requested while no HTTP source is set.
        if (mChannelHttpSource != null) {
            mChannelHttpSource.refreshData(TcpNotifyPO.newUserOnlyInstance());
        }
    };

    private static class InstanceHolder {
        static ChannelModuleService INSTANCE = new ChannelModuleService();
    }

    public static ChannelModuleService getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public void setHttpSource(IChannelHttpSource httpSource) {
        mChannelHttpSource = httpSource;
    }

    public void setBossListener(IChannelBossListener listener) {
        mBossListener = listener;
    }

    public void init() {
        Loger.i(TAG, "init: " + init);
        if (!init) {
            init = true;
            mChannelStatus = -1;
            Foreground.getInstance().addListener(this);
            // If the app is already in the foreground, the channel opens now rather than waiting
            // for onBecameForeground.
            if (Foreground.getInstance().isForeground()) {
                openChannel();
            }
        }
    }

    public void resetEnvState() {
        Loger.i(TAG, "resetEnvState");
        // Reopens the channel with this instance as the callback. The status returns to 0 until
        // onChannelOpen or onChannelClose.
        reOpenChannel();
    }

    /**
     * Null listeners are ignored. Being synchronized with notifyNewMsg keeps registration from
     * interleaving with a notification pass.
     */
    public synchronized void registerListener(IChannelMsgListener listener) {
        if (mListenerMgr != null && listener != null) {
            mListenerMgr.addListener(listener);
        }
    }

    public synchronized void unregisterListener(IChannelMsgListener listener) {
        if (mListenerMgr != null && listener != null) {
            mListenerMgr.removeListener(listener);
        }
    }

    ChannelPagePO getCurrentPage() {
        return mCurrentPage;
    }

    public void onDestroy() {
        Loger.i(TAG, "onDestroy");
        Foreground.getInstance().removeListener(this);
        // Drops the callback, closes the channel and unbinds before clearing listeners. Because
        // init stays true, a later init call does nothing.
        ChannelClient.getInstance().releaseChannel();
        if (null != mListenerMgr) {
            mListenerMgr.clear();
        }
    }

    public void onSwitchPage(Context context, ChannelPagePO currentPage, boolean needRefresh) {
        // Null pages and non-Activity contexts are ignored. A valid page is remembered even while
        // the channel is closed, so onChannelOpen can send it later.
        if (currentPage != null && context instanceof Activity) {
            mCurrentPage = currentPage;
            if (needRefresh) {
                // Removing before posting leaves only one pending user-data request after rapid
                // switches, timed from the last switch.
                UiThreadUtil.removeRunnable(userReqRunnable);
                //延迟1.2s请求用户数据
                UiThreadUtil.postDelay(userReqRunnable, 1200);

                // Restarts the periodic timer for the current status without an immediate refresh.
                startRefreshTimerTask(false);
            }
            // If the channel is not open, onChannelOpen sends the remembered page instead.
            if (isChannelOpened()){
                ChannelClient.getInstance().switchPage(mCurrentPage);
            }
            Loger.i(TAG, "onswitch to new page: " + currentPage + ", mChannelStatus=" + mChannelStatus);
        }
    }

    @Override
    public void onBecameForeground() {
        Loger.i(TAG, "onBecameForeground, now start channel conn ...");
        // Opening and restarting polling here, and stopping both on background, means no periodic
        // refresh runs while the app is backgrounded.
        openChannel();
        startRefreshTimerTask(false);
    }

    @Override
    public void onBecameBackground() {
        Loger.i(TAG, "onBecameBackground, now close channel conn ...");
        // closeChannel also reports an active disconnect to the boss listener.
        closeChannel();
        stopRefreshTimerTask();
    }

    private void openChannel() {
        Loger.i(TAG, "openChannel");
        // Status stays 0 until the service calls back onChannelOpen or onChannelClose.
        mChannelStatus = 0;
        ChannelClient.getInstance().openChannel(this);
    }

    private void reOpenChannel() {
        Loger.i(TAG, "reOpenChannel");
        mChannelStatus = 0;
        ChannelClient.getInstance().reOpenChannel(this);
    }

    private void closeChannel() {
        Loger.i(TAG, "closeChannel");
        // The status is not changed here. It becomes 2 only when the service reports
        // onChannelClose.
        ChannelClient.getInstance().closeChannel();
        if (mBossListener != null) {
            mBossListener.trackChannelActiveDisconnect();
        }
    }

    @Override
    public void onChannelNotify(Object updateMsg) {
        Loger.d(TAG, "onChannelNotify " + updateMsg);
        // A TcpNotifyPO with an HTTP source set becomes an HTTP refresh. Anything else, including
        // a TcpNotifyPO when no source is set, goes straight to the message listeners.
        if (mChannelHttpSource != null && updateMsg instanceof TcpNotifyPO) {
            // The push replaces the pending user-only request. Restarting the timer pushes the
            // next periodic poll back by a full interval.
            UiThreadUtil.removeRunnable(userReqRunnable); //删除用户数据请求任务
            startRefreshTimerTask(false);

            // With no listeners yet, the refresh waits 2000 ms so a listener that registers in
            // that time can get the result. Listeners are not checked again after the wait.
            if (mListenerMgr.getListenerSize() == 0) {
                Loger.w(TAG, "--> channel receive new message, but no listener yet, wait");
                UiThreadUtil.postDelay(() -> mChannelHttpSource.refreshData((TcpNotifyPO)updateMsg),
                        2*1000);

            } else {
                mChannelHttpSource.refreshData((TcpNotifyPO)updateMsg);
            }
        } else {
            notifyNewMsg(updateMsg);
        }
    }

    @Override
    public void onChannelOpen() {
        Loger.i(TAG, "onChannelOpen .....");
        // Status 1 makes the timer restart below use the 20000 open-channel interval.
        mChannelStatus = 1;

        // Sends the remembered page on every open. ChannelClient ignores a null page.
        ChannelClient.getInstance().switchPage(mCurrentPage);
        // The timer restarts only in the foreground, because going to the background stops it.
        if (Foreground.getInstance().isForeground()) {
            startRefreshTimerTask(false);
        }
        if (mBossListener != null) {
            mBossListener.trackChannelConnectSuccess();
        }
    }

    @Override
    public void onChannelClose(int reason) {
        Loger.i(TAG, "onChannelClose ....");
        // Status 2 makes getRefreshInterval return the 15000 interval.
        mChannelStatus = 2;
        if (Foreground.getInstance().isForeground()) {
            Loger.d(TAG, "is foreground and restart the timer task ....");
            startRefreshTimerTask(false);
        }

        if (mBossListener != null) {
            // Only reason codes 2 and 3 are reported to the boss listener; other codes report
            // nothing.
            if (reason == 2) {
                mBossListener.trackChannelConnectFail();
            } else if (reason == 3) {
                mBossListener.trackChannelPassiveDisconnect();
            }
        }
    }

    private boolean isChannelOpened() {
        return ChannelStatus.isChannelOpened(mChannelStatus);
    }

    /**
     * Null messages are dropped. Each entry the ListenerManager passes back gets the message only
     * if it is an IChannelMsgListener.
     */
    public synchronized void notifyNewMsg(Object newmsg) {
        if (newmsg != null && mListenerMgr != null) {
            mListenerMgr.startNotifyBack(o -> {
                if (o instanceof IChannelMsgListener)
                ((IChannelMsgListener) o).onRcvMsg(newmsg);
            });
        }
    }

    /**
     * login status changed, need send one httprequest
     */
    public void onLoginStatusChanged() {
        // Reopens the channel. With isImmediate true, a user-only refresh is sent right away
        // before the timer restarts.
        reOpenChannel();
        startRefreshTimerTask(true);
    }

    public long getServerTimeDelta() {
        return SERVER_TIME_DELTA;
    }

    public void setServerDeltaTime(long deltaTime) {
        SERVER_TIME_DELTA = deltaTime;
    }

    private long getRefreshInterval() {
        // For example, a status that ChannelStatus counts as open gives 20000. Statuses -1, 0 or 2
        // give 15000 unless ChannelStatus treats them as open.
        return isChannelOpened() ? TCP_CONNECTED_REFRESH_INTERVAL : TCP_DISCONNECT_REFRESH_INTERVAL;
    }

    private void startRefreshTimerTask(boolean isImmediate) {
        if (mChannelHttpSource != null) {
            if (isImmediate) {
                mChannelHttpSource.refreshData(TcpNotifyPO.newUserOnlyInstance());
            }
            long interval = getRefreshInterval();
            Loger.d(TAG, "-->startRefreshTimerTask(), isImmediate=" + isImmediate + "， interval: " + interval);
            // Called on page switch, notify, open, close, login change and foreground, so the
            // interval follows each status change.
            mChannelHttpSource.startRefreshTimerTask(interval, interval);
        }
    }

    private void stopRefreshTimerTask() {
        if (mChannelHttpSource != null) {
            mChannelHttpSource.stopRefreshTimerTask();
        }
    }

    public boolean compareAndSetCmdMsgMaxVersion(long rspVersion) {
        // Version tracking lives in TcpMessageFactory's shared state, not in this instance.
        return TcpMessageFactory.compareAndSetCmdMsgMaxVersion(rspVersion);
    }
}
