package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

/** Receives a queried luxury gift's info. */
public interface OnQueryLGInfoListener {
    void onGetLuxuryGiftInfo(LuxuryGiftInfo giftInfo);
}
