/*
 * Builds the toast service as a new ToastComponent; the accessor is not read, so it needs no other
 * service.
 */
package com.tencent.livesdk.servicefactory.builder.toast;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.toast.ToastComponent;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class ToastServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        return new ToastComponent();
    }
}
