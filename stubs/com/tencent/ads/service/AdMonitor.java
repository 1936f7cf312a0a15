// Stand-in for the player-ad SDK's request monitor: holds the timing and ids of one ad request for its report.
package com.tencent.ads.service;

public class AdMonitor {

    private long aid2oid;
    private String tpid;
    private String aid;
    private int videoDuration;
    private long vid2aid;
    private String merge;
    private String soid;
    private long oid2url;

    public void setAid2oid(long aid2oid) {
        this.aid2oid = aid2oid;
    }

    public void setTpid(String tpid) {
        this.tpid = tpid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVid2aid(long vid2aid) {
        this.vid2aid = vid2aid;
    }

    public void setMerge(String merge) {
        this.merge = merge;
    }

    public void setSoid(String soid) {
        this.soid = soid;
    }

    public void setOid2url(long oid2url) {
        this.oid2url = oid2url;
    }
}
