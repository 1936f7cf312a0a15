package com.tencent.ilivesdk.giftservice_interface.model;

/** Told when one gift effect's resource is ready (null when it could not be had). */
public interface IGetGiftEffectResListener {
    void onCompleted(GiftEffectResourceInfo giftEffectResourceInfo);
}
