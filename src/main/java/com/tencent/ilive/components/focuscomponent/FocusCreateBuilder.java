package com.tencent.ilive.components.focuscomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.focuscomponent.FocusComponentImpl;

/** Builds the tap-to-focus view over the camera preview; FocusModule enables it after the first frame. */
public class FocusCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new FocusComponentImpl();
    }
}
