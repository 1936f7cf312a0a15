/*
 * Carries both teams' ids, names, badges, links, scores, records and result colors for the match
 * status tab. newInstance copies the core fields from a MatchDetailInfo. It leaves the English
 * names, jump data, ranks and colors unset, and the colors can be filled in later through their
 * setters. Scores are kept as strings and parsed to int only when read.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;

import java.io.Serializable;

/**
 * Description: 赛况tab页里面用到的赛事及球队信息, 用于到队详情传递给队详情
 *
 */
public class MatchStatTeamInfo implements Serializable {
    private static final long serialVersionUID = -3452247027860364820L;

    public static class TeamRank implements Serializable {
        private static final long serialVersionUID = 3031702477364595590L;
        public String wins;
        public String losses;
        public String area;
    }

    public String leftId;       // 左侧队伍id
    public String rightId;      // 右侧队伍id
    public String leftName;     // 赛事左侧队伍name
    public String rightName;    // 赛事右侧队伍name
    public String leftEnName;     // 赛事左侧队伍英文名字
    public String rightEnName;    // 赛事右侧队伍英文名字
    public String leftBadge;    // 赛事左侧队伍Badge
    public String rightBadge;   // 赛事右侧队伍Badge
    public String lTeamUrl;     // 左侧队伍协议地址
    public String rTeamUrl;     // 右侧队伍协议地址
    public String leftGoal;     // 左侧队伍比分
    public String rightGoal;
    public AppJumpParam leftJumpData;   // 队伍的跳转app协议
    public AppJumpParam rightJumpData;
    public TeamRank lTeamRank;
    public TeamRank rTeamRank;

    /**
     * newInstance does not fill either color, so both getters return null until setLeftColor or
     * setRightColor has been called.
     */
    private String leftColor;   // 队伍胜、败、平等颜色
    private String rightColor;  // 队伍胜、败、平等颜色

    /**
     * Returns null for a null matchInfo. Otherwise it copies ten fields one for one: both ids,
     * names, badges, team URLs and scores.
     */
    public static MatchStatTeamInfo newInstance(MatchDetailInfo matchInfo) {
        MatchStatTeamInfo ret = null;
        if (matchInfo != null) {
            ret = new MatchStatTeamInfo();
            ret.leftId = matchInfo.getLeftTeamId();
            ret.rightId = matchInfo.getRightTeamId();
            ret.leftName = matchInfo.getLeftName();
            ret.rightName = matchInfo.getRightName();
            ret.leftBadge = matchInfo.getLeftBadge();
            ret.rightBadge = matchInfo.getRightBadge();
            ret.lTeamUrl = matchInfo.getLeftTeamUrl();
            ret.rTeamUrl = matchInfo.getRightTeamUrl();
            ret.leftGoal = matchInfo.getLeftGoal();
            ret.rightGoal = matchInfo.getRightGoal();
        }
        return ret;
    }

    /**
     * Passes 0 as the fallback to CommonUtil.optInt, so a match with no score yet reads as 0
     * rather than failing.
     */
    public int getLeftGoal() {
        return CommonUtil.optInt(leftGoal, 0);
    }

    public int getRightGoal() {
        return CommonUtil.optInt(rightGoal, 0);
    }

    public void setLeftColor(String leftColor) {
        this.leftColor = leftColor;
    }

    public void setRightColor(String rightColor) {
        this.rightColor = rightColor;
    }

    public String getLeftColor() {
        return leftColor;
    }

    public String getRightColor() {
        return rightColor;
    }
}
