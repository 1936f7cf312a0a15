/*
 * JS module registered under the name "login". It keeps the web client it was built with and has
 * no work on the page's create or destroy events.
 */
package com.tencent.ilivesdk.webcomponent.js;

import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;

/**
 * The "login" module of the live SDK's pages.
 */
public class LoginJsModule extends BaseJSModule {

    public LoginJsModule(BaseWebClient webClient) {
        super(webClient);
    }

    @Override
    public String getName() {
        // The name the page's script calls this module by.
        return "login";
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
    }
}
