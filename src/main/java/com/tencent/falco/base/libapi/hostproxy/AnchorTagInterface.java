/*
 * Asks the host for an anchor tag config URL, delivered through a listener.
 */
package com.tencent.falco.base.libapi.hostproxy;

public interface AnchorTagInterface {
    interface AnchorTagListener {
        void onGetAnchorTagConfigUrl(String url);
    }

    void needAnchorTagConfigUrl(AnchorTagListener listener);
}
