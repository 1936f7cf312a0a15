/*
 * Gives the location component its logger.
 */
package com.tencent.ilive.locationcomponent_interface;

import com.tencent.falco.base.libapi.log.LogInterface;

public interface LocationComponentAdapter {
    LogInterface getLogger();
}
