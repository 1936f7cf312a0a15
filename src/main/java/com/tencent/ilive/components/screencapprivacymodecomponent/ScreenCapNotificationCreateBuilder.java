/*
 * Component builder whose build call returns a new screen-capture notification component
 * implementation each time, with no adapter wiring.
 */
package com.tencent.ilive.components.screencapprivacymodecomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.tmgp.screencapnotificationcomponent.ScreenCapNotificationComponentImpl;

public class ScreenCapNotificationCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new ScreenCapNotificationComponentImpl();
    }
}
