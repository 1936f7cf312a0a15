/*
 * Builds the anchor video-rate change service. It creates an AnchorChangeVideoRateService,
 * attaches an adapter that hands it the logger and channel taken from the accessor, and returns
 * the service to the factory.
 */
package com.tencent.livesdk.servicefactory.builder.anchorrate;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.anchorchangerateservice.AnchorChangeRateAdapter;
import com.tencent.ilivesdk.anchorchangevideorateservice.AnchorChangeVideoRateService;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class AnchorRateChangeServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {

        AnchorChangeVideoRateService anchorRateChangeService = new AnchorChangeVideoRateService();
        // The adapter keeps only the accessor, so each getter asks it again on every call rather
        // than caching a reference; the service sees whatever the accessor returns at that moment.
        anchorRateChangeService.setAdapter(new AnchorChangeRateAdapter() {

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public ChannelInterface getChannelInterface() {
                return accessor.getService(ChannelInterface.class);
            }
        });
        return anchorRateChangeService;

    }
}
