// Stand-in for the relocated OkHttp (com.lanvenex.tencent.okhttp3) that the relocated Volley uses; the work is
// handed on to the real OkHttp (com.squareup.okhttp3:okhttp).
package com.lanvenex.tencent.okhttp3;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/** Resolves host names. */
public interface Dns {
    Dns SYSTEM = hostname -> okhttp3.Dns.SYSTEM.lookup(hostname);

    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
