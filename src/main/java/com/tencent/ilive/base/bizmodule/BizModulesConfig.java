package com.tencent.ilive.base.bizmodule;

import java.util.LinkedHashMap;
import java.util.Map;

/** Module-set builders by page type value; a later entry for a page replaces the earlier one. */
public class BizModulesConfig {
    private final Map<Integer, BizModulesBuilder> builders = new LinkedHashMap<>();

    public BizModulesConfig add(int pageType, BizModulesBuilder builder) {
        builders.put(pageType, builder);
        return this;
    }

    public BizModulesBuilder get(int pageType) {
        return builders.get(pageType);
    }

    public Map<Integer, BizModulesBuilder> getBuilders() {
        return builders;
    }

    /** Takes every entry of the other config, replacing this config's builder for the same page. */
    public void merge(BizModulesConfig other) {
        if (other != null) {
            builders.putAll(other.builders);
        }
    }
}
