/*
 * Shows message as a short toast on the activity from Manager's activity callback, or logs an
 * error when no activity is returned; Manager.instance and its callback must already be set.
 */
package com.lanvenex.remotedevicehelp.sdk.tvengine;

import android.content.Context;
import android.widget.Toast;

import com.lanvenex.icsdk.common.ICLog;

final class ToastRunnable implements Runnable {

    String message;

    @Override
    public void run() {
        Context activity = Manager.instance.activityCallBack.getActivity();
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else {
            ICLog.error("Manager", "showToast handler,can't get activity");
        }
    }
}
