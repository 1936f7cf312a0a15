/*
 * Loads a match's live statistics over HTTP and turns its score-trend data into line-chart data
 * for the charting library. Requests go to match/statDetail with the match id, and they ask for
 * clock-in card data only on a refresh when card data is wanted. The card info from the last
 * response is kept in a field, so a later response without it can reuse it or clear it.
 * generateLRDataList maps each section's score points to two chart series, one per team, and
 * places them on a shared time axis through getCurrentTime.
 */
package com.tencent.qqsports.player.business.stat.model;

import android.content.Context;
import android.text.TextUtils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.module.datastat.pojo.MatchStatTrendWrapperData;
import com.tencent.qqsports.servicepojo.clockin.ClockInCardInfo;
import com.tencent.qqsports.servicepojo.video.MatchDetailStat;
import com.tencent.qqsports.servicepojo.video.MatchStatScoreTrendGroup;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛实时统计数据，获取数据需要包含打卡数据
 */

public class MatchDataStatModel extends BaseDataModel<MatchDetailStat> {
    protected String matchId;

    private boolean needCard;
    private ClockInCardInfo cardInfo;
    private static final int DEFAULT_LEFT_COLOR_RES = R.color.match_detail_support_bar_default_left;
    private static final int DEFAULT_RIGHT_COLOR_RES = R.color.match_detail_support_bar_default_right;

    public MatchDataStatModel(Context context, IDataListener dataListener, String mid) {
        super(dataListener);
        matchId = mid;
        // Initialises the charting library's utilities with the context before any chart data is
        // built.
        Utils.init(context);
    }

    public void setMatchId(String mid) {
        this.matchId = mid;
    }

    public void setNeedCard(boolean need) {
        this.needCard = need;
    }

    protected boolean needCard() {
        return needCard;
    }

    @Override
    protected String getCacheName() {
        // The cache name includes the match id and the user id, so cached stats are kept apart for
        // each match and each logged-in user.
        return super.getCacheName() + "_" + matchId + "_" + LoginModuleMgr.getUserId();
    }


    @Override
    protected NetRequest getNetRequest() {
        return new MatchStatDetailReq(null, MatchDetailStat.class, this);
    }

    @Override
    protected String getUrl(int reqOpt) {
        StringBuilder sb = new StringBuilder();
        sb.append(URLConstants.getUrl())
                .append("match/statDetail?mid=")
                .append(matchId)
                .append("&needCard=")
                .append(isFromRefresh(reqOpt) && needCard() ? "1" : "0");
        return sb.toString();
    }

    @Override
    protected void onGetResponse(MatchDetailStat data, int reqOpt) {
        super.onGetResponse(data, reqOpt);
        // When the response lacks card info, a refresh clears the remembered card, while any other
        // request gets the remembered card copied into its data. A response that carries card info
        // replaces the remembered one, which hasCard then reads.
        if(data.cardInfo == null) {
            if(isFromRefresh(reqOpt)) {
                cardInfo = null;
            }else {
                data.cardInfo = cardInfo;
            }
        }else {
            cardInfo = data.cardInfo;
        }
    }

    /**
     * 根据原始数据生成用于图表的数据
     *
     * @param scoreTrendGroup 需要显示的数据
     * @param statData        原始数据，用于获取球队名称等由网络返回的数据
     * @return 图表数据，没有可显示的数据时为null
     */
    public MatchStatTrendWrapperData generateLRDataList(MatchStatScoreTrendGroup scoreTrendGroup, MatchDetailStat statData) {
        if (scoreTrendGroup == null) {
            return null;
        }

        List<MatchStatScoreTrendGroup.MatchSingleSection> originData = scoreTrendGroup.goalsTrend;
        if (originData == null) {
            return null;
        }

        MatchStatTrendWrapperData result = new MatchStatTrendWrapperData();

        LineData lineData = new LineData();

        result.mQuarterDesc = new ArrayList<>();
        result.mLineData = lineData;
        // The section count is clamped to the range 4–10: 2 sections give 4, 6 give 6, and 12 give
        // 10.
        result.mQuarterCount = Math.min(10, Math.max(4, originData.size()));
        result.mMaxScore = 0;

        List<Entry> rights = new ArrayList<>();
        List<Entry> lefts = new ArrayList<>();

        // Index i sets the x position even when null sections are skipped, so a skipped section
        // leaves a gap on the axis. Its description is not added either, so mQuarterDesc can be
        // shorter than the section list.
        for (int i = 0; i < originData.size(); i++) {
            MatchStatScoreTrendGroup.MatchSingleSection singleSection = originData.get(i);
            if (singleSection == null) {
                continue;
            }
            result.mQuarterDesc.add(TextUtils.isEmpty(singleSection.desc) ? "" : singleSection.desc);
            List<MatchStatScoreTrendGroup.MatchScore> itemList = singleSection.items;
            if (itemList == null) {
                continue;
            }

            for (int j = 0; j < itemList.size(); j++) {
                MatchStatScoreTrendGroup.MatchScore item = itemList.get(j);
                if (item == null) {
                    continue;
                }

                // Each score point becomes one entry per team at the same x, and mMaxScore ends as
                // the largest goal value of either team.
                int xScore = getCurrentTime(i, item.getQuarterTime());
                int s1 = item.getRightGoal();
                int s2 = item.getLeftGoal();
                rights.add(new Entry(xScore, s1));
                lefts.add(new Entry(xScore, s2));
                result.mMaxScore = Math.max(result.mMaxScore, Math.max(s1, s2));
            }
        }

        LineDataSet lineDataSet1 = null;
        LineDataSet lineDataSet2 = null;

        if (lefts.size() > 0) {
            String leftName = statData == null ? "" : statData.getLeftName();
            // The team name falls back from the passed stat data to the last response this model
            // received.
            if (TextUtils.isEmpty(leftName) && mResponseData != null) {
                leftName = mResponseData.getLeftName();
            }
            lineDataSet1 = new LineDataSet(lefts, leftName);
            lineDataSet1.setColor(getLeftColor(statData));
            lineDataSet1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            lineDataSet1.setDrawValues(false);
            lineDataSet1.setLineWidth(1.5f);
            lineDataSet1.setDrawCircles(false);
            // Both series are bound to the right y axis, so they share one scale.
            lineDataSet1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }

        if (rights.size() > 0) {
            String rightName = statData == null ? "" : statData.getRightName();
            if (TextUtils.isEmpty(rightName) && mResponseData != null) {

                rightName = mResponseData.getRightName();

            }
            lineDataSet2 = new LineDataSet(rights, rightName);
            lineDataSet2.setColor(getRightColor(statData));
            lineDataSet2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            lineDataSet2.setDrawValues(false);
            lineDataSet2.setLineWidth(1.5f);
            lineDataSet2.setDrawCircles(false);
            lineDataSet2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }

        boolean hasInitData = false;
        if (lineDataSet1 != null) {
            lineData.addDataSet(lineDataSet1);
            hasInitData = true;
        }
        if (lineDataSet2 != null) {
            lineData.addDataSet(lineDataSet2);
            hasInitData = true;
        }

        // Returns null when no score point was found, even if sections and their descriptions
        // existed.
        return hasInitData ? result : null;
    }

    private int getLeftColor(MatchDetailStat data) {
        // Uses the default resource value when data is null; otherwise the default is handed to
        // data.getLeftColor as its fallback.
        return data == null ? DEFAULT_LEFT_COLOR_RES : data.getLeftColor(DEFAULT_LEFT_COLOR_RES);
    }

    private int getRightColor(MatchDetailStat data) {
        return data == null ? DEFAULT_RIGHT_COLOR_RES : data.getRightColor(DEFAULT_RIGHT_COLOR_RES);
    }


    public boolean hasCard() {
        return cardInfo != null && cardInfo.hasCard();
    }

    /**
     * 计算某节某时刻在趋势图横轴上的位置：前4节每节720，之后每节300
     *
     * @param i    当前期数
     * @param time 当前小节时间，需要换算
     */
    private int getCurrentTime(int i, int time) {
        // Sections 0–4 start at i*720, and later sections start at 2880 plus 300 for each section
        // past the fourth; the in-section time is then added. For example, i=1 with time=100 gives
        // 820, and i=6 with time=50 gives 2*300+2880+50=3530. A negative i returns -1 without
        // adding the time.
        int draw = -1;
        if (i >= 0 && i <= 4) {
            draw = i * 720;
        } else if (i > 4) {
            draw = (i - 4) * 300 + 2880;
        }
        if (draw >= 0) {
            return draw + time;
        } else {
            return draw;
        }
    }
}
