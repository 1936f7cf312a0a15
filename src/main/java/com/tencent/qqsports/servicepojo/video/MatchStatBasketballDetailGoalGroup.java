package com.tencent.qqsports.servicepojo.video;

/**
 * Description: 篮球-比分分项 总/节
 */

public class MatchStatBasketballDetailGoalGroup extends MatchDetailBaseGrp {
    /**
     * Changing this value stops instances serialized with the old value from being read back.
     */
    private static final long serialVersionUID = 8112188438849393664L;
    // 篮球-比分分项 总/节
    public MatchStatBasketballGoals goals;
}
