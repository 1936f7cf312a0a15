package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

/** Told when a luxury gift animation ends. */
public interface OnPresentLuxuryGiftOverListener {
    void onPresentLuxuryGiftOver(OnPresentLuxuryGiftOverData overData);
}
