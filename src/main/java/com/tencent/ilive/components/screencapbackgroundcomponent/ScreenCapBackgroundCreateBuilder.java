/*
 * Component builder whose build call returns a new screen-capture background component
 * implementation each time, with no adapter wiring.
 */
package com.tencent.ilive.components.screencapbackgroundcomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.tmgp.screencapbackgroundcomponent.ScreenCapBackgroundComponentImpl;

public class ScreenCapBackgroundCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new ScreenCapBackgroundComponentImpl();
    }
}
