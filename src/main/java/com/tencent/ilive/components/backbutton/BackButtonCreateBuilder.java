package com.tencent.ilive.components.backbutton;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.backbuttoncomponent.BackButtonComponentImpl;

/** Builds the prepare page's back button; the button needs no adapter. */
public class BackButtonCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new BackButtonComponentImpl();
    }
}
