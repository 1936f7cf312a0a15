/*
 * Creates the watch-together service and gives it an adapter that resolves the channel and logger
 * through the accessor that built it.
 */
package com.tencent.livesdk.servicefactory.builder.accompanywatch;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.accompanywatchservice.AccompanyWatchService;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccompanyWatchServiceAdapter;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccompanyWatchServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the watch-together service over the accessor's channel. */
public class AccompanyWatchServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        AccompanyWatchServiceInterface accompanyWatchService = new AccompanyWatchService();
        // The adapter looks services up on each call instead of capturing them here. Lookups
        // therefore go through the accessor's current state, including fallback to parent levels,
        // and a destroyed service is rebuilt on the next call.
        accompanyWatchService.setAdapter(new AccompanyWatchServiceAdapter() {
            @Override
            public ChannelInterface getChannel() {
                // Returns null when no registry level has a builder for the channel.
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }
        });
        // The service is returned without onCreate. ServiceAccessor.getService calls onCreate
        // after it has stored the service.
        return accompanyWatchService;
    }
}
