/*
 * Adds the event module to a provider that has none registered under "event".
 */
package com.tencent.okweb.framework.jsmodule;

import com.tencent.okweb.framework.core.client.BaseWebClient;

import java.util.List;

/**
 * The framework's built-in modules: the "event" module, unless the page's host registered its own.
 */
public class BaseJSModuleRegistry implements IJSModuleRegistry {

    @Override
    public void registerJSModule(IJsModuleProvider provider) {
        if (provider == null) {
            return;
        }
        List<?> registered = provider.getJSModules("event");
        if (registered == null || registered.isEmpty()) {
            // A provider that is not a DefaultJsModuleProvider gets an event module with a null
            // client, and that module's addEventListener then does nothing.
            BaseWebClient client = provider instanceof DefaultJsModuleProvider
                    ? ((DefaultJsModuleProvider) provider).getWebClient() : null;
            provider.registerJsModule(new EventJavascriptInterface(client));
        }
    }
}
