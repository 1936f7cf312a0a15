/*
 * A process-wide singleton that registers itself for connectivity broadcasts and stores whether
 * the active network is connected. isNetworkConnected returns the stored flag from any thread.
 * Until the first broadcast arrives the flag is true.
 */
package com.tencent.rtcengine.core.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.rtcengine.core.utils.RTCLog;

/**
 * Watches connectivity changes once the engine is initialised and keeps the last network state.
 */
public class RTCBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "RTCBroadcastReceiver";
    private static final RTCBroadcastReceiver sInstance = new RTCBroadcastReceiver();
    /**
     * Checked and set inside the synchronized initReceivers, so repeated calls register the
     * receiver only once.
     */
    private boolean mRegistered;
    /**
     * Volatile because onReceive writes it and other threads read it. It starts true, so the
     * network counts as connected before any broadcast.
     */
    private volatile boolean mNetworkConnected = true;

    public static RTCBroadcastReceiver getInstance() {
        return sInstance;
    }

    public synchronized void initReceivers(Context context) {
        if (mRegistered || context == null) {
            return;
        }
        // Registered on the application context, so the registration is not tied to the lifetime
        // of the context passed in.
        context.getApplicationContext().registerReceiver(this,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mRegistered = true;
    }

    public boolean isNetworkConnected() {
        return mNetworkConnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, both store false.
        mNetworkConnected = info != null && info.isConnected();
        RTCLog.i(TAG, "network changed, connected:" + mNetworkConnected);
    }
}
