/*
 * Component builder that creates and returns a new CustomChatComponentImpl on every build call.
 */
package com.tencent.qqsports.lvlib.uicomponent.message;

import com.tencent.ilive.base.component.BaseComponentBuilder;

public final class CustomChatComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        CustomChatComponentImpl component = new CustomChatComponentImpl();
        return component;
    }
}
