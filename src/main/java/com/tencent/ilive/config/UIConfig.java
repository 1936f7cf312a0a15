package com.tencent.ilive.config;

import com.tencent.ilive.base.bizmodule.BizModulesConfig;
import com.tencent.ilive.base.component.CustomComponentConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's UI changes by page type value. The page configs read the static maps; the host writes
 * them through LiveConfig.uiConfig, so both reach the same maps.
 */
public class UIConfig {
    public static final Map<Integer, CustomComponentConfig> componentConfigMap = new HashMap<>();
    public static final Map<Integer, BizModulesConfig> bizModulesConfigMap = new HashMap<>();

    public void addComponentConfig(int pageType, CustomComponentConfig config) {
        componentConfigMap.put(pageType, config);
    }

    public void addModulesTempConfig(int pageType, BizModulesConfig config) {
        bizModulesConfigMap.put(pageType, config);
    }
}
