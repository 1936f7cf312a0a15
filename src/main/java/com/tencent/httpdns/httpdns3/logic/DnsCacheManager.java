/*
 * Caches resolved IP lists per host, each with its own lifetime in seconds counted from when it
 * was put, using ExpiringMap. getIp starts at a random cached address and walks forward, using
 * DefaultIpPolicy's connection results, to the first one that passes. getUnusedIp returns the
 * first address not found in a string of used ones. The cache can be exported to JSON and loaded
 * back; loaded hosts are kept for 600 seconds and never replace live entries.
 */
package com.tencent.httpdns.httpdns3.logic;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpdns.DefaultIpPolicy;
import com.tencent.httpdns.utils.LoggerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.jodah.expiringmap.ExpirationListener;
import net.jodah.expiringmap.ExpirationPolicy;
import net.jodah.expiringmap.ExpiringMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsCacheManager {
    private static final String TAG = "com.tencent.httpdns-DnsCacheManager";
    /**
     * Export stops when the counter reaches 200, so at most 199 hosts are written.
     */
    private static final int MAX_GET_SIZE = 200;

    private static DnsCacheManager sInstance = new DnsCacheManager();

    private ExpiringMap<String, List<String>> mDnsCache;
    {
        // CREATED expiry counts from each put, and variableExpiration lets every put carry its own
        // lifetime; the listener does nothing.
        mDnsCache = ExpiringMap.builder()
                .expirationPolicy(ExpirationPolicy.CREATED)
                .variableExpiration()
                .expirationListener(new ExpirationListener<String, List<String>>() {
                    @Override
                    public void expired(String host, List<String> ipList) {
                    }
                })
                .build();
    }

    private DnsCacheManager() {
    }

    public static DnsCacheManager getInstance() {
        return sInstance;
    }

    public List<String> getIpList(String host) {
        return mDnsCache.get(host);
    }

    public void update(String host, List<String> ipList, long ttl) {
        LoggerAdapter.defaultLogger.log(Log.DEBUG, TAG, "update cache, host: " + host + ", ipList: " + ipList + ", ttl: " + ttl + "s");
        // The ttl is in seconds; putting a host again replaces its list and restarts its timer.
        mDnsCache.put(host, ipList, ttl, TimeUnit.SECONDS);
    }

    public void clear() {
        mDnsCache.clear();
    }

    public String getIp(String host) {
        List<String> ipList = mDnsCache.get(host);
        if (ipList == null || ipList.size() == 0) {
            return "";
        }
        // Example with [a, b, c] and a start of 1: b is checked, then c, then it wraps to a; back
        // at 1 the loop stops, and if none passed the result stays the random pick b.
        int nextInt = new Random().nextInt(ipList.size());
        String result = ipList.get(nextInt);

        int index = nextInt;
        while ((index >= 0 && index < ipList.size())) {
            //如果连接结果失败，继续从新尝试
            if (DefaultIpPolicy.checkIPConnectResult(ipList.get(index))) {
                result = ipList.get(index);
                break;
            } else {
                index++;
                if (index >= ipList.size()) {
                    index = 0;
                }
                //如果到循环到自己
                if (index == nextInt) {
                    break;
                }
            }
        }

        return result;
    }

    /*
     * 从传入的host中返回一个没有被使用地址
     */
    public String getUnusedIp(String host,String usedIP){
        String ipString = "";
        if(TextUtils.isEmpty(host)){
            return ipString;
        }
        List<String> ipList = getIpList(host);
        if(ipList == null){
            return ipString;
        }
        // Returns the first address in list order that does not appear in the usedIP text, and the
        // first entry outright when usedIP is empty; the result is "" when the host is unknown or
        // expired, or when every address is used.
        for(String tmpIP : ipList){
            if(TextUtils.isEmpty(usedIP) || !usedIP.contains(tmpIP)){
                ipString = tmpIP;
                break;
            }
        }
        return ipString;
    }

    public String getIPListContent() {
        Log.d(TAG, "getIPListContent:size=" + mDnsCache.size());
        JSONArray result = new JSONArray();
        Iterator<Map.Entry<String, List<String>>> it = mDnsCache.entrySet().iterator();
        Map.Entry<String, List<String>> entry;
        int i = 0;
        while (it.hasNext()) {
            if (++i >= MAX_GET_SIZE) {
                break;
            }
            entry = it.next();
            String key = entry.getKey();
            List<String> value = entry.getValue();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("host", key);
                JSONArray jsonArray = new JSONArray();
                // Each host is written as {"host": ..., "iplist": [...]}, the form
                // loadIPListContent reads.
                for (String ip : value) {
                    jsonArray.put(ip);
                }
                jsonObject.put("iplist", jsonArray);
                result.put(jsonObject);
            } catch (JSONException e) {
                // An entry that fails is skipped and the export continues.
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * 读取内容
     */
    public void loadIPListContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(content);
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                String host = jsonObject.optString("host");
                if (!TextUtils.isEmpty(host)) {
                    // 只初始化自己不存在的信息
                    if (!mDnsCache.containsKey(host)) {
                        JSONArray iplist = jsonObject.optJSONArray("iplist");
                        if (iplist != null && iplist.length() > 0) {
                            List<String> list = new ArrayList<>();
                            for (int j = 0; j < iplist.length(); j++) {
                                list.add(iplist.getString(j));
                            }
                            // The export carries no ttl, so loaded entries get a fixed 600 s (ten
                            // minutes).
                            update(host, list, 600);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // A malformed element ends the loop, and hosts loaded before it stay cached.
            LoggerAdapter.defaultLogger.log(Log.WARN, TAG, "loadIPListContent:E=" + e.getMessage());
        }
    }

}
