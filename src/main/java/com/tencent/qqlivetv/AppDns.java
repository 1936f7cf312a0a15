/*
 * Resolves hostnames for the HTTP client, letting a caller pin one hostname to an IP string
 * through putIp so that the next lookup resolves that IP instead of the name. A pinned entry is
 * used once: lookup removes it before resolving, so later lookups for the same host return to
 * normal system resolution.
 */
package com.tencent.qqlivetv;

import android.text.TextUtils;

import com.lanvenex.tencent.okhttp3.Dns;
import com.lanvenex.tencent.volley.VolleyLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义dns
 */
public class AppDns implements Dns {
    private final ConcurrentHashMap<String, String> mIpMap = new ConcurrentHashMap<>();

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String getip = mIpMap.get(hostname);
        boolean needDirect = !TextUtils.isEmpty(getip);
        VolleyLog.d("AppDns lookup needDirect=%b,hostname=%s,getip=%s", needDirect, hostname, getip);
        if (needDirect) {
            // Removing the entry before resolving makes the override one-shot; the entry is gone
            // even if resolving the IP then throws.
            removeIp(hostname);
            return Dns.SYSTEM.lookup(getip);
        }
        return Dns.SYSTEM.lookup(hostname);
    }

    public void putIp(String hostname, String ip) {
        VolleyLog.d("AppDns putIp (%s,%s)", hostname, ip);
        // A null or empty hostname or ip is ignored, so an empty value can never be pinned.
        if (!TextUtils.isEmpty(hostname) && !TextUtils.isEmpty(ip)) {
            mIpMap.put(hostname, ip);
        }
    }

    public void removeIp(String hostname) {
        VolleyLog.d("AppDns removeIp hostname=%s", hostname);
        mIpMap.remove(hostname);
    }

}
