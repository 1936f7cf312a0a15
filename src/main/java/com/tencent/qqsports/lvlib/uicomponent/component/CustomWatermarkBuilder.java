/*
 * Returns a new CustomWatermarkComponentImpl on each build call, with no extra setup or shared
 * state.
 */
package com.tencent.qqsports.lvlib.uicomponent.component;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Description: 自定义直播间watermark builder
 *
 */

public final class CustomWatermarkBuilder extends BaseComponentBuilder {

    @Override
    public Object build() {
        return new CustomWatermarkComponentImpl();
    }
}
