/*
 * Shows its message as a toast unless it repeats the last message within 2000 ms. The last message
 * and show time live in ToastUtil and are shared by all tasks.
 */
package com.lanvenex.aiagent.base.utils;

import android.content.Context;
import android.widget.Toast;

final class ToastTask implements Runnable {
    Context context;
    String message;
    int duration;

    @Override
    public void run() {
        if (!message.equals(ToastUtil.lastMessage)) {
            Toast.makeText(context, message, duration).show();
            ToastUtil.lastShowTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - ToastUtil.lastShowTime > 2000) {
            Toast.makeText(context, message, duration).show();
            ToastUtil.lastShowTime = System.currentTimeMillis();
        }
        // The message is recorded even when suppressed, but the time is not, so repeats count from
        // the last toast shown: with a show at 0, a repeat at 1500 is dropped and one at 2500 is
        // shown.
        ToastUtil.lastMessage = message;
    }
}
