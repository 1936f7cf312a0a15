package com.tencent.okweb.offline;

import com.tencent.okweb.webview.BaseWebView;

/**
 * Hands on to the host's offline store; with none configured, no package is ready and pages load
 * from the network.
 */
public class OfflinePackageManager {
    private final IOffline mOffline;

    public OfflinePackageManager(IOffline offline) {
        mOffline = offline;
    }

    public void init() {
        if (mOffline != null) {
            mOffline.init();
        }
    }

    public IOfflinePackage createOfflinePackage(BaseWebView webView) {
        return mOffline != null ? mOffline.createOfflinePackage(webView) : null;
    }

    public boolean isOfflinePackageReady(String bid) {
        return mOffline != null && bid != null && mOffline.isOfflinePackageReady(bid);
    }

    public String getPreloadJsConfig(String bid) {
        return mOffline != null && bid != null ? mOffline.getPreloadJsConfig(bid) : null;
    }
}
