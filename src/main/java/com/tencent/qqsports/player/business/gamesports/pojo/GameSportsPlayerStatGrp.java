/*
 * Match-detail group that holds the player leaderboard as a list of tabs, one tab for each ranking
 * category.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import com.tencent.qqsports.servicepojo.video.MatchDetailBaseGrp;

import java.io.Serializable;
import java.util.List;

/**
 * <p>带导航的数据分析玩家排行数据</p>
 */

public class GameSportsPlayerStatGrp extends MatchDetailBaseGrp implements Serializable {
    private static final long serialVersionUID = 164428512664380492L;

    public List<GameSportsPlayerTab> playerRank;
}
