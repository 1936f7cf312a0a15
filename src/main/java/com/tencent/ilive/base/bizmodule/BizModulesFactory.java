package com.tencent.ilive.base.bizmodule;

import android.os.Bundle;

/** Builds a page's module set from the builder registered for its page type. */
public class BizModulesFactory {
    private final BizModulesConfig config = new BizModulesConfig();

    public BizModulesConfig getConfig() {
        return config;
    }

    /** The module set for the page type, or null when nothing is registered for it. */
    public BootBizModules createBootBizModules(int pageType, Bundle extraData) {
        BizModulesBuilder builder = config.get(pageType);
        return builder == null ? null : builder.build(extraData);
    }
}
