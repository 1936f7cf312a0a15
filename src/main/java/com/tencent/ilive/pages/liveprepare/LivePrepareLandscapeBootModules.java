/*
 * Supplies the landscape form of the live-prepare page to its boot-modules base class. Each of the
 * three layers (bottom, normal, top) gets its own landscape layout and its own modules. The bottom
 * layer holds only the TRTC preview, the top only the loading module, and the normal layer hosts
 * the thirteen remaining modules. It also answers the base class's orientation and adapter queries
 * with fixed values.
 */
package com.tencent.ilive.pages.liveprepare;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.base.bizmodule.BizModuleBaseAdapter;
import com.tencent.ilive.pages.liveprepare.bizmodule.BeautyButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.CameraButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.CoverModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.FilterButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.LiveProtocolModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.LoadingModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.LocationModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.MagicButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.OrientationButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.PrepareModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.PrepareUpperLeftModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.RoomDescModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.StartLiveModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.SubjectModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.TRTCPreviewModule;

/**
 *
 * 直播准备页面在横屏的布局，和模块列表
 */
public class LivePrepareLandscapeBootModules extends LivePrepareBootBizModules {


    @Override
    protected ViewGroup onCreateBottomLayout() {
        // Inflated with no parent, so the root's layout attributes from the XML are not applied
        // here; context comes from the base class.
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.landscape_ecstartlive_bottom_layout, null);
    }

    @Override
    protected ViewGroup onCreateNormalLayout() {
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.landscape_ecstartlive_normal_layout, null);
    }

    @Override
    protected ViewGroup onCreateTopLayout() {
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.landscape_ecstartlive_top_layout, null);
    }

    @Override
    protected void onCreateBottomBizModules() {
        addBottomLayoutBizModules(new TRTCPreviewModule());
    }

    @Override
    protected void onCreateNormalBizModules() {
        // Each call builds fresh module instances and adds them in the order listed.
        addNormalLayoutBizModules(new PrepareModule());
        addNormalLayoutBizModules(new StartLiveModule());
        addNormalLayoutBizModules(new BeautyButtonModule());
        addNormalLayoutBizModules(new FilterButtonModule());
        addNormalLayoutBizModules(new CameraButtonModule());
        addNormalLayoutBizModules(new OrientationButtonModule());
        addNormalLayoutBizModules(new PrepareUpperLeftModule());
        addNormalLayoutBizModules(new LocationModule());
        addNormalLayoutBizModules(new SubjectModule());
        addNormalLayoutBizModules(new CoverModule());
        addNormalLayoutBizModules(new RoomDescModule());
        addNormalLayoutBizModules(new LiveProtocolModule());
        addNormalLayoutBizModules(new MagicButtonModule());
    }

    @Override
    protected void onCreateTopBizModules() {
        addTopLayoutBizModules(new LoadingModule());
    }

    @Override
    protected int getScreenOrientation() {
        // Fixed orientation value returned to the base class.
        return 0;
    }

    @Override
    protected BizModuleBaseAdapter getBizModuleAdapter() {
        // No module adapter is supplied for this layout.
        return null;
    }

}
