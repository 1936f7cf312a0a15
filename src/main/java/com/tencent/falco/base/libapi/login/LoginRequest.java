package com.tencent.falco.base.libapi.login;

/** What the host asks the SDK to log in with. */
public class LoginRequest {
    public LoginType loginType = LoginType.GUEST;
    public String appid;
    public String id;
    public String token;
    public boolean initOpenSDK;
}
