/*
 * Array of per-period score items with a null-safe count.
 */
package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;

/**
 * 通用型比分分项数据
 */
public class MatchStatGeneralDetailGoalGroup extends MatchDetailBaseGrp implements Serializable {
    private static final long serialVersionUID = 5974901224349055004L;

    public MatchStatGeneralDetailGoalItem[] goals; // 比分分项数据集合

    /**
     * Gives 0 when goals is null.
     */
    public int getGoalsSize() {
        return goals != null ? goals.length : 0;
    }
}
