/*
 * Declares what the violation strike service gets from the host: a factory for push receivers, and
 * a log.
 */
package com.tencent.ilivesdk.violationstrikeservice_interface;

import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface ViolationStrikeServiceAdapter {
    PushReceiver createPushReceiver();

    LogInterface getLog();
}
