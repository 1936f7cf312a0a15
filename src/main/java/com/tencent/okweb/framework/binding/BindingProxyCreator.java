package com.tencent.okweb.framework.binding;

import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;

/**
 * Gives the host's binding hooks for the adapter a client has built.
 */
public interface BindingProxyCreator {
    IBindingProxy getBindingProxy(BaseWebAdapter webAdapter);
}
