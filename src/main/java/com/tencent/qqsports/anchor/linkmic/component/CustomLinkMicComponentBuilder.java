/*
 * Builds the link-mic component: it creates a CustomLinkMicComponentImpl and passes it, through
 * init, an adapter whose toast and custom-UI getters look the service up on the builder's live
 * accessor every time they are called. The component uses the toast for the mute-click warning and
 * the custom-UI service to restyle its views.
 */
package com.tencent.qqsports.anchor.linkmic.component;

import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicComponent;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicComponentAdapter;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;

public class CustomLinkMicComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        LinkMicComponent component = new CustomLinkMicComponentImpl();
        component.init(new LinkMicComponentAdapter() {
            @Override
            public ToastInterface getToast() {
                return getLiveAccessor().getService(ToastInterface.class);
            }

            @Override
            public UICustomServiceInterface getCustomUIConfigService() {
                return getLiveAccessor().getService(UICustomServiceInterface.class);
            }
        });
        return component;
    }
}
