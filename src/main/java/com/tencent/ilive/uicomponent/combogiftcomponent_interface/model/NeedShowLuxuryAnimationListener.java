package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

/** Told when a combo reached a count that plays the gift's luxury animation. */
public interface NeedShowLuxuryAnimationListener {
    void needShowLuxuryAnimationListener(ComboGiftData comboGiftData);
}
