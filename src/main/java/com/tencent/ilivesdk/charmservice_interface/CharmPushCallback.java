/*
 * A callback pair for charm figures: a CharmInfo on success, a message string on failure.
 */
package com.tencent.ilivesdk.charmservice_interface;

import com.tencent.ilivesdk.charmservice_interface.model.CharmInfo;

public interface CharmPushCallback {
    void onReceiveCharmInfoSuccess(CharmInfo info);

    void onReceiveCharmInfoFail(String msg);
}
