/*
 * Holds match statistics for a news content node: a type string, match and competition ids, and a
 * private RankData holder. Each getter reads one RankData field and returns null when rankData or
 * that field is missing, so every result needs a null check before use. gethTyle turns the stored
 * type string into an int through CommonUtil.optInt, passing -1 as the fallback value.
 */
package com.tencent.qqsports.servicepojo.news.node;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.news.NewsItemDetail;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;
import com.tencent.qqsports.servicepojo.video.MatchStatBaskballMaxPlayerItem;
import com.tencent.qqsports.servicepojo.video.MatchStatComparisonDataItem;
import com.tencent.qqsports.servicepojo.video.MatchStatTeamInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 统计数据节点
 * 百科新闻，赛程之类的比赛统计
 */
public class NewsContentDataStatNode extends NewsContentBaseNode {
    /**
     * Values that gethTyle() can be matched against; the -1 fallback from gethTyle() matches none
     * of them.
     */
    public static final int DATA_STAT_TYPE_FOOTBALL_TEAM = 1;
    public static final int DATA_STAT_TYPE_FOOTBALL_SCHEDULE = 2;
    public static final int DATA_STAT_TYPE_BASKETBALL_BEST_PLAYER = 3;
    public static final int DATA_STAT_TYPE_BASKETBALL_TEAM = 4;
    public static final int DATA_STAT_TYPE_BASKETBALL_SCHEDULE = 5;

    /**
     * Kept as the raw string and read only through gethTyle(), which does the int conversion.
     */
    private String hTyle;
    private String mid;
    private String competitionId;
    /**
     * Single holder for all the statistic lists and objects; it may be null, and every getter
     * below allows for that.
     */
    private RankData rankData;
    private static final long serialVersionUID = -2374943451394073421L;

    /**
     * For example, a stored "3" is expected to give 3, while a missing or non-numeric value leads
     * optInt to its -1 fallback.
     */
    public int gethTyle() {
        return CommonUtil.optInt(hTyle, -1);
    }

    public MatchStatComparisonDataItem[] getTeamStats() {
        return null != rankData && null != rankData.teamStats ? rankData.teamStats : null;
    }

    public MatchStatBaskballMaxPlayerItem[] getBestPlayers() {
        return null != rankData && null != rankData.maxPlayers ? rankData.maxPlayers : null;
    }

    public List<ScheduleMatchItem> getScheduleAdvanceList() {
        return null != rankData && null != rankData.matchInfo ? rankData.matchInfo : null;
    }

    public MatchStatTeamInfo getTeamInfo(){
        return null != rankData && null != rankData.teamInfo ? rankData.teamInfo : null;
    }

    /**
     * 节点 rankdata 内 moreMatch 内容
     */
    public NewsItemDetail.MoreMatch getMoreMatch(){
        return null != rankData && null != rankData.moreMatch ? rankData.moreMatch : null;
    }

    /**
     * Private and without setters, so its fields reach callers only through the getters above and
     * get values only through deserialization or reflection.
     */
    private static class RankData implements Serializable {
        private static final long serialVersionUID = 9151468576069675003L;
        MatchStatComparisonDataItem[] teamStats = null;
        MatchStatBaskballMaxPlayerItem[] maxPlayers = null;
        private List<ScheduleMatchItem> matchInfo;
        public MatchStatTeamInfo teamInfo;
        private NewsItemDetail.MoreMatch moreMatch;
    }
}
