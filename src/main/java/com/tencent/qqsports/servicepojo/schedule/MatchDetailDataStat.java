/*
 * Bundles the stat group, the odds list and the head-to-head list for a match detail page, plus a
 * flag and text for a "more" entry. The size getters return zero for absent lists, so callers can
 * lay out sections without null checks.
 */
package com.tencent.qqsports.servicepojo.schedule;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.video.MatchDetailBaseGrp;

import java.io.Serializable;
import java.util.List;

/**
 * 赛程详情页  -> 对阵整体
 * 赛事比分, vs对阵信息, 近期vs, 赛前预测数据
 */
public class MatchDetailDataStat implements Serializable {
    private static final long serialVersionUID = 2228631201793048279L;
    public MatchDetailBaseGrp data;
    public List<MatchGuessInfo> odds;
    public List<MatchHistoryVs> vs;

    public String hasStatDetail; //是否有统计数据更多
    public String text; //更多的text
    public String detailText;

    public int getOddsSize() {
        return odds != null ? odds.size() : 0;
    }

    public int getVsSize() {
        return vs != null ? vs.size() : 0;
    }

    public MatchDetailBaseGrp getPostDataStatGrp() {
        return data;
    }

    /**
     * The flag arrives as a string and is read with a default of 0: "1" means true, while "0" or a
     * null flag means false.
     */
    public boolean isHasStatDetail() {
        return CommonUtil.optInt(hasStatDetail, 0) > 0;
    }

}
