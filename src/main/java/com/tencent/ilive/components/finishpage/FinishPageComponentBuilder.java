package com.tencent.ilive.components.finishpage;

import com.tencent.ilive.anchorfinishpagecomponent.AnchorFinishPageComponentImpl;
import com.tencent.ilive.base.component.BaseComponentBuilder;

/** Builds the anchor's portrait finish page; the live-over module fills it with the live's stats. */
public class FinishPageComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new AnchorFinishPageComponentImpl();
    }
}
