package com.tencent.qqlivetv;

/**
 * Holds the process-wide DnsResolver (HTTP-DNS) that the request queue's client uses when no
 * interceptor is given.
 */
public class DnsResolverRegistry {
    private static volatile DnsResolver sResolver;

    public static void register(DnsResolver resolver) {
        sResolver = resolver;
    }

    public static DnsResolver get() {
        return sResolver;
    }
}
