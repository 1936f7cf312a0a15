/*
 * Two callbacks for the app moving to foreground or background.
 */
package com.tencent.falco.base.libapi.activitylife;

public interface AppStatusListener {
    void onSwitchForeground();

    void onSwitchBackground();
}
