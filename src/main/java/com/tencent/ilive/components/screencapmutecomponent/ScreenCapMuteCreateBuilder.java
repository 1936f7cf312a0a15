/*
 * Component builder whose build call returns a new screen-capture mute component implementation
 * each time, with no adapter.
 */
package com.tencent.ilive.components.screencapmutecomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.tmgp.screencapmutecomponent.ScreenCapMuteComponentImpl;

public class ScreenCapMuteCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new ScreenCapMuteComponentImpl();
    }
}
