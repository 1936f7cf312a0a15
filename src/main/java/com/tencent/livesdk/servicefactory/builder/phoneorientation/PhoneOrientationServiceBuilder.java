/*
 * Builds a PhoneOrientationService and gives it an adapter before returning it; the accessor
 * argument is never read.
 */
package com.tencent.livesdk.servicefactory.builder.phoneorientation;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.phoneorientationservice.PhoneOrientationService;
import com.tencent.ilivesdk.phoneorientationservice_interface.PhoneOrientationServiceAdapter;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the phone orientation service that the room's orientation module reads. */
public class PhoneOrientationServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        PhoneOrientationService service = new PhoneOrientationService();
        // The anonymous adapter adds no methods of its own, so the service gets only what the
        // adapter type itself defines.
        service.setAdapter(new PhoneOrientationServiceAdapter() {
        });
        return service;
    }
}
