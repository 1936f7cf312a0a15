/*
 * Listens for connectivity broadcasts and, when the network type really changes, asks
 * ReportController for a pull and notifies AppUtils. A single lazily created instance is the
 * registered receiver, and lastAPN carries the previous type between broadcasts.
 */
package com.tencent.featuretoggle.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.featuretoggle.ToggleSetting;
import com.tencent.featuretoggle.utils.AppUtils;
import com.tencent.featuretoggle.utils.DeviceUtils;
import com.tencent.featuretoggle.utils.LogUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Starts null, so the first broadcast that reports a non-null type counts as a change.
     */
    private String lastAPN = null;

    private NetworkChangeReceiver() {

    }

    private static class NetworkStateHolder {
        static final NetworkChangeReceiver instance = new NetworkChangeReceiver();
    }

    public static synchronized NetworkChangeReceiver getInstance() {
        return NetworkStateHolder.instance;
    }

    public synchronized void registerReceiver(Context ctx) {
        try {
            LogUtils.coreLogD("[Strategy] Register NetworkChangeReceiver");
            final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registers the singleton rather than this, so the same object is the one later
            // unregistered.
            ctx.registerReceiver(getInstance(), filter);
        } catch (Throwable e) {
            if (!LogUtils.warn(e)) {
                e.printStackTrace();
            }
        }
    }

    public synchronized static void unRegisterReceiver(Context ctx) {
        try {
            LogUtils.coreLogD("[Strategy] unRegister NetworkChangeReceiver");
            ctx.unregisterReceiver(getInstance());
        } catch (Throwable e) {
            if (!LogUtils.warn(e)) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            String apn = DeviceUtils.getNetWorkType(context);
            LogUtils.coreLogD("[Strategy] network changed %s to %s", lastAPN, apn);

            // A null type is ignored, and repeated broadcasts with the same type do nothing;
            // lastAPN is updated only after both actions have run.
            if (apn != null && !apn.equals(lastAPN)) {
                if (ToggleSetting.isTgUpdateModeNetworkAvailable()) {
                    // Code 2004 asks for an immediate pull unless the last pull was less than ten
                    // seconds ago.
                    ReportController.getInstance().dispatchController(2004);
                }
                AppUtils.notificationNetChange(context);
                lastAPN = apn;
            }
        }
    }

}
