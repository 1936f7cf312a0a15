package com.tencent.okweb.framework.jsmodule;

import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.utils.Provider;

import java.util.List;
import java.util.Map;

/**
 * The JS modules of one page, by name, and the dispatch of page calls to them.
 */
public interface IJsModuleProvider {
    void setWebClient(BaseWebClient webClient);

    void registerJsModule(BaseJSModule module);

    void registerJsModuleLazy(String name, Provider provider);

    /** The providers registered under a name, or null when there are none. */
    List<Provider> getJSModules(String name);

    BaseJSModule getJSModule(String name, Class<?> moduleClass);

    void callFunction(String moduleName, String methodName, Map<String, String> params);

    void removeAllJsModule();
}
