package com.tencent.qqlivetv;

import java.net.InetAddress;
import java.util.List;

/**
 * Host-supplied DNS hook for the request queue; null or an empty list falls back to the system DNS.
 */
public interface HttpDNSInterceptor {
    List<InetAddress> lookup(String hostname);
}
