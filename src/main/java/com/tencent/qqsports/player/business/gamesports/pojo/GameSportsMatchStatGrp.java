/*
 * Match-detail group that wraps the current match summary for the stats view, reusing the shared
 * MatchDetailBaseGrp base.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import com.tencent.qqsports.servicepojo.video.MatchDetailBaseGrp;

import java.io.Serializable;

/**
 * <p>数据分析数据结构</p>
 */

public class GameSportsMatchStatGrp extends MatchDetailBaseGrp implements Serializable {
    private static final long serialVersionUID = -8736491976232222026L;

    public GameSportsMatchStatItem currentData;
}
