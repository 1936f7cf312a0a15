/*
 * Holds the HTTP DNS switch, a cache time kept as a string, and the list of hosts it applies to.
 * isOn is true only for exactly "1". getActiveTime parses the cache time through
 * CommonUtil.optInt, and RemoteConfigPO scales that value from seconds to milliseconds.
 */
package com.tencent.qqsports.config.remoteConfig.pojo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @file HttpDnsConfigPO.java
 * @desc httpDns的配置信息
 */
public class HttpDnsConfigPO implements Serializable {

    private static final long serialVersionUID = 6791062209828757319L;
    private String on; // 是否开启httpdns
    private String activeTime; // httpdns的缓存时间
    private List<String> hosts; // 需要做httpdns的域名列表

    public boolean isOn() {
        return TextUtils.equals("1", on);
    }

    public void setOn(String on) {
        this.on = on;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public int getActiveTime() {
        // Yields an int. RemoteConfigPO multiplies it by 1000L, which widens it to long before the
        // product, so large values don't overflow.
        return CommonUtil.optInt(activeTime);
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    @Override
    public String toString() {
        return "httpDns: " + on + ", activeTime: " + activeTime + ", hosts: " + hosts;
    }
}
