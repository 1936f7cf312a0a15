package com.tencent.qqsports.player.business.gamesports.view

import com.github.mikephil.charting.highlight.ChartHighlighter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider

/**
 * 趋势图的高亮选择: of the entries nearest to the touch, the one that carries a dot's data (the leading side's
 * point) is chosen over the other side's 0 padding entry at the same time.
 */
class GSCustomHighlighter(chart: LineDataProvider?) : ChartHighlighter<LineDataProvider>(chart) {
    override fun getHighlight(x: Float, y: Float): Highlight? {
        val nearest = super.getHighlight(x, y) ?: return null
        val data = mChart.lineData ?: return nearest
        for (i in 0 until data.dataSetCount) {
            val set = data.getDataSetByIndex(i)
            for (j in 0 until set.entryCount) {
                val e = set.getEntryForIndex(j)
                if (e.x == nearest.x && e.data != null) {
                    return Highlight(e.x, e.y, i)
                }
            }
        }
        return nearest
    }
}
