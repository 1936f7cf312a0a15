package com.tencent.okweb.framework.jsmodule;

import android.app.Activity;

import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.client.BaseWebClient;

/**
 * A named set of methods a page can call. The client, its activity and its adapter are taken from
 * the web client the module is bound to.
 */
public abstract class BaseJSModule {
    protected BaseWebClient mWebClient;
    protected Activity mActivity;
    protected BaseWebAdapter mWebAdapter;

    public BaseJSModule(BaseWebClient webClient) {
        setBaseWebClient(webClient);
    }

    /** A module made before its page: setBaseWebClient binds it once the client exists. */
    public BaseJSModule() {
    }

    /**
     * Binds the module to a client; a module made before its page (a dialog's custom module) is
     * bound here once the client exists.
     */
    public void setBaseWebClient(BaseWebClient webClient) {
        mWebClient = webClient;
        if (webClient == null) {
            return;
        }
        mWebAdapter = webClient.getWebAdapter();
        if (webClient.getParentProxy() != null) {
            mActivity = webClient.getParentProxy().getParentActivity();
        }
    }

    public abstract String getName();

    public abstract void onJsCreate();

    public abstract void onJsDestroy();
}
