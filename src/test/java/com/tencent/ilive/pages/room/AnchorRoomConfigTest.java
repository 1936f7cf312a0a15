/*
 * Checks which room configuration each anchor page type resolves to and what that configuration
 * builds: the module builders keyed by page type, the boot-module sets they produce from a launch
 * Bundle, and the finish-page builder chosen by orientation. One test also registers a host module
 * set through UIConfig. That set lands in a static map, which the @After method empties so later
 * tests see the stock set again.
 */
package com.tencent.ilive.pages.room;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tencent.ilive.base.bizmodule.BizModulesConfig;
import com.tencent.ilive.base.component.ComponentConfig;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.bizmodules.RoomBizModuleBuilder;
import com.tencent.ilive.bizmodules.ScreenCapRoomBizModuleBuilder;
import com.tencent.ilive.config.AnchorRoomConfig;
import com.tencent.ilive.config.ScreenCapRoomConfig;
import com.tencent.ilive.config.UIConfig;
import com.tencent.ilive.components.finishpage.FinishPageComponentBuilder;
import com.tencent.ilive.components.finishpage.FinishPageLandscapeComponentBuilder;
import com.tencent.ilive.anchorfinishpagecomponentinterface.AnchorFinishPageComponent;
import com.tencent.ilive.pages.room.roomconfig.AnchorLandScapeBootModules;
import com.tencent.ilive.pages.room.roomconfig.AnchorPortraitBootModules;
import com.tencent.ilive.pages.room.roomconfig.AnchorScreenCapBootModules;
import com.tencent.qqsports.anchor.bizmodules.CustomRoomBizModuleBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The room pages' configs: which module set and which finish page each room page type gets, and
 * that the host's module set replaces the stock one only for the page type it was registered for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnchorRoomConfigTest {
    @After
    public void clearHostConfig() {
        // UIConfig.addModulesTempConfig stores into this static map, so without clearing it a host
        // set registered in one test would still replace the anchor room's builder in the next.
        UIConfig.bizModulesConfigMap.clear();
    }

    /**
     * Builds the launch arguments that a module builder reads; the flag under this key is what
     * separates the portrait boot set from the landscape one in the first test.
     */
    private static Bundle landscape(boolean landscape) {
        Bundle args = new Bundle();
        args.putBoolean("screen_orientation_landscape", landscape);
        return args;
    }

    @Test
    public void hostModulesReplaceThePortraitRoomOnlyAndLandscapeKeepsTheStockSet() {
        // The stock config is taken through the fragment's page-type lookup before any host set is
        // registered, so it shows the builders used while UIConfig holds nothing.
        BizModulesConfig stock = LiveRoomFragment.pageConfig(PageType.LIVE_ROOM_ANCHOR.value).createBizModulesConfig();
        assertTrue(stock.get(PageType.LIVE_ROOM_ANCHOR.value).build(landscape(false)) instanceof AnchorPortraitBootModules);
        assertTrue(stock.get(PageType.LIVE_ROOM_LANDSCAPE.value).build(landscape(true)) instanceof AnchorLandScapeBootModules);

        // What LiveAnchorHelper registers for the anchor room.
        BizModulesConfig host = new BizModulesConfig().add(PageType.LIVE_ROOM_ANCHOR.value, new CustomRoomBizModuleBuilder());
        // The host set is registered only under LIVE_ROOM_ANCHOR, so the config built next must
        // still return the stock builder for LIVE_ROOM_LANDSCAPE.
        new UIConfig().addModulesTempConfig(PageType.LIVE_ROOM_ANCHOR.value, host);
        // A new AnchorRoomConfig is created after the registration, so its createBizModulesConfig
        // sees the host entry now stored in UIConfig.
        BizModulesConfig withHost = new AnchorRoomConfig().createBizModulesConfig();
        assertTrue(withHost.get(PageType.LIVE_ROOM_ANCHOR.value) instanceof CustomRoomBizModuleBuilder);
        assertTrue(withHost.get(PageType.LIVE_ROOM_LANDSCAPE.value) instanceof RoomBizModuleBuilder);
    }

    @Test
    public void eachOrientationGetsItsFinishPageAndTheScreenRoomItsModules() {
        // The boolean picks the orientation: false gives the portrait finish-page builder, true
        // gives the landscape one.
        ComponentConfig portrait = new AnchorRoomConfig().createComponentConfig(false);
        ComponentConfig landscape = new AnchorRoomConfig().createComponentConfig(true);
        assertTrue(portrait.get(AnchorFinishPageComponent.class) instanceof FinishPageComponentBuilder);
        assertTrue(landscape.get(AnchorFinishPageComponent.class) instanceof FinishPageLandscapeComponentBuilder);

        // assertSame on the class rather than instanceof, so a subclass of ScreenCapRoomConfig
        // would not pass this check.
        assertSame(ScreenCapRoomConfig.class, LiveRoomFragment.pageConfig(PageType.LIVE_ROOM_SCREEN_ANCHOR.value).getClass());
        BizModulesConfig screen = new ScreenCapRoomConfig().createBizModulesConfig();
        assertTrue(screen.get(PageType.LIVE_ROOM_SCREEN_ANCHOR.value) instanceof ScreenCapRoomBizModuleBuilder);
        Bundle args = new Bundle();
        // The screen room reads its own orientation key, not the one the landscape helper sets.
        args.putBoolean("screen_choose_landscape", true);
        assertTrue(screen.get(PageType.LIVE_ROOM_SCREEN_ANCHOR.value).build(args) instanceof AnchorScreenCapBootModules);
    }
}
