/*
 * Host login hooks: a login with a result callback, parsing host login bytes into an integer and
 * string pair, relogin and invalidation.
 */
package com.tencent.falco.base.libapi.hostproxy;

import android.util.Pair;

public interface HostLoginInterface {
    void onQQConnectLogin(LoginResultCallback callback);

    Pair<Integer, String> onParseHostLoginData(byte[] loginData);

    void onReLogin();

    void onLoginInvalid();

    void onGetLoginRequestInfo(LoginRequestCallback callback);
}
