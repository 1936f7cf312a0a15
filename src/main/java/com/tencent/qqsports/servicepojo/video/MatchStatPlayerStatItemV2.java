/*
 * Holds one player's row of cell values in a lineup stat table, together with the column headers,
 * as an expandable-list sub-item that can be serialized. The two flag checks compare the raw
 * server strings against "1", and the column count comes from the header list.
 */
package com.tencent.qqsports.servicepojo.video;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.expandablelist.ExpandableListSubGroupBase;

import java.io.Serializable;
import java.util.List;

/**
 * Description:新版首发阵容的单个球员信息及球员对应的数据信息
 *
 */
public class MatchStatPlayerStatItemV2 extends ExpandableListSubGroupBase implements Serializable {
    private static final long serialVersionUID = 2497765783640921109L;
    public String row[];            // 球员对应的相关信息
    public String playerId;         // 球员ID,查询球员详情时传入
    public String playerUrl;        // 球员详情的协议地址
    public String isStart;          // 首发/轮换标识（1：首发，2：次轮换）
    public String onCrt;            // 是否场上队员（1：是）
    public String bgColor;          // 用于绘制头像背景色
    public String numberColor;      // 用于设置号码深色字体
    public String otherColor;      // 用于设置位置或其他字体
    /*=====================V2版=======================*/
    public List<Head> head;         // 球员信息的列表头

    public static class Head implements Serializable {
        private static final long serialVersionUID = -4096851897282110409L;
        public String text;         // 每列的文字
        public String dataId;       // 如果dataId一列为空，则认为该列不需要展示
    }

    /**
     * 判断该赛事成员是否为场上队员
     *
     * @return true 场上队员， otherwise false
     */
    public boolean isOnCrt() {
        // TextUtils.equals is null-safe, so a missing onCrt reads as not on court, and any value
        // other than exactly "1" also gives false.
        return TextUtils.equals(onCrt, "1");
    }

    /**
     * 判断该赛事成员是否为首发队员
     *
     * @return true 首发队员， otherwise false
     */
    public boolean isStart() {
        // Only "1" counts as a starter. "2", null or any other text give false.
        return TextUtils.equals(isStart, "1");
    }

    public int getColumnCnt() {
        // Counts header entries, not row cells. A null or empty head gives 0.
        return CollectionUtils.isEmpty(head) ? 0 :head.size();
    }
}
