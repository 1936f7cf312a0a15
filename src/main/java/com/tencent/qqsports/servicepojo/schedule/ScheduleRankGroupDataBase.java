package com.tencent.qqsports.servicepojo.schedule;

import java.io.Serializable;

/**
 * rank page的顶层资源定义
 */
public abstract class ScheduleRankGroupDataBase implements Serializable {
    private static final long serialVersionUID = 6026887686127204562L;
    public static final int RANK_TABLE_TYP = 1;  // 积分页
    public static final int RANK_TREE_TYP = 2;   // 树状图
    public static final int TYPE_CONFIG = 100;   // 配置

    public int type; // 类型

    /**
     * Matches TYPE_CONFIG only, so the table and tree types need their own comparisons.
     */
    public boolean isConfig() {
        return TYPE_CONFIG == type;
    }
}
