/*
 * Kinds of account a login may use; LoginRequest defaults to GUEST.
 */
package com.tencent.falco.base.libapi.login;

public enum LoginType {
    GUEST,
    QQ,
    WX,
    PHONE,
    OTHERS,
    LOGIN_QQ,
    LOGIN_WX
}
