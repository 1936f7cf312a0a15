/*
 * Toast service builder that ignores the service accessor and returns a new CustomToastComponent
 * on each build call. The toast service it builds therefore drops the filtered message.
 */
package com.tencent.qqsports.lvlib.service;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.toast.ToastComponent;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.toast.ToastServiceBuilder;

public class CustomToastServiceBuilder  extends ToastServiceBuilder {

    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        //使用过滤"点击充值"文案的自定义ToastComponent
        ToastComponent toastComponent = new CustomToastComponent();
        return toastComponent;
    }

}
