/*
 * A plain holder, with public fields and no logic, that carries score-trend data to a chart row:
 * period trend groups, prepared chart LineData, quarter description strings, a maximum score and a
 * quarter count.
 */
package com.tencent.qqsports.player.module.datastat.pojo;

import com.github.mikephil.charting.data.LineData;
import com.tencent.qqsports.servicepojo.video.MatchStatScoreTrendGroup;

import java.util.List;

public class MatchStatTrendWrapperData {
    public List<MatchStatScoreTrendGroup.PeriodInfo> periodTrend;
    public LineData mLineData;
    public List<String> mQuarterDesc;
    public int mMaxScore;
    public int mQuarterCount;
}
