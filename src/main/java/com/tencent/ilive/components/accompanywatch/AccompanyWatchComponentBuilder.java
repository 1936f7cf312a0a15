/*
 * Creates the accompany-watch component and gives it an adapter whose only job is to supply Lottie
 * animation views from the live accessor's Lottie service.
 */
package com.tencent.ilive.components.accompanywatch;

import android.content.Context;

import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.lottie.LottieServiceInterface;
import com.tencent.ilive.accompanywatchcomponent.AccompanyWatchComponentImpl;
import com.tencent.ilive.accompanywatchcomponentinterface.AccompanyWatchComponent;
import com.tencent.ilive.accompanywatchcomponentinterface.AccompanyWatchComponentAdapter;
import com.tencent.ilive.base.component.BaseComponentBuilder;

/** Builds the accompany-watch panel; its loading animation comes from the Lottie service. */
public class AccompanyWatchComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        AccompanyWatchComponent component = new AccompanyWatchComponentImpl();
        component.setAdapter(new AccompanyWatchComponentAdapter() {
            @Override
            public LottieAnimationViewInterface getLottieView(Context context) {
                // The service is looked up on each call rather than at build time, so the view
                // comes from whatever Lottie service the accessor holds when the panel asks, for
                // the context the panel passes in.
                return getLiveAccessor().getService(LottieServiceInterface.class).getLottieView(context);
            }
        });
        return component;
    }
}
