package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

/** Receives a gift whose video effect resource has been fetched. */
public interface OnFetchH264ResListener {
    void onFetchH264Res(LuxuryGiftInfo giftInfo);
}
