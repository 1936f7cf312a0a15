/*
 * Builds a CustomInputComponentImpl and initializes it with an adapter. The adapter supplies the
 * login service from userAccessor and the toast service from liveAccessor.
 */
package com.tencent.qqsports.lvlib.uicomponent

import com.tencent.falco.base.libapi.login.LoginServiceInterface
import com.tencent.falco.base.libapi.toast.ToastInterface
import com.tencent.ilive.base.component.BaseComponentBuilder
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent

class CustomInputComponentBuilder : BaseComponentBuilder() {
    override fun build(): Any {
        return CustomInputComponentImpl().apply {
            // The adapter's getters ask the accessors for the service on each call instead of
            // holding on to it.
            init(object : InputComponent.InputComponentAdapter {
                override fun getLoginService(): LoginServiceInterface = userAccessor.getService(LoginServiceInterface::class.java)

                override fun getToast(): ToastInterface = liveAccessor.getService(ToastInterface::class.java)
            })
        }
    }
}
