// Stand-in for the player-ad SDK's cookie store: keeps the last cookie the ad server set and hands it back for the next request.
package com.tencent.ads.service;

import java.net.URI;

public class AdCookie {

    private static final AdCookie INSTANCE = new AdCookie();

    private volatile String cookie;

    public static AdCookie getInstance() {
        return INSTANCE;
    }

    public void saveCookiePersistent(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie(URI uri) {
        return cookie;
    }
}
