package com.tencent.okweb.framework.calljs;

/**
 * Sends a callback to the page of one web instance.
 */
public interface IJsSender {
    void notifyJs(JsCallBean bean);

    void destroy();
}
