/*
 * Callback that NetworkDash calls with the previous and the new network state.
 */
package com.tencent.base.os.info;

public interface NetworkStateListener {
    void onNetworkStateChanged(NetworkState oldState, NetworkState newState);
}
