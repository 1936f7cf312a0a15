/*
 * Match-detail group that holds the trend charts as a list of sections, one section for each tab.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import com.tencent.qqsports.servicepojo.video.MatchDetailBaseGrp;

import java.io.Serializable;
import java.util.List;

/**
 * <p>带导航的数据分析趋势数据</p>
 */

public class GameSportsTrendStatGrp extends MatchDetailBaseGrp implements Serializable {
    private static final long serialVersionUID = 8588080505947491282L;

    public List<GameSportsTrendSection> trends;
}
