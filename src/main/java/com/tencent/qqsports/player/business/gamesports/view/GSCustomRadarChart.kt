package com.tencent.qqsports.player.business.gamesports.view

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.RadarChart

/**
 * 电竞数据页的雷达图 (the chart that wrapper_gs_radar_chart_layout holds; GSRadarChartViewWrapper configures it).
 */
class GSCustomRadarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        RadarChart(context, attrs, defStyle)
