/*
 * An immutable snapshot of the network, which NetworkDash compares to decide whether listeners
 * hear of a change.
 */
package com.tencent.base.os.info;

/**
 * The network at one moment: whether connected, wifi or mobile, its APN name and operator.
 */
public class NetworkState {
    private final boolean connected;
    private final boolean wifi;
    private final String apnName;
    private final ServiceProvider provider;

    public NetworkState(boolean connected, boolean wifi, String apnName, ServiceProvider provider) {
        this.connected = connected;
        this.wifi = wifi;
        this.apnName = apnName;
        this.provider = provider;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isWifi() {
        // Both flags hold only while connected, so a disconnected state is neither wifi nor
        // mobile, and mobile here means connected and not wifi.
        return connected && wifi;
    }

    public boolean isMobile() {
        return connected && !wifi;
    }

    public String getApnName() {
        return apnName;
    }

    public ServiceProvider getProvider() {
        return provider;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetworkState)) {
            return false;
        }
        NetworkState other = (NetworkState) o;
        // Two null APN names count as equal, and the operator is compared by identity, as enum
        // values are.
        return connected == other.connected && wifi == other.wifi && provider == other.provider
                && (apnName == null ? other.apnName == null : apnName.equals(other.apnName));
    }

    @Override
    public int hashCode() {
        // The operator is left out of the hash, which still gives equal states equal hashes.
        return (connected ? 1 : 0) + (wifi ? 2 : 0) + (apnName != null ? apnName.hashCode() * 4 : 0);
    }
}
