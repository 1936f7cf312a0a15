/*
 * Builds the pendant component and hands it an anonymous adapter that routes each request to a
 * host service. The room service is fetched once, before the component is created, and kept in a
 * field. The anchor and room id getters read live info from that one instance when they are
 * called. Every other adapter call looks up its service through the live, user or room accessor on
 * each request. Web pause and resume are forwarded to the shared web component manager instance.
 */
package com.tencent.ilive.components.pendantcomponent;

import android.app.Activity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.floatwindow.FloatWindowConfigServiceInterface;
import com.tencent.falco.base.libapi.floatwindow.FloatWindowPermissionInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.hostproxy.SdkEventInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.pendantcomponent.PendantComponentImpl;
import com.tencent.ilive.pendantcomponent_interface.PendantComponent;
import com.tencent.ilive.pendantcomponent_interface.PendantComponentAdapter;
import com.tencent.ilivesdk.pendantservice_interface.PendantUIServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.okweb.framework.core.client.BaseWebClient;

public class PendantCreateBuilder extends BaseComponentBuilder {

    /**
     * Assigned by initServiceInterface at the start of build; the adapter's id getters dereference
     * it, so it must be set before they run.
     */
    private RoomServiceInterface mRoomServiceInterface;

    @Override
    public Object build() {
        // Runs before the component and its adapter exist, so mRoomServiceInterface is already
        // assigned whenever the adapter is used.
        initServiceInterface();
        PendantComponent pendant = new PendantComponentImpl();
        pendant.init(new PendantComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getReporter() {
                return getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public long getAnchorUin() {
                // Goes through getLiveInfo on each call, so the uid reflects the live info the
                // room service holds at that moment, not at build time.
                return mRoomServiceInterface.getLiveInfo().anchorInfo.uid;
            }

            @Override
            public long getRoomId() {
                return mRoomServiceInterface.getLiveInfo().roomInfo.roomId;
            }

            @Override
            public LoginServiceInterface getLoginService() {
                // The login service is resolved from the user accessor, while the logger, reporter
                // and toast come from the live accessor.
                return getUserAccessor().getService(LoginServiceInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                return getLiveAccessor().getService(ToastInterface.class);
            }

            @Override
            public SdkEventInterface getSdkEventService() {
                // The SDK event service is not looked up directly; it is obtained from the host
                // proxy service.
                return getLiveAccessor().getService(HostProxyInterface.class).getSdkEventInterface();
            }

            @Override
            public HostProxyInterface getHostProxyInterface() {
                return getLiveAccessor().getService(HostProxyInterface.class);
            }

            @Override
            public PendantUIServiceInterface getPendantUIServiceInterface() {
                // The pendant UI service is room-scoped and comes from the room accessor.
                return getRoomAccessor().getService(PendantUIServiceInterface.class);
            }

            @Override
            public void setFloatWindowEnabledOnce(boolean enabled) {
                getLiveAccessor().getService(FloatWindowConfigServiceInterface.class).setFloatWindowEnabledOnce(enabled);
            }

            @Override
            public void requestPermissionAndDoJump(Activity activity, Runnable runnable) {
                // The activity and runnable are passed through unchanged, and the permission
                // service decides if and when the runnable runs.
                getLiveAccessor().getService(FloatWindowPermissionInterface.class).requestPermissionAndDoJump(activity, runnable);
            }

            @Override
            public void rePlantCookie() {
                // Cookie replanting goes through the room-scoped web service.
                getRoomAccessor().getService(WebInterface.class).rePlantCookie();
            }

            @Override
            public void onWebComponentPause() {
                WebComponentManager.getInstance().onPause();
            }

            @Override
            public void onWebComponentResume(BaseWebClient webClient) {
                // Unlike pause, resume passes the specific web client to the manager.
                WebComponentManager.getInstance().onResume(webClient);
            }
        });
        return pendant;
    }

    /**
     * Called once per build, so each build refreshes the field with the room service from the
     * current room accessor.
     */
    private void initServiceInterface() {
        mRoomServiceInterface = getRoomAccessor().getService(RoomServiceInterface.class);
    }
}
