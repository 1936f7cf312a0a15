/*
 * Creates the chat input component and inits it with an adapter that supplies the login service
 * from the user accessor and the toast service from the live accessor.
 */
package com.tencent.ilive.components.inputcomponent;

import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.uicomponent.inputcomponent.InputComponentImpl;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;

/** Builds the chat input with the login (guest check) and toast services. */
public class InputCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        InputComponent component = new InputComponentImpl();
        component.init(new InputComponent.InputComponentAdapter() {
            @Override
            public LoginServiceInterface getLoginService() {
                // The login service comes from the user accessor, unlike the toast, and is fetched
                // on each call so the component sees the current login state.
                return getUserAccessor().getService(LoginServiceInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                // Fetched from the live accessor each time the input needs to show a toast.
                return getLiveAccessor().getService(ToastInterface.class);
            }
        });
        return component;
    }
}
