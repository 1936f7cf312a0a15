/*
 * Builds a WebCommonService with an empty adapter and returns it without reading the accessor.
 */
package com.tencent.livesdk.servicefactory.builder.web;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.webcommonservice.WebCommonService;
import com.tencent.ilivesdk.webcommonserviceinterface.WebCommonServiceAdapter;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the common web service that the live pages open their web dialogs with. */
public class WebCommonServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        WebCommonService service = new WebCommonService();
        // The anonymous adapter overrides nothing, so the service runs on the adapter type's own
        // definitions.
        service.setAdapter(new WebCommonServiceAdapter() {
        });
        return service;
    }
}
