/*
 * JS module registered under the name "commodity". It keeps the web client given to it and does
 * nothing when the page's script creates or destroys it.
 */
package com.tencent.ilivesdk.webcomponent.js;

import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;

/**
 * The "commodity" module of the goods pages.
 */
public class ComodityJavascriptInterface extends BaseJSModule {

    public ComodityJavascriptInterface(BaseWebClient webClient) {
        super(webClient);
    }

    @Override
    public String getName() {
        // The name the page's script uses to reach this module.
        return "commodity";
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
    }
}
