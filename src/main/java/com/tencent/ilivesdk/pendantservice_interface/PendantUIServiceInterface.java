package com.tencent.ilivesdk.pendantservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** The host's layout settings for the room's pendants. */
public interface PendantUIServiceInterface extends ServiceBaseInterface {
    /** The share of the screen height that a pendant's web page may take. */
    float getWebViewHeightPercent();
}
