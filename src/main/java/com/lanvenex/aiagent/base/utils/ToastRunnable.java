/*
 * Shows a toast of the string resource in resId, using the context and duration fields.
 */
package com.lanvenex.aiagent.base.utils;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    Context context;
    int resId;
    int duration;
    @Override
    public void run() {
        Toast.makeText(context, resId, duration).show();
    }
}
