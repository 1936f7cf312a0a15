/*
 * One period's scores as strings: a period label plus left and right goals.
 */
package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;

/**
 * 通用型比分分项内部数据
 */
public class MatchStatGeneralDetailGoalItem implements Serializable {
    private static final long serialVersionUID = -4454063288307724428L;
    public String quarter; // 比赛节数
    public String leftGoal; // 主队比分
    public String rightGoal; // 客队比分
}
