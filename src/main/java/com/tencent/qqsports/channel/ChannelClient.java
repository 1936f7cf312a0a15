/*
 * Singleton that owns the app-context binding to the local ChannelService and forwards open,
 * reopen, close and page-switch requests to it. A request made before the service is connected
 * only starts a bind. onServiceConnected then opens the channel, so the first openChannel finishes
 * asynchronously. Both mIsBound and mChannelService must be set for the service to count as
 * available. The message callback is kept as a static on ChannelService, and releaseChannel
 * unregisters it before closing and unbinding.
 */
package com.tencent.qqsports.channel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qqsports.channel.pojo.ChannelPagePO;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

/***************************************************************************
 * Description:      channel服务消息通道client，仅与ChannelService单一实例交互
 ***************************************************************************/
class ChannelClient {
    private static final String TAG = "ChannelClient";

    /**
     * Set when the service connects, and cleared on disconnect or unbind. It stays null while a
     * bind is pending.
     */
    private ChannelService mChannelService;
    /**
     * True from bindService until unbind or disconnect. It stops repeated bindService calls with
     * the same connection.
     */
    private boolean mIsBound;
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Loger.d(TAG, "onServiceConnected service=" + service + ", isMainThread=" + UiThreadUtil.isMainThread());
            // Only a ChannelService.LocalBinder is accepted. Any other binder leaves
            // mChannelService null, and no channel opens.
            if (service instanceof ChannelService.LocalBinder) {
                mChannelService = ((ChannelService.LocalBinder)service).getService();
                // Opening on connect is what completes an openChannel, reOpenChannel or switchPage
                // call made while unbound. A pending reopen becomes a plain open, and a pending
                // page is not sent from here.
                mChannelService.openChannel();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            Loger.d(TAG, "onServiceDisconnected");
            mChannelService = null;
            // Clearing the flag makes the next open or page switch call bindService again.
            mIsBound = false;
        }
    };

    /**
     * Created once, on first call, when the holder class initializes.
     */
    static ChannelClient getInstance() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        static ChannelClient sInstance = new ChannelClient();
    }

    private ChannelClient() {}

    private void doBindService() {
        Loger.d(TAG, "doBindService mIsBound=" + mIsBound);
        if (!mIsBound) {
            // The application context ties the binding to the process rather than to any single
            // activity.
            Context context = CApplication.getAppContext();
            // Establish a connection with the service using an explicit class name.
            context.bindService(new Intent(context, ChannelService.class), mConnection, Context.BIND_AUTO_CREATE);
            // Set as soon as the bind is requested, before the connection arrives, so mIsBound
            // alone does not mean the service is usable.
            mIsBound = true;
        }
    }

    private void doUnBindService() {
        Loger.d(TAG, "doUnBindService mIsBound=" + mIsBound);
        if (mIsBound) {
            // Detach our existing connection.
            CApplication.getAppContext().unbindService(mConnection);
            // Both fields are reset so later calls rebind instead of using the released service.
            mIsBound = false;
            mChannelService = null;
        }
    }

    private boolean isServiceAvailable() {
        return mIsBound && mChannelService != null;
    }

    void openChannel(IChannelCallback callback) {
        Loger.d(TAG, "openChannel isServiceAvailable=" + isServiceAvailable());
        // Registered first, so the callback is in place for the open and for the messages that
        // follow.
        ChannelService.registerMsgCallback(callback);
        if (isServiceAvailable()) {
            mChannelService.openChannel();
        }else {
            // Not connected yet: binding leads to openChannel in onServiceConnected.
            doBindService();
        }
    }

    void reOpenChannel(IChannelCallback callback) {
        Loger.d(TAG, "reOpenChannel isServiceAvailable=" + isServiceAvailable());
        ChannelService.registerMsgCallback(callback);
        if (isServiceAvailable()) {
            mChannelService.reOpenChannel();
        }else {
            // On connection the bind leads to openChannel, not reOpenChannel.
            doBindService();
        }
    }

    void closeChannel() {
        Loger.d(TAG, "closeChannel isServiceAvailable=" + isServiceAvailable());
        // Closing while unbound or still connecting does nothing.
        if (isServiceAvailable()) {
            mChannelService.closeChannel();
        }
    }

    void releaseChannel() {
        // The callback is dropped first. The channel is closed while the service reference still
        // exists, and only then does unbinding clear it.
        ChannelService.unregisterMsgCallback();
        closeChannel();
        doUnBindService();
    }

    void switchPage(ChannelPagePO newPage) {
        if (newPage != null) {
            Loger.d(TAG, "switchPage isServiceAvailable=" + isServiceAvailable() + ", newPage: " + newPage);
            if (isServiceAvailable()) {
                // Wraps the page in a TCP message with command code 1538 and sends it over the
                // connected service.
                mChannelService.sendTcpMessage(TcpMessageFactory.newMessage(1538, newPage));
            }else {
                // The page is not queued while unbound; only a bind is started.
                doBindService();
            }
        }
    }
}
