/*
 * The result of a charm fetch: a CharmInfo on success, a message string on failure.
 */
package com.tencent.ilivesdk.charmservice_interface;

import com.tencent.ilivesdk.charmservice_interface.model.CharmInfo;

public interface GetCharmInfoCallback {
    void onFetchCharmInfoSuccess(CharmInfo info);

    void onFetchCharmInfoFail(String msg);
}
