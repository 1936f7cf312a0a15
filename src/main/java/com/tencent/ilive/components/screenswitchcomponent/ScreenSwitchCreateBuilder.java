/*
 * Builds the screen-switch component and initialises it with a plain ScreenSwitchComponentAdapter
 * instance that overrides nothing, so the component gets that class's default behaviour.
 */
package com.tencent.ilive.components.screenswitchcomponent;

import com.tencent.ilive.base.component.ComponentBuilder;
import com.tencent.ilive.screenswitchcomponent.ScreenSwitchComponentImpl;
import com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchComponent;
import com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchComponentAdapter;

public class ScreenSwitchCreateBuilder implements ComponentBuilder {
    @Override
    public Object build() {
        ScreenSwitchComponent component = new ScreenSwitchComponentImpl();

        component.init(new ScreenSwitchComponentAdapter());

        return component;
    }
}
