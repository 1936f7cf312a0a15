/*
 * Single callback for a tap on the upper-left view.
 */
package com.tencent.ilive.prepareupperleftcomponent_interface;

public interface OnClickViewListener {
    void onClickView();
}
