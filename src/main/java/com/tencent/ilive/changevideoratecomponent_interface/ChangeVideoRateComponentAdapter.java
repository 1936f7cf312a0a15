/*
 * Supplies the video-rate component with a logger from its host.
 */
package com.tencent.ilive.changevideoratecomponent_interface;

import com.tencent.falco.base.libapi.log.LogInterface;

public interface ChangeVideoRateComponentAdapter {
    LogInterface getLogger();
}
