/*
 * Builds the custom anchor-info component and gives it an adapter before returning it to the
 * component framework. The adapter does not store services. Each getter looks up the service from
 * the builder's accessors on every call, so each lookup returns whatever service is registered at
 * that moment.
 */
package com.tencent.qqsports.anchor.newcomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoAdapter;
import com.tencent.qqsports.lvlib.uicomponent.CustomAnchorInfoComponent;

public class CustomAnchorInfoCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        CustomAnchorInfoComponent component = new CustomAnchorInfoComponentImpl();
        // init is called before the component is returned, so the adapter is already in place when
        // the framework later calls onCreate.
        component.init(new AnchorInfoAdapter() {
            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getDataReporter() {
                return getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                return getLiveAccessor().getService(ToastInterface.class);
            }

            @Override
            public LoginServiceInterface getLoginService() {
                // The login service comes from the user accessor, while the logger, reporter and
                // toast come from the live accessor.
                return getUserAccessor().getService(LoginServiceInterface.class);
            }
        });
        return component;
    }
}
