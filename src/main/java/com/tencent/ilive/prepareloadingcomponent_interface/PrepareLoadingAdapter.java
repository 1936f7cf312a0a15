/*
 * Services the prepare-page loading component takes from its host: a logger, a data reporter, and
 * a Lottie view built for a given context.
 */
package com.tencent.ilive.prepareloadingcomponent_interface;

import android.content.Context;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;

public interface PrepareLoadingAdapter {
    LogInterface getLogger();
    DataReportInterface getDataReporter();
    LottieAnimationViewInterface getLottieAnimationView(Context context);
}
