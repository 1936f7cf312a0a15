/*
 * Holds one row of a player leaderboard. setStandardValue scales this row's value against the top
 * value, so it must run before getValuePercent gives a useful number.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;

/**
 * 玩家排行数据
 */

public class GameSportsPlayerRankItem implements Serializable {
    private static final long serialVersionUID = -4515578717784060291L;

    public String playerName;

    public String playerId;

    public String teamName;

    public String team;

    // 排行榜的数值
    public String value;

    // 英雄头像
    public String heroImg;

    /**
     * Transient, so it is not serialized and reads 0 after deserialization until setStandardValue
     * runs again.
     */
    private transient float valuePercent;

    public void setStandardValue(String topValue) {
        float topFloat = CommonUtil.optFloat(topValue);
        float valueFloat = CommonUtil.optFloat(value);
        // Example: value "30" with top "60" gives 0.5. A top that parses to 0 gives Infinity, or
        // NaN when the value is also 0, because float division does not throw.
        valuePercent = valueFloat / topFloat;
    }

    public float getValuePercent() {
        return valuePercent;
    }
}
