/*
 * One player in a kill group: kill or death count as text, hero image and id, and a first-blood
 * flag string.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;

/**
 * 击杀玩家数据结构
 */

public class KillPlayer implements Serializable {
    private static final long serialVersionUID = 4018811238876298124L;

    // 击杀死亡数量
    public String num;

    // 英雄图像
    public String heroImg;

    public String heroId;

    // 是否第一滴血
    public String firstBlood;

    public int getFormatDeathNum() {
        // Parses the count, with 0 as the fallback, so a null count reads as 0.
        return CommonUtil.optInt(num, 0);
    }

    public boolean hasFirstBlood() {
        // Only the exact string "1" counts; null gives false.
        return "1".equals(firstBlood);
    }
}
