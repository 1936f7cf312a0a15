package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

/** Told the gift information that was asked for, or null. */
public interface OnQueryCGInfoListener {
    void onGetComboGiftInfo(ComboGiftInfo info);
}
