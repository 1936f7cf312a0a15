/*
 * Tracks the device's network type in two static fields, status and mobile sub type. They are
 * filled by init, on each connectivity broadcast, and lazily by any query made while the status is
 * still unknown. onReceive compares the old and new pair and notifies only on a real change. The
 * background-and-foreground listener set is always told, and the foreground set only when
 * Foreground reports the app in front. The static query methods all go through currentStatus, so
 * they also work before init when CApplication has an application.
 */
package com.tencent.qqsports.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.logger.Loger;

/**
 * Keeps the current network status (none, wifi or mobile, with the mobile generation as sub type)
 * from the connectivity broadcast, and tells listeners when it changes. Listeners added with
 * addOnNetStatusChangeListener hear of changes while the app is in the foreground; those added
 * with addBgFgNetChangeListener hear of them in the background too.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";

    /**
     * Status until the first read. NONE is 0 and the connected states are above it, which
     * isNetworkAvailable relies on.
     */
    public static final int NETWORK_STATUS_UNKNOWN = -1;
    public static final int NETWORK_STATUS_NONE = 0;
    public static final int NETWORK_STATUS_WIFI = 1;
    public static final int NETWORK_STATUS_MOBILE = 2;

    /**
     * The numbers match the generation, so getDetailNetworkType can build "4g" straight from the
     * value.
     */
    public static final int NETWORK_SUBTYPE_NONE = 0;
    public static final int NETWORK_SUBTYPE_2G = 2;
    public static final int NETWORK_SUBTYPE_3G = 3;
    public static final int NETWORK_SUBTYPE_4G = 4;
    public static final int NETWORK_SUBTYPE_5G = 5;

    /**
     * Static and volatile: onReceive writes them, and the static queries read them from any
     * thread.
     */
    private static volatile int sNetStatus = NETWORK_STATUS_UNKNOWN;
    private static volatile int sNetSubType = NETWORK_SUBTYPE_NONE;

    private static final NetworkChangeReceiver sInstance = new NetworkChangeReceiver();

    private final ListenerManager<OnNetStatusChangeListener> mFgListenerMgr = new ListenerManager<>();
    private final ListenerManager<OnNetStatusChangeListener> mBgFgListenerMgr = new ListenerManager<>();
    /**
     * Guards against registering twice and against unregistering when never registered.
     */
    private boolean mRegistered;

    public static NetworkChangeReceiver getInstance() {
        return sInstance;
    }

    /**
     * Reads the status before registering, so queries and the first broadcast's comparison start
     * from a real value. The flag is set only if registerReceiver succeeds.
     */
    public synchronized void init(Context context) {
        if (context == null || mRegistered) {
            return;
        }
        updateNetStatus(context);
        try {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        } catch (Exception e) {
            Loger.e(TAG, "register receiver failed: " + e);
        }
    }

    /**
     * The flag is cleared even when unregisterReceiver throws, so a later init registers again.
     */
    public synchronized void release(Context context) {
        if (context != null && mRegistered) {
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                Loger.e(TAG, "unregister receiver failed: " + e);
            }
            mRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The old pair is captured before the update so the listeners get both ends of the change.
        final int oldStatus = sNetStatus;
        final int oldSubType = sNetSubType;
        updateNetStatus(context);
        final int newStatus = sNetStatus;
        final int newSubType = sNetSubType;
        Loger.i(TAG, "net status " + oldStatus + "/" + oldSubType + " -> " + newStatus + "/" + newSubType);
        // An unchanged status and sub type, such as a repeated broadcast, notifies no one.
        if (oldStatus == newStatus && oldSubType == newSubType) {
            return;
        }
        // The same callback goes to both sets. A foreground-only listener misses changes that
        // happen while the app is in the background and is not told of them afterwards.
        ListenerManager.INotifyCallBack callBack = listener ->
                ((OnNetStatusChangeListener) listener).onStatusChanged(oldStatus, newStatus, oldSubType, newSubType);
        mBgFgListenerMgr.startNotifyBack(callBack);
        if (Foreground.getInstance().isForeground()) {
            mFgListenerMgr.startNotifyBack(callBack);
        }
    }

    /**
     * A failed read, no active network or a network that is not connected all count as NONE.
     * Ethernet is reported as WIFI.
     */
    private static void updateNetStatus(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            Loger.e(TAG, "read network info failed: " + e);
        }
        if (info == null || !info.isConnected()) {
            sNetStatus = NETWORK_STATUS_NONE;
            sNetSubType = NETWORK_SUBTYPE_NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            sNetStatus = NETWORK_STATUS_WIFI;
            sNetSubType = NETWORK_SUBTYPE_NONE;
        } else {
            sNetStatus = NETWORK_STATUS_MOBILE;
            sNetSubType = mobileGeneration(info.getSubtype());
        }
    }

    /**
     * Maps the five listed older types to 2, LTE to 4 and NR to 5. Every other sub type, unknown
     * ones included, becomes 3.
     */
    private static int mobileGeneration(int subType) {
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_SUBTYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_SUBTYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_SUBTYPE_5G;
            default:
                return NETWORK_SUBTYPE_3G;
        }
    }

    /**
     * Fills the status lazily the first time it is still UNKNOWN. Without an app context it stays
     * -1, so isNetworkAvailable returns false.
     */
    private static int currentStatus() {
        if (sNetStatus == NETWORK_STATUS_UNKNOWN && CApplication.getAppContext() != null) {
            updateNetStatus(CApplication.getAppContext());
        }
        return sNetStatus;
    }

    public static boolean isNetStatusInited() {
        return sNetStatus != NETWORK_STATUS_UNKNOWN;
    }

    public static boolean isNetworkAvailable() {
        return currentStatus() > NETWORK_STATUS_NONE;
    }

    public static boolean isWifiNetwork() {
        return currentStatus() == NETWORK_STATUS_WIFI;
    }

    public static boolean isMobileNetwork() {
        return currentStatus() == NETWORK_STATUS_MOBILE;
    }

    public static boolean is4GNetwork() {
        // isMobileNetwork runs currentStatus first, so the sub type read here is already filled.
        return isMobileNetwork() && sNetSubType == NETWORK_SUBTYPE_4G;
    }

    public static int getDetailNetSubType() {
        // Called only for its side effect of filling the fields; its return value is dropped.
        currentStatus();
        return sNetSubType;
    }

    /**
     * "wifi", "2g" to "5g", or "none".
     */
    public static String getDetailNetworkType() {
        switch (currentStatus()) {
            case NETWORK_STATUS_WIFI:
                return "wifi";
            case NETWORK_STATUS_MOBILE:
                // For example, an LTE connection has sub type 4 and gives "4g".
                return sNetSubType + "g";
            default:
                return "none";
        }
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getSimpleNetTypeDesc() {
        switch (currentStatus()) {
            case NETWORK_STATUS_WIFI:
                return "wifi";
            case NETWORK_STATUS_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    /**
     * "WIFI" or "4G" and the like for display; noNetDesc when there is no network.
     */
    public static String getNetTypeDesc(String noNetDesc) {
        switch (currentStatus()) {
            case NETWORK_STATUS_WIFI:
                return "WIFI";
            case NETWORK_STATUS_MOBILE:
                // For example, NR gives "5G".
                return sNetSubType + "G";
            default:
                return noNetDesc;
        }
    }

    public void addOnNetStatusChangeListener(OnNetStatusChangeListener listener) {
        // Null listeners are ignored; removal passes its argument straight to the manager.
        if (listener != null) {
            mFgListenerMgr.addListener(listener);
        }
    }

    public void removeOnNetStatusChangeListener(OnNetStatusChangeListener listener) {
        mFgListenerMgr.removeListener(listener);
    }

    public void addBgFgNetChangeListener(OnNetStatusChangeListener listener) {
        if (listener != null) {
            mBgFgListenerMgr.addListener(listener);
        }
    }

    public void removeBgFgNetChangedListener(OnNetStatusChangeListener listener) {
        mBgFgListenerMgr.removeListener(listener);
    }

    public interface OnNetStatusChangeListener {
        void onStatusChanged(int oldNetStatus, int newNetStatus, int oldNetSubType, int newNetSubType);
    }
}
