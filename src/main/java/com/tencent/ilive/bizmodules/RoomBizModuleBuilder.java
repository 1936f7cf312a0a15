package com.tencent.ilive.bizmodules;

import android.os.Bundle;

import com.tencent.ilive.base.bizmodule.BizModulesBuilder;
import com.tencent.ilive.base.bizmodule.BootBizModules;
import com.tencent.ilive.pages.room.roomconfig.AnchorLandScapeBootModules;
import com.tencent.ilive.pages.room.roomconfig.AnchorPortraitBootModules;

/** The camera room's module set: landscape when the prepare page asked for it, else portrait. */
public class RoomBizModuleBuilder implements BizModulesBuilder {
    @Override
    public BootBizModules build(Bundle arguments) {
        if (arguments != null && arguments.getBoolean("screen_orientation_landscape")) {
            return new AnchorLandScapeBootModules();
        }
        return new AnchorPortraitBootModules();
    }
}
