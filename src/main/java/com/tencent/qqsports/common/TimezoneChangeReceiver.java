/*
 * Receives system broadcasts and forwards time-zone changes to TimezoneChangeManager listeners. A
 * null intent or action, and every other action, is logged and then ignored.
 */
package com.tencent.qqsports.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqsports.logger.Loger;

public class TimezoneChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "TimezoneChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent yields a null action, which skips the switch rather than throwing.
        final String action = intent != null ? intent.getAction() : null;
        Loger.d(TAG, "-->onReceive()--intent.getAction():" + action);
        if (null != action) {
            switch (action) {
                case Intent.ACTION_TIMEZONE_CHANGED:// 时区变化
                    TimezoneChangeManager.getInstance().notifyTimeZoneChanged();
                    break;
            }
        }
    }
}
