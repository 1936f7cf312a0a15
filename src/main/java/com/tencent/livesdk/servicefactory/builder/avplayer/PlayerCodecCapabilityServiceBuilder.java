/*
 * Builds the player codec capability service. It creates a PlayerCodecCapabilityService,
 * initialises it with an adapter that supplies the channel and logger from the accessor, and
 * returns it to the factory.
 */
package com.tencent.livesdk.servicefactory.builder.avplayer;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.playercodeccapabilityservice.PlayerCodecCapabilityService;
import com.tencent.ilivesdk.playercodeccapabilityservice_interface.PlayerCodecCapabilityServiceAdapter;
import com.tencent.ilivesdk.playercodeccapabilityservice_interface.PlayerCodecCapabilityServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class PlayerCodecCapabilityServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {

        final PlayerCodecCapabilityServiceInterface pccsi = new PlayerCodecCapabilityService();
        // This service receives its adapter through init rather than a setter; the call happens
        // before the return, so the factory only sees an initialised instance, and both getters
        // query the accessor on every call.
        pccsi.init(new PlayerCodecCapabilityServiceAdapter() {
            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }
        });

        return pccsi;
    }
}
