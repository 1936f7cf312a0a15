package com.lanvenex.remotedevicehelp.sdk.utils;

import com.android.volley.Response;
import com.lanvenex.icsdk.common.ICLog;

/**
 * Logs the raw body and passes the string on unchanged; a null callback is skipped.
 */
class RtNetworkHelp$1 implements Response.Listener<String> {
    RtNetworkHelp.CallbackData val$callback;

    RtNetworkHelp$1(RtNetworkHelp.CallbackData callback) {
        this.val$callback = callback;
    }

    @Override
    public void onResponse(String result) {
        ICLog.info("NetworkUitls", "result=" + result);
        if (this.val$callback != null) {
            this.val$callback.onSuccess(result);
        }

    }
}
