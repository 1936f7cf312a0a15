/*
 * Open id and access token returned by a QQ login.
 */
package com.tencent.falco.base.libapi.qqsdk;

public class QQLoginInfo {
    public String openID;
    public String accessToken;
}
