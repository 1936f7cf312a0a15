// Stand-in for the player-ad SDK's ad request: the video (vid, cid) and ad type that an ad is asked for.
package com.tencent.ads.view;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    private final String vid;
    private final String cid;
    private final int adType;
    // the host app's strategy values (such as SCENE_MODE); the app gives none
    private final Map<String, Object> appStrategy = new HashMap<>();
    // the player's request values (duration, isAdVideo...); none before the player gives them
    private Map<String, String> requestInfoMap;

    public AdRequest(String vid, String cid, int adType) {
        this.vid = vid;
        this.cid = cid;
        this.adType = adType;
    }

    public String getVid() {
        return vid;
    }

    public String getCid() {
        return cid;
    }

    public int getAdType() {
        return adType;
    }

    public Object getAppStrategy(String key) {
        return appStrategy.get(key);
    }

    public Map<String, String> getRequestInfoMap() {
        return requestInfoMap;
    }
}
