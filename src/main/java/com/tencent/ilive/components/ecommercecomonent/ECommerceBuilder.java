package com.tencent.ilive.components.ecommercecomonent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.uicomponent.ecommercecomponent.ECommerceComponentImpl;

/** Builds the room's shop entry; its module inits it with the room's adapter and orientation. */
public class ECommerceBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new ECommerceComponentImpl();
    }
}
