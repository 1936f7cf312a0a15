/*
 * Match-detail group that holds the head-to-head page as a list of versus items, one item for each
 * matchup.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import com.tencent.qqsports.servicepojo.video.MatchDetailBaseGrp;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description  : 对阵战绩页面数据
 */
public class GameSportsVsStatGrp extends MatchDetailBaseGrp implements Serializable {
    private static final long serialVersionUID = 8026185532463645461L;

    public List<GameSportsVsItem> opponent;
}
