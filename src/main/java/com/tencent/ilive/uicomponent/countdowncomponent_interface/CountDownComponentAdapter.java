/*
 * Host services the countdown component needs; here, only a logger.
 */
package com.tencent.ilive.uicomponent.countdowncomponent_interface;

import com.tencent.falco.base.libapi.log.LogInterface;

public interface CountDownComponentAdapter {
    LogInterface getLogger();
}
