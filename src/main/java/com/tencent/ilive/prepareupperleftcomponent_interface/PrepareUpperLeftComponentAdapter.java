/*
 * Host side of the upper-left component, which supplies only a logger.
 */
package com.tencent.ilive.prepareupperleftcomponent_interface;

import com.tencent.falco.base.libapi.log.LogInterface;

public interface PrepareUpperLeftComponentAdapter {
    LogInterface getLogger();
}
