package com.tencent.ilive.components.effectcomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.effectcomponent.EffectComponentImp;

/** Builds the beauty and filter panel; the modules that open it give it its adapter. */
public class EffectComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new EffectComponentImp();
    }
}
