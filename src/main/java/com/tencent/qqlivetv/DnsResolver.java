package com.tencent.qqlivetv;

import java.net.InetAddress;
import java.util.List;

/**
 * Resolves a host name to addresses; null or an empty list means "no answer, use the system DNS".
 */
public interface DnsResolver {
    List<InetAddress> lookup(String hostname);
}
