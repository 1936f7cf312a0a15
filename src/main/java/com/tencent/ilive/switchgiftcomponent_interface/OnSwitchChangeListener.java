/*
 * A single callback that receives a switch's new on or off state.
 */
package com.tencent.ilive.switchgiftcomponent_interface;

public interface OnSwitchChangeListener {
    void onSwitchChange(boolean enable);
}
