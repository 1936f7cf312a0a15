/*
 * Holds a match summary: the two team stat blocks, winner, league, status, score strings, and the
 * quarter with its running time. The getters turn null text into empty strings for display.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 比赛概要数据
 */
public class GameSportsMatchStatItem implements Serializable {
    private static final long serialVersionUID = -1912243873419308916L;

    public GameSportsMatchTeamStat left;

    public GameSportsMatchTeamStat right;

    public String winner;

    public String leagueName;

    public String gameStatus;

    // 节
    public String quarter;

    // 当前比赛进行时间
    public String quarterTime;

    public String leftGoal;

    public String rightGoal;


    /**
     * 节与时间合并后的文本，两者都为空时返回空串
     */
    public String getQuarterTimeString() {
        if (TextUtils.isEmpty(quarter) && TextUtils.isEmpty(quarterTime)) {
            return "";
        }
        // Each null part becomes an empty string, so quarter "Q2" with quarterTime null gives "Q2
        // " with a trailing space, and only when both parts are empty does the result drop the
        // space.
        return (quarter == null ? "" : quarter) + " " + (quarterTime == null ? "" : quarterTime);
    }

    public String getQuarterString() {
        return quarter == null ? "" : quarter;
    }

}
