/*
 * Registers one connectivity-change receiver on the application context in onCreate and passes
 * each broadcast to a deduplicated listener list as the pair (lost, wifi). onDestroy unregisters
 * the receiver and drops the listeners. clearEventOutput drops only the listeners and keeps the
 * receiver running.
 */
package com.tencent.falco.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.falco.base.libapi.network.OnNetworkListener;
import com.tencent.falco.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners each change of the connection, as the media and link-mic listeners read it:
 * first whether the network is lost, then whether it is Wi-Fi.
 */
public class NetworkStateComponent implements NetworkStateInterface {
    private final List<OnNetworkListener> listeners = new ArrayList<>();
    private Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Both flags are read fresh from the stored application context on every broadcast,
            // not from the intent's extras.
            boolean lost = !NetworkUtil.isNetworkAvailable(context);
            boolean wifi = NetworkUtil.isWiFi(context);
            // Iterating a copy lets a listener add or remove listeners inside its callback without
            // a ConcurrentModificationException.
            for (OnNetworkListener listener : new ArrayList<>(listeners)) {
                listener.onNetWorkChange(lost, wifi);
            }
        }
    };

    @Override
    public void onCreate(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void clearEventOutput() {
        listeners.clear();
    }

    @Override
    public void onDestroy() {
        if (context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException alreadyGone) {
                // the receiver went with the context it was registered on
            }
            context = null;
        }
        listeners.clear();
    }

    @Override
    public void addListener(OnNetworkListener listener) {
        // Adding the same listener twice keeps one entry, so it hears each change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(OnNetworkListener listener) {
        listeners.remove(listener);
    }
}
