/*
 * Forwards each transferWebViewAction call, with its method name and arguments, to a
 * host-registered SdkEventInterface. It also passes an ExternalResult that the host runs later to
 * answer the page's "callback". Null or empty arguments are dropped, and with no interface
 * registered the result is built but never delivered.
 */
package com.tencent.ilivesdk.webcomponent.js;

import com.tencent.falco.base.libapi.hostproxy.SdkEventInterface;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.ExternalJSModule;

import java.util.Map;

public class ExternalJavascriptInterface extends ExternalJSModule {
    private SdkEventInterface mSdkEventInterface;
    private BaseWebClient mWebClient;

    public ExternalJavascriptInterface(BaseWebClient baseWebClient) {
        super(baseWebClient);
        mWebClient = baseWebClient;
    }

    @Override
    public void transferWebViewAction(String methodName, Map<String, String> arg) {
        if (arg == null || arg.isEmpty()) {
            return;
        }
        ExternalResult result = new ExternalResult(arg.get("callback"), mWebClient.getJsSender());
        if (mSdkEventInterface != null) {
            mSdkEventInterface.onTransferWebViewAction(methodName, result, arg);
        }
    }

    public void setSdkEventInterface(SdkEventInterface sdkEventInterface) {
        this.mSdkEventInterface = sdkEventInterface;
    }
}
