/*
 * Static entry point that passes configuration on to the library's managers and utilities and
 * defines the callback through which hook and resolve events are reported. install has to run
 * before the rest. It prepares the shared-preferences store, registers the network receiver and
 * returns the result of installing the hook. Each setter hands its argument to exactly one
 * manager, policy or utility class.
 */
package com.tencent.httpdns.httpdns3;

import android.content.Context;

import com.tencent.httpdns.httpdns3.logic.BgpIpManager;
import com.tencent.httpdns.httpdns3.logic.ClientLocalDnsManager;
import com.tencent.httpdns.httpdns3.logic.HttpDnsManager;
import com.tencent.httpdns.httpdns3.network.NetworkReceiver;
import com.tencent.httpdns.httpdns3.policy.IpPolicy;
import com.tencent.httpdns.httpdns3.utils.HookUtils;
import com.tencent.httpdns.httpdns3.utils.HttpDnsSharedPrefUtils;
import com.tencent.httpdns.httpdns3.utils.Utils;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

public class HttpDnsImpl3 {
    private static final String TAG = "HttpDnsImpl3";

    /**
     * Names the source of an answer passed to Callback.onResolveDns.
     */
    public enum DnsType {
        LOCAL, CACHE, HTTP, SYSTEM,
    }

    /**
     * Preferences are set up first because BgpIpManager reads its saved list through
     * HttpDnsSharedPrefUtils.getSp and skips loading when that returns null.
     */
    public static boolean install(Context context, String cacheCacheFileName) {
        HttpDnsSharedPrefUtils.init(context, cacheCacheFileName);
        NetworkReceiver.register(context);
        return HookUtils.hook();
    }

    /**
     * The map is copied into a new HashMap, so later changes to the caller's outer map are not
     * seen, but the lists inside it are shared.
     */
    public static void setLocalDns(Map<String, List<String>> localDnsMap) {
        ClientLocalDnsManager.getInstance().setLocalDnsMap(localDnsMap);
    }

    public static void setWhiteList(String[] whiteList) {
        HttpDnsManager.getInstance().setWhiteList(whiteList);
    }

    public static void setBlackList(String[] blackList) {
        HttpDnsManager.getInstance().setBlackList(blackList);
    }

    public static void setEnableEncryptHosts(boolean isEnableEncrypt) {
        HttpDnsManager.getInstance().setEncryptEnable(isEnableEncrypt);
    }

    public static void setIpPolicy(IpPolicy ipPolicy) {
        IpPolicy.setIpPolicy(ipPolicy);
    }

    public static void setCallback(Callback callback) {
        Utils.setCallback(callback);
    }

    public static void setUpdateBGPIPUrl(String updateBGPIPUrl) {
        BgpIpManager.setUpdateBGPIPUrl(updateBGPIPUrl);
    }

    /**
     * Milliseconds; BgpIpManager refreshes only once more than this has passed since its last
     * successful update.
     */
    public static void setQueryBGPIPListInterval(long intervalMillis) {
        BgpIpManager.setQueryBGPIPListInterval(intervalMillis);
    }

    public interface Callback {
        void onHook(boolean success, Throwable throwable);

        void onResolveDns(DnsType dnsType, String host, InetAddress[] addresses, long costMs);
    }

}
