/*
 * Builds the prepare-loading component and attaches an adapter that resolves the logger, data
 * reporter and Lottie service from the live accessor on every call. The adapter is attached with
 * setAdapter, and the component is returned straight after. Nothing is cached in the builder
 * itself, so each adapter call reflects the services the live accessor holds at that moment.
 */
package com.tencent.ilive.components.prepareloading;

import android.content.Context;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.lottie.LottieServiceInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.prepareloadingcomponent.PrepareLoadingComponentImpl;
import com.tencent.ilive.prepareloadingcomponent_interface.PrepareLoadingAdapter;
import com.tencent.ilive.prepareloadingcomponent_interface.PrepareLoadingComponent;

public class PrepareLoadingCreateBuilder extends BaseComponentBuilder {

    @Override
    public Object build() {
        PrepareLoadingComponent prepareLoadingComponent = new PrepareLoadingComponentImpl();
        prepareLoadingComponent.setAdapter(new PrepareLoadingAdapter() {
            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getDataReporter() {
                return getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public LottieAnimationViewInterface getLottieAnimationView(Context context) {
                // The caller's context is passed straight to the Lottie service, which supplies
                // the animation view.
                return getLiveAccessor().getService(LottieServiceInterface.class).getLottieView(context);
            }
        });

        return prepareLoadingComponent;
    }
}
