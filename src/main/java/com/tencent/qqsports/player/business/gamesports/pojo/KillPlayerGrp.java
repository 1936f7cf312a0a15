/*
 * The kills at one trend point, split into the left team's and the right team's players.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 击杀玩家分组数据
 */

public class KillPlayerGrp implements Serializable {
    private static final long serialVersionUID = 4018811238876298124L;

    public List<KillPlayer> left;

    public List<KillPlayer> right;
}
