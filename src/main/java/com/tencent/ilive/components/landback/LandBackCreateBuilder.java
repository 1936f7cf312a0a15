package com.tencent.ilive.components.landback;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.landbackcomponent.LandBackComponentImpl;

/** Builds the back button of the landscape room; AnchorLandBackModule listens to it. */
public class LandBackCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new LandBackComponentImpl();
    }
}
