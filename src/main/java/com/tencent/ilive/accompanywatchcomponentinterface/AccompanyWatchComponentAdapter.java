/*
 * Lets the room supply the Lottie animation view, built with the given context.
 */
package com.tencent.ilive.accompanywatchcomponentinterface;

import android.content.Context;

import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;

public interface AccompanyWatchComponentAdapter {
    LottieAnimationViewInterface getLottieView(Context context);
}
