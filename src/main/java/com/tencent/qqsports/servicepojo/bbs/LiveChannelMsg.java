/*
 * Carries a live-channel message: the live item, an integer flag whose value 1 means a live is
 * present, and whether the list should be notified.
 */
package com.tencent.qqsports.servicepojo.bbs;

import java.io.Serializable;

public class LiveChannelMsg implements Serializable {
    private static final long serialVersionUID = -2450515398054399137L;
    /**
     * The only liveFlag value hasLive treats as true.
     */
    private static final int FLAG_1 = 1;

    private boolean needNotifyList;
    private LiveItemInfo liveInfo;
    private int liveFlag;

    public boolean isNeedNotifyList() {
        return needNotifyList;
    }

    public void setNeedNotifyList(boolean needNotifyList) {
        this.needNotifyList = needNotifyList;
    }

    public LiveItemInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveItemInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public int getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }

    /**
     * True only when liveFlag is exactly 1; 0 or any other value gives false.
     */
    public boolean hasLive() {
        return FLAG_1 == liveFlag;
    }
}
