// Stand-in for the player-ad SDK's lives request: ad type, parameters and cache policy; its URL is the ad order URL with its parameters.
package com.tencent.ads.common.dataservice.lives.impl;

import com.tencent.ads.common.dataservice.lives.AsyncInjector;
import com.tencent.ads.common.dataservice.lives.CacheType;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.network.InternetService;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.utility.Utils;

import java.util.Map;

public class BasicLivesRequest implements LivesRequest {

    private final int adType;
    private final AdMonitor monitor = new AdMonitor();
    private Map<String, String> params;
    private CacheType cacheType = CacheType.DISABLED;
    private String requestId;
    private AsyncInjector asyncInjector;

    public BasicLivesRequest(int adType) {
        this.adType = adType;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setCacheType(CacheType cacheType) {
        this.cacheType = cacheType;
    }

    public AsyncInjector asyncInjector() {
        return asyncInjector;
    }

    public AdMonitor monitor() {
        return monitor;
    }

    @Override
    public String url() {
        return InternetService.createUrl(AdConfig.getInstance().getOidUrl(), params, true, requestId);
    }

    @Override
    public int adType() {
        return adType;
    }

    @Override
    public String adTypeString() {
        return Utils.getAdType(adType);
    }

    @Override
    public String responseType() {
        return "xml";
    }

    @Override
    public CacheType cacheType() {
        return cacheType;
    }

    @Override
    public int totalTimeout() {
        return AdConfig.getInstance().getTotalTimeout() * 1000;
    }

    @Override
    public String requestId() {
        return requestId;
    }

    @Override
    public boolean isLoadByJce() {
        return false;
    }

    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public Map<String, String> params() {
        return params;
    }
}
