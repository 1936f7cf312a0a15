/*
 * Serializable payload for an Olympic red-envelope notification: medal count, ad text and logo, a
 * display duration string and two jump targets. After setMerged is called, getFinalJumpData
 * prefers listJumpData over jumpData. The merged flag is transient, so it is not serialized and
 * reads false after deserialization.
 */
package com.tencent.qqsports.servicepojo.channel;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * 奥运会定制红包
 */
public class NotifyOlympicRedEnvelope implements Serializable {

    private static final long serialVersionUID = 4327041912574150304L;

    public String goldMedalCount;
    public String adDesc;
    public String adLogo;
    public String displayDuration;
    public AppJumpParam jumpData;
    public AppJumpParam listJumpData;
    private transient boolean isMerged = false;

    /**
     * Converts the displayDuration string with CommonUtil.optInt, passing 0 as the fallback, and
     * widens the int to long.
     */
    public long getDisplayDuration() {
        return CommonUtil.optInt(displayDuration, 0);
    }

    public void setMerged() {
        this.isMerged = true;
    }

    public boolean isMerged() {
        return isMerged;
    }

    /**
     * Uses listJumpData only when both conditions hold; for example, merged with a null
     * listJumpData still returns jumpData.
     */
    public AppJumpParam getFinalJumpData() {
        return (isMerged && listJumpData != null) ? listJumpData : jumpData;
    }

    @Override
    public String toString() {
        return "NotifyOlympicRedEnvelope{" +
                "goldMedalCount='" + goldMedalCount + '\'' +
                ", adDesc='" + adDesc + '\'' +
                ", adLogo='" + adLogo + '\'' +
                ", displayDuration='" + displayDuration + '\'' +
                ", jumpData=" + jumpData +
                ", listJumpData=" + listJumpData +
                '}';
    }
}
