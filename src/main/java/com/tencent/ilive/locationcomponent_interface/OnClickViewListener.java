/*
 * Told when the component's view is clicked.
 */
package com.tencent.ilive.locationcomponent_interface;

public interface OnClickViewListener {
    void onClickView();
}
