/*
 * Base for component builders that need services: it holds a ServiceAccessorConfig, taken from the
 * manager by default, and hands out its live, user and room accessors for build() to use.
 */
package com.tencent.ilive.base.component;

import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorConfig;

/** A component builder that reads the services its component needs from the registry levels. */
public abstract class BaseComponentBuilder implements ComponentBuilder {
    protected ServiceAccessorConfig mAccessorConfig = ServiceAccessorConfig.fromMgr();

    public void setAccessorConfig(ServiceAccessorConfig config) {
        // A null config is ignored, and the previous config is kept.
        if (config != null) {
            mAccessorConfig = config;
        }
    }

    public ServiceAccessor getLiveAccessor() {
        return mAccessorConfig.getLiveAccessor();
    }

    public ServiceAccessor getUserAccessor() {
        return mAccessorConfig.getUserAccessor();
    }

    public ServiceAccessor getRoomAccessor() {
        return mAccessorConfig.getRoomAccessor();
    }
}
