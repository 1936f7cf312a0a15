/*
 * Lists the modules of the portrait live-prepare page and inflates its custom normal layout. It
 * mixes stock prepare modules, such as start, beauty, filter, camera, location and protocol, with
 * three custom ones: the upper-left user area, the cover and the room description.
 * CustomPrepareModulesBuilder creates this class for every prepare page.
 */
package com.tencent.qqsports.anchor.bizmodules;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ilive.pages.liveprepare.LivePreparePortraitBootModules;
import com.tencent.ilive.pages.liveprepare.bizmodule.BeautyButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.CameraButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.CommodityModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.FilterButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.LivePrepareTypeTabModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.LiveProtocolModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.LocationModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.MagicButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.PrepareModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.ScreenCapPrepareOperateModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.StartLiveModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.SubjectModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.SwitchGiftModule;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.bizmodule.CustomCoverModule;
import com.tencent.qqsports.anchor.bizmodule.CustomPrepareUpperLeftModule;
import com.tencent.qqsports.anchor.bizmodule.CustomRoomDescModule;

public class CustomPrepareBizModules extends LivePreparePortraitBootModules {
    @Override
    protected ViewGroup onCreateNormalLayout() {
        // Inflated without a parent, like the room layout, so the caller attaches the returned
        // view.
        return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.custom_potrait_ecstartlive_normal_layout, null);
    }

    @Override
    protected void onCreateNormalBizModules() {
        addNormalLayoutBizModules(new PrepareModule());
        addNormalLayoutBizModules(new StartLiveModule());

        addNormalLayoutBizModules(new BeautyButtonModule());
        addNormalLayoutBizModules(new FilterButtonModule());
        addNormalLayoutBizModules(new CameraButtonModule());

        // Custom upper-left module, which shows the SDK user and the update red point and opens
        // the profile page on tap.
        addNormalLayoutBizModules(new CustomPrepareUpperLeftModule());
        addNormalLayoutBizModules(new CommodityModule());
        addNormalLayoutBizModules(new LocationModule());
        addNormalLayoutBizModules(new SubjectModule());
        addNormalLayoutBizModules(new SwitchGiftModule());

        // Custom cover and room description modules take the place of the stock ones in the
        // prepare form.
        addNormalLayoutBizModules(new CustomCoverModule());
        addNormalLayoutBizModules(new CustomRoomDescModule());

        addNormalLayoutBizModules(new LiveProtocolModule());
        addNormalLayoutBizModules(new MagicButtonModule());
        addNormalLayoutBizModules(new LivePrepareTypeTabModule());

        addNormalLayoutBizModules(new ScreenCapPrepareOperateModule());
    }
}
