package com.tencent.qqsports.player.business.gamesports.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description  : 对阵战绩页面 Item 数据
 */
public class GameSportsVsItem implements Serializable {
    private static final long serialVersionUID = -7925080132306484347L;

    // Vs 颜色索引
    public String index;

    // Vs 比赛相关描述内容
    public String content;

    // Vs 左侧队伍
    public GameSportsVsTeamInfo left;

    // Vs 右侧队伍
    public GameSportsVsTeamInfo right;

    // Vs 两队趋势数据
    public List<GameSportsTrendSection> trends;


    public boolean hasHistory() {
        // && binds tighter than ||. The result is true when either side exists and has a non-null
        // history.
        return left != null && left.history != null || right != null && right.history != null;
    }
}
