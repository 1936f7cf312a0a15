/*
 * Component builder whose build call returns a new screen-capture privacy mode component
 * implementation each time, with no adapter.
 */
package com.tencent.ilive.components.screencapprivacymodecomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.tmgp.screencapprivacymodecomponent.ScreenCapPrivacyModeComponentImpl;

public class ScreenCapPrivacyModeCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new ScreenCapPrivacyModeComponentImpl();
    }
}
