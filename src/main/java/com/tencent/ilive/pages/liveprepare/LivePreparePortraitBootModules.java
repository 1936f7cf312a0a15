/*
 * Builds the portrait start-live preparation screen from three layers, each a ViewGroup inflated
 * from its own layout and filled with business modules through the add methods of
 * LivePrepareBootBizModules. The bottom layer gets only TRTCPreviewModule. The normal layer gets
 * twenty preparation controls such as beauty, camera, cover, location and start-live. The top
 * layer gets only LoadingModule. The class supplies views and module instances through overridden
 * hooks and reports portrait as its orientation.
 */
package com.tencent.ilive.pages.liveprepare;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.base.bizmodule.BizModuleBaseAdapter;
import com.tencent.ilive.pages.liveprepare.bizmodule.AnchorLivePredictBannerModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.AnchorLivePredictBtnModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.AnchorTagModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.BeautyButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.CameraButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.CommodityModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.CoverModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.FilterButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.LivePrepareTypeTabModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.LiveProtocolModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.LoadingModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.LocationModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.MagicButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.OrientationButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.PrepareModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.PrepareUpperLeftModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.RoomDescModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.ScreenCapPrepareOperateModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.StartLiveModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.SubjectModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.SwitchGiftModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.TRTCPreviewModule;

public class LivePreparePortraitBootModules extends LivePrepareBootBizModules {

    @Override
    protected ViewGroup onCreateBottomLayout() {
        // Inflating with a null root returns the layout's own root view unattached, so no parent
        // layout params are applied here; the other two layers use the same pattern.
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.potrait_ecstartlive_bottom_layout, null);
        return view;
    }

    @Override
    protected ViewGroup onCreateNormalLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.potrait_ecstartlive_normal_layout, null);
        return view;
    }

    @Override
    protected ViewGroup onCreateTopLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.potrait_ecstartlive_top_layout, null);
        return view;
    }

    @Override
    protected void onCreateBottomBizModules() {
        // Only TRTCPreviewModule is registered for the bottom layer, and a new instance is created
        // on each call.
        addBottomLayoutBizModules(new TRTCPreviewModule());
    }

    @Override
    protected void onCreateNormalBizModules() {
        // Each call creates a fresh module instance and registers it with the normal layer; adding
        // or removing a line here changes which modules this portrait set registers.
        addNormalLayoutBizModules(new PrepareModule());
        addNormalLayoutBizModules(new StartLiveModule());
        addNormalLayoutBizModules(new BeautyButtonModule());
        addNormalLayoutBizModules(new FilterButtonModule());
        addNormalLayoutBizModules(new CameraButtonModule());
        addNormalLayoutBizModules(new OrientationButtonModule());
        addNormalLayoutBizModules(new PrepareUpperLeftModule());
        addNormalLayoutBizModules(new CommodityModule());
        addNormalLayoutBizModules(new LocationModule());
        addNormalLayoutBizModules(new SubjectModule());
        addNormalLayoutBizModules(new SwitchGiftModule());
        addNormalLayoutBizModules(new CoverModule());
        addNormalLayoutBizModules(new RoomDescModule());
        addNormalLayoutBizModules(new LiveProtocolModule());
        addNormalLayoutBizModules(new AnchorTagModule());
        addNormalLayoutBizModules(new MagicButtonModule());
        addNormalLayoutBizModules(new LivePrepareTypeTabModule());
        addNormalLayoutBizModules(new ScreenCapPrepareOperateModule());
        addNormalLayoutBizModules(new AnchorLivePredictBannerModule());
        addNormalLayoutBizModules(new AnchorLivePredictBtnModule());
    }

    @Override
    protected void onCreateTopBizModules() {
        // Only LoadingModule is registered for the top layer.
        addTopLayoutBizModules(new LoadingModule());
    }

    @Override
    protected BizModuleBaseAdapter getBizModuleAdapter() {
        // No BizModuleBaseAdapter is supplied; this hook returns null.
        return null;
    }

    @Override
    protected int getScreenOrientation() {
        // Returns the Android Configuration portrait constant as the orientation this module set
        // is built for.
        return Configuration.ORIENTATION_PORTRAIT;
    }
}
