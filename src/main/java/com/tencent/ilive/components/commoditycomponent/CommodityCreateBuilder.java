package com.tencent.ilive.components.commoditycomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.commoditycomponent.CommodityComponentImpl;

/** Builds the commodity entry of the prepare page. */
public class CommodityCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new CommodityComponentImpl();
    }
}
