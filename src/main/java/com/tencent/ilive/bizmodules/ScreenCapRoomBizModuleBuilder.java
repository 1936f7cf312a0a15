package com.tencent.ilive.bizmodules;

import android.os.Bundle;

import com.tencent.ilive.base.bizmodule.BizModulesBuilder;
import com.tencent.ilive.base.bizmodule.BootBizModules;
import com.tencent.ilive.pages.room.roomconfig.AnchorScreenCapBootModules;

/** The screen-capture room's module set, in the orientation and with the room logo that the prepare page chose. */
public class ScreenCapRoomBizModuleBuilder implements BizModulesBuilder {
    @Override
    public BootBizModules build(Bundle arguments) {
        return new AnchorScreenCapBootModules(arguments.getBoolean("screen_choose_landscape"),
                arguments.getString("screen_choose_room_logo"));
    }
}
