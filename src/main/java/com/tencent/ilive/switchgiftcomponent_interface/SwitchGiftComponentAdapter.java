package com.tencent.ilive.switchgiftcomponent_interface;

import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * The host side of the switch-gift component; it supplies only a logger.
 */
public interface SwitchGiftComponentAdapter {
    LogInterface getLogger();
}
