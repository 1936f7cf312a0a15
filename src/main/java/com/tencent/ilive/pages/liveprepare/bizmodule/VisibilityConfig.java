package com.tencent.ilive.pages.liveprepare.bizmodule;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;

import org.json.JSONObject;

/** Which items of the prepare page show: the "live_start_modules" config can switch one off with 0 or false. */
public class VisibilityConfig {
    /** True unless the config names the item and switches it off. */
    public static boolean isNeedShow(String item) {
        LiveConfigServiceInterface liveConfigService =
                BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class);
        JSONObject moduleJson = liveConfigService == null ? null : liveConfigService.getJson("live_start_modules");
        if (moduleJson == null || !moduleJson.has(item)) {
            return true;
        }
        Object value = moduleJson.opt(item);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return moduleJson.optInt(item, 1) != 0;
    }
}
