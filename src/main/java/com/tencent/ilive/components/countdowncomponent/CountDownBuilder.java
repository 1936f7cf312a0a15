/*
 * Creates the pre-live count-down component and inits it with an adapter whose only member
 * supplies the log service.
 */
package com.tencent.ilive.components.countdowncomponent;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.uicomponent.countdowncomponent.CountDownComponentImpl;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownComponent;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownComponentAdapter;

/** Builds the count-down shown before the live starts, with a logger adapter. */
public class CountDownBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        CountDownComponent component = new CountDownComponentImpl();
        component.init(new CountDownComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                // Resolved through the live accessor on every call rather than kept from build
                // time.
                return getLiveAccessor().getService(LogInterface.class);
            }
        });
        return component;
    }
}
