/*
 * Component builder that creates and returns a fresh CustomFloatWindowComponentImpl on every build
 * call.
 */
package com.tencent.qqsports.lvlib.uicomponent.floatwindow;

import com.tencent.ilive.base.component.BaseComponentBuilder;

public class CustomFloatWindowBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        CustomFloatWindowComponentImpl component = new CustomFloatWindowComponentImpl();
        return component;
    }
}
