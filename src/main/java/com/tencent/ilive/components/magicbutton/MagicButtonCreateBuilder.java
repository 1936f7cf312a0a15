package com.tencent.ilive.components.magicbutton;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.magicbuttoncomponent.MagicButtonComponentImpl;

/** Builds the magic button; MagicButtonModule gives it its adapter. */
public class MagicButtonCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new MagicButtonComponentImpl();
    }
}
