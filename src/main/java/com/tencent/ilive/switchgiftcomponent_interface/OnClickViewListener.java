/*
 * A single no-argument callback, fired when a view is clicked.
 */
package com.tencent.ilive.switchgiftcomponent_interface;

public interface OnClickViewListener {
    void onClickView();
}
