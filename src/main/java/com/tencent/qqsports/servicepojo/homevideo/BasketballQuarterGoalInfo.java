/*
 * Holds one basketball quarter's score as two strings, the left and right goals, read as a list
 * through IVideoDescInfo.getGoals().
 */
package com.tencent.qqsports.servicepojo.homevideo;

import java.io.Serializable;

/**
 * Description: 篮球单节比分数据结构
 */
public class BasketballQuarterGoalInfo implements Serializable {
    private String leftGoal;
    private String rightGoal;
    public String getLeftGoal() {
        return leftGoal;
    }

    public String getRightGoal() {
        return rightGoal;
    }

    public void setRightGoal(String rightGoal) {
        this.rightGoal = rightGoal;
    }

    public void setLeftGoal(String leftGoal) {
        this.leftGoal = leftGoal;
    }
}
