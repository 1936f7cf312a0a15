package com.tencent.qqsports.servicepojo.video;

/**
 * Description: 基本数据对比-足球球员得分和篮球篮板事件集合
 */

public class MatchStatComparisonDataGroup extends MatchDetailBaseGrp {
    private static final long serialVersionUID = 4096897314861369987L;
    public MatchStatComparisonDataItem[] teamStats;//基本数据对比-足球球员得分和篮球篮板事件

    /**
     * Gives 0 when teamStats is null.
     */
    public int getTeamStatSize() {
        return teamStats != null ? teamStats.length : 0;
    }
}
