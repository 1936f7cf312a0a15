/*
 * One shootout round: each side has a player avatar, name, id and jump target, and the results and
 * the round number are strings.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

public class MatchStatPenaltyItem implements Serializable {
    private static final long serialVersionUID = -918142562557651225L;

    public String lPlayerUrl;        //左边球员头像
    public String leftPlayerName;    //左边球员名字
    public String leftPlayerId;      // 球员唯一ID
    /**
     * Kept as a string, so the checks are against "1", "0" and "-1" text, not ints.
     */
    public String leftResult;        //左边值,1：进球，0：未进球，-1：回合未开始（无值）
    public String rPlayerUrl;        //右边球员头像
    public String rightPlayerName;   //右边球员名字
    public String rightPlayerId;     // 球员唯一ID
    public AppJumpParam leftJumpData; // 左侧跳转信息
    public AppJumpParam rightJumpData; // 右侧跳转信息
    public String rightResult;       //右边值,1：进球，0：未进球，-1：回合未开始（无值）
    public String round;             //第几轮
}
