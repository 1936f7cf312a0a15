/*
 * Holds a match's score trend in two forms. goalsTrend is a list of sections, each with per-period
 * or per-time scores. periodTrend is a list of periods, each with per-team scoring events and
 * time-slice summaries. MatchScore keeps its values as strings and parses them to int only when
 * read. The display helpers on PeriodSectionItem and PeriodSectionInfo always return a string
 * starting with a sign, so views can show "+n" without null checks. hasData and hasEvent look only
 * at goalsTrend and never consult periodTrend.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

public class MatchStatScoreTrendGroup extends MatchDetailBaseGrp {
    private static final long serialVersionUID = 2838857635242476953L;

    public static class MatchScore implements Serializable {
        private static final long serialVersionUID = -8052887568943532242L;
        public String quarterTime;      // 节数或时间比分,（如 "第一节"、"04:13"、"中场比分"、"全场比分"
        public String leftGoal;         // 节或时间比分对应的左侧队伍比分
        public String rightGoal;        // 节或时间比分对应的右侧队伍比分

        /**
         * Stores the three strings as given. Parsing to int happens later, in the getters below.
         */
        public static MatchScore newInstance(String time, String lScore, String rScore) {
            MatchScore matchScore = new MatchScore();
            matchScore.quarterTime = time;
            matchScore.leftGoal = lScore;
            matchScore.rightGoal = rScore;
            return matchScore;
        }

        /**
         * Goes through CommonUtil.optInt, but the field note says this field may hold text labels
         * or clock times such as "04:13", so the int is only meaningful when the stored value is a
         * plain number.
         */
        public int getQuarterTime() {
            return CommonUtil.optInt(quarterTime);
        }

        public int getRightGoal() {
            return CommonUtil.optInt(rightGoal);
        }

        public int getLeftGoal() {
            return CommonUtil.optInt(leftGoal);
        }
    }

    public static class MatchSingleSection implements Serializable {
        private static final long serialVersionUID = 3934062728477446302L;
        public String desc;         // 比分描述，例如第一节
        public List<MatchScore> items;
    }

    public static class PeriodSectionItem implements Serializable {
        private static final long serialVersionUID = -4375471646165270086L;
        public String quarterTime;      // 节数或时间比分,（如 "第一节"、"04:13"、"中场比分"、"全场比分"
        public String leftGoal;         // 节或时间比分对应的左侧队伍比分
        public String rightGoal;        // 节或时间比分对应的右侧队伍比分
        public String plus;             // 球员获得或失去的分数,有符号显示颜色(橙色+4,绿色-4)
        public String playerName;       // 得分球员姓名
        public String teamId;           // 得分球员队伍id

        /**
         * Adds a leading "+" only when no sign is present: "4" becomes "+4", "+4" and "-4" stay as is, and null
         * becomes "+0".
         */
        public String getPlus() {
            if (plus != null) {
                return plus.startsWith("+") || plus.startsWith("-") ?  plus : "+" + plus;
            } else {
                return "+0";
            }
        }
    }

    public static class PeriodSectionInfo implements  Serializable {
        private static final long serialVersionUID = -6914612875451270835L;
        public String matchTime;        // 比赛时间，例如05:01
        public String period;           // 某一节，例如第一节
        public String leftGoal;         // 当前节数这段时间的主队比分
        public String rightGoal;        // 当前节数这段时间客队比分

        /**
         * Always puts a "+" in front without checking for an existing sign, unlike
         * PeriodSectionItem.getPlus. For example, "3" gives "+3" and null gives "+0".
         */
        public String getLeftPlus() {
            return "+" + (leftGoal != null ? leftGoal : "0");
        }

        public String getRightPlus() {
            return "+" + (rightGoal != null ? rightGoal : "0");
        }

        /**
         * Puts the period first, then one space, then the time. Period "第一节" with matchTime
         * "05:01" gives "第一节 05:01", and if both are null the result is a single space.
         */
        public String getFullTitle() {
            return (this.period != null ? this.period : "") + " " + (this.matchTime != null ? this.matchTime : "");
        }
    }

    public static class PeriodInfo implements Serializable {
        private static final long serialVersionUID = -3325158120965864786L;
        public String name;
        public List<List<PeriodSectionItem>> items;     //[主队数组, 客队数组]
        public List<PeriodSectionInfo> desc;            // ["06:09" , "第一节"，"左队积分" ，"右队积分"]

    }

    public List<MatchSingleSection> goalsTrend;
    public List<PeriodInfo> periodTrend;           // 包含新版比分事件的数据

    /**
     * True as soon as goalsTrend has at least one section, even if every section's items list is
     * empty. Use hasEvent to check for actual scores.
     */
    public boolean hasData() {
        return !CollectionUtils.isEmpty(goalsTrend);
    }

    // 是否有比分事件信息，即有比分或有比分事件
    public boolean hasEvent() {
        // Scans the sections until it finds one with a non-empty items list. Null sections are
        // skipped, and a null or empty goalsTrend leaves the result false.
        boolean ret = false;
        if (goalsTrend != null && goalsTrend.size() > 0) {
            for (MatchSingleSection trend : goalsTrend) {
                if (trend != null && (CollectionUtils.sizeOf(trend.items) > 0)) {    // 比分事件，item中包含了比分信息
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
}
