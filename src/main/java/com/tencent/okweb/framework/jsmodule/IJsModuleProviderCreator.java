package com.tencent.okweb.framework.jsmodule;

/**
 * Lets the host choose the module provider that each new web client gets.
 */
public interface IJsModuleProviderCreator {
    IJsModuleProvider getJsModuleProvider();
}
