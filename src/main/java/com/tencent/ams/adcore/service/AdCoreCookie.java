package com.tencent.ams.adcore.service;

import com.tencent.ams.adcore.network.AdCorePersistentCookieStore;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * The ad core's cookie jar for its own requests: one CookieManager, made on first use, over the
 * ad core's cookie store.
 */
public class AdCoreCookie {

    private static final AdCoreCookie INSTANCE = new AdCoreCookie();

    private CookieManager cookieManager;

    public static AdCoreCookie getInstance() {
        return INSTANCE;
    }

    public synchronized void initCookie() {
        if (cookieManager == null) {
            cookieManager = new CookieManager(new AdCorePersistentCookieStore(),
                    CookiePolicy.ACCEPT_ALL);
        }
    }

    public synchronized CookieManager getCookieManager() {
        return cookieManager;
    }

    /** The store keeps its cookies for the process's life; nothing more to write. */
    public void saveCookie() {
    }
}
