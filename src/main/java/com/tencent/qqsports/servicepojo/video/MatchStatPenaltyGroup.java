/*
 * Array of penalty shootout rounds with a null-safe count.
 */
package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;

/**
 * 点球数据
 */
public class MatchStatPenaltyGroup extends MatchDetailBaseGrp implements Serializable {
    private static final long serialVersionUID = -8278167110269146554L;
    public MatchStatPenaltyItem[] penaltyVs;

    /**
     * Gives 0 when penaltyVs is null.
     */
    public int getPenaltyVsSize() {
        return penaltyVs != null ? penaltyVs.length : 0;
    }
}
