package com.tencent.wns.config;

/**
 * The WNS client's server address settings. DEFAULT_DNS is the DNS server the client asks when the
 * system gives none; it points at this machine.
 */
public final class IpInfoManager {
    public static final String DEFAULT_DNS = "127.0.0.1";

    private IpInfoManager() {
    }
}
