package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

import java.util.List;

/** Receives the video effect infos of the asked gifts. */
public interface OnFetchH264GiftInfoListener {
    void onCompleted(List<LuxuryGiftInfo> giftInfoList);
}
