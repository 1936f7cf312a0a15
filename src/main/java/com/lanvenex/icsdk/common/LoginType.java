/*
 * Each login type has a short name and a login version; WX is the only one with version 2, the
 * others have 0, and NONE has an empty name.
 */
package com.lanvenex.icsdk.common;

/**
 * 登录类型
 *
 */
public enum LoginType {
    NONE("", 0),
    QQ("qq", 0),
    WX("wx", 2),
    PHONE("ph", 0);
    private String mName;
    private int mLoginVersion;

    LoginType(String name, int version) {
        mName = name;
        mLoginVersion = version;
    }

    public String getName() {
        return mName;
    }

    public int getLoginVersion() {
        return mLoginVersion;
    }
}
