/*
 * Creates the live-prepare top tab component and initializes it with an adapter before returning
 * it. The adapter's only service is the UI customization config. That service is looked up from
 * the live accessor on every call rather than stored in the builder.
 */
package com.tencent.ilive.components.livepreparetoptabcomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;
import com.tencent.tmgp.livepreparetoptabcomponent.LivePrepareTopTabComponentImpl;
import com.tencent.tmgp.livepreparetoptabcomponent_interface.LivePrepareTypeTabComponent;
import com.tencent.tmgp.livepreparetoptabcomponent_interface.LivePrepareTypeTabComponentAdapter;

public class LivePrepareTopTabBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        LivePrepareTypeTabComponent component = new LivePrepareTopTabComponentImpl();
        component.init(new LivePrepareTypeTabComponentAdapter() {
            @Override
            public UICustomServiceInterface getUICustomServiceInterface() {
                return LivePrepareTopTabBuilder.this.getLiveAccessor().getService(UICustomServiceInterface.class);
            }
        });
        return component;
    }
}
