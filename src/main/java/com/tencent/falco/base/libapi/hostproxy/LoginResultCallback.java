/*
 * Login outcome: open id, token and app id, or error code and message.
 */
package com.tencent.falco.base.libapi.hostproxy;

public interface LoginResultCallback {
    void onLoginSuc(String openId, String accessToken, String appId);

    void onLoginFail(int errCode, String errMsg);
}
