/*
 * Minimal contract for a web client: loading a given URL.
 */
package com.tencent.okweb.framework.core.client;

interface IWebClient {

    void loadUrl(String url);
}
