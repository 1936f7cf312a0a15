// Stand-in for the player-ad SDK's ad request: the video (vid, cid) and ad type that an ad is asked for.
package com.tencent.ads.view;

public class AdRequest {

    private final String vid;
    private final String cid;
    private final int adType;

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
}
