/*
 * Host app name, icon resource id and a notification builder for background play.
 */
package com.tencent.falco.base.libapi.hostproxy;

import androidx.core.app.NotificationCompat;

public interface HostAppResInterface {
    String getHostAppName();

    int getHostAppIconId();

    NotificationCompat.Builder getBackgroundPlayNotificationBuilder();
}
