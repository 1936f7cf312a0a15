/*
 * Creates the video-rate component and inits it with an adapter whose only member hands it the log
 * service.
 */
package com.tencent.ilive.components.changevideorate;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.changevideoratecomponent.ChangeVideoRateComponentImpl;
import com.tencent.ilive.changevideoratecomponent_interface.ChangeVideoRateComponent;
import com.tencent.ilive.changevideoratecomponent_interface.ChangeVideoRateComponentAdapter;

/** Builds the video-rate panel with a logger adapter. */
public class ChangeVideoRateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        ChangeVideoRateComponent component = new ChangeVideoRateComponentImpl();
        component.init(new ChangeVideoRateComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                // Looked up through the live accessor each time the component asks, not fetched
                // once during build.
                return getLiveAccessor().getService(LogInterface.class);
            }
        });
        return component;
    }
}
