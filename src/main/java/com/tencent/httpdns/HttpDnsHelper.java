/*
 * Resolves host names to an IP string or to InetAddress lists by trying sources in a fixed order:
 * a client-side local DNS table, then a DNS cache, then the HTTP DNS manager, stopping at the
 * first non-empty answer. Both resolveHost and lookup skip every source and return null when a
 * system HTTP or HTTPS proxy property is set, and they skip the first two sources when hasLocalDns
 * is false. List answers are parsed into addresses, with non-IP strings dropped, and reordered by
 * the current IpPolicy before they are returned. initDnsResolver registers lookup with
 * DnsResolverRegistry, so other code can resolve through it once HttpDNS is initialized.
 */
package com.tencent.httpdns;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpdns.httpdns3.logic.ClientLocalDnsManager;
import com.tencent.httpdns.httpdns3.logic.DnsCacheManager;
import com.tencent.httpdns.httpdns3.logic.HttpDnsManager;
import com.tencent.httpdns.httpdns3.policy.IpPolicy;
import com.tencent.httpdns.httpdns3.utils.Utils;
import com.tencent.httpdns.utils.LoggerAdapter;
import com.tencent.qqlivetv.DnsResolver;
import com.tencent.qqlivetv.DnsResolverRegistry;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HttpDnsHelper {
    private static final String TAG = "HttpDnsHelper";

    public static void initDnsResolver(){
        // The registered resolver returns null until HttpDNS.init has completed, and it always
        // asks for the local sources too.
        DnsResolverRegistry.register(new DnsResolver() {
            @Override
            public List<InetAddress> lookup(String hostname) {
                if(!HttpDNS.isInit()){
                    return null;
                }
                return HttpDnsHelper.lookup(hostname, true);
            }
        });
    }

    /**
     * Returns the first non-empty single IP from the sources in order, or null when a proxy is set
     * or no source answers. The string comes back as the source gave it and is not checked as an
     * IP here.
     */
    public static String resolveHost(String host, boolean hasLocalDns) {
        long startTime = SystemClock.elapsedRealtime();
        //判断是否使用了系统代理，如果使用系统代理，则使用系统代理去解析域名
        boolean hasSystemProxy = false;
        String httpProxy = System.getProperty("http.proxyHost");
        String httpsProxy = System.getProperty("https.proxyHost");
        if (!TextUtils.isEmpty(httpProxy) || !TextUtils.isEmpty(httpsProxy)) {
            hasSystemProxy = true;
            LoggerAdapter.defaultLogger.log(
                    Log.INFO, TAG, "has system proxy, http: " + httpProxy
                    + ", https: " + httpsProxy + ", fallback to system dns");
        }

        String ip = null;
        long endTime = 0;
        if (!hasSystemProxy) {
            if (hasLocalDns) {
                ip = ClientLocalDnsManager.getInstance().getIp(host);
                if (!TextUtils.isEmpty(ip)) {
                    endTime = SystemClock.elapsedRealtime();
                    LoggerAdapter.defaultLogger.log(
                            Log.DEBUG, TAG, "[clientlocaldns] "
                            + host + " ===> " + ip + ", cost: " + (endTime - startTime));
                    return ip;
                }
            }

            if (hasLocalDns) {
                ip = DnsCacheManager.getInstance().getIp(host);
                if (!TextUtils.isEmpty(ip)) {
                    endTime = SystemClock.elapsedRealtime();
                    LoggerAdapter.defaultLogger.log(
                            Log.DEBUG, TAG, "[cachedns] "
                            + host + " ===> " + ip + ", cost: " + (endTime - startTime));
                    return ip;
                }
            }

            // Consulted even when hasLocalDns is false, so resolveHost(host, false) goes straight
            // to the HTTP DNS manager.
            ip = HttpDnsManager.getInstance().getIp(host);
            if (!TextUtils.isEmpty(ip)) {
                endTime = SystemClock.elapsedRealtime();
                LoggerAdapter.defaultLogger.log(
                        Log.INFO, TAG, "[com.tencent.httpdns] "
                        + host + " ===> " + ip + ", cost: " + (endTime - startTime));
                return ip;
            }
        }

        return null;
    }

    /**
     * Same source order and proxy rule as resolveHost, but each source gives a list. The first
     * non-empty list is final: later sources are not tried even if its conversion yields no
     * addresses.
     */
    public static List<InetAddress> lookup(String host, boolean hasLocalDns) {
        long startTime = SystemClock.elapsedRealtime();
        //判断是否使用了系统代理，如果使用系统代理，则使用系统代理去解析域名
        boolean hasSystemProxy = false;
        String httpProxy = System.getProperty("http.proxyHost");
        String httpsProxy = System.getProperty("https.proxyHost");
        if (!TextUtils.isEmpty(httpProxy) || !TextUtils.isEmpty(httpsProxy)) {
            hasSystemProxy = true;
            LoggerAdapter.defaultLogger.log(
                    Log.INFO, TAG, "has system proxy, http: " + httpProxy
                    + ", https: " + httpsProxy + ", fallback to system dns");
        }

        List<String> ips;
        InetAddress[] addrs;
        long endTime;
        if (!hasSystemProxy) {
            if (hasLocalDns) {
                ips = ClientLocalDnsManager.getInstance().getIpList(host);
                if (ips != null && ips.size() > 0) {
                    addrs = getSortedInetAddresses(host, ips);
                    endTime = SystemClock.elapsedRealtime();
                    LoggerAdapter.defaultLogger.log(
                            Log.DEBUG, TAG, "[localdns] " + host
                            + " ===> " + Utils.dumpInetAddresses(addrs)
                            + ", cost: " + (endTime - startTime) + "ms");
                    // Arrays.asList wraps the array in a fixed-size list, so callers cannot add or
                    // remove entries.
                    return addrs != null ? Arrays.asList(addrs) : null;
                }
            }

            if (hasLocalDns) {
                ips = DnsCacheManager.getInstance().getIpList(host);
                if (ips != null && ips.size() > 0) {
                    addrs = getSortedInetAddresses(host, ips);
                    endTime = SystemClock.elapsedRealtime();
                    LoggerAdapter.defaultLogger.log(
                            Log.DEBUG, TAG, "[cachedns] " + host
                            + " ===> " + Utils.dumpInetAddresses(addrs)
                            + ", cost: " + (endTime - startTime) + "ms");
                    return addrs != null ? Arrays.asList(addrs) : null;
                }
            }

            if ((ips = HttpDnsManager.getInstance().getIpList(host)) != null && ips.size() > 0) {
                addrs = getSortedInetAddresses(host, ips);
                endTime = SystemClock.elapsedRealtime();
                LoggerAdapter.defaultLogger.log(
                        Log.DEBUG, TAG, "[com.tencent.httpdns] " + host + " ===> "
                        + Utils.dumpInetAddresses(addrs)
                        + ", cost: " + (endTime - startTime) + "ms");
                return addrs != null ? Arrays.asList(addrs) : null;
            }
        }

        return null;
    }

    /**
     * Converts the strings through getInetAddresses and lets the active IpPolicy order them; when
     * no string parses, sort receives null.
     */
    private static InetAddress[] getSortedInetAddresses(String hostname, List<String> ips) {
        String[] h_addrs = new String[ips.size()];
        InetAddress[] result = getInetAddresses(hostname, ips.toArray(h_addrs));
        return IpPolicy.getPolicy().sort(result);
    }

    private static InetAddress[] getInetAddresses(String hostname, String... ipStrings) {
        // Null or empty input returns null rather than an empty array.
        if (ipStrings == null || ipStrings.length == 0) {
            return null;
        }

        List<InetAddress> list = new ArrayList<>();

        for (String ip : ipStrings) {
            // Strings rejected by Utils.isIp are dropped without a log line. A failing or null
            // getByName is logged and dropped, so one bad entry never stops the others.
            if (Utils.isIp(ip)) {
                try {
                    InetAddress address = InetAddress.getByName(ip);
                    if (address != null) {
                        list.add(address);
                    } else {
                        LoggerAdapter.defaultLogger.log(
                                Log.WARN, TAG, "getByName null, ip: " + ip);
                    }
                } catch (Exception e) {
                    LoggerAdapter.defaultLogger.log(
                            Log.WARN, TAG, "getByName failed, ip: "
                            + ip + e.getMessage());
                }
            }
        }

        LoggerAdapter.defaultLogger.log(Log.DEBUG, TAG, "getInetAddresses, ipSize: "
                + ipStrings.length + ", ips: " + Arrays.toString(ipStrings) + ", InetAddressSize: "
                + list.size() + ", InetAddresses: "
                + Utils.dumpInetAddresses(list.toArray(new InetAddress[list.size()])));

        // When every string is rejected the result is null, not an empty array. Example: two
        // strings of which only one parses give a one-element array.
        return list.size() == 0 ? null : list.toArray(new InetAddress[list.size()]);
    }
}
