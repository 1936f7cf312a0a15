package com.tencent.okweb.framework.jsmodule;

import com.tencent.okweb.framework.core.client.BaseWebClient;

import java.util.Map;

/**
 * The "event" module: a page names the callback for an event (visibilitychange, networkchange,
 * titleEdit...), and the native side later answers it through BaseWebClient.getCallback.
 */
public class EventJavascriptInterface extends BaseJSModule {

    public EventJavascriptInterface(BaseWebClient webClient) {
        super(webClient);
    }

    @Override
    public String getName() {
        return "event";
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
    }

    @NewJavascriptInterface
    public void addEventListener(Map<String, String> arg) {
        if (mWebClient != null) {
            mWebClient.putCallback(arg.get("event"), arg.get("callback"));
        }
    }
}
