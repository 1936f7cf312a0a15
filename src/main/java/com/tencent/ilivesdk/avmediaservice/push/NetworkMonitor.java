/*
 * Polls network quality on the UI thread and shows a toast when the quality level changes. A
 * self-reposting runnable first fires 8 seconds after startMonitoringNetwork and then every 2
 * seconds. Each poll reads the send loss rate from the current AV room's quality string and maps
 * it to one of four levels. curState holds the last level, and a toast is shown only when a new
 * level differs from it. stopMonitoringNetwork cancels the loop by removing tasks keyed on this
 * instance.
 */
package com.tencent.ilivesdk.avmediaservice.push;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.av.sdk.AVContext;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.impl.AVContextModel;

public class NetworkMonitor implements ThreadCenter.HandlerKeyable{
    private static final String TAG = "NetworkMonitor";

    private enum NetworkState {
        NETWORK_STATE_LV0,  // 无网
        NETWORK_STATE_LV1,  // 差
        NETWORK_STATE_LV2,  // 不稳
        NETWORK_STATE_LV3   // 好
    }

    /**
     * Starts at the best level, so a good network on the first poll shows no toast.
     */
    private NetworkState curState = NetworkState.NETWORK_STATE_LV3;
    private AVMediaServiceAdapter mServiceAdapter;
    private Context mContext;

    public NetworkMonitor(Context context, AVMediaServiceAdapter serviceAdapter) {
        mServiceAdapter = serviceAdapter;
        mContext = context;
    }

    /**
     * Returns 0 when there is no AV context, no room or no quality string, which the poll treats
     * as the best level.
     */
    private long getSendLossRate() {
        AVContext avContext = AVContextModel.getInstance().getAVContext();
        if (avContext == null || avContext.getRoom() == null) {
            return 0;
        }
        String qualityParam = AVContextModel.getInstance().getAVContext().getRoom().getQualityParam();
        if (TextUtils.isEmpty(qualityParam)) {
            return 0;
        }
        String[] splits = qualityParam.split(",");
        long lossRate = 0;
        // When several comma-separated tokens contain the key, the last one wins.
        for (String s : splits) {
            if (s.contains("loss_rate_send")) {
                lossRate = getQuality(s);
            }
        }
        return lossRate;
    }

    /**
     * Concatenates every decimal digit in the token and ignores all other characters, e.g.
     * "loss_rate_send=1200" gives 1200; a long digit run can overflow the long.
     */
    private long getQuality(String s) {
        long i = 0;
        for (int j = 0; j< s.length(); j ++){
            if (s.charAt(j) >= '0' && s.charAt(j) <= '9'){
                i = i * 10 + s.charAt(j) - '0';
            }
        }
        return i;
    }

    public void startMonitoringNetwork() {
        // The task is posted with this instance as its key, which is why stopMonitoringNetwork
        // clears by this.
        ThreadCenter.postDelayedUITask(this, getSendLossRateRunnable, 8000);
    }

    public void stopMonitoringNetwork() {
        ThreadCenter.removeDefaultUITask(getSendLossRateRunnable);
        ThreadCenter.clear(this);
    }

    private Runnable getSendLossRateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mServiceAdapter == null) {
                return;
            }
            NetworkState state;
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
               state  = NetworkState.NETWORK_STATE_LV0;
            } else {
               long lossRateSend = getSendLossRate();
               mServiceAdapter.getLogger().v(TAG,"getSendLossRateRunnable-> lossRateSend=" + lossRateSend);
                // 发送丢包率越高，表示当前网络状态越差
                if (lossRateSend > 1500) {
                   state = NetworkState.NETWORK_STATE_LV1;
                } else if (lossRateSend > 800) {
                   state = NetworkState.NETWORK_STATE_LV2;
                } else {
                   state = NetworkState.NETWORK_STATE_LV3;
                }
            }

            if (state != curState){
                curState = state;
                updateNetStatus();
            }

            // Reposting happens on every poll, so the loop runs until stopMonitoringNetwork is
            // called; an early return for a null adapter ends it.
            ThreadCenter.postDelayedUITask(NetworkMonitor.this, getSendLossRateRunnable, 2000);
        }
    };

    private void updateNetStatus() {
        // No network and a poor network share the same toast.
        if (curState == NetworkState.NETWORK_STATE_LV0 || curState == NetworkState.NETWORK_STATE_LV1) {
            mServiceAdapter.getToast().showToast("网络较差，请切换网络", 1, true);
        } else if (curState == NetworkState.NETWORK_STATE_LV2) {
            mServiceAdapter.getToast().showToast("网络不稳定，建议切换网络", 1, true);
        } else {
            mServiceAdapter.getToast().showToast("网络已恢复", 1, true);
        }
    }
}
