package com.tencent.ilive.components.finishpage;

import com.tencent.ilive.anchorfinishpagecomponent.AnchorFinishPageLandscapeComponentImpl;
import com.tencent.ilive.base.component.BaseComponentBuilder;

/** Builds the anchor's landscape finish page; the live-over module fills it with the live's stats. */
public class FinishPageLandscapeComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new AnchorFinishPageLandscapeComponentImpl();
    }
}
