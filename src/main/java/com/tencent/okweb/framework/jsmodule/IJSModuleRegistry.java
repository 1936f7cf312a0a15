package com.tencent.okweb.framework.jsmodule;

/**
 * Registers a client's built-in modules into its provider.
 */
public interface IJSModuleRegistry {
    void registerJSModule(IJsModuleProvider provider);
}
