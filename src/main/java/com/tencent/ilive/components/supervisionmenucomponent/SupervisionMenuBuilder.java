package com.tencent.ilive.components.supervisionmenucomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.supervisionmenucomponent.SupervisionMenuComponentImpl;
import com.tencent.ilive.supervisionmenucomponent_interface.SupervisionMenuComponent;

/** Builds the supervision (ban, kick, admin) menu with the adapter that reads the builder's services. */
public class SupervisionMenuBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        SupervisionMenuComponent component = new SupervisionMenuComponentImpl();
        component.init(new SupervisionMenuAdapterImpl(mAccessorConfig));
        return component;
    }
}
