/*
 * Keeps two maps under one lock: the providers for each name, and the modules already created from
 * them. Registering drops any created module under that name, so the next lookup builds from the
 * newest provider. callFunction looks up the module, then finds a method by reflection.
 * removeAllJsModule tells each created module onJsDestroy and clears both maps.
 */
package com.tencent.okweb.framework.jsmodule;

import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.Provider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the providers registered under each module name. A module is created from its first
 * provider when it is first looked up, and is told onJsCreate then. A page call reaches the
 * module's public method of that name marked NewJavascriptInterface; the external module takes
 * every call by name.
 */
public class DefaultJsModuleProvider implements IJsModuleProvider {
    private static final String TAG = "DefaultJsModuleProvider";

    /**
     * Every provider is kept, but only the last one in each list is ever used.
     */
    private final Map<String, List<Provider>> mProviders = new HashMap<>();
    /**
     * Holds a module only after its first lookup.
     */
    private final Map<String, BaseJSModule> mModules = new HashMap<>();
    private BaseWebClient mWebClient;

    @Override
    public void setWebClient(BaseWebClient webClient) {
        mWebClient = webClient;
    }

    BaseWebClient getWebClient() {
        return mWebClient;
    }

    @Override
    public synchronized void registerJsModule(final BaseJSModule module) {
        if (module == null) {
            return;
        }
        registerJsModuleLazy(module.getName(), new Provider() {
            @Override
            public Object get() {
                return module;
            }
        });
    }

    @Override
    public synchronized void registerJsModuleLazy(String name, Provider provider) {
        if (name == null || provider == null) {
            return;
        }
        List<Provider> list = mProviders.get(name);
        if (list == null) {
            list = new ArrayList<>();
            mProviders.put(name, list);
        }
        // A new registration replaces a module already created under the name.
        mModules.remove(name);
        list.add(provider);
    }

    @Override
    public synchronized List<Provider> getJSModules(String name) {
        return mProviders.get(name);
    }

    @Override
    public synchronized BaseJSModule getJSModule(String name, Class<?> moduleClass) {
        BaseJSModule module = getModule(name);
        // A type mismatch returns null, but the module stays created and cached.
        if (module != null && moduleClass != null && !moduleClass.isInstance(module)) {
            return null;
        }
        return module;
    }

    private synchronized BaseJSModule getModule(String name) {
        BaseJSModule module = mModules.get(name);
        if (module != null) {
            return module;
        }
        List<Provider> list = mProviders.get(name);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // The newest provider wins: if A and then B are registered under "event", B's module is
        // built. A provider is asked only when nothing is cached.
        Object created = list.get(list.size() - 1).get();
        // A provider that returns null or a non-module gives null and caches nothing, so it is
        // asked again on the next lookup.
        if (!(created instanceof BaseJSModule)) {
            return null;
        }
        module = (BaseJSModule) created;
        mModules.put(name, module);
        // onJsCreate runs once for each cached creation, while the lock is held.
        module.onJsCreate();
        return module;
    }

    @Override
    public void callFunction(String moduleName, String methodName, Map<String, String> params) {
        // Only the lookup is locked; the module's method runs outside the lock.
        BaseJSModule module = getModule(moduleName);
        if (module == null) {
            OkWebLog.e(TAG, "no js module " + moduleName + " for " + methodName);
            return;
        }
        if (module instanceof ExternalJSModule) {
            ((ExternalJSModule) module).transferWebViewAction(methodName, params);
            return;
        }
        // getMethods lists public methods only, inherited ones included. The first match is used.
        // The parameter type must be exactly Map, so a method taking HashMap or two arguments is
        // skipped.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName)
                    && method.isAnnotationPresent(NewJavascriptInterface.class)
                    && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0] == Map.class) {
                try {
                    // a module may be a private inner class of its page (the song picker's is)
                    method.setAccessible(true);
                    method.invoke(module, params);
                } catch (Exception e) {
                    OkWebLog.printStackTrace(e);
                }
                return;
            }
        }
        OkWebLog.e(TAG, "js module " + moduleName + " has no method " + methodName);
    }

    @Override
    public synchronized void removeAllJsModule() {
        // Only created modules get onJsDestroy; providers that were never looked up are dropped
        // without building anything.
        for (BaseJSModule module : mModules.values()) {
            module.onJsDestroy();
        }
        mModules.clear();
        mProviders.clear();
    }
}
