/*
 * Serializable model of one clock-in schedule card: match id and times, both teams' logos, goals,
 * names, colors and scores, user rank, pay and free flags, and display style codes. Most fields
 * are returned as raw strings. The boolean helpers compare fields against fixed string codes. The
 * color getters parse color strings and fall back to a caller-supplied default.
 */
package com.tencent.qqsports.servicepojo.clockin;

import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;

/**
 * 打卡赛程
 */

public class CardInfo implements Serializable {

    private static final long serialVersionUID = 702183563412786539L;

    private String mid;                     // 第一行 比赛ID
    private String startTime;               // 第二行 比赛开始时间
    private String clockInTime;             // 第二行 完赛时打卡时间
    private String matchType;               //第五行 matchType=4 表示非对阵卡片
    /**
     * isMatchFinished and showFree read matchPeriod, not this field.
     */
    private String period;                  // 左右比分是否展示（0未开赛，2已结束）

    private String leftLogo;                //主队logo
    private String leftGoal;                //主队进球数
    private String leftName;                //主队名字
    private String leftColor;
    private String rightGoal;               //客队进球数
    private String rightLogo;               //客队logo
    private String rightName;               //客队名字
    private String rightColor;

    private String leftScore;                   // 主队比分
    private String rightScore;                  // 客队比分

    private String userRank;                //用户卡片排名信息
    private String isPay;                  // 是否购买打卡
    private String matchDesc;              // 第五行，比赛描述

    private String title;                   // 第四行，广告语
    private String logo;                    // 第四行，广告图标

    private String displayType;
    private String times;
    private String percent;
    private String text;
    private String style;
    private String iconType;
    private String isFree;
    private String matchPeriod;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getClockInTime() {
        return clockInTime;
    }

    public void setClockInTime(String clockInTime) {
        this.clockInTime = clockInTime;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getLeftLogo() {
        return leftLogo;
    }

    public void setLeftLogo(String leftLogo) {
        this.leftLogo = leftLogo;
    }

    public String getLeftGoal() {
        return leftGoal;
    }

    public void setLeftGoal(String leftGoal) {
        this.leftGoal = leftGoal;
    }

    public String getLeftName() {
        return leftName;
    }

    public void setLeftName(String leftName) {
        this.leftName = leftName;
    }

    /**
     * Returns defaultColor when leftColor is null or empty. It also returns defaultColor when
     * Color.parseColor throws on a malformed value, after printing the stack trace.
     */
    public int getLeftColor(int defaultColor) {
        try {
            if (!TextUtils.isEmpty(leftColor)) {
                return Color.parseColor(leftColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }

    public void setLeftColor(String leftColor) {
        this.leftColor = leftColor;
    }

    public String getRightGoal() {
        return rightGoal;
    }

    public void setRightGoal(String rightGoal) {
        this.rightGoal = rightGoal;
    }

    public String getRightLogo() {
        return rightLogo;
    }

    public void setRightLogo(String rightLogo) {
        this.rightLogo = rightLogo;
    }

    public String getRightName() {
        return rightName;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }

    /**
     * Same result as getLeftColor, written as a ternary. The catch handles a malformed rightColor.
     */
    public int getRightColor(int defaultColor) {
        try {
            return !TextUtils.isEmpty(rightColor) ? Color.parseColor(rightColor) : defaultColor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }


    /**
     * Formats userRank through CommonUtil.convertGreaterHundredThousand; getUserRank returns the
     * raw value.
     */
    public String getRankDisplay() {
        return CommonUtil.convertGreaterHundredThousand(userRank);
    }

    /**
     * Only the exact string "1" counts as paid; null, "" or "0" all give false.
     */
    public boolean isPay() {
        return TextUtils.equals(isPay, "1");
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }
    /**
     * Every matchType other than "4", including null, counts as a versus card.
     */
    public boolean isVsCard() {
        return !(TextUtils.equals(matchType, "4"));

    }

    public String getMatchDesc() {
        return matchDesc;
    }

    public void setMatchDesc(String matchDesc) {
        this.matchDesc = matchDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Compares matchPeriod with "2", built with String.valueOf(2); a null matchPeriod reads as not
     * finished.
     */
    public boolean isMatchFinished(){
        return TextUtils.equals(String.valueOf(2), matchPeriod);
    }

    public String getLeftScore() {
        return leftScore;
    }

    public String getRightScore() {
        return rightScore;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getTimes() {
        return times;
    }

    public String getPercent() {
        return percent;
    }

    public String getUserRank() {
        return userRank;
    }

    public String getText() {
        return text;
    }

    /**
     * Only style "0" means the old style; null or any other value, such as "1", gives true.
     */
    public boolean isNewStyle() {
        return !TextUtils.equals("0", style);
    }

    /**
     * Only displayType "0" is unsupported; a null displayType counts as supported.
     */
    public boolean isSupported() {
        return !TextUtils.equals("0", displayType);
    }

    public String getIconType() {
        return iconType;
    }

    /**
     * Only the exact string "1" means free.
     */
    public boolean getIsFree() {
        return "1".equals(isFree);
    }

    /**
     * For example, isFree "1" with matchPeriod "2" or "5" gives false, while isFree "1" with
     * matchPeriod null gives true.
     */
    public boolean showFree() {
        return getIsFree() && !"2".equals(this.matchPeriod) && !"5".equals(this.matchPeriod);
    }
}
