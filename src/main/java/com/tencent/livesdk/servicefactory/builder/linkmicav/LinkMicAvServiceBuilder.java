/*
 * Builds the link-mic stream service with its no-argument constructor. The accessor is not
 * consulted, so no dependencies are passed in at build time.
 */
package com.tencent.livesdk.servicefactory.builder.linkmicav;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.linkmicavservice.LinkMicAvService;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the room's link-mic stream service over the RTC engine. */
public class LinkMicAvServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        return new LinkMicAvService();
    }
}
