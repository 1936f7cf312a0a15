/*
 * Models one row of a player stats table: header labels or row values, player id and link, onCrt
 * and isStart flags, and per-row colors.
 */
package com.tencent.qqsports.servicepojo.video;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.expandablelist.ExpandableListSubGroupBase;

import java.io.Serializable;

public class MatchStatPlayerStatItem extends ExpandableListSubGroupBase implements Serializable {
    private static final long serialVersionUID = -6899288245122512066L;

    public String[] head;
    public String[] row;
    public String playerId;
    public String playerUrl;
    public String onCrt; //球员是否在场
    public String isStart;

    public String numberColor;  // 数字颜色（每一列的数字颜色一样)
    public String otherColor;   // 除数字以外的其他文字颜色（每一列的数字颜色一样)
    public String bgColor; // 整条条目颜色(一条item的背景色)

    public boolean isOnCrt() {
        // Only "1" is true; null or any other text is false, and isStart follows the same rule.
        return TextUtils.equals(onCrt, "1");
    }

    public boolean isStart() {
        return TextUtils.equals(isStart, "1");
    }

    public int getColumnCnt() {
        // Uses head length when head is set, else row length, else 0; e.g. head null and a row of
        // 4 gives 4.
        return head != null ? head.length : (row != null ? row.length : 0);
    }
}
