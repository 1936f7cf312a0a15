/*
 * Holds the QQ open id and token in one process-wide instance. updateQQ sets both under the same
 * lock that the getters take, so no getter runs partway through an update.
 */
package com.tencent.ams.splash.base;

/** The user's QQ login that the host hands in. */
public class AppUserInfo {

    private static final AppUserInfo INSTANCE = new AppUserInfo();

    private String qqOpenId;
    private String qqToken;

    public static AppUserInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void updateQQ(String openId, String token) {
        qqOpenId = openId;
        qqToken = token;
    }

    public synchronized String getQqOpenId() {
        return qqOpenId;
    }

    public synchronized String getQqToken() {
        return qqToken;
    }
}
