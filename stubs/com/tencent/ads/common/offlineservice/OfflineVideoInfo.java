// Stand-in for the player-ad SDK's downloaded (offline) video: its vid and cid.
package com.tencent.ads.common.offlineservice;

public class OfflineVideoInfo {

    private final String vid;
    private final String cid;

    public OfflineVideoInfo(String vid, String cid) {
        this.vid = vid;
        this.cid = cid;
    }

    public String getVid() {
        return vid;
    }

    public String getCid() {
        return cid;
    }
}
