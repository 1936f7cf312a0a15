/*
 * Holds a caller-supplied map from host to IP list and answers lookups from it, picking a random
 * entry for each host.
 */
package com.tencent.httpdns.httpdns3.logic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 客户端自带DNS
 */
public class ClientLocalDnsManager {
    private static final String TAG = "com.tencent.httpdns-ClientLocalDnsManager";

    private static ClientLocalDnsManager sInstance = new ClientLocalDnsManager();
    private Map<String, List<String>> mLocalDnsMap;

    private ClientLocalDnsManager() {
    }

    public static ClientLocalDnsManager getInstance() {
        return sInstance;
    }

    public void setLocalDnsMap(Map<String, List<String>> localDnsMap) {
        // A null argument throws NullPointerException from the HashMap constructor.
        mLocalDnsMap = new HashMap<>(localDnsMap);
    }

    public List<String> getIpList(String host) {
        return mLocalDnsMap != null ? mLocalDnsMap.get(host) : null;
    }

    /**
     * Returns "" rather than null when the host is unknown or its list is empty.
     */
    public String getIp(String host) {
        List<String> ipList = getIpList(host);
        if (ipList != null && ipList.size() != 0) {
            int nextInt = new Random().nextInt(ipList.size());
            return ipList.get(nextInt);
        }
        return "";
    }

}
