package com.tencent.ilive.linkmiccomponent_interface;

import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;

/** What the link-mic component asks of its room. */
public interface LinkMicComponentAdapter {
    ToastInterface getToast();

    UICustomServiceInterface getCustomUIConfigService();
}
