package com.tencent.qqsports.webview.jsbridge;

/**
 * JS返回元素时的回调
 */
public interface ElementCallback {

    /**
     * 返回的元素
     * @param elementContent
     */
    void onElementContent(String elementContent);
}
