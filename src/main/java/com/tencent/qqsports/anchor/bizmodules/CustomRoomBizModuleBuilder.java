/*
 * Chooses the anchor room setup: the stock landscape modules when the landscape flag is set,
 * otherwise the custom portrait modules.
 */
package com.tencent.qqsports.anchor.bizmodules;

import android.os.Bundle;

import com.tencent.ilive.base.bizmodule.BizModulesBuilder;
import com.tencent.ilive.base.bizmodule.BootBizModules;
import com.tencent.ilive.pages.room.roomconfig.AnchorLandScapeBootModules;

public class CustomRoomBizModuleBuilder implements BizModulesBuilder {
    @Override
    public BootBizModules build(Bundle arguments) {
        // arguments must not be null. A missing flag reads as false, which selects the portrait
        // setup.
        if (arguments.getBoolean("screen_orientation_landscape")) {
            return new AnchorLandScapeBootModules();
        } else {
            return new CustomAnchorPortraitBootModules();
        }
    }
}
