/*
 * Network state service on which listeners register and unregister for connectivity changes.
 */
package com.tencent.falco.base.libapi.network;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface NetworkStateInterface extends ServiceBaseInterface {
    void addListener(OnNetworkListener listener);

    void removeListener(OnNetworkListener listener);
}
