/*
 * Result of followUser: a FollowUserRspModel on success, or only an error message on failure.
 */
package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserRspModel;

public interface OnFollowUserCallback {
    void onFollowUserSuccess(FollowUserRspModel rspModel);

    void onFollowUserFail(String errMsg);
}
