/*
 * Renders a two-player radar chart inside a reusable list row. inflateConvertView inflates the
 * layout once, caches the chart and name views and applies fixed chart styling. fillDataToView
 * then turns a GameSportsVsItem into up to two styled data sets, blue for the left player and red
 * for the right. Each set's position in the chart decides which highlight circles are built for
 * it, and mCircleHighlights is cleared and refilled on every bind.
 */
package com.tencent.qqsports.player.business.gamesports.wrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsVsItem
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.video.R

/**
 * Description:雷达图Wrapper
 */
class GSRadarChartViewWrapper(val context: Context) : ListViewBaseWrapper(context) {
    private var mRadarChartView: RadarChart? = null
    private var mLeftName: TextView? = null// 左边队伍玩家姓名
    private var mRightName: TextView? = null// 右边队伍玩家姓名
    /**
     * Holds one Highlight per vertex per data set, ordered by data-set index: entries 0..4 belong
     * to the first set and 5..9 to the second.
     */
    private val mCircleHighlights = ArrayList<Highlight>()// 高亮圆圈

    companion object {
        const val COUNT = 5// 每个数据集的高亮点数
        const val TEXT_SIZE = 11.0F
        const val WEB_LINE_WIDTH = 0.5F// Radar图网线线宽
        const val WEB_LINE_WIDTH_INNER = 0.5F// Radar图内网线线宽
        const val WEB_ALPHA = 100// Radar图网线透明度
        const val FULL_ALPHA = 255// 透明度
    }

    /**
     * Only dataLeft is read, and any other type leaves the row untouched. With both sides' stats
     * present there are two sets at indices 0 and 1 and ten highlights; with the left stats empty,
     * the right set takes index 0 and gets five highlights.
     */
    override fun fillDataToView(data: Any?, dataLeft: Any?, position: Int, viewType: Int, isLastLine: Boolean, pagePosDirty: Boolean) {
        if (dataLeft is GameSportsVsItem) {
            // The wrapper is reused across rows, so the previous item's highlights must be dropped
            // first.
            mCircleHighlights.clear()
            val radarDataSets = ArrayList<IRadarDataSet>()// radar图保存实体
            // The right set's index in radarDataSets depends on whether the left set was really
            // added, and the highlight data-set indices must match it.
            var hasLeft = false// 是否有左边队伍数据
            dataLeft.left?.let {
                mLeftName?.text = it.playerName
                val radarDataSet = assembleDataSet(it.radarStatValueList, true)// 组装雷达图数据集合
                if (radarDataSet != null) {
                    radarDataSets.add(radarDataSet)
                    hasLeft = true
                    add2HighlightCircle(0)
                }
            }
            dataLeft.right?.let {
                mRightName?.text = it.playerName
                val radarDataSet = assembleDataSet(it.radarStatValueList, false)// 组装雷达图数据集合
                if (radarDataSet != null) {
                    radarDataSets.add(radarDataSet)
                    add2HighlightCircle(if (hasLeft) 1 else 0)
                }
            }

            // When neither side yields entries, the chart's data is not replaced, so it keeps what
            // it showed before.
            if (!CollectionUtils.isEmpty(radarDataSets)) {
                val data = RadarData(radarDataSets)
                data.setValueTextSize(TEXT_SIZE)
                data.setDrawValues(false)
                data.setValueTextColor(CApplication.getColorFromRes(R.color.white_ee))
                // The data is set before highlightValues because the highlights refer to data-set
                // indices within it.
                mRadarChartView?.data = data
                if (!CollectionUtils.isEmpty(mCircleHighlights)) {
                    mRadarChartView?.highlightValues(mCircleHighlights.toTypedArray())
                }
            }
        }
    }

    /**
     * Makes one entry per stat in list order and styles the set in the side's color; an empty list
     * returns null so the caller skips that side.
     */
    private fun assembleDataSet(todayStats: ArrayList<Float>, isLeft: Boolean): RadarDataSet? {
        val radarEntrys = ArrayList<RadarEntry>()
        todayStats.forEach { radarEntrys.add(RadarEntry(it)) }
        if (!CollectionUtils.isEmpty(radarEntrys)) {
            val themeColor = CApplication.getColorFromRes(if (isLeft) R.color.player_game_sports_chat_bg_blue else R.color.player_game_sports_chat_bg_red)

            // 创建雷达图set
            val radarDataSet = RadarDataSet(radarEntrys, "")

            // 添加高亮点圆圈
            radarDataSet.highlightCircleInnerRadius = 0F
            // Each highlight is drawn as a dot of outer radius 2, filled with the title background
            // color and outlined in the side's color at full alpha.
            radarDataSet.highlightCircleOuterRadius = 2F
            radarDataSet.highlightCircleStrokeColor = themeColor
            radarDataSet.highlightCircleStrokeWidth = 1F
            radarDataSet.highlightCircleStrokeAlpha = FULL_ALPHA

            // 设置边线颜色
            radarDataSet.color = themeColor
            // 设置填充颜色
            radarDataSet.fillColor = CApplication.getColorFromRes(if (isLeft) R.color.player_game_sports_chat_bg_blue20 else R.color.player_game_sports_chat_bg_red20)
            radarDataSet.setDrawFilled(true)
            radarDataSet.lineWidth = 1F
            radarDataSet.highlightCircleFillColor = CApplication.getColorFromRes(R.color.player_game_sports_title_bg_color)
            radarDataSet.setDrawHighlightCircleEnabled(true)
            // Only the circles are wanted, so the crosshair indicator lines are turned off.
            radarDataSet.setDrawHighlightIndicators(false)

            return radarDataSet
        }
        return null
    }

    override fun inflateConvertView(layoutInflater: LayoutInflater?, position: Int, viewType: Int, fromScroll: Boolean, isLastLine: Boolean, parent: ViewGroup?): View {
        // Views are inflated and looked up only on the first call; later calls return the cached
        // convertView.
        if (convertView == null) {
            convertView = layoutInflater?.inflate(R.layout.wrapper_gs_radar_chart_layout, parent, false)
            mRadarChartView = convertView.findViewById(R.id.gsRadarView)
            mLeftName = convertView.findViewById(R.id.gsRadarLeftName)
            mRightName = convertView.findViewById(R.id.gsRadarRightName)
            initRadarChart()

            val leftColorFlag = convertView.findViewById<View>(R.id.gsRadarLeftColorFlag)
            val rightColorFlag = convertView.findViewById<View>(R.id.gsRadarRightColorFlag)
            // The flag colors match assembleDataSet (blue for left, red for right), so the
            // swatches next to the names agree with the chart.
            ViewUtils.setBackGroundBgShapeDrawable(leftColorFlag, CApplication.getColorFromRes(R.color.player_game_sports_chat_bg_blue),
                    SystemUtil.dpToPx(1))
            ViewUtils.setBackGroundBgShapeDrawable(rightColorFlag, CApplication.getColorFromRes(R.color.player_game_sports_chat_bg_red),
                    SystemUtil.dpToPx(1))
        }
        return convertView
    }

    private fun initRadarChart() {
        mRadarChartView?.description?.isEnabled = false
        mRadarChartView?.minOffset = 0F
        mRadarChartView?.webLineWidth = WEB_LINE_WIDTH
        mRadarChartView?.webLineWidthInner = WEB_LINE_WIDTH_INNER
        mRadarChartView?.webAlpha = WEB_ALPHA
        val chartColor = CApplication.getColorFromRes(R.color.player_game_sports_chat_line_color)
        mRadarChartView?.webColor = chartColor
        mRadarChartView?.webColorInner = chartColor
        // With touch and rotation off, the chart stays static in the list and taps cannot change
        // the highlights set in code.
        mRadarChartView?.setTouchEnabled(false)
        mRadarChartView?.setRotationEnabled(false)
        mRadarChartView?.setNoDataText("")

        // 设置图Axis相关
        mRadarChartView?.xAxis?.setDrawLabels(false)
        // The value range is fixed at 0..1 instead of auto-scaling, so both players' sets share
        // one scale.
        mRadarChartView?.yAxis?.axisMinimum = 0F
        mRadarChartView?.yAxis?.axisMaximum = 1F
        mRadarChartView?.yAxis?.setDrawLabels(false)
        // 设置图例
        mRadarChartView?.legend?.form = Legend.LegendForm.EMPTY
        mRadarChartView?.legend?.isEnabled = false
        mRadarChartView?.legend?.setCustom(ArrayList())
    }

    /**
     * 规划highlightValues
     * 聚焦一个点时，每个点固定一个圆，所以第一个点用i，第二个点用i + 5
     */
    private fun add2HighlightCircle(pos: Int) {
        for (i in 0 until COUNT) {
            // The insertion index pos * COUNT + i keeps the list grouped by set. For pos 1, i runs
            // 0..4 and lands at indices 5..9, and each entry points at vertex x = i of data set 1
            // with stack index 0.
            mCircleHighlights.add(pos * COUNT + i, Highlight(i.toFloat(), pos, 0))
        }
    }
}
