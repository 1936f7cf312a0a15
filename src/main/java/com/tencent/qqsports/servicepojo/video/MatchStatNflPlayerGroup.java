/*
 * Holds player statistics as three nested lists, with static helpers that scan one team's item
 * list for a header, a team title or data rows. isTeamHasBriefRow combines isHasRow and
 * getBriefCnt over all lists of one team.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.common.util.CollectionUtils;

import java.util.List;

public class MatchStatNflPlayerGroup extends MatchDetailBaseGrp {
    private static final long serialVersionUID = -2418354831442117767L;

    //player 1维代表 时间段(2),2维代表2支队伍，3维代表队伍下的数据【每条条目】
    //如果3维的头部为 isHeader，有briefCnt，表示在简洁模式下多少条数
    public List<List<List<MatchStatNflPlayerItem>>> playerStats;

    /**
     * Returns the brief count of the first header item, e.g. a header with briefCnt "5" gives 5;
     * later headers are ignored, and a list with no header gives 0.
     */
    public static int getBriefCnt(List<MatchStatNflPlayerItem> itemList) {
        if (!CollectionUtils.isEmpty(itemList)) {
            for (MatchStatNflPlayerItem item : itemList) {
                if (item.isHeader()) {
                    return item.getBriefCnt();
                }
            }
        }
        return 0;
    }

    public static boolean isHasTeamTitle(List<MatchStatNflPlayerItem> status) {
        if (status != null) {
            for (MatchStatNflPlayerItem stat : status) {
                if (stat != null && stat.isTeamTitle()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHasRow(List<MatchStatNflPlayerItem> status) {
        if (status != null) {
            for (MatchStatNflPlayerItem stat : status) {
                if (stat != null && stat.isRow()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * True as soon as one list has a data row and a positive brief count from its header; rows
     * present with briefCnt "0" do not count.
     */
    public static boolean isTeamHasBriefRow(List<List<MatchStatNflPlayerItem>> teamAllItemList) {
        if (teamAllItemList != null) {
            for (List<MatchStatNflPlayerItem> teamItems : teamAllItemList) {
                if (MatchStatNflPlayerGroup.isHasRow(teamItems)) {
                    if (MatchStatNflPlayerGroup.getBriefCnt(teamItems) > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
