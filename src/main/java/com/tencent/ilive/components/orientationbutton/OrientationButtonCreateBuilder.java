package com.tencent.ilive.components.orientationbutton;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.orientationbuttoncomponent.OrientationButtonComponentImpl;

/** Builds the orientation button; OrientationButtonModule gives it its adapter. */
public class OrientationButtonCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new OrientationButtonComponentImpl();
    }
}
