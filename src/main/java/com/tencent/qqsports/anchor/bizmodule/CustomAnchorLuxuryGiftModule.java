/*
 * Luxury gift module for the anchor room that keeps the base behavior but returns true from
 * hideLottieView, so the Lottie view is hidden.
 */
package com.tencent.qqsports.anchor.bizmodule;

import com.tencent.ilive.pages.room.bizmodule.AnchorLuxuryGiftModule;

public class CustomAnchorLuxuryGiftModule extends AnchorLuxuryGiftModule {

    @Override
    protected boolean hideLottieView() {
        return true;
    }
}
