/*
 * Tab configuration of a league: a version, the league name, a world cup flag and a list of
 * RankTabPo entries, each describing one tab by text, column id, jump type and stage type. The
 * jump type constants decide how a tab's page is opened, and RankTabPo's checks compare against
 * them. The index lookups walk rankTabs in order, return the first match and fall back to 0, so a
 * caller always gets a usable index but cannot tell "not found" from "found at 0". isVersionEqual
 * compares the tab versions of two configurations.
 */
package com.tencent.qqsports.servicepojo.schedule;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 联赛RankTab的原始POJO
 *
 */

public class CompetitionRankTab implements Serializable {
    private static final long serialVersionUID = -7854305907738031137L;

    /*** 跳转类型(jumpType)：1(排行榜列表), 2(赛程列表),4(技术统计或者球员统计),9(比赛图表) 5(球员、技术统计列表) 6(球员统计(五大联赛样式)) 7(技术统计H5) 8(NFL球员列表) ***/
    public static final String COMPETITION_JUMP_RANK = "1";
    /**
     * Jump types are strings compared with TextUtils.equals, so only these exact digits match;
     * isScheduleTab accepts this value and COMPETITION_JUMP_SCHEDULE_WORLD_CUP.
     */
    public static final String COMPETITION_JUMP_SCHEDULE = "2";
    public static final String COMPETITION_JUMP_RECORD_COMMON_LIST = "4";   // 技术、球员统计公共逻辑的跳转类型
    public static final String COMPETITION_JUMP_RECORD_BASKETBALL_DETAIL_LIST = "5"; // 用于篮球联赛详细列表
    public static final String COMPETITION_JUMP_RECORD_FOOTBALL_DETAIL_LIST = "6";   // 用于英超等五大联赛详细列表
    public static final String COMPETITION_JUMP_RECORD_H5 = "7";   // 技术统计Tab需要打开h5页面
    public static final String COMPETITION_JUMP_RECORD_NFL_LIST = "8"; // 用于NFL的球员统计列表
    /**
     * isCompetitionChartTab accepts this value and COMPETITION_JUMP_ROUND_MAP_WORLD_CUP.
     */
    public static final String COMPETITION_JUMP_ROUND_MAP = "9"; // 淘汰赛赛程图表
    public static final String COMPETITION_JUMP_ROUND_MAP_WORLD_CUP = "10"; // 世界杯图表
    public static final String COMPETITION_JUMP_SCHEDULE_WORLD_CUP = "11"; // 世界杯赛程(包含图表)

    public String rankTabsVersion;  // rankTabs数据的版本号
    public String columnName;   // 对应联赛的中文名
    public String isWorldCup;   // 是否是世界杯样式的联赛，1是
    public List<RankTabPo> rankTabs; // 联赛下面的Tabs列表数据(如技术统计、赛程)

    public boolean isVersionEqual(CompetitionRankTab tab) {
        // True only when this version is non-empty and equals the other's; two configurations both
        // without a version compare unequal, and so does a null tab.
        if (tab != null && !TextUtils.isEmpty(rankTabsVersion) && TextUtils.equals(rankTabsVersion, tab.rankTabsVersion)) {
            return true;
        }
        return false;
    }

    public boolean isWorldCupPage() {
        // Only the exact string "1" counts; null, "0" or any other value means not a world cup
        // page.
        return TextUtils.equals("1", isWorldCup);
    }

    public RankTabPo getRankTabItem(int idx) {
        // A null list or an idx below 0 or at or past the size gives null instead of throwing.
        return (rankTabs != null && idx >=0 && idx < rankTabs.size() ? rankTabs.get(idx) : null);
    }

    // 返回该类型被支持的Tabs的index，如果没有则返回0
    public int getDefaultTabIdxFromType(int type) {
        int defaultIdx = 0;
        RankTabPo tabItem = null;
        if (rankTabs != null && rankTabs.size() > 0) {
            int rankTabsSize = rankTabs.size();
            for (int index = 0; index < rankTabsSize; index++) {
                tabItem = rankTabs.get(index);
                // Compares against the int from getTabType, which uses -1 when the tab's type
                // cannot be read; e.g. types ["1", "3"] and type 3 give 1, type 5 gives 0.
                if (tabItem != null && type == tabItem.getTabType()) {
                    return index;
                }
            }
        }
        return defaultIdx;
    }

    // 返回Tabs里面被默认的排行榜的index, 如果没有则返回0
    public int getDefaultRankTabIdx() {
        int defaultIdx = 0;
        RankTabPo tabItem = null;
        if (rankTabs != null && rankTabs.size() > 0) {
            int rankTabsSize = rankTabs.size();
            for (int index = 0; index < rankTabsSize; index++) {
                tabItem = rankTabs.get(index);
                if (tabItem != null) {
                    // The first tab whose isTeamRank is "1" wins; with none flagged the result is
                    // 0.
                    if (tabItem.isRankTab()) {
                        return index;
                    }
                }
            }
        }
        return defaultIdx;
    }

    public int getRankTabsSize() {
        return rankTabs == null ? 0 : rankTabs.size();
    }

    // 返回特定tab类型对应在tabs中的索引值，如果找不到，则返回0
    public int getTabIdxByTabType(String tabType) {
        if (rankTabs != null) {
            RankTabPo rankTabPo = null;
            int rankTabsSize = rankTabs.size();
            for (int i = 0; i < rankTabsSize; i++) {
                rankTabPo = rankTabs.get(i);
                if (rankTabPo != null) {
                    // Compares the raw type string, not the parsed int used by
                    // getDefaultTabIdxFromType; a null tabType matches the first tab whose type is
                    // also null.
                    if (TextUtils.equals(tabType, rankTabPo.type)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /*** 联赛下对应的Tabs列表数据(如技术统计、赛程) ***/
    public static class RankTabPo implements ICompetitionSubItem, Serializable {
        private static final long serialVersionUID = -5303955904135318700L;

        public String url;  // 对应ds所属的url
        public String desc; // Tab显示的文字如技术统计、排行榜
        public String columnId; // 对应ds所属的id
        public String id; // 真实保留从接口拿到的字段
        public String competitionId; // 真实保留从接口拿到的字段
        private String isTeamRank; // 1表示是积分榜
        /**
         * The constructor replaces this default with jmpType, even when that is null.
         */
        public String jumpType = COMPETITION_JUMP_RANK; // jumpType: 1(排行榜列表), 2(赛程列表),4(技术统计或者球员统计),9(比赛图表) 5(球员、技术统计列表)
        public String type; // stage阶段，jumpType为2为联赛赛程使用

        public RankTabPo(String desc, String colId, String jmpType) {
            this.desc = desc;
            this.columnId = colId;
            this.jumpType = jmpType;
        }

        public String getColumnId() {
            // Falls back to type when columnId is null or empty, e.g. columnId "" and type "3"
            // gives "3"; getSubTabId returns columnId without this fallback.
            return TextUtils.isEmpty(columnId) ? type : columnId;
        }

        public boolean isRankTab() { // 是否是积分榜
            return TextUtils.equals("1", isTeamRank);
        }

        int getTabType() { // 返回接口定义的type字段
            // Package-private; passes -1 to CommonUtil.optInt as the value to use when type cannot
            // be read.
            return CommonUtil.optInt(type, -1);
        }

        public boolean isScheduleTab() { // 是否是赛程列表
            return TextUtils.equals(COMPETITION_JUMP_SCHEDULE, jumpType) || TextUtils.equals(COMPETITION_JUMP_SCHEDULE_WORLD_CUP, jumpType);
        }

        public boolean isCompetitionChartTab() { // 是否是图表
            return TextUtils.equals(COMPETITION_JUMP_ROUND_MAP, jumpType) || TextUtils.equals(COMPETITION_JUMP_ROUND_MAP_WORLD_CUP, jumpType);
        }

        @Override
        public String toString() {
            // The tail comes from Object.toString, so the text ends with the class name and hash
            // code.
            return "jumpType: " + jumpType + ", desc: " + desc + ", columnId:" + columnId + ", isTeamRank:" + isTeamRank
                + ", url:" + url + ", jumpType:" + jumpType + super.toString();
        }

        @Override
        public String getSubTabName() {
            return desc;
        }

        @Override
        public String getSubTabId() {
            return columnId;
        }
    }

}
