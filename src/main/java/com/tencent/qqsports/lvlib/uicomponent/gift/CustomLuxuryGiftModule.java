/*
 * Audience-room luxury-gift module whose hideLottieView override always returns true.
 */
package com.tencent.qqsports.lvlib.uicomponent.gift;

import com.tencent.ilive.audiencepages.room.bizmodule.AudLuxuryGiftModule;

/**
 * 大礼物
 *
 */
public class CustomLuxuryGiftModule extends AudLuxuryGiftModule {

    protected boolean hideLottieView() {
        return true;
    }
}
