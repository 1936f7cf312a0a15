/*
 * Result of queryFollowStatus: a QueryFollowRspModel on success, or an error message on failure.
 */
package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowRspModel;

public interface OnQueryFollowCallback {
    void onQueryFollowSuccess(QueryFollowRspModel rspModel);

    void onQueryFollowFail(String errMsg);
}
