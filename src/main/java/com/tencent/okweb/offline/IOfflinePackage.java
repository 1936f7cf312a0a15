package com.tencent.okweb.offline;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * One web view's offline package: loads urls from it and answers its resources locally.
 */
public interface IOfflinePackage {
    void reset();

    void loadUrl(String url);

    WebResourceResponse interceptRequest(String url);

    void destroy();
}
