/*
 * Entry point to what the host supplies. It has getters for the host's anchor tag, auth,
 * resources, SDK info, reporting, login, SDK event and click interfaces. It also provides commit
 * data per scene and session data for switching rooms.
 */
package com.tencent.falco.base.libapi.hostproxy;

import android.util.SparseArray;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.util.HashMap;

/** Everything the host app lends the SDK. */
public interface HostProxyInterface extends ServiceBaseInterface {
    /**
     * Scenes accepted by getBizCommitData: chat or gift.
     */
    enum BizCommitScene {
        CHAT,
        GIFT
    }

    AnchorTagInterface getAnchorTagInterface();

    AuthInterface getAuthInterface();

    HostAppResInterface getHostAppResInterface();

    SparseArray<String> getBizCommitData(BizCommitScene scene);

    HashMap<String, Object> getSwitchRoomSessions(long roomId, String businessId, HashMap<String, Object> session);

    SdkInfoInterface getSdkInfoInterface();

    HostReportInterface getReportInterface();

    String isUserHostBeacon();

    HostLoginInterface getLoginInterface();

    SdkEventInterface getSdkEventInterface();

    ClickEventInterface getClickEventInterface();
}
