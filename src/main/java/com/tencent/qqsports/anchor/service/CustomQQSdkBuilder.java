/*
 * Service builder for the QQ SDK. It wraps the SDK implementation with an adapter whose only job
 * here is to supply the QQ app id.
 */
package com.tencent.qqsports.anchor.service;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.qqsdk.QQSdkAdapter;
import com.tencent.falco.base.qqsdk.QQSdkImpl;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class CustomQQSdkBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor manager) {
        return new QQSdkImpl(new QQSdkAdapter() {
            @Override
            public String getQQAppId() {
                // The app id is a fixed string compiled into the code, so changing it requires a
                // rebuild.
                return "YOUR_QQ_APP_ID";
            }
        });
    }
}
