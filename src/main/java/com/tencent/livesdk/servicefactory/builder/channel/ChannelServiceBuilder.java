/*
 * Creates the channel service and wires an adapter that resolves its collaborators (monitor
 * reporter, app info, logger, WNS, toast) from the service accessor. No service is looked up at
 * build time. Every adapter method calls accessor.getService when the channel invokes it, so those
 * services only have to be registered by the time the channel uses them.
 */
package com.tencent.livesdk.servicefactory.builder.channel;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.datareport.MonitorReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.channel.ChannelServiceAdapter;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.wns.WnsInterface;
import com.tencent.ilivesdk.channelservice.ChannelService;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** The live channel over the WNS transport service. */
public class ChannelServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        ChannelService channel = new ChannelService();
        channel.setAdapter(new ChannelServiceAdapter() {
            @Override
            public MonitorReportInterface getMonitorReporter() {
                return accessor.getService(MonitorReportInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            // Unlike getAppInfo, which passes the looked-up value through unchanged, this method
            // and getVersionCode call a method on the app info directly. The app info service must
            // therefore be registered before the channel asks for a version, or a
            // NullPointerException follows.
            @Override
            public String getAppVersion() {
                return accessor.getService(AppGeneralInfoService.class).getVersionName();
            }

            // Looks the app info service up again on each call rather than reusing the result from
            // getAppVersion.
            @Override
            public int getVersionCode() {
                return accessor.getService(AppGeneralInfoService.class).getVersionCode();
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public WnsInterface getWns() {
                return accessor.getService(WnsInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                return accessor.getService(ToastInterface.class);
            }
        });
        return channel;
    }
}
