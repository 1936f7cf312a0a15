package com.tencent.ilive.networkcomponent_interface;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;

/** Host-side dependencies of the network component: logging, toast and the stream's send loss rate. */
public interface NetworkComponentAdapter {
    LogInterface getLogger();

    ToastInterface getToast();

    long getSendLossRate();
}
