/*
 * Holds one side of a head-to-head matchup: team and player identity, lane, this match's stats as
 * strings, and an optional History. Two helpers read History and return new lists: five radar stat
 * values in a fixed order, and the hot heroes. Both return an empty list when the history data is
 * missing, so the page can bind them without null checks.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description  : 对阵战绩页面对战队伍信息 Model
 */
public class GameSportsVsTeamInfo implements Serializable {
    private static final long serialVersionUID = 7037106855219403383L;

    // Vs 队伍图标
    public String teamLogo;

    // Vs 队伍名称
    public String teamName;

    // Vs 玩家图标
    public String playerLogo;

    // Vs 玩家昵称
    public String playerName;

    // Vs 玩家操作的英雄图标
    public String heroImg;

    // Vs 分路
    public String lane;

    // Vs KDA
    public String kda;

    // Vs 参团率
    public String tuanRate;

    // Vs 承伤
    public String damageTaken;

    // Vs 输出
    public String damage;

    // Vs 金币
    public String gold;

    // Vs kda 文本
    public String kdaStr;

    // Vs 历史数据
    public History history;

    public ArrayList<Float> getRadarStatValueList() {
        // Capacity 5 matches the five axes added below; the list is either empty or holds exactly
        // five values.
        ArrayList<Float> valueList = new ArrayList<>(5);
        if (history != null && history.stat != null) {
            // Values come from history.stat, not from History's own same-named fields, in the
            // order kda, tuanRate, damageTaken, damage, gold; radar code depends on this order
            // when matching axes.
            valueList.add(CommonUtil.optFloat(history.stat.kda));
            valueList.add(CommonUtil.optFloat(history.stat.tuanRate));
            valueList.add(CommonUtil.optFloat(history.stat.damageTaken));
            valueList.add(CommonUtil.optFloat(history.stat.damage));
            valueList.add(CommonUtil.optFloat(history.stat.gold));
        }
        return valueList;
    }

    public List<HotHero> getHotHeros() {
        // Returns a new list each time, so adding or removing items does not change
        // history.hotHero, but the HotHero objects are the same ones.
        List<HotHero> historyHeroList = new ArrayList<>();
        if (history != null && history.hotHero != null) {
            historyHeroList.addAll(history.hotHero);
        }
        return historyHeroList;
    }

    /**
     * Past data for this side: a State block used for the radar, the hot heroes, and a second set
     * of stat strings that the helpers above do not read.
     */
    public static class History implements Serializable {
        private static final long serialVersionUID = -8445663204390015352L;

        public State stat;

        public List<HotHero> hotHero;

        public String kda;

        public String tuanRate;

        public String damageTaken;

        public String damage;

        public String gold;
    }

    /**
     * The five stat strings that getRadarStatValueList turns into floats.
     */
    public static class State implements Serializable {
        private static final long serialVersionUID = 6267784241085717902L;

        public String kda;

        public String tuanRate;

        public String damageTaken;

        public String damage;

        public String gold;
    }

    /**
     * One frequently played hero: image address and win rate text.
     */
    public static class HotHero implements Serializable {
        private static final long serialVersionUID = -7915403920762280423L;

        public String heroImg;

        public String winningRate;
    }
}
