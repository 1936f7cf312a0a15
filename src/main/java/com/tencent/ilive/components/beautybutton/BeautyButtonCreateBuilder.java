package com.tencent.ilive.components.beautybutton;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.beautybuttoncomponent.BeautyButtonComponentImpl;

/** Builds the beauty button; BeautyButtonModule gives it its adapter. */
public class BeautyButtonCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new BeautyButtonComponentImpl();
    }
}
