package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

/** Told when a sender's combo has ended. */
public interface OnPresentOverGiftListener {
    void onPresentOverGiftData(OnPresentGiftOverData overGiftData);
}
