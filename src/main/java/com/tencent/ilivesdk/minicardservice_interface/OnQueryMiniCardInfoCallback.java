/*
 * Result of queryMiniCardInfo: the card model on success, or an error message on failure.
 */
package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardRspModel;

public interface OnQueryMiniCardInfoCallback {
    void onFetchMiniCardSuccess(MiniCardRspModel rspModel);

    void onFetchMiniCardFail(String errMsg);
}
