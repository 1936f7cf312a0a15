/*
 * Creates the custom prepare-screen upper-left component and gives it an adapter before returning
 * it. The adapter's logger is looked up from the live engine singleton on each call, not from the
 * builder's accessors.
 */
package com.tencent.qqsports.anchor.newcomponent;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.prepareupperleftcomponent_interface.PrepareUpperLeftComponent;
import com.tencent.ilive.prepareupperleftcomponent_interface.PrepareUpperLeftComponentAdapter;

public class CustomPrepareUpperLeftCreateBuilder extends BaseComponentBuilder {

    @Override
    public Object build() {
        PrepareUpperLeftComponent component = new CustomPrepareUpperLeftComponentImpl();
        // The adapter is installed before the component reaches the framework, so it is ready
        // before onCreate is called.
        component.init(new PrepareUpperLeftComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                return BizEngineMgr.getInstance().getLiveEngine().getService(LogInterface.class);
            }
        });
        return component;
    }
}
