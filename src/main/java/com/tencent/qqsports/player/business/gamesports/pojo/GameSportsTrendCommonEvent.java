/*
 * One non-kill event on a match timeline: time, team, event type and dragon type, all kept as raw
 * strings.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import java.io.Serializable;

public class GameSportsTrendCommonEvent implements Serializable {
    private static final long serialVersionUID = -7393615461006474901L;

    public String time;

    // 发生事件的队伍
    public String team;

    // 事件类型
    public String type;

    // 龙类型
    public String dragonType;
}
