/*
 * Declares the four room services the anchor info panel draws on: a logger, a data reporter, a
 * toast and the login service, each obtained through its own getter.
 */
package com.tencent.ilive.uicomponent.anchorinfocomponentinterface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;

/** The services the anchor info panel asks its room for. */
public interface AnchorInfoAdapter {
    LogInterface getLogger();

    DataReportInterface getDataReporter();

    ToastInterface getToast();

    LoginServiceInterface getLoginService();
}
