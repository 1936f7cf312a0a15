// Stand-in for the player-ad SDK's lives (ad order) request.
package com.tencent.ads.common.dataservice.lives;

import com.tencent.ads.common.dataservice.http.HttpRequest;

import java.util.Map;

public interface LivesRequest extends HttpRequest {
    int adType();

    String adTypeString();

    String responseType();

    CacheType cacheType();

    int totalTimeout();

    String requestId();

    boolean isLoadByJce();

    boolean isOffline();

    Map<String, String> params();
}
