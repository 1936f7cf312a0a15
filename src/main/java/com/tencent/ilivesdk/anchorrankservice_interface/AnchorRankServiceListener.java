/*
 * Receives the anchor's rank data, whether fetched on request or pushed.
 */
package com.tencent.ilivesdk.anchorrankservice_interface;

import com.tencent.ilivesdk.anchorrankservice_interface.model.ServiceAnchorData;

public interface AnchorRankServiceListener {
    void onGetServiceRankData(ServiceAnchorData data);
}
