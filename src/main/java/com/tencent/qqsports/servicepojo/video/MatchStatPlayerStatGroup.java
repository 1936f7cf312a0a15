/*
 * Holds an array of per-player stat items, with no logic.
 */
package com.tencent.qqsports.servicepojo.video;

/**
 * Description: 一场比赛中全部球员比赛数据
 */
public class MatchStatPlayerStatGroup extends MatchDetailBaseGrp {
    private static final long serialVersionUID = -6107290438825721071L;
    public MatchStatPlayerStatItem[] playerStats; // 全队球员统计数据
}
