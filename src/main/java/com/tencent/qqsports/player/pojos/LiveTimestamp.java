/*
 * Mutable holder for one long timestamp; it reads 0 until setTime runs.
 */
package com.tencent.qqsports.player.pojos;

public class LiveTimestamp {

    private long mTimeStamp;

    public void setTime(long time) {
        mTimeStamp = time;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

}
