/*
 * Wraps one team's nested lists of player stat items and reads a group title from them.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.common.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class MatchStatNflTeamPlayer implements Serializable {
    private static final long serialVersionUID = 2836520466374077268L;
    //teamPlayers 代表单个球队信息
    private List<List<MatchStatNflPlayerItem>> teamPlayers;

    /**
     * Stores the given list itself, so later changes to it show through getTeamPlayers.
     */
    public MatchStatNflTeamPlayer (List<List<MatchStatNflPlayerItem>> _teamPlayers) {
        teamPlayers = _teamPlayers;
    }

    public List<List<MatchStatNflPlayerItem>> getTeamPlayers() {
        return teamPlayers;
    }

    public String getTeamPlayerGroupTitle() {
        //默认取第一个非空数据有title的队伍名称
        if (!CollectionUtils.isEmpty(teamPlayers)) {
            for (List<MatchStatNflPlayerItem> list : teamPlayers) {
                for (MatchStatNflPlayerItem item : list) {
                    if (item.isTeamTitle()) {
                        return item.text;
                    }
                }
            }
        }
        return "";
    }
}
