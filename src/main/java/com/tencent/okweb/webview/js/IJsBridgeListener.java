package com.tencent.okweb.webview.js;

import java.util.Map;

/**
 * Told of every jsbridge:// call the page makes, after the modules have had it.
 */
public interface IJsBridgeListener {
    void onJsBridge(String moduleName, String methodName, Map<String, String> params);
}
