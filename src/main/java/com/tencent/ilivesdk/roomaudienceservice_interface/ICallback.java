package com.tencent.ilivesdk.roomaudienceservice_interface;

import java.util.List;

/** One page of the audience list, or why it could not be had. */
public interface ICallback {
    void onSuccess(List<UserServer> userlist, boolean finish, int totalCount);

    void onFail(int sCode, String errorMsg);
}
