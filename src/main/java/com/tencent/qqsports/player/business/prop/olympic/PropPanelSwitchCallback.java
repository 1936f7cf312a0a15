/*
 * Host callback that the prop panel uses to open or close itself; the cheer tap calls
 * togglePanel(false).
 */
package com.tencent.qqsports.player.business.prop.olympic;

public interface PropPanelSwitchCallback {
    boolean needToggle();

    void togglePanel(boolean open);
}
