package com.tencent.okweb.framework.jsmodule;

import com.tencent.okweb.framework.core.client.BaseWebClient;

import java.util.Map;

/**
 * The "external" module: every method a page calls on it is handed to the host by name.
 */
public abstract class ExternalJSModule extends BaseJSModule {

    public ExternalJSModule(BaseWebClient webClient) {
        super(webClient);
    }

    @Override
    public String getName() {
        return "external";
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
    }

    public abstract void transferWebViewAction(String methodName, Map<String, String> arg);
}
