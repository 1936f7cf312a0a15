package com.tencent.ilive.components.luxurygiftcomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.uicomponent.luxurygiftcomponent.LuxuryGiftComponentImpl;

/** Builds the full-screen gift player; LuxuryGiftModule inits it with the room's gift services. */
public class LuxuryGiftCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new LuxuryGiftComponentImpl();
    }
}
