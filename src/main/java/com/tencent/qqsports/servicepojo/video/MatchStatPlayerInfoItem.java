/*
 * Shared player record with identity, icon, position and jump data. It is used by the best-player
 * items and by each side of a start-lineup row.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * 球员信息
 */
public class MatchStatPlayerInfoItem implements Serializable {

    private static final long serialVersionUID = -5249796882414226349L;

    /**
     * Sits beside playerName, and nothing here picks between the two.
     */
    public String name;//队员中文名称
    public String playerIcon;//球员头像链接地址,【过滤】
    public String playerUrl;//球员(国家队)链接短地址,【过滤】
    public String playerId;//球员ID
    public String playerName;//球员名字
    public String isStart;//是否首发（1：首发，0非首发）
    public String position;//场上位置（简写）
    public String jerseyNum;//球衣号码
    public String icon;//教练和裁判的头像icon
    public String squardPlace;//球队阵型定位
    public AppJumpParam jumpData;//跳转信息
}
