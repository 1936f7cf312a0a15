/*
 * Service builder that ignores the accessor and returns a new UI customization service on each
 * build call.
 */
package com.tencent.qqsports.anchor.service;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public final class CustomUICustomServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        return new CustomUICustomService();
    }
}
