/*
 * Serializable holder for the activity description and the payment description text, with plain
 * accessors.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import java.io.Serializable;

/**
 * 活动信息
 */
public class PropBoardInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable across builds while this value is
     * kept.
     */
    private static final long serialVersionUID = 4141155767914126618L;

    /**
     * 活动描述
     */
    private String activityDesc;

    /**
     * 充值描述
     */
    private String payDesc;

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }
}
