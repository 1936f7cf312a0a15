package com.tencent.ilivesdk.userinfoservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;

/** Users' profiles, and this user's own once it has been fetched. */
public interface UserInfoServiceInterface extends ServiceBaseInterface {
    void init(UserInfoServiceAdapter adapter);

    void queryUserInfo(long uid, OnQueryUserInfoCallback callback);

    /** This user's profile, or null before it is set. */
    UserInfo getSelfInfo();

    void setSelfInfo(UserInfo userInfo);

    interface OnQueryUserInfoCallback {
        void onSuccess(UserInfo userInfo);

        void onFail(boolean needRetry, int errCode, String errMsg);
    }
}
