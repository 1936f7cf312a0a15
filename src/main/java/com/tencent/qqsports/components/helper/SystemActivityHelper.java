/*
 * Opens the system Wi-Fi settings screen from the given context, and does nothing when the context
 * is null.
 */
package com.tencent.qqsports.components.helper;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 起不同系统Activity的辅助类
 */

public class SystemActivityHelper {
    private SystemActivityHelper() {
    }

    public static void startWifiSettingActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }
}
