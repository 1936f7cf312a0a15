/*
 * Returns a fresh link-mic operate component each time the framework asks for one.
 */
package com.tencent.qqsports.anchor.newcomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;

public class CustomLinkMicOperateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new CustomLinkMicOperateComponentImpl();
    }
}
