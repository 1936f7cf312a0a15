/*
 * The contract a room uses to play luxury gifts: init takes the adapter, displayLuxuryGift is
 * called per gift, and the set listener receives OnPresentLuxuryGiftOverData when an animation
 * ends.
 */
package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverListener;

/** Plays the room's full-screen (luxury) gift animations. */
public interface LuxuryGiftComponent extends UIOuter {
    void init(LuxuryGiftAdapter adapter);

    void displayLuxuryGift(LuxuryGiftData giftData);

    void setOnPresentLuxuryOverListener(OnPresentLuxuryGiftOverListener listener);

    void hideLuxuryAnimationView();

    void cancelAnimation();
}
