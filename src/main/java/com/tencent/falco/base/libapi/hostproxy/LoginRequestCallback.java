/*
 * Single callback receiving the LoginRequest asked for by onGetLoginRequestInfo.
 */
package com.tencent.falco.base.libapi.hostproxy;

import com.tencent.falco.base.libapi.login.LoginRequest;

public interface LoginRequestCallback {
    void onLoginRequest(LoginRequest request);
}
