package com.tencent.okweb.framework.core.manager;

/**
 * Process-wide support for one kind of web instance, set up by OkWebManager.init.
 */
public interface IWebInstanceManager {
    void init(OkWebConfiguration configuration);

    void destroy();
}
