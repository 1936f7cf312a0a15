// Stand-in for the ad SDK's cookie store (com.tencent.ams.adcore.network), which no registry
// serves: keeps the cookies in memory through the JDK's own store; only the called members.
package com.tencent.ams.adcore.network;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class AdCorePersistentCookieStore implements CookieStore {

    private final CookieStore store = new CookieManager().getCookieStore();

    /** The "appuser" cookie that the ad server set, or null. */
    public String getAppUserFromLQQDomain() {
        for (HttpCookie cookie : store.getCookies()) {
            if ("appuser".equalsIgnoreCase(cookie.getName())) {
                return cookie.getValue();
            }
        }
        return null;
    }

    @Override public void add(URI uri, HttpCookie cookie) { store.add(uri, cookie); }
    @Override public List<HttpCookie> get(URI uri) { return store.get(uri); }
    @Override public List<HttpCookie> getCookies() { return store.getCookies(); }
    @Override public List<URI> getURIs() { return store.getURIs(); }
    @Override public boolean remove(URI uri, HttpCookie cookie) { return store.remove(uri, cookie); }
    @Override public boolean removeAll() { return store.removeAll(); }
}
