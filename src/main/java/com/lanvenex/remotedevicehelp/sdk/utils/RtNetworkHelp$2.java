package com.lanvenex.remotedevicehelp.sdk.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvenex.icsdk.common.ICLog;

class RtNetworkHelp$2 implements Response.ErrorListener {
    RtNetworkHelp.CallbackData val$callback;

    RtNetworkHelp$2(RtNetworkHelp.CallbackData callback) {
        this.val$callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ICLog.info("NetworkUitls", "result error=" + error.getMessage());
        if (this.val$callback != null) {
            // Stays -1 when Volley received no HTTP response at all; otherwise the HTTP status
            // code is passed on.
            int errcode = -1;
            if (error.networkResponse != null) {
                errcode = error.networkResponse.statusCode;
            }

            this.val$callback.onError(errcode, error.getMessage());
        }

    }
}
