/*
 * Maps connectivity and a send loss value to one of four network levels and shows a toast when the
 * level changes. The runnable checks availability first, then sorts getSendLossRate into levels.
 * curState holds the last level so that repeats stay silent, and updateNetStatus picks the message
 * to show. stopMonitoringNetwork clears the tasks posted with this object as their key.
 */
package com.tencent.ilivesdk.basemediaservice.push;

import android.content.Context;
import android.widget.Toast;

import com.tencent.falco.utils.NetworkUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.basemediaservice.interfaces.BaseMediaServiceAdapter;

/**
 * 用于负责监听网络状态
 *
 */

public class NetworkMonitor implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "NetworkMonitor";

    private BaseMediaServiceAdapter mServiceAdapter;

    private Context mContext;

    private enum NetworkState {
        NETWORK_STATE_LV0,
        NETWORK_STATE_LV1,
        NETWORK_STATE_LV2,
        NETWORK_STATE_LV3,
    }

    /**
     * Starting at LV3 means the first run shows a toast only if the network is unavailable or the
     * loss value exceeds 800.
     */
    private NetworkState curState = NetworkState.NETWORK_STATE_LV3;

    public NetworkMonitor(Context context, BaseMediaServiceAdapter serviceAdapter) {
        mServiceAdapter = serviceAdapter;
        mContext = context;
    }

    public void startMonitoringNetwork() {
    }

    /**
     * Collects every decimal digit in order and ignores other characters: "a1b2" gives 12, and a
     * string without digits gives 0. Past about 19 digits the long overflows and wraps silently.
     */
    protected long getQuality(String message) {
        long myResult = 0L;
        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);
            if ('0' <= c && c <= '9') {
                myResult *= 10;
                myResult += c - '0';
            }
        }
        return myResult;
    }

    public void stopMonitoringNetwork() {
        ThreadCenter.clear(this);
    }

    private void updateNetStatus() {
        // LV0 and LV1 share the stronger warning, and any other level, which here is only LV3,
        // reports recovery.
        if (curState == NetworkState.NETWORK_STATE_LV0 || curState == NetworkState.NETWORK_STATE_LV1) {
            mServiceAdapter.getToast().showToast("网络较差，请切换网络", Toast.LENGTH_LONG, true);
        } else if (curState == NetworkState.NETWORK_STATE_LV2) {
            mServiceAdapter.getToast().showToast("网络不稳定，建议切换网络", Toast.LENGTH_LONG, true);
        } else {
            mServiceAdapter.getToast().showToast("网络已恢复", Toast.LENGTH_LONG, true);
        }
    }


    private Runnable getSendLossRateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mServiceAdapter == null) {
                return;
            }

            NetworkState unstableLevel;

            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                unstableLevel = NetworkState.NETWORK_STATE_LV0;
            } else {
                long lossRateSend = getSendLossRate();
                mServiceAdapter.getLogger().v(TAG, "getSendLossRateRunnable-> lossRateSend=" + lossRateSend);
                // The comparisons are strict, so a value of 1500 maps to LV2, 1000 maps to LV2,
                // and 800 maps to LV3.
                if (lossRateSend > 1500) {
                    unstableLevel = NetworkState.NETWORK_STATE_LV1;
                } else if (lossRateSend > 800) {
                    unstableLevel = NetworkState.NETWORK_STATE_LV2;
                } else {
                    unstableLevel = NetworkState.NETWORK_STATE_LV3;
                }
            }

            // The toast fires only when the level changes, so a network that stays bad warns once.
            if (unstableLevel != curState) {
                curState = unstableLevel;
                updateNetStatus();
            }
        }
    };

    public long getSendLossRate() {
        return 0;
    }
}
