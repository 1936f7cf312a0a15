package com.tencent.qqsports.player.business.gamesports.view

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart

/**
 * 电竞数据页的趋势折线图 (the chart that view_gs_linechart_layout holds; GSLineChartView configures it).
 */
class GSCustomLineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LineChart(context, attrs, defStyle)
