package com.tencent.ilive.components.popularitycomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.popularitycomponent.PopularityComponentImpl;

/** Builds the room's popularity counter, which PopularityModule fills. */
public class PopularityBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new PopularityComponentImpl();
    }
}
