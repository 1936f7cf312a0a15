/*
 * Told when the landscape back button is tapped.
 */
package com.tencent.ilive.landbackcomponent_interface;

public interface OnBackClickListener {
    void onBackClick();
}
