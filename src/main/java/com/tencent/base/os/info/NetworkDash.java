/*
 * Answers network questions by reading the active connection from ConnectivityManager and the
 * operator from TelephonyManager at each call, caching nothing but the last state sent to
 * listeners. The first addListener records the current state and hooks the app's
 * NetworkChangeReceiver. On each change it reports, notifyChanged builds a new snapshot, swaps it
 * with the last one under the class lock and, only when the two differ, calls every listener with
 * the old and new states.
 */
package com.tencent.base.os.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.base.Global;
import com.tencent.qqsports.common.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The current network for the network library, read from the system, with listeners told of
 * changes (through the app's NetworkChangeReceiver).
 */
public class NetworkDash {
    private static final List<NetworkStateListener> sListeners = new ArrayList<>();
    private static NetworkState sLastState;
    private static boolean sRegistered;

    private NetworkDash() {
    }

    /**
     * Null when there is no context, no connectivity service or no active network, which every
     * query below treats as not connected.
     */
    private static NetworkInfo activeInfo() {
        Context context = Global.getContext();
        ConnectivityManager cm = context != null ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static String getApnName() {
        NetworkInfo info = activeInfo();
        String apn = info != null ? info.getExtraInfo() : null;
        // The APN text comes lowercased when the system gives one; otherwise a wifi connection
        // reports wifi and no network reports none.
        return apn != null ? apn.toLowerCase() : (isWifi() ? "wifi" : "none");
    }

    /**
     * The operator of the network in use, or with configured, of the SIM.
     */
    public static ServiceProvider getProvider(boolean configured) {
        Context context = Global.getContext();
        TelephonyManager tm = context != null ? (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) : null;
        if (tm == null) {
            return ServiceProvider.NONE;
        }
        // With configured true the SIM's operator code is used, otherwise the code of the network
        // in use; ServiceProvider maps either one.
        return ServiceProvider.fromOperatorCode(configured ? tm.getSimOperator() : tm.getNetworkOperator());
    }

    public static ServiceProvider getProvider() {
        return getProvider(false);
    }

    public static NetworkState getAccessPoint() {
        return new NetworkState(isAvailable(), isWifi(), getApnName(), getProvider());
    }

    /**
     * Device identifiers are not read (see Global.isEnablePrivacy).
     */
    public static String getIMSI() {
        return "";
    }

    /**
     * The signal level 0-4 of the mobile network, -1 when unknown.
     */
    public static int getCellLevel() {
        Context context = Global.getContext();
        TelephonyManager tm = context != null ? (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) : null;
        // getSignalStrength exists only from API 28, so older systems report -1, as does a missing
        // permission below.
        if (tm == null || android.os.Build.VERSION.SDK_INT < 28) {
            return -1;
        }
        try {
            android.telephony.SignalStrength strength = tm.getSignalStrength();
            return strength != null ? strength.getLevel() : -1;
        } catch (SecurityException e) {
            return -1;
        }
    }

    public static synchronized void addListener(NetworkStateListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
        // Registration happens once, even for a null listener, and removeListener never undoes it;
        // the baseline state is taken first so the first change compares against it.
        if (!sRegistered) {
            sRegistered = true;
            sLastState = getAccessPoint();
            NetworkChangeReceiver.getInstance().addBgFgNetChangeListener((oldStatus, newStatus, oldSub, newSub) -> notifyChanged());
        }
    }

    public static synchronized void removeListener(NetworkStateListener listener) {
        sListeners.remove(listener);
    }

    private static void notifyChanged() {
        NetworkState newState = getAccessPoint();
        NetworkState oldState;
        List<NetworkStateListener> listeners;
        synchronized (NetworkDash.class) {
            oldState = sLastState;
            sLastState = newState;
            // Listeners are copied under the lock and called outside it, so a listener may add or
            // remove listeners while being told.
            listeners = new ArrayList<>(sListeners);
        }
        // Compared with NetworkState.equals, so a change that leaves connection, wifi, APN and
        // operator the same reaches no listener.
        if (!newState.equals(oldState)) {
            for (NetworkStateListener listener : listeners) {
                listener.onNetworkStateChanged(oldState, newState);
            }
        }
    }
}
