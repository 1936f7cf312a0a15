package com.tencent.qqsports.player.business.gamesports.view

import android.content.Context
import com.github.mikephil.charting.components.MarkerView

/**
 * 趋势图高亮点上的圆圈标记 (view_gs_circle_marker_view).
 */
class GSLineCircleMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource)
