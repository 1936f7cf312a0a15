package com.tencent.okweb.framework.binding;

/**
 * Host hooks for one kind of web instance; each binding accepts only its own kind.
 */
public interface IBindingProxy {
}
