/*
 * Listens for connectivity broadcasts and passes a coarse network state to one listener, but only
 * when the active network type differs from the last one seen. The last type is static, so all
 * receiver instances share it, and a change seen by one instance makes the others ignore the same
 * type.
 */
package com.tencent.falco.base.downloader.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.falco.base.downloader.utils.LogUtil;

public class NetworkReceiver extends BroadcastReceiver {

    private static final String TAG = "txDownLoader";

    private INetworkListener mListener;

    /**
     * The initial 65535 is not among the types checked here, so the first broadcast is passed on.
     */
    private static int sLastType = 65535;

    public void setListener(INetworkListener listener) {
        this.mListener = listener;
    }

    public void removeListener() {
        this.mListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            // -1 stands for no active network.
            int type = networkInfo == null ? -1 : networkInfo.getType();
            LogUtil.e(TAG, "cur type: " + type + " last type: " + sLastType + " cur hash code" + this.hashCode());
            if (sLastType == type) {
                LogUtil.e(TAG, "same type, ignore!");
                return;
            } else {
                sLastType = type;
            }

            // 100 covers no network and any type other than mobile and wifi, 101 is wifi and 102
            // is mobile; for example, wifi then mobile gives 102, and a second mobile broadcast is
            // ignored.
            int state = 100;
            switch (type) {
                case -1:
                    LogUtil.e(TAG, "network not avaiable!");
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    LogUtil.e(TAG, "3G/4G avaiable!");
                    state = 102;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    LogUtil.e(TAG, "wifi avaiable!");
                    state = 101;
                    break;
            }
            if (this.mListener != null) {
                this.mListener.onNetWorkStateChanged(state);
            }
        }
    }
}
