/*
 * One point on a trend chart: a time, a left and a right value kept as strings, and the kills at
 * that moment. The float getters parse the strings, and the side values are rounded to four
 * decimals and cached.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class GameSportsTrendDotItem implements Serializable {
    private static final long serialVersionUID = 7231410599605805538L;

    public String time;

    // 抽象左侧值
    public String left;

    // 抽象右侧值
    public String right;

    public KillPlayerGrp killPlayers;

    /**
     * -1 marks "not computed yet"; any negative cached value is treated the same way, so it is
     * parsed again on every call.
     */
    private float leftFloat = -1f;
    private float rightFloat = -1f;

    
    public float getTimeAsFloat() {
        return CommonUtil.optFloat(time, -1f);
    }

    public float getLeftAsFloat() {
        if (leftFloat < 0) {
            leftFloat = formatValue(left);
        }
        return leftFloat;
    }

    public float getRightAsFloat() {
        if (rightFloat < 0) {
            rightFloat = formatValue(right);
        }
        return rightFloat;
    }

    /**
     * Example: "0.123456" parses to a float near 0.12345600, and HALF_UP at scale 4 gives 0.1235.
     * A string that can't be parsed falls back to -1, which rounds to -1.0.
     */
    private float formatValue(String valueStr) {
        float value = CommonUtil.optFloat(valueStr, -1f);
        BigDecimal b = new BigDecimal(value);
        return b.setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
