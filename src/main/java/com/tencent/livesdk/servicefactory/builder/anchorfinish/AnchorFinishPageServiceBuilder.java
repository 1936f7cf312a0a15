/*
 * Creates the anchor finish-page service and gives it an adapter whose one method hands out the
 * channel. Building only wires the adapter; nothing is fetched from the accessor until the service
 * asks for it.
 */
package com.tencent.livesdk.servicefactory.builder.anchorfinish;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.ilivesdk.anchorfinishpageservice.AnchorFinishPageService;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.AnchorFinishPageServiceAdapter;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the finish-page service (the show's figures) over the accessor's channel. */
public class AnchorFinishPageServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        AnchorFinishPageService finishPageService = new AnchorFinishPageService();
        // The anonymous adapter captures the accessor, so each getChannelInterface call looks the
        // channel up anew and returns whatever the accessor holds at that moment, not a value
        // fixed at build time.
        finishPageService.setAdapter(new AnchorFinishPageServiceAdapter() {
            @Override
            public ChannelInterface getChannelInterface() {
                return accessor.getService(ChannelInterface.class);
            }
        });
        return finishPageService;
    }
}
