/*
 * Builds the anchor tag service. It creates an AnchorTagService, gives it an adapter that supplies
 * the logger and channel from the accessor, and returns it to the factory typed as its interface.
 */
package com.tencent.livesdk.servicefactory.builder.anchortag;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.anchortagservice.AnchorTagService;
import com.tencent.ilivesdk.anchortagserviceinterface.AnchorTagServiceAdapter;
import com.tencent.ilivesdk.anchortagserviceinterface.AnchorTagServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class AnchorTagServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {

        final AnchorTagServiceInterface atsi = new AnchorTagService();
        // Neither getter caches anything; each call goes back to the accessor, so the lookups
        // happen when the service asks, not when build runs.
        atsi.setAdapter(new AnchorTagServiceAdapter() {

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public ChannelInterface getChannelInterface() {
                return accessor.getService(ChannelInterface.class);
            }
        });
        return atsi;

    }
}
