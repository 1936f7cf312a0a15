package com.tencent.livesdk.servicefactory.builder.network;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.network.NetworkStateComponent;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the network state service that the media services and the room's network modules hear. */
public class NetworkStateServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        return new NetworkStateComponent();
    }
}
