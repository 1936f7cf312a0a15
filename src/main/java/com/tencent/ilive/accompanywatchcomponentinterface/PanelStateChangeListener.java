/*
 * Told when the watch panel shows, hides, or has an item clicked.
 */
package com.tencent.ilive.accompanywatchcomponentinterface;

public interface PanelStateChangeListener {
    void onShow();
    void onDismiss();
    void onClickItem(PanelItem item);
}
