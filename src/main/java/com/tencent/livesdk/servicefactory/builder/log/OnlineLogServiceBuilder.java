/*
 * Creates the online log service and gives it an adapter that supplies the log, the data reporter
 * and a JSON configuration string. The configuration is read from the live config service when one
 * is registered. Otherwise a built-in default is used that turns both trace flags on.
 */
package com.tencent.livesdk.servicefactory.builder.log;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.log.OnlineLogInterface;
import com.tencent.falco.base.log.OnlineLogService;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class OnlineLogServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        OnlineLogInterface oli = new OnlineLogService();
        oli.setAdapter(new OnlineLogInterface.OnlineLogAdapter() {
            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getReporter() {
                return accessor.getService(DataReportInterface.class);
            }

            @Override
            public String getOnlineLogConfig() {
                LiveConfigServiceInterface liveConfigService = accessor.getService(LiveConfigServiceInterface.class);
                if (liveConfigService != null) {
                    // The same default JSON is passed as the fallback value, so a missing
                    // online_log_config entry and a missing config service should lead to the same
                    // configuration.
                    return liveConfigService.getString("online_log_config", "{\"key_trace_log\":true, \"key_trace_action\":true}");
                }

                // Reached only when no LiveConfigServiceInterface is registered. This literal has
                // to stay identical to the fallback above.
                return "{\"key_trace_log\":true, \"key_trace_action\":true}";
            }
        });

        return oli;
    }
}
