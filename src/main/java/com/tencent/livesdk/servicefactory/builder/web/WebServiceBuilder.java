/*
 * Initialises the WebComponentManager from getInstance with an adapter that forwards each getter
 * to the accessor, and returns that manager as the service. Each getter does a fresh lookup per
 * call, so services only need to be registered by the time the manager asks for them. getUid
 * tolerates a missing login service or login info by falling back to 0. The float-window hook does
 * nothing, and the permission hook runs the jump at once.
 */
package com.tencent.livesdk.servicefactory.builder.web;

import android.app.Activity;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.web.WebCookieInterface;
import com.tencent.ilivesdk.webcomponent.JavascriptInterfaceAdapter;
import com.tencent.ilivesdk.webcomponent.WebComponentAdapter;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * The web service is the web component's manager, given the other services it reads; its
 * onCreate (run by the accessor) sets up the okweb framework.
 */
public class WebServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        // The manager comes from getInstance rather than a constructor; init below installs this
        // builder's adapter on it.
        WebComponentManager manager = WebComponentManager.getInstance();
        manager.init(new WebComponentAdapter() {
            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public WebCookieInterface getWebCookie() {
                return accessor.getService(WebCookieInterface.class);
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return accessor.getService(ImageLoaderInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                return accessor.getService(ToastInterface.class);
            }

            @Override
            public ActivityLifeService getActivityLifeService() {
                return accessor.getService(ActivityLifeService.class);
            }

            @Override
            public long getUid() {
                LoginServiceInterface login = accessor.getService(LoginServiceInterface.class);
                LoginInfo info = login == null ? null : login.getLoginInfo();
                // Example: with no login service, or a login service with no login info, the uid
                // is 0; otherwise it is the info's uid field.
                return info == null ? 0 : info.uid;
            }

            @Override
            public JavascriptInterfaceAdapter getJSAdapter() {
                return accessor.getService(JavascriptInterfaceAdapter.class);
            }

            @Override
            public HostProxyInterface getHostProxy() {
                return accessor.getService(HostProxyInterface.class);
            }

            @Override
            public DataReportInterface getDataReportInterface() {
                return accessor.getService(DataReportInterface.class);
            }

            // The body is empty, so requests to enable the float window once have no effect.
            @Override
            public void setFloatWindowEnabledOnce(boolean enabled) {
            }

            // No permission is requested: the jump runs at once on the calling thread, whatever
            // activity is passed.
            @Override
            public void requestPermissionAndDoJump(Activity activity, Runnable jump) {
                jump.run();
            }
        });
        return manager;
    }
}
