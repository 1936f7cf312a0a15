/*
 * Creates the prepare page's upper-left info component and inits it with an adapter whose only
 * member supplies the log service.
 */
package com.tencent.ilive.components.prepareupperleftcomponent;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.prepareupperleftcomponent.PrepareUpperLeftComponentImpl;
import com.tencent.ilive.prepareupperleftcomponent_interface.PrepareUpperLeftComponent;
import com.tencent.ilive.prepareupperleftcomponent_interface.PrepareUpperLeftComponentAdapter;

/** Builds the upper-left user info of the prepare page with a logger adapter. */
public class PrepareUpperLeftCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        PrepareUpperLeftComponent component = new PrepareUpperLeftComponentImpl();
        component.init(new PrepareUpperLeftComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                // Each call goes through the live accessor rather than using a logger captured at
                // build time.
                return getLiveAccessor().getService(LogInterface.class);
            }
        });
        return component;
    }
}
