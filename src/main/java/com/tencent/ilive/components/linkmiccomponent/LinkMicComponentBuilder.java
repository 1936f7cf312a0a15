/*
 * Creates the link-mic component and initializes it with an adapter that exposes two live-accessor
 * services: toast messages and the UI customization config. Each getter looks up its service again
 * on every call. The builder holds no reference to either service.
 */
package com.tencent.ilive.components.linkmiccomponent;

import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.linkmiccomponent.LinkMicComponentImpl;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicComponent;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicComponentAdapter;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;

public class LinkMicComponentBuilder extends BaseComponentBuilder {

    @Override
    public Object build() {
        LinkMicComponent component = new LinkMicComponentImpl();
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
