/*
 * Services a channel implementation gets from its host: monitor reporting for request results, app
 * info and version, logging, the Wns service and toasts.
 */
package com.tencent.falco.base.libapi.channel;

import com.tencent.falco.base.libapi.datareport.MonitorReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.wns.WnsInterface;

public interface ChannelServiceAdapter {
    MonitorReportInterface getMonitorReporter();

    AppGeneralInfoService getAppInfo();

    String getAppVersion();

    int getVersionCode();

    LogInterface getLogger();

    WnsInterface getWns();

    ToastInterface getToast();
}
