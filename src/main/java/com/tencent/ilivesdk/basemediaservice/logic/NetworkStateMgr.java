/*
 * Turns network on/off events from the adapter's network-state source into player notifications
 * and delayed checks, all run on the UI thread through ThreadCenter and keyed to this instance. A
 * drop that moves the shared "network up" flag from true to false starts two timers: a reconnect
 * notice at 200 ms, which chains a failure check 500 ms later, and a two-minute stop that ends
 * playback. A later "open" event cancels these, flips the flag back, reports success and asks the
 * adapter to re-enter the room. The listener only receives events between initNetworkNotify and
 * unInit.
 */
package com.tencent.ilivesdk.basemediaservice.logic;

import android.content.Context;

import com.tencent.falco.base.libapi.network.OnNetworkListener;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.basemediaservice.interfaces.BaseMediaServiceAdapter;
import com.tencent.ilivesdk.basemediaservice.interfaces.IPlayerStatusNotify;

/**
 * 负责处理网络变化时候的策略
 */
public class NetworkStateMgr implements ThreadCenter.HandlerKeyable {
    /**
     * Used only by NetworkUtil to read the device's live connectivity, which may differ from the
     * flags passed to onNetWorkChange.
     */
    private Context mContext;
    private BaseMediaServiceAdapter mAdapter;
    private IPlayerStatusNotify mPlayerCallback;
    private MediaDataReporter mMediaDataReporter;
    private static final String TAG = "NetworkStateMgr";
    /**
     * Holds the shared "network up" flag that the listener reads and writes; it also performs
     * media stop and room re-entry.
     */
    private NetworkStateAdapter mNetworkStateAdapter;

    public NetworkStateMgr(Context context, BaseMediaServiceAdapter adapter,
            IPlayerStatusNotify playerCallback,
            NetworkStateAdapter networkStateAdapter, MediaDataReporter mediaDataReporter) {
        mContext = context;
        mAdapter = adapter;
        mNetworkStateAdapter = networkStateAdapter;
        mPlayerCallback = playerCallback;
        mMediaDataReporter = mediaDataReporter;

    }
    /**
     * Must be called before any network event is handled; unInit removes the same listener
     * instance.
     */
    public void initNetworkNotify()
    {
        mAdapter.getNetWorkState().addListener(onNetworkListener);
    }

    public void unInit(){
        mAdapter.getNetWorkState().removeListener(onNetworkListener);
    }

    OnNetworkListener onNetworkListener = new OnNetworkListener() {
        @Override
        public void onNetWorkChange(boolean closed, boolean isWiFi) {
            mAdapter.getLogger().i(TAG, "onNetWorkChange.closed:" + closed + ",isWifi=" + isWiFi);
            // Acts only on the up-to-down transition, so repeated "closed" events while the flag
            // is already false do not restart the timers.
            if (closed) {
                mAdapter.getLogger().i(TAG, "onRecv,if:" + mNetworkStateAdapter.getNetwork());
                if (mNetworkStateAdapter.getNetwork()) {
                    mNetworkStateAdapter.updateNetwork(false);
                    // Each runnable is removed before it is posted, so only one copy is queued;
                    // 120 * 1000 = 120000 ms, two minutes.
                    ThreadCenter.removeUITask(NetworkStateMgr.this, mBackgroundTimeoutRunnable);
                    ThreadCenter.postDelayedUITask(NetworkStateMgr.this,
                            mBackgroundTimeoutRunnable, 120 * 1000);
                    ThreadCenter.removeUITask(NetworkStateMgr.this, mNetReconnectRunnable);
                    ThreadCenter.postDelayedUITask(NetworkStateMgr.this, mNetReconnectRunnable, 200);
                }
            } else {
                mAdapter.getLogger().i(TAG, "onRecv,else:" + mPlayerCallback);
                // Checks the current connection type from the Context rather than the isWiFi
                // argument.
                if (!NetworkUtil.isWiFi(mContext) && NetworkUtil.isNetworkAvailable(mContext)) {
                    if (mPlayerCallback != null) {
                        mAdapter.getLogger().i(TAG, "onIsNotWifi:" + mPlayerCallback);
                        mPlayerCallback.onIsNotWifi();
                    }
                }
                // On a down-to-up transition, pending reconnect and failure checks are cancelled
                // so no late error reaches the player, and code 0 reports the recovery.
                if (!mNetworkStateAdapter.getNetwork()) {
                    mNetworkStateAdapter.updateNetwork(true);
                    ThreadCenter.removeUITask(NetworkStateMgr.this, mNetReconnectRunnable);
                    ThreadCenter.removeUITask(NetworkStateMgr.this, mNetReconnectRunnableOnly);
                    ThreadCenter.removeUITask(NetworkStateMgr.this, mNetBreakRunnable);

                    if (mPlayerCallback != null) {
                        mPlayerCallback
                                .onPlayFailed(0, "", "网络连接成功", "network OK!", false);
                    }
                }
                // Runs on every non-closed event, even if the flag was already true: the
                // two-minute stop is cancelled and re-entry is requested with type 0.
                ThreadCenter.removeUITask(NetworkStateMgr.this, mBackgroundTimeoutRunnable);
                mNetworkStateAdapter.getNewestSigAndAVEnterRoom(0);
            }
        }
    };

    /**
     * Runs only if no "open" event arrives within two minutes of a drop; it stops audio and video
     * and ends playback.
     */
    private Runnable mBackgroundTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mNetworkStateAdapter.stopVideoAndAudio();
            if (mPlayerCallback != null) {
                mAdapter.getLogger().i(TAG, "RecordPlayer,mBackgroundTimeoutRunnable,onPlayOver:");
                mPlayerCallback.onPlayOver();
            }
            ThreadCenter.removeUITask(NetworkStateMgr.this, mBackgroundTimeoutRunnable);
        }
    };

    /**
     * Timeline for a drop at t=0: this runs at 200 ms and shows the reconnecting message only if
     * there is still no network, then the failure check runs at 700 ms.
     */
    private Runnable mNetReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayerCallback != null) {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    mPlayerCallback
                            .onPlayFailed(1000002, "", "网络异常，直播重连中...", "network break reconnect", false);
                    mMediaDataReporter.reportRTR("ERROR_CODE_NO_NETWORK", "网络异常，直播重连中...");
                }
            }
            ThreadCenter.removeUITask(NetworkStateMgr.this, mNetBreakRunnable);
            ThreadCenter.postDelayedUITask(NetworkStateMgr.this, mNetBreakRunnable, 500);
        }
    };
    // 断网重连提示500ms后检查是否重连失败
    private Runnable mNetBreakRunnable = new Runnable() {
        @Override
        public void run() {
            // The failure message needs the network to be still unavailable, but the report is
            // sent whenever a callback exists, and the first-frame flag is always cleared.
            if (mPlayerCallback != null) {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    mPlayerCallback
                            .onPlayFailed(1000002, "", "重连失败", "network break reconnect fail", false);
                }
                mMediaDataReporter.reportRTR("ERROR_CODE_NO_NETWORK", "重连失败，点击重新连接");
            }
            mNetworkStateAdapter.updateFirstFrame(false);
        }
    };

    /**
     * Unlike the runnable above, this one reports only when the network is available; a recovery
     * event also cancels it.
     */
    private Runnable mNetReconnectRunnableOnly = new Runnable() {
        @Override
        public void run() {
            if (mPlayerCallback != null) {
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    mPlayerCallback.onPlayFailed(1000002, "", "网络异常，直播重连中...", "network break reconnect", false);
                    mMediaDataReporter.reportRTR("ERROR_CODE_NO_NETWORK", "网络异常，直播重连中..network break reconnect");
                }
            }
        }
    };


    /**
     * Callbacks into the owner: the network flag pair, media stop for the two-minute timeout,
     * first-frame reset after the failure check, and room re-entry on each "open" event.
     */
    public interface NetworkStateAdapter {
        boolean getNetwork();

        void updateNetwork(boolean network);

        void updateFirstFrame(boolean firstFrame);

        void stopVideoAndAudio();

        void getNewestSigAndAVEnterRoom(int type);
    }
}
