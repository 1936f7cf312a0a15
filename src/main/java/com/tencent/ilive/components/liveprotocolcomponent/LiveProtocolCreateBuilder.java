/*
 * Builds a live protocol component and connects it to the host's services through an adapter. The
 * build method first stores the start-live service in a field, and the adapter's room id and
 * program id getters read that field later. The adapter fetches the login, config, log and data
 * report services again on every call. Missing login or room info falls back to 0 or an empty
 * string. The protocol URL comes from the live config key "live_protocol_url", with a built-in
 * default.
 */
package com.tencent.ilive.components.liveprotocolcomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.liveprotocolcomponent.LiveProtocolComponentImpl;
import com.tencent.ilive.liveprotocolcomponent_interface.LiveProtocolComponent;
import com.tencent.ilive.liveprotocolcomponent_interface.LiveProtocolComponentAdapter;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;

public class LiveProtocolCreateBuilder extends BaseComponentBuilder {
    /**
     * Default value for the config lookup, returned when "live_protocol_url" has no configured
     * value.
     */
    private static final String LIVE_PROTOCOL_URL = "https://protocol-host.example/base/h5/agreement.html";
    private StartLiveServiceInterface mStartLiveService;

    @Override
    public Object build() {
        // This must be assigned before the component calls getRoomId or getProgramId, since both
        // read this field. Each build call reassigns it.
        mStartLiveService = getUserAccessor().getService(StartLiveServiceInterface.class);
        final LiveProtocolComponent liveProtocolComponent = new LiveProtocolComponentImpl();
        liveProtocolComponent.init(new LiveProtocolComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public String getProtocolUrl() {
                String url = getLiveAccessor().getService(LiveConfigServiceInterface.class).getString("live_protocol_url", LIVE_PROTOCOL_URL);
                return url;
            }

            @Override
            public long getUid() {
                LoginInfo loginInfo = getUserAccessor().getService(LoginServiceInterface.class).getLoginInfo();
                // If no user is logged in, this returns uid 0 instead of throwing.
                return (loginInfo != null) ? loginInfo.uid : 0;
            }

            @Override
            public DataReportInterface getDataReport() {
                return getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public long getRoomId() {
                // Calls getLiveApplyRoomInfo twice. When it returns null, the reported room id is
                // 0, and getProgramId below returns "" in the same case.
                if (mStartLiveService.getLiveApplyRoomInfo() != null) {
                    return mStartLiveService.getLiveApplyRoomInfo().roomId;
                } else {
                    return 0;
                }
            }

            @Override
            public String getProgramId() {
                if (mStartLiveService.getLiveApplyRoomInfo() != null) {
                    return mStartLiveService.getLiveApplyRoomInfo().programId;
                } else {
                    return "";
                }
            }
        });
        return liveProtocolComponent;
    }
}
