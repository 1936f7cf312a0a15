/*
 * DNS resolver for OkHttp that resolves a host to an IP from HttpDnsConfigMgr's mapping and falls
 * back to system DNS. One shared instance is created lazily through the holder class.
 */
package com.tencent.qqsports.okhttp;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.httpengine.HttpDnsConfigMgr;
import com.tencent.qqsports.logger.Loger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {
    private static final String TAG = "OkHttpDns";

    private static class InstanceHolder {
        private static final OkHttpDns okHttpDnsInstance = new OkHttpDns();
    }

    public static OkHttpDns getInstance() {
        return InstanceHolder.okHttpDnsInstance;
    }

    private OkHttpDns() {
    }

    @Override
    public List<InetAddress> lookup(String hostName) throws UnknownHostException {
        // A literal IP address is used as is, with no mapping lookup.
        boolean isIpAddr = CommonUtil.checkValidIpAddr(hostName);
        String ip = isIpAddr? hostName : HttpDnsConfigMgr.getInstance().getIpFromHost(hostName);
        List<InetAddress> inetAddrs = null;
        // With no mapped IP, inetAddrs stays null; getAllByName on an IP literal only parses it.
        if (!TextUtils.isEmpty(ip)) {
            inetAddrs = Arrays.asList(InetAddress.getAllByName(ip));
        }

        Loger.d(TAG, "hostName: " + hostName + ", ip: " + ip
                + ", inetAddrs: " + inetAddrs + ", isIpAddr: " + isIpAddr);
        // Falls back to system DNS when no address was found, e.g. a host missing from the
        // mapping; that lookup may throw UnknownHostException.
        return (inetAddrs == null || inetAddrs.size() <= 0)? Dns.SYSTEM.lookup(hostName) : inetAddrs;
    }
}
