package com.tencent.tmgp.screencapnotificationcomponent_interface;

/**
 * Receives the component's requests to close or open notifications.
 */
public interface ScreenCapNotificationComponentAdapter {
    void onCloseNotification();

    void onOpenNotification();
}
