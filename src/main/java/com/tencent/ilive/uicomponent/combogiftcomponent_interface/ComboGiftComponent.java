/*
 * Declares the combo-gift banner component. init supplies its ComboGIftAdapter, displayComboGift
 * feeds it each combo event and handleOverGift the end of a combo. Listeners registered here are
 * told when a combo reaches a luxury-animation count and when a sender's combo is over.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.NeedShowLuxuryAnimationListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentOverGiftListener;

/** The combo-gift banners of the room: each sender's gift with its running count. */
public interface ComboGiftComponent extends UIOuter {
    void init(ComboGIftAdapter adapter);

    void displayComboGift(ComboGiftData data);

    void handleOverGift(OnPresentGiftOverData overGiftData);

    void setNeedShowLuxuryAnimationListener(NeedShowLuxuryAnimationListener listener);

    void removeNeedShowLuxuryAnimationListener(NeedShowLuxuryAnimationListener listener);

    void setOnPresentOverGiftListener(OnPresentOverGiftListener listener);

    void removeOnPresentOverGiftListener(OnPresentOverGiftListener listener);

    void hideGiftComponent();
}
