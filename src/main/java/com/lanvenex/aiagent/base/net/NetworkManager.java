/*
 * Keeps one process-wide watcher of connectivity broadcasts. The current network type is read on
 * creation and again on each broadcast. update compares it with the last seen type and tells each
 * registered listener whether the network came, went or changed. The type is ConnectivityManager's
 * type of the active connected network, or NONE. Listeners sit in a copy-on-write list, so
 * registering during a notification is allowed.
 */
package com.lanvenex.aiagent.base.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the connectivity broadcasts and tells its listeners when the network comes, goes or
 * changes type. Network types are ConnectivityManager's TYPE_* values, NONE when there is none.
 */
public class NetworkManager {
    public static final int NONE = -1;

    /** Told of network changes. */
    public interface OnNetworkListener {
        void onNetworkDisconnected(int nt);

        void onNetworkChanged(int oldNt, int newNt);

        void onNetworkConnected(int nt);
    }

    private static volatile NetworkManager instance;

    private final Context context;
    private final List<OnNetworkListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Last type seen; update compares against it to decide which callback, if any, to fire.
     */
    private int networkType;

    private NetworkManager(Context context) {
        // Keeps the application context when there is one, because the singleton holds it and its
        // receiver for as long as the process lives.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Read before the receiver is registered, so the first broadcast is compared with the real
        // starting state.
        networkType = currentType();
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The type is read fresh from ConnectivityManager rather than from the intent's
                // extras.
                update(currentType());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Double-checked locking on the volatile field; the context passed only matters on the first
     * call.
     */
    public static NetworkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager(context);
                }
            }
        }
        return instance;
    }

    public void registerListener(OnNetworkListener listener) {
        // Null and already-registered listeners are ignored, so each is told at most once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isConnected() {
        // Queries the live state rather than the cached networkType, so it is right even before a
        // broadcast arrives.
        return currentType() != NONE;
    }

    /** "WIFI", "MOBILE", "ETHERNET", another type's number, or "NONE". */
    public static String getNetworkTypeName(int nt) {
        switch (nt) {
            case NONE:
                return "NONE";
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            default:
                // Other types fall back to their number, e.g. 7 gives "7".
                return String.valueOf(nt);
        }
    }

    private void update(int newType) {
        int oldType = networkType;
        networkType = newType;
        // The stored type is updated before this check, so an unchanged broadcast still leaves it
        // current.
        if (oldType == newType) {
            return;
        }
        for (OnNetworkListener listener : listeners) {
            // For example, WIFI to NONE calls onNetworkDisconnected(WIFI), NONE to MOBILE calls
            // onNetworkConnected(MOBILE), and WIFI to MOBILE calls onNetworkChanged(WIFI, MOBILE).
            if (newType == NONE) {
                listener.onNetworkDisconnected(oldType);
            } else if (oldType == NONE) {
                listener.onNetworkConnected(newType);
            } else {
                listener.onNetworkChanged(oldType, newType);
            }
        }
    }

    private int currentType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that exists but is not connected counts as NONE.
        return info != null && info.isConnected() ? info.getType() : NONE;
    }
}
