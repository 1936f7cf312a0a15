/*
 * Creates the send-gift switch component and initialises it with an anonymous adapter that only
 * supplies a logger. The initialised component is returned as a plain Object.
 */
package com.tencent.ilive.components.switchgiftcomponent;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.switchgiftcomponent.SwitchGiftComponentImpl;
import com.tencent.ilive.switchgiftcomponent_interface.SwitchGiftComponent;
import com.tencent.ilive.switchgiftcomponent_interface.SwitchGiftComponentAdapter;

/** Builds the send-gift switch with a logger adapter. */
public class SwitchGiftCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        SwitchGiftComponent component = new SwitchGiftComponentImpl();
        component.init(new SwitchGiftComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                // The logger is fetched from the live accessor each time the component asks, not
                // once when build runs, so the component never holds its own reference.
                return getLiveAccessor().getService(LogInterface.class);
            }
        });
        return component;
    }
}
