/*
 * Holds a countdown for the resident tag control. It records the wall-clock time at construction,
 * so each getLeftTime call counts down from the given remaining time without any timer. The
 * optional tagInfo supplies the outside image URL, which is null when no tag is set.
 */
package com.tencent.qqsports.player.module.tag;

import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

import java.io.Serializable;

/**
 * Description: 直播通用标签常驻控件倒计时信息
 */

public class CodecCountDownInfo implements Serializable {
    private static final long serialVersionUID = -4899409925721299638L;
    public long fullTime;
    private long leftTime;
    public CodecTagInfo tagInfo;

    private long constructTime;

    public CodecCountDownInfo(long fullTime, long leftTime) {
        this.fullTime = fullTime;
        this.leftTime = leftTime;
        constructTime = System.currentTimeMillis();
    }

    public long getLeftTime() {
        // Remaining time is the initial left time minus the milliseconds since construction, held
        // within 0 and fullTime. For example, with fullTime 10000 and leftTime 8000, this gives
        // 5000 after 3000 ms and 0 after 9000 ms.
        long currentLeftTime = leftTime - (System.currentTimeMillis() - constructTime);
        if (currentLeftTime < 0) {
            return 0;
        } else if (currentLeftTime > fullTime) {
            return fullTime;
        } else {
            return currentLeftTime;
        }
    }

    public String getImageUrl() {
        return tagInfo != null ? tagInfo.getOutsideImageUrl() : null;
    }
}
