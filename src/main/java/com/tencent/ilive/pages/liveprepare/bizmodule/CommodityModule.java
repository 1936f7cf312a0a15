package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.commoditycomponent_interface.CommodityComponent;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.livestartcustomerconfigservice_interface.LiveStartCusConfServiceInterface;

/** The commodity entry of the prepare page, placed in its slot. */
public class CommodityModule extends LivePrepareBaseModule {
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        LiveStartCusConfServiceInterface hostConf =
                BizEngineMgr.getInstance().getUserEngine().getService(LiveStartCusConfServiceInterface.class);
        // the host app may turn the entry off (the anchor app does, in LiveAnchorHelper.onStartLive)
        if (hostConf != null && !hostConf.isCommodityEnabled()) {
            return;
        }
        getComponentFactory().getComponent(CommodityComponent.class)
                .setRootView(getRootView().findViewById(R.id.commodity_slot))
                .build();
    }
}
