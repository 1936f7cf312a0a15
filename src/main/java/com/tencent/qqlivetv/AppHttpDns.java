/*
 * Acts as the HTTP client's DNS by asking an optional DnsResolver first. It falls back to system
 * resolution when no resolver is set, or when the resolver returns null or an empty list. The
 * resolver can be replaced at any time through the setter.
 */
package com.tencent.qqlivetv;

import com.lanvenex.tencent.okhttp3.Dns;
import com.lanvenex.tencent.volley.VolleyLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 自定义dns
 */
public class AppHttpDns implements Dns {

    private DnsResolver mDnsResolver;

    public AppHttpDns(DnsResolver mDnsResolver) {
        this.mDnsResolver = mDnsResolver;
    }

    public DnsResolver getDnsResolver() {
        return mDnsResolver;
    }

    public void setDnsResolver(DnsResolver mDnsResolver) {
        this.mDnsResolver = mDnsResolver;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        VolleyLog.d("AppHttpDns lookup hostname:" + hostname);
        // A null hostname fails at once with UnknownHostException, before the resolver or the
        // system lookup sees it.
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        } else {
            List<InetAddress> resultAddress = null;
            if (mDnsResolver != null) {
                resultAddress = mDnsResolver.lookup(hostname);
            }
            // An empty list is treated like null, so a resolver can decline a host by returning
            // either one.
            if (resultAddress == null || resultAddress.size() <= 0) {
                VolleyLog.d("AppHttpDns backto system,hostname:" + hostname);
                return Dns.SYSTEM.lookup(hostname);
            } else {
                return resultAddress;
            }
        }
    }
}
