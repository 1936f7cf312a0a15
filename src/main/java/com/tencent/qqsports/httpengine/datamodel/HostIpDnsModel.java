/*
 * Fetches the server address for a host name as a plain string from a DNS lookup URL, without any
 * disk cache, so every loadData call goes to the network.
 */
package com.tencent.qqsports.httpengine.datamodel;

import com.tencent.qqsports.config.URLConstants;

/**
 * 根据主机名动态取服务端IP
 * 此模型不使用缓存
 */
public class HostIpDnsModel extends BaseDataModel<String> {
    private static final String HOST_TO_IP_URL = "http://203.0.113.10/d?dn=";

    private String host;

    public HostIpDnsModel(IDataListener listener, String host) {
        super(listener);
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    protected String getUrl(int loadType) {
        String dnsUrl = URLConstants.getHttpDnsUrl();
        // The configured lookup URL is used when non-null; the host is appended without encoding.
        return (dnsUrl != null ? dnsUrl : HOST_TO_IP_URL) + host;
    }

    @Override
    protected Class<?> getClazz() {
        return String.class;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

    @Override
    protected boolean isGetDataOnly() {
        return false;
    }
}
