/*
 * Receives how one SDK login ends: the login info, or a code and message.
 */
package com.tencent.livesdk.accountengine;

import com.tencent.falco.base.libapi.login.LoginInfo;

public interface SdkLoginCallback {
    void onSucceed(LoginInfo loginInfo);

    void onFail(int code, String msg);
}
