package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;

/**
 * 数据统计对象
 */
public class MatchStatVideoEvent implements Serializable {
    private static final long serialVersionUID = 4426987757575365696L;
    /**
     * Every field, the ids included, is a String.
     */
    public String cateId;     //项目ID
    public String competitionId; //赛事ID
    public String matchId;    //比赛ID
    public String match;      //对阵
    public String startTime;  //开赛时间
    /**
     * type is free text that depends on the sport. Basketball events carry no type.
     */
    public String type;       //事件分类 足球：进球，红牌，点球大战 篮球：无
    public String teamId;     //所属球队ID
    public String teamName;   //所属球队名称
    public String teamLogo;   //所属球队LOGO
    public String playerId;   //人员ID
    public String playerName; //人员名称
    public String playerLogo; //人员LOGO
}
