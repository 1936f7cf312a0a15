/*
 * Supplies what the cover component needs from its host: logging, image loading, login, HTTP,
 * toast and data-report services. It also supplies the room and program ids, a crop setting read
 * as an int, and a factory for Lottie animation views tied to a given Context.
 */
package com.tencent.ilive.covercomponent_interface;

import android.content.Context;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;

public interface CoverComponentAdapter {
    LogInterface getLogger();
    ImageLoaderInterface getImageLoader();
    LoginServiceInterface getLoginService();
    HttpInterface getHttp();
    ToastInterface getToast();
    DataReportInterface getDataReport();
    int getPhotoCropConfig();
    long getRoomId();
    String getProgramId();
    LottieAnimationViewInterface getLottieAnimationView(Context context);
}
