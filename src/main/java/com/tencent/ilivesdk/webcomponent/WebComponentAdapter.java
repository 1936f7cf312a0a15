/*
 * Gathers, in one host-supplied object, the engine services the web component reads: logging, app
 * and user info, cookies, images, toasts, activity lifecycle, data reports and the host proxy. It
 * also exposes two host actions. The web pages' JS modules reach host-side features such as
 * sharing through getJSAdapter.
 */
package com.tencent.ilivesdk.webcomponent;

import android.app.Activity;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.web.WebCookieInterface;

/**
 * What the web component needs from the live engine, handed to WebComponentManager.init before
 * onCreate.
 */
public interface WebComponentAdapter {
    LogInterface getLog();

    AppGeneralInfoService getAppInfo();

    WebCookieInterface getWebCookie();

    ImageLoaderInterface getImageLoader();

    ToastInterface getToast();

    ActivityLifeService getActivityLifeService();

    /**
     * The current user's uid, as a long.
     */
    long getUid();

    JavascriptInterfaceAdapter getJSAdapter();

    HostProxyInterface getHostProxy();

    DataReportInterface getDataReportInterface();

    void setFloatWindowEnabledOnce(boolean enabled);

    /**
     * jump is passed to the host together with the activity that requests the permission.
     */
    void requestPermissionAndDoJump(Activity activity, Runnable jump);
}
