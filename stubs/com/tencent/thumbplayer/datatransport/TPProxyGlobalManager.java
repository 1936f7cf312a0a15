// Stand-in for the thumbplayer SDK's download-proxy manager (maker's player engine, not served).
package com.tencent.thumbplayer.datatransport;

public class TPProxyGlobalManager {
    private static final TPProxyGlobalManager sInstance = new TPProxyGlobalManager();

    public static TPProxyGlobalManager getInstance() {
        return sInstance;
    }
}
