package com.tencent.ilive.linkmicmaskcomponent_interface;

import android.content.Context;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.lottie.LottieServiceInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;

/** What the link-mic mask asks of its room: the logger and lottie views for its animation. */
public interface LinkMicMaskComponentAdapter {
    LogInterface getLog();

    /** A lottie view from the live engine's lottie service. */
    default LottieAnimationViewInterface getLottieAnimationView(Context context) {
        return BizEngineMgr.getInstance().getLiveEngine().getService(LottieServiceInterface.class).getLottieView(context);
    }
}
