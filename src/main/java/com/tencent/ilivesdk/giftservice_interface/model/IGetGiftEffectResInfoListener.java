package com.tencent.ilivesdk.giftservice_interface.model;

import java.util.List;

/** Told the resource descriptions of the gift effects asked for. */
public interface IGetGiftEffectResInfoListener {
    void onCompleted(List<GiftEffectResourceInfo> infoList);
}
