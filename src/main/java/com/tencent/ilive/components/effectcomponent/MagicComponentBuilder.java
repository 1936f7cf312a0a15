package com.tencent.ilive.components.effectcomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.effectcomponent.magic.MagicComponentImpl;

/** Builds the magic panel; MagicButtonModule hides the page's controls itself, so no info view is handed in. */
public class MagicComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new MagicComponentImpl(null);
    }
}
