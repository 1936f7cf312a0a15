/*
 * Gets one call per tab click, naming the tab that was chosen.
 */
package com.tencent.tmgp.livepreparetoptabcomponent_interface;

public interface LivePrepareTabSelectListener {
    void onSelectPhoneLiveTab();

    void onSelectScreenCapTab();
}
