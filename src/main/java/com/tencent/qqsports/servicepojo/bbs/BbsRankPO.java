package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * Description: 巨人团球队排行,Blog 球队排行
 */
public class BbsRankPO implements Serializable {
    /**
     * One class serves all three ranking types; how name, score and beatRate are shown depends on
     * type, and rank is display text, not a number.
     */
    private static final long serialVersionUID = 7941149980869752861L;
    /**
     * 巨人团或Blog 球队id
     */
    public String id;

    /**
     *  巨人团贡献排行榜 type=1
     *  发帖排行榜 type=2
     *  Blog 球队排行 type=3
     */
    public int type;

    /**
     * 名称（巨人团球队、发帖排行Android）、贡献排行榜专用
     */
    public String name;

    /**
     * 头像
     */
    public String avatar;

    /**
     * 排名，带上排名名次（例如：第一），支持第一、第二、第三后面直接三个球拟化形象
     */
    public String rank;

    /**
     *  积分，败退球队（巨人团专用）：显示“败退”（灰色）；发帖排行榜专用：显示总发帖数
     */
    public String score;

    /**
     * 击败率，发帖排行榜（仅Android）专用：显示击败xx%的用户
     */
    public String beatRate;

    /**
     * 跳转参数
     */
    public AppJumpParam jumpData;
}
