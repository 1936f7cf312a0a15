/*
 * Carries rank data for one prop target: target details, the user's rank and points, top users,
 * rank messages and jump targets. The value getters parse string fields and fall back to defaults
 * instead of throwing.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropRankInfo implements Serializable {
    private static final long serialVersionUID = -3141757143372565938L;

    public String targetIcon;
    public String targetCode;
    public String targetName;
    public String targetRank;
    public String tabIndex;
    public String totalPoints;
    public String userRank;
    public String userPoints;
    public List<PropRankUser> topN; // 榜单topN用户数据
    public String topDesc; // 榜单topN点出文案
    public List<PropRankUser> msgList; // 榜单消息数据
    public AppJumpParam jumpData; // 榜单查看跳转
    public AppJumpParam targetJumpData; // 榜单跳转

    public PropRankInfo() {

    }

    public int getUserPointsValue() {
        int v = 0;
        try {
            // Integer.valueOf throws NumberFormatException on null or non-numeric text; the catch
            // then leaves 0.
            v = Integer.valueOf(userPoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public int getUserRankValue() {
        // -1 is returned when userRank is null or non-numeric.
        int v = -1;
        try {
            v = Integer.valueOf(userRank);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public List<PropRankUser> getTopN() {
        // Stores the new empty list in topN, so callers never get null and items they add stay in
        // this object.
        if (topN == null) {
            topN = new ArrayList<>();
        }
        return topN;
    }
}
