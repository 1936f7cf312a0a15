package com.tencent.ilive.pages.room;

import android.os.Bundle;

import com.tencent.ilive.base.bizmodule.BizModuleContext;
import com.tencent.ilive.base.bizmodule.BootBizModules;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.base.page.fragment.LiveTemplateFragment;
import com.tencent.ilive.config.AnchorRoomConfig;
import com.tencent.ilive.config.PageConfigInterface;
import com.tencent.ilive.config.ScreenCapRoomConfig;

/**
 * The anchor's live room: the module set that the page type's config gives (camera room in either
 * orientation, or the screen-capture room), built with the extras the prepare page sent.
 */
public class LiveRoomFragment extends LiveTemplateFragment {

    /** The config of a room page type: the screen-capture room has its own, the camera rooms share one. */
    public static PageConfigInterface pageConfig(int pageType) {
        if (pageType == PageType.LIVE_ROOM_SCREEN_ANCHOR.value) {
            return new ScreenCapRoomConfig();
        }
        return new AnchorRoomConfig();
    }

    @Override
    public BootBizModules createBootBizModules() {
        Bundle extraData = new Bundle();
        if (getActivity() != null && getActivity().getIntent().getExtras() != null) {
            extraData.putAll(getActivity().getIntent().getExtras());
        }
        getBizModulesFactory().getConfig().merge(pageConfig(pageType).createBizModulesConfig());
        return getBizModulesFactory().createBootBizModules(pageType, extraData);
    }

    @Override
    public BizModuleContext createBizModuleContext() {
        return new RoomBizContext();
    }

    @Override
    public void createBootBizModulesExtData() {
    }
}
