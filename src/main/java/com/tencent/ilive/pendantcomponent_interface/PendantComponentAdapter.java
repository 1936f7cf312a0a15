/*
 * Declares what a pendant component needs from its host. It exposes accessors for logging, host
 * proxy, SDK events, toasts, login, the pendant UI service and data reporting. It also supplies
 * the current anchor and room ids, and hooks the component can call for permission-gated jumps,
 * float-window enabling, cookie replanting and web pause and resume.
 */
package com.tencent.ilive.pendantcomponent_interface;

import android.app.Activity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.hostproxy.SdkEventInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilivesdk.pendantservice_interface.PendantUIServiceInterface;
import com.tencent.okweb.framework.core.client.BaseWebClient;

public interface PendantComponentAdapter {
    LogInterface getLogger();
    HostProxyInterface getHostProxyInterface();
    SdkEventInterface getSdkEventService();
    ToastInterface getToast();
    LoginServiceInterface getLoginService();
    PendantUIServiceInterface getPendantUIServiceInterface();
    DataReportInterface getReporter();
    long getAnchorUin();
    long getRoomId();
    void requestPermissionAndDoJump(Activity activity,Runnable settingMeRunnable);
    void setFloatWindowEnabledOnce(boolean isSavePendant);

    void rePlantCookie();
    void onWebComponentPause();
    /**
     * The resume hook receives a BaseWebClient, while the pause hook takes no argument.
     */
    void onWebComponentResume(BaseWebClient webClient);
}
