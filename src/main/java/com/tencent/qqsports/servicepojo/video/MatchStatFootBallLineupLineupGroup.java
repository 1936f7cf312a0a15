/*
 * Football lineup block in which each side has a starting lineup (formation plus players) and a
 * separate bench list. All of them use PlayerInfo, which also carries per-player events and a jump
 * target. Starters and benches are split by field, while PlayerInfo also carries its own isStart
 * string.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.List;

/**
 * 足球阵容数据接口
 */
public class MatchStatFootBallLineupLineupGroup extends MatchDetailBaseGrp implements Serializable {
    private static final long serialVersionUID = -677177151628966577L;
    public TeamLineupPO leftStarts;  // 左侧球队首发
    public TeamLineupPO rightStarts; // 右侧球队首发
    public List<PlayerInfo> leftBenches; // 左侧替补球员信息
    public List<PlayerInfo> rightBenches; // 右侧替补球员信息

    /**
     * A formation string plus the players in it. The players list may be null, and nothing here
     * checks it.
     */
    public static class TeamLineupPO implements Serializable {
        private static final long serialVersionUID = 8052080698394683141L;
        public String formationUsed; // 阵型
        public List<PlayerInfo> players; // 球员信息
    }

    // 足球阵容球员信息接口对应PO
    public static class PlayerInfo implements Serializable {
        private static final long serialVersionUID = 6127309076401443672L;
        public String squardPlace; // 球队阵型定位
        public String jerseyNum; // 球衣号码
        public String position; // 场上位置（简写）
        public String playerIcon; // 球员头像地址
        public String playerUrl; // 球员(国家队)链接短地址,【过滤】
        public String playerName; // 球员名字
        /**
         * Kept as a string, so a comparison against "1" must be exact.
         */
        public String isStart; // 是否首发（1：首发，0非首发）
        public String playerId; // 球员ID
        public AppJumpParam jumpData;
        /**
         * May be null for a player with no events, and nothing in this class guards it.
         */
        public List<MatchStatFootballEventItem> events; // 事件集合
    }
}
