package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.commoditycomponent_interface.CommodityComponent;

/** The commodity entry of the prepare page, placed in its slot. */
public class CommodityModule extends LivePrepareBaseModule {
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        getComponentFactory().getComponent(CommodityComponent.class)
                .setRootView(getRootView().findViewById(R.id.commodity_slot))
                .build();
    }
}
