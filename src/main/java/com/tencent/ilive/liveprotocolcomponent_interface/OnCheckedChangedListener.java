/*
 * Told of each change to whether the protocol is checked.
 */
package com.tencent.ilive.liveprotocolcomponent_interface;

public interface OnCheckedChangedListener {
    void OnCheckedChanged(boolean protocolChecked);
}
