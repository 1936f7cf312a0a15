/*
 * Returns a new CustomOnlineCntAndPendantComponentImpl on every call; no configuration is applied
 * here, and instances share nothing through this builder.
 */
package com.tencent.qqsports.lvlib.uicomponent.component;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Description: 创建直播间的在线人数/pv数（&挂件挂件服务）组件builder
 */
public final class CustomOnlineCntAndPendantBuilder extends BaseComponentBuilder {

    @Override
    public Object build() {
        final CustomOnlineCntAndPendantComponentImpl component = new CustomOnlineCntAndPendantComponentImpl();
        return component;
    }
}
