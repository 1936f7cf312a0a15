/*
 * Gives the filter service the logger it writes filtered messages to.
 */
package com.tencent.ilivesdk.messagefilterserviceinterface;

import com.tencent.falco.base.libapi.log.LogInterface;

public interface MessageFilterServiceAdapter {
    LogInterface getLog();
}
