/*
 * Mutable holder of the logged-in account; every field is public and filled by whoever performs
 * the login.
 */
package com.tencent.falco.base.libapi.login;

/** The live account after login: ids, tickets and the login type. */
public class LoginInfo {
    public LoginType loginType;
    public long uid;
    public long tinyid;
    public byte[] a2;
    public String access_token;
    public String openId;
    public String businessUid;
    public byte[] bizExtData;
    public String configData;

    @Override
    public String toString() {
        // a2, access_token, bizExtData and configData are left out, so printing the info does not
        // put tickets or tokens into logs.
        return "LoginInfo{loginType=" + loginType + ", uid=" + uid + ", tinyid=" + tinyid + ", openId=" + openId
                + ", businessUid=" + businessUid + "}";
    }
}
