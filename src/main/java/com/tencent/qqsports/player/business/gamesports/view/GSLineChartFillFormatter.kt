/*
 * Fill formatter for the line data sets: it always returns 0, so each filled area is drawn between
 * its line and the zero baseline.
 */
package com.tencent.qqsports.player.business.gamesports.view

import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

internal object GSLineChartFillFormatter : IFillFormatter {
    override fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float {
        return 0.toFloat()
    }
}
