/*
 * Reads the live-start protocol description from the "live_start_modules" config JSON. It falls
 * back to the built-in default when that object is missing, it lacks the "live_protocol_desc" key,
 * or reading it throws a JSONException.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStartModuleConfig {

    private static final String DEFAULT_LIVE_PROTOCOL_DESC = "《示例视频直播协议》";

    public static String getLiveStartProtocolDesc() {
        String protocolDesc = DEFAULT_LIVE_PROTOCOL_DESC;
        try {
            LiveConfigServiceInterface liveConfigService = BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class);
            JSONObject moduleJson = liveConfigService.getJson("live_start_modules");
            if (null != moduleJson && moduleJson.has("live_protocol_desc")) {
                protocolDesc = moduleJson.getString("live_protocol_desc");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return protocolDesc;
    }
}
