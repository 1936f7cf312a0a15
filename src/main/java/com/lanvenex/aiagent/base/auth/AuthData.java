/*
 * Holds an access token, its lifetime and the elapsedRealtime moment it expires; AuthManager hands
 * out copies so callers can't change its own instance.
 */
package com.lanvenex.aiagent.base.auth;

import android.os.SystemClock;

public class AuthData {
    public String token;
    public long ttl;
    public long expireTime;

    //FIXME debug, enable to mock token
    public static final boolean MOCK_TOKEN_ENABLED = false;

    //FIXME debug, enable to mock ttl and a short renewal margin
    public static final boolean MOCK_TTL_ENABLED = false;

    /**
     * Normally five minutes (300,000 ms); toAuthData rejects any ttl not above this.
     */
    public static final long RENEWAL_MARGIN = MOCK_TTL_ENABLED ?  2000 :  5 * 60 * 1000;


    public boolean isAlmostExpired() {
        // Example: expireTime 1,000,000 and now 700,001 gives 700,001 + 300,000 > 1,000,000, so
        // renewal is due.
        return SystemClock.elapsedRealtime() + RENEWAL_MARGIN > expireTime;
    }

    @Override
    public String toString() {
        return "{"
            + "token=" + (token == null ? null : "***")
            + " ttl=" + ttl
            + "}";
    }

    public AuthData copy() {
        AuthData authData = new AuthData();
        authData.token = this.token;
        authData.ttl = this.ttl;
        authData.expireTime = this.expireTime;
        return authData;
    }
}
