package com.tencent.ilive.config;

import com.tencent.ilive.base.bizmodule.BizModulesConfig;
import com.tencent.ilive.base.component.ComponentConfig;

/**
 * 基础页面配置信息
 */
public interface PageConfigInterface {

    /**
     * 创建Module配置
     */
    BizModulesConfig createBizModulesConfig();

    /**
     * 创建组件配置
     */
    ComponentConfig createComponentConfig(boolean bAudience);

}
