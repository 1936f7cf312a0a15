/*
 * Builds an MPAndroidChart line chart for one team-versus-team trend section, in one of two modes
 * chosen by the section's tabType: an economics chart with a left-team and a right-team data set,
 * or a single-line win-rate chart centred on 0.5. setDataInfo checks the section, reset clears
 * state, fillData2Chart sets both axes and builds the entries, and then the info panel, the x-axis
 * label view and the action bar are fed from the results. While entries are built,
 * mChartPointDrawFlag records which sides have led since the last zero point, so a zero point is
 * inserted whenever the lead changes sides. Touch and selection callbacks switch the info panel
 * between the summary value and the kill players of the tapped point.
 */
package com.tencent.qqsports.player.business.gamesports.view

import android.content.Context
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.business.gamesports.listener.IGSLineChartTouchListener
import com.tencent.qqsports.player.business.gamesports.listener.IGSLineaChartPointTouchMoveListener
import com.tencent.qqsports.player.business.gamesports.pojo.GSEcomDataSet
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsTrendDotItem
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsTrendSection
import com.tencent.qqsports.player.business.gamesports.pojo.KillPlayer
import com.tencent.qqsports.player.business.gamesports.pojo.KillPlayerGrp
import com.tencent.qqsports.video.R
import kotlin.math.abs

class GSLineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), OnChartValueSelectedListener {

    /**
     * Set by fillData2Chart; it is the x-axis maximum and is passed to the x-axis label view and
     * the action bar.
     */
    private var mTotalTime = 0f                         // 总时长

    /**
     * X label count; reset restores it to XAXIS_POINT_COUNT. The chart itself draws no x labels.
     */
    private var mXAxisPointNum = XAXIS_POINT_COUNT
    /**
     * Y label count, recomputed for each section by setYAxisData.
     */
    private var mYAxisPointNum = YAXIS_POINT_COUNT

    /**
     * tabType of the current section; a value equal to CHART_TYPE_ECOM selects economics mode
     * wherever isEcomChart is checked.
     */
    private var mChartType = ""

    /**
     * Bits FLAG_DRAW_POINT_LEFT and FLAG_DRAW_POINT_RIGHT collected since the last zero point;
     * with both bits set it equals FLAG_NEED_ADD_ORIGIN_POINT.
     */
    private var mChartPointDrawFlag = FLAG_DRAW_POINT_ORIGIN

    /**
     * Summary value for the info panel. In economics mode it is the last point's left-minus-right
     * difference; in win-rate mode it is the first point's left value.
     */
    private var mChartInfoDiffValue = 0f

    /**
     * Told whether a drag is moving along the x axis; set through setHighlightTouchListener.
     */
    private var highlightTouchListener: IGSLineaChartPointTouchMoveListener? = null

    /**
     * Labels for the symmetric left axis. In economics mode -2000 shows as 2000. In win-rate mode
     * values are offsets from 0.5: -0.2 gives (0.2 + 0.5) * 100 = 70%, so both halves of the axis
     * read upward from 50%.
     */
    private val yAxisValueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return if (isEcomChart()) {
                abs(value.toInt()).toString()
            } else {
                "${((abs(value) + 0.5f) * 100).toInt()}%"
            }
        }
    }

    init {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL // 垂直布局
        inflate(context, R.layout.view_gs_linechart_layout, this)

        // All setup below applies only when the inflated layout contains gsChartView; otherwise
        // the chart stays unconfigured.
        if (findViewById<GSCustomLineChart>(R.id.gsChartView) != null) {

            findViewById<GSCustomLineChart>(R.id.gsChartView)?.setBackgroundResource(R.color.transparent)

            // 四个内边距影响getContentRect()函数的结果
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.minOffset = MIN_OFFSET

            findViewById<GSCustomLineChart>(R.id.gsChartView)?.description?.isEnabled = false

            // enable touch gestures
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.setTouchEnabled(true)

            // 两指放大缩小
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.setScaleEnabled(false)

            // With scaling and double-tap zoom off, a drag moves the highlight from point to
            // point.
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.isHighlightPerDragEnabled = true
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.isDragEnabled = true
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.isDoubleTapToZoomEnabled = false

            // Selections are routed to onValueSelected and onNothingSelected below.
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.setOnChartValueSelectedListener(this)

            findViewById<GSCustomLineChart>(R.id.gsChartView)?.setDrawGridBackground(false)


            // Replaces the chart's own touch listener. It receives the chart, its touch matrix and
            // DRAG_TRIGGER_DISTANCE.
            val cmt = GSCustomLineChartTouchListener(findViewById<GSCustomLineChart>(R.id.gsChartView), findViewById<GSCustomLineChart>(R.id.gsChartView)?.viewPortHandler?.matrixTouch, DRAG_TRIGGER_DISTANCE).apply {
                gsTouchListener = object : IGSLineChartTouchListener {
                    // On release or cancel the highlight is cleared, the info panel goes back to
                    // the summary value, and the outside listener is told false.
                    override fun onActionUpOrCancel() {
                        findViewById<GSCustomLineChart>(R.id.gsChartView)?.highlightValue(null)
                        Loger.d(TAG, "remove highlight value when touch up!!!")
                        setShowChartInfoView()
                        highlightTouchListener?.isXAsixMove(false)
                    }

                    override fun onActionMoveInXAxis() {
                        Loger.d(TAG, "== onActionMoveInXAxis == ")
                        highlightTouchListener?.isXAsixMove(true)
                    }

                }
            }
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.onTouchListener = cmt




            // Chart x labels are hidden because GSCustomXAxisLabelView draws them;
            // setCustomViewMargin lines that view up with the plot.
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.xAxis?.apply {
                setLabelCount(mXAxisPointNum, false)
                setDrawLabels(false)
                disableAxisLineDashedLine()
                disableGridDashedLine()
                textColor = CApplication.getColorFromRes(R.color.white_ee)
                textSize = TEXT_SIZE
                position = XAxis.XAxisPosition.BOTTOM
                yOffset = 0f
                setDrawAxisLine(false)
                setDrawGridLines(false)
            }
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.highlighter = GSCustomHighlighter(findViewById<GSCustomLineChart>(R.id.gsChartView))

            // disable the right YAxis
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.axisRight?.isEnabled = false
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.axisRight?.setDrawAxisLine(false)

            // The left axis carries the y labels. The force flag spaces them evenly between
            // minimum and maximum, and setYAxisData makes that range symmetric around zero.
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.axisLeft?.apply {
                setLabelCount(mYAxisPointNum, true)
                gridColor = CApplication.getColorFromRes(R.color.player_game_sports_chat_line_color)
                gridLineWidth = GRID_LINE_WIDTH
                setDrawAxisLine(false)
                xOffset = 6f
                valueFormatter = yAxisValueFormatter
                textColor = CApplication.getColorFromRes(R.color.white_ee)
                textSize = TEXT_SIZE
            }

            val markerView = GSLineCircleMarkerView(context, R.layout.view_gs_circle_marker_view)
            markerView.setChartView(findViewById<GSCustomLineChart>(R.id.gsChartView))

            findViewById<GSCustomLineChart>(R.id.gsChartView)?.marker = markerView
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.legend?.form = Legend.LegendForm.NONE
            // An empty custom legend draws no legend entries, and the empty no-data text leaves
            // the chart blank until data arrives.
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.legend?.setCustom(ArrayList())
            findViewById<GSCustomLineChart>(R.id.gsChartView)?.setNoDataText("")
        }
    }

    /**
     * Styles one data set. The side picks blue for left and red for right, in both the line and
     * the fill. Circles and fill are drawn only in economics mode.
     */
    private fun getDataSet(list: ArrayList<Entry>, side: Int): GSEcomDataSet {
        val dataSet = GSEcomDataSet(list, "", -1)

        dataSet.setDrawIcons(false)
        dataSet.color = CApplication.getColorFromRes(if (side == LINE_CHART_LEFT) R.color.player_game_sports_chat_line_blue else R.color.player_game_sports_chat_bg_red)
        dataSet.setDrawCircles(isEcomChart())
        dataSet.lineWidth = CIRCLE_LINE_WIDTH
        dataSet.circleRadius = CIRCLE_RADIUS
        dataSet.circleHoleRadius = CIRCLE_HOLD_RADIUS
        dataSet.setCircleColor(CApplication.getColorFromRes(R.color.transparent))
        dataSet.circleHoleColor = CApplication.getColorFromRes(R.color.white_ee)
        dataSet.setDrawHorizontalHighlightIndicator(false)
        dataSet.highLightColor = CApplication.getColorFromRes(R.color.white_ee50)
        dataSet.highlightLineWidth = CIRCLE_HIGHLIGHT_LINE_WIDTH
        dataSet.enableDashedHighlightLine(DASH_LINE_LENGTH, DASH_SPACE_LENGTH, 0f)
        dataSet.setDrawFilled(isEcomChart())
        // Fills down to zero, so each team's area lies between its line and the centre line.
        dataSet.fillFormatter = GSLineChartFillFormatter
        dataSet.fillColor = CApplication.getColorFromRes(if (side == LINE_CHART_LEFT) R.color.player_game_sports_chat_line_blue70 else R.color.player_game_sports_chat_bg_red70)
        dataSet.setDrawValues(false)

        return dataSet
    }

    /**
     * True when the x labels, the y labels or the dot list is empty; callers later use y and list
     * with !! and rely on this check.
     */
    private fun isTrendListInvalidate(trendData: GameSportsTrendSection): Boolean =
            CollectionUtils.isEmpty(trendData.x) || CollectionUtils.isEmpty(trendData.y) || CollectionUtils.isEmpty(trendData.list)

    /**
     * Order matters. The section is validated before anything is cleared. The entries are built,
     * which also sets mChartInfoDiffValue, before the info panel reads that value. The content
     * rect is read after the new axes are set.
     */
    private fun setChartData(trendData: GameSportsTrendSection) {
        if (isTrendListInvalidate(trendData) || TextUtils.isEmpty(trendData.tabType)) {
            Loger.e(TAG, "trendData invalidate!!")
            return
        }

        // This local shadows the field, which fillData2Chart sets from it.
        val mTotalTime = CommonUtil.optFloat(trendData.quarterTime)
        // A non-positive duration returns before reset, so the previous chart stays on screen.
        if (mTotalTime <= 0) {
            Loger.e(TAG, "quarterTime invalidate!!")
            return
        }

        // Clears the flag and the summary value so that no state from the previous section leaks
        // into the new entries.
        reset()
        fillData2Chart(trendData, mTotalTime)
        setShowChartInfoView()
        // Its left edge is used to line up the label view and the action bar with the plot area.
        setCustomViewMargin(findViewById<GSCustomLineChart>(R.id.gsChartView)?.contentRect)
        // Reads the field set by fillData2Chart, not the local above.
        findViewById<GSCustomXAxisLabelView>(R.id.gsCustomXAxisView)?.setData(this.mTotalTime, trendData.x)
    }

    private fun fillData2Chart(trendData: GameSportsTrendSection, totalTime: Float) {
        this.mTotalTime = totalTime
        mChartType = trendData.tabType

        // Touch, and with it highlighting and kill-player display, is enabled only in economics
        // mode.
        findViewById<GSCustomLineChart>(R.id.gsChartView)?.setTouchEnabled(isEcomChart())

        // The x axis spans 0 to the section's duration, so each point's x is its time.
        findViewById<GSCustomLineChart>(R.id.gsChartView)?.xAxis?.axisMaximum = this.mTotalTime
        findViewById<GSCustomLineChart>(R.id.gsChartView)?.xAxis?.axisMinimum = NORMAL_ORIGIN_POINT
        val trendDotList = trendData.list!!.toList()

        val isEcomChart = isEcomChart()

        setYAxisData(trendData, isEcomChart)

        // Economics mode gives two data sets (left, right); win-rate mode gives one multi-coloured
        // data set.
        val dataSets: ArrayList<ILineDataSet> = if (isEcomChart) {
            buildEcomDataSets(trendDotList)
        } else {
            buildWinRateDataSet(trendDotList)
        }

        val data = LineData(dataSets)
        findViewById<GSCustomLineChart>(R.id.gsChartView)?.data = data
    }

    /**
     * Builds a symmetric y range. Win-rate default ["0.5", "0.75", "1"] contains "0.5", so there
     * are 3 * 2 - 1 = 5 labels on [-0.5, 0.5]: -0.5, -0.25, 0, 0.25, 0.5, shown as 100%, 75%, 50%,
     * 75%, 100%. Economics ["2000", "4000"] lacks "0.0", so there are 2 * 2 + 1 = 5 labels on
     * [-4000, 4000].
     */
    private fun setYAxisData(trendData: GameSportsTrendSection, isEcomChart: Boolean) {
        val tempY = trendData.y
        val yData = tempY!!.toList()
        // Win-rate y values are used as given only when there are exactly three of them; any other
        // count falls back to the defaults.
        val formatY = if (isEcomChart || yData.size == TRIPPLE) {
            yData
        } else {
            getDefaultWinRateYPoints()
        }
        val originPoint = WIN_RATE_ORIGIN_POINT
        // True when the list has no centre value, so an extra label is needed at the middle of the
        // axis.
        val isNeedAdd0 = isNeedAddOriginPoint(formatY, isEcomChart)
        mYAxisPointNum = formatY.size * 2 + (if (isNeedAdd0) 1 else -1)

        // The largest entry is picked by CommonUtil.optFloat, then converted with optFloat.
        val maxTimeValue = formatY.maxBy { CommonUtil.optFloat(it) }
        val yMaximum = CommonUtil.optFloat(maxTimeValue)
        Loger.d(TAG, "yMaximum :  $yMaximum")

        // Clears the previously computed label positions before the count and range change.
        findViewById<GSCustomLineChart>(R.id.gsChartView)?.axisLeft?.mEntries = FloatArray(0)

        findViewById<GSCustomLineChart>(R.id.gsChartView)?.axisLeft?.setLabelCount(mYAxisPointNum, true)
        // Win-rate values are stored as offsets from 0.5, so 0.5 is subtracted from the maximum;
        // economics differences use the maximum directly.
        findViewById<GSCustomLineChart>(R.id.gsChartView)?.axisLeft?.axisMaximum = if (isEcomChart) yMaximum else yMaximum - originPoint
        findViewById<GSCustomLineChart>(R.id.gsChartView)?.axisLeft?.axisMinimum = -(if (isEcomChart) yMaximum else yMaximum - originPoint)
    }

    /**
     * Both lists get one entry per dot at the same times, plus any inserted zero points. Each
     * point's value goes to the leading side and 0 to the other.
     */
    private fun buildEcomDataSets(trendDotList: List<GameSportsTrendDotItem>): ArrayList<ILineDataSet> {
        val leftEntries = ArrayList<Entry>()
        val rightEntries = ArrayList<Entry>()

        // setEconomicsDiff
        buildEcomDataEntry(trendDotList, leftEntries, rightEntries)

        val leftDs = getDataSet(leftEntries, LINE_CHART_LEFT)
        // Each set's origin line colour is the other team's colour: red for the left set, blue for
        // the right.
        leftDs.originLineColor = CApplication.getColorFromRes(R.color.player_game_sports_chat_bg_red)
        leftDs.isUseOriginLineColor = true

        val rightDs = getDataSet(rightEntries, LINE_CHART_RIGHT)
        rightDs.originLineColor = CApplication.getColorFromRes(R.color.player_game_sports_chat_line_blue)
        rightDs.isUseOriginLineColor = true

        val chartDataSets = ArrayList<ILineDataSet>().apply {
            add(leftDs)
            add(rightDs)
        }

        return chartDataSets
    }

    /**
     * Walks the dots in order, passing each with its predecessor (null for the first) so that zero
     * points can be placed between them.
     */
    private fun buildEcomDataEntry(trendDotList: List<GameSportsTrendDotItem>, leftEntries: ArrayList<Entry>, rightEntries: ArrayList<Entry>) {
        var iterator: GameSportsTrendDotItem? = null
        trendDotList.forEach {
            val diffValue = it.getLeftAsFloat() - it.getRightAsFloat()

            // Only the last dot's difference becomes the economics summary value.
            if (trendDotList.indexOf(it) == trendDotList.size - 1) {
                setChartDiffValue(diffValue)
            }

            buildEcomDataEntryItem(Pair(it, iterator), leftEntries, rightEntries)
            iterator = it
        }
    }

    /**
     * Example: previous dot at t=10 with a difference of +300, then this dot at t=20 with -100.
     * The flag becomes LEFT|RIGHT, so a zero entry is added at t=15. Then right gets (20, -100)
     * and left gets (20, 0).
     */
    private fun buildEcomDataEntryItem(pair: Pair<GameSportsTrendDotItem, GameSportsTrendDotItem?>, leftEntries: ArrayList<Entry>, rightEntries: ArrayList<Entry>) {
        val iterator = pair.first
        val exceptionItem = pair.second
        val diffValue = iterator.getLeftAsFloat() - iterator.getRightAsFloat()

        when {
            diffValue > NORMAL_ORIGIN_POINT -> {
                setDrawFlag(true)
                try2AddExtraOriginPoint(exceptionItem, iterator, leftEntries, rightEntries, true)
                addEcomLeftTeamPoint(leftEntries, rightEntries, iterator, diffValue)
            }
            diffValue < NORMAL_ORIGIN_POINT -> {
                setDrawFlag(false)
                try2AddExtraOriginPoint(exceptionItem, iterator, leftEntries, rightEntries, false)
                addEcomRightTeamPoint(leftEntries, rightEntries, iterator, diffValue)
            }
            else -> {
                // A tie adds a zero entry and clears the flag, so the next lead change needs no
                // extra zero point.
                addOriginPoint(leftEntries, rightEntries, iterator)
            }
        }
    }

    /**
     * The left set gets the positive difference and the kill players; the right set stays at 0 at
     * the same time.
     */
    private fun addEcomLeftTeamPoint(leftEntries: ArrayList<Entry>, rightEntries: ArrayList<Entry>, iterator: GameSportsTrendDotItem, diffValue: Float) {
        leftEntries.add(Entry(iterator.getTimeAsFloat(), diffValue, iterator.killPlayers))
        rightEntries.add(Entry(iterator.getTimeAsFloat(), NORMAL_ORIGIN_POINT, null))
    }

    private fun addEcomRightTeamPoint(leftEntries: ArrayList<Entry>, rightEntries: ArrayList<Entry>, iterator: GameSportsTrendDotItem, diffValue: Float) {
        setDrawPointFlagRight()
        rightEntries.add(Entry(iterator.getTimeAsFloat(), diffValue, iterator.killPlayers))
        leftEntries.add(Entry(iterator.getTimeAsFloat(), NORMAL_ORIGIN_POINT, null))
    }

    /**
     * The same Entry object goes into both lists; it keeps the kill players so that a tie point
     * can still be selected.
     */
    private fun addOriginPoint(leftEntries: ArrayList<Entry>, rightEntries: ArrayList<Entry>, iterator: GameSportsTrendDotItem) {
        val entry = Entry(iterator.getTimeAsFloat(), NORMAL_ORIGIN_POINT, iterator.killPlayers)
        leftEntries.add(entry)
        rightEntries.add(entry)
        resetDrawPointFlagOrigin()
    }

    /**
     * Runs after the current side's bit is set. If both bits are now set, the lead changed since
     * the last zero point, so a zero entry is added halfway between the previous and current
     * times. The flag is then reset to only the current side. Returns whether the entry was added.
     */
    private fun try2AddExtraOriginPoint(exceptionItem: GameSportsTrendDotItem?, iterator: GameSportsTrendDotItem?, leftEntries: ArrayList<Entry>?, rightEntries: ArrayList<Entry>?, isLeft: Boolean): Boolean {
        val isNeedAdd0 = isNeedAddOriginPoint()
        if (isNeedAdd0 && iterator != null) {
            // With no previous dot the midpoint is half the current time.
            val originTime = exceptionItem?.getTimeAsFloat() ?: 0f
            val totalTime = iterator.getTimeAsFloat() + originTime
            val timeDiffEntry = Entry(totalTime / 2, NORMAL_ORIGIN_POINT, null)
            leftEntries?.add(timeDiffEntry)
            rightEntries?.add(timeDiffEntry)

            // 加过原点后置为 origin
            resetDrawPointFlagOrigin()
            setDrawFlag(isLeft)
        }

        return isNeedAdd0
    }

    /**
     * Builds one line of offsets from 0.5. A left lead of 0.7 to 0.3 gives +0.2 (blue). A right
     * lead of 0.4 to 0.6 gives -(0.6 - 0.5) = -0.1 (red), with a zero point inserted between them.
     * colorList keeps one colour per entry.
     */
    private fun buildWinRateDataSet(trendDotList: List<GameSportsTrendDotItem>): ArrayList<ILineDataSet> {
        val dataEntries = ArrayList<Entry>()
        val colorList = ArrayList<Int>()

        var tempDotItem: GameSportsTrendDotItem? = null

        // The win-rate summary is the first dot's left value.
        setChartDiffValue(trendDotList.first().getLeftAsFloat())
        trendDotList.forEach {

            val diffValue = it.getLeftAsFloat() - it.getRightAsFloat()
            Loger.d(TAG, "left : ${it.getLeftAsFloat()}, right: ${it.getRightAsFloat()}, diffValue: ${diffValue}")
            val colorRes = when {
                // Differences within EPSILON of zero count as a tie.
                diffValue > EPSILON -> {
                    addRateItem(Pair(it, tempDotItem), dataEntries, colorList, it.getLeftAsFloat() - WIN_RATE_ORIGIN_POINT, true)
                    R.color.player_game_sports_chat_line_blue
                }

                diffValue < -EPSILON -> {
                    addRateItem(Pair(it, tempDotItem), dataEntries, colorList, -(it.getRightAsFloat() - WIN_RATE_ORIGIN_POINT), false)
                    R.color.player_game_sports_chat_bg_red
                }

                else -> {
                    // A tie is plotted at the centre with no kill data and clears the flag.
                    dataEntries.add(Entry(it.getTimeAsFloat(), NORMAL_ORIGIN_POINT, null))
                    resetDrawPointFlagOrigin()
                    R.color.player_game_sports_chat_line_blue
                }
            }

            // One colour for this dot's own entry, added after any colour addRateItem added for an
            // inserted zero point.
            colorList.add(CApplication.getColorFromRes(colorRes))
            tempDotItem = it
        }

        // The per-entry colour list replaces the single colour set by getDataSet.
        val set = getDataSet(dataEntries, LINE_CHART_LEFT).apply {
            colors = colorList
        }

        val dataSets = ArrayList<ILineDataSet>().apply {
            add(set)
        }

        return dataSets
    }

    /**
     * Sets the side bit and maybe inserts a zero entry, which takes the current side's colour, so
     * that colorList stays the same length as dataEntries. It then adds the dot's own entry.
     */
    private fun addRateItem(pair: Pair<GameSportsTrendDotItem, GameSportsTrendDotItem?>, dataEntries: ArrayList<Entry>, colorList: MutableList<Int>, valueDiff: Float, isLeft: Boolean) {
        val iterator = pair.first
        val exceptionItem = pair.second
        setDrawFlag(isLeft)
        val colorRes = if (isLeft) R.color.player_game_sports_chat_line_blue else R.color.player_game_sports_chat_bg_red
        if (try2AddExtraOriginPoint(exceptionItem, iterator, dataEntries, null, isLeft)) {
            // 添加特殊颜色
            colorList.add(CApplication.getColorFromRes(colorRes))
        }
        dataEntries.add(Entry(iterator.getTimeAsFloat(), valueDiff, iterator.killPlayers))
    }

    private fun setDrawFlag(isLeft: Boolean) {
        if (isLeft) {
            setDrawPointFlagLeft()
        } else {
            setDrawPointFlagRight()
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 内部实现部分
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun setShowChartInfoView() {
        // Restores the summary shown when no point is selected: the economics difference or the
        // left win rate.
        if (isEcomChart()) {
            findViewById<GSLineChartInfoContainerView>(R.id.gsChartInfoView)?.setEconomics(mChartInfoDiffValue)
        } else {
            findViewById<GSLineChartInfoContainerView>(R.id.gsChartInfoView)?.setLeftWinRate(mChartInfoDiffValue)
        }
    }

    /**
     * Matches the text form of the centre value: "0.0" in economics mode, "0.5" in win-rate mode.
     * A list written as "0" or "0.50" counts as missing it.
     */
    private fun isNeedAddOriginPoint(list: List<String>, isEcomChart: Boolean): Boolean {
        return if (isEcomChart) !list.contains(NORMAL_ORIGIN_POINT.toString()) else !list.contains(WIN_RATE_ORIGIN_POINT.toString())
    }

    private fun getDefaultWinRateYPoints(): List<String> {
        val arrList = listOf("0.5", "0.75", "1")
        return arrList
    }

    /**
     * Passes one side's kill players, which may be null, to the info panel.
     */
    private fun setPointAction(list: List<KillPlayer>?, side: Int) {
        findViewById<GSLineChartInfoContainerView>(R.id.gsChartInfoView)?.setHeroImgDatas(list, side)
    }

    //
    // overrides
    //
    override fun onNothingSelected() {
        Loger.d(TAG, "onNothingSelected")
        setShowChartInfoView()
    }

    /**
     * Points with kill data show both sides' players. Inserted zero points and win-rate ties carry
     * null data and bring back the summary instead.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        Loger.d(TAG, "onValueSelected Entry: $e, data: ${e?.data}")
        if (e == null || e.data == null) {
            setShowChartInfoView()
        } else {
            // Entry data is only ever set from killPlayers, so this cast relies on that field
            // being a KillPlayerGrp.
            val killPlayerGrp = e.data as KillPlayerGrp
            setPointAction(killPlayerGrp.left, LINE_CHART_LEFT)
            setPointAction(killPlayerGrp.right, LINE_CHART_RIGHT)
        }
    }

    private fun isEcomChart() = mChartType == CHART_TYPE_ECOM

    /**
     * Clears per-section state and the chart's data; mChartType is overwritten later by
     * fillData2Chart.
     */
    private fun reset() {
        resetDrawPointFlagOrigin()
        mTotalTime = 0f
        mChartInfoDiffValue = 0f
        mXAxisPointNum = XAXIS_POINT_COUNT
        mYAxisPointNum = YAXIS_POINT_COUNT

        findViewById<GSCustomLineChart>(R.id.gsChartView)?.clear()

    }

    /**
     * Gives the x-axis label view and the action bar a left margin equal to the plot's left edge.
     * When rect is null the margins stay unchanged.
     */
    private fun setCustomViewMargin(rect: RectF?) {
        val params1 = findViewById<GSCustomXAxisLabelView>(R.id.gsCustomXAxisView)?.layoutParams as LinearLayout.LayoutParams
        val params2 = findViewById<GSActionResourceBar>(R.id.gsActionBar)?.layoutParams as LinearLayout.LayoutParams
        rect?.apply {
            params1.leftMargin = left.toInt()
            params2.leftMargin = left.toInt()
            findViewById<GSCustomXAxisLabelView>(R.id.gsCustomXAxisView)?.layoutParams = params1
            findViewById<GSActionResourceBar>(R.id.gsActionBar)?.layoutParams = params2
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 图表内容设置相关方法
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private fun setDrawPointFlagLeft() {
        // Bits are only added, never removed, until resetDrawPointFlagOrigin clears them.
        mChartPointDrawFlag = mChartPointDrawFlag or FLAG_DRAW_POINT_LEFT
    }

    private fun setDrawPointFlagRight() {
        mChartPointDrawFlag = mChartPointDrawFlag or FLAG_DRAW_POINT_RIGHT
    }

    private fun resetDrawPointFlagOrigin() {
        mChartPointDrawFlag = FLAG_DRAW_POINT_ORIGIN
    }

    /**
     * True only when both side bits are set.
     */
    private fun isNeedAddOriginPoint(): Boolean {
        return mChartPointDrawFlag == FLAG_NEED_ADD_ORIGIN_POINT
    }

    private fun setChartDiffValue(diff: Float) {
        mChartInfoDiffValue = diff
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 以下为对外提供操作接口
    ////////////////////////////////////////////////////////////////////////////////////////////////
    fun setChartName(str1: String?, str2: String?) {
        findViewById<GSLineChartInfoContainerView>(R.id.gsChartInfoView)?.setChartName(str1, str2)
    }

    /**
     * After the section is drawn, the action bar gets the field mTotalTime. If setChartData
     * returned early, the action bar still gets the new otherEvents, but the duration stays the
     * previous one.
     */
    fun setDataInfo(trendData: GameSportsTrendSection?) {
        if (trendData == null || TextUtils.isEmpty(trendData.tabType)) {
            Loger.e(TAG, "set data GameSportsTrendSection is null!!")
            return
        }
        setChartData(trendData!!)
        findViewById<GSActionResourceBar>(R.id.gsActionBar).setData(mTotalTime, trendData.otherEvents)
    }

    fun setHighlightTouchListener(listener: IGSLineaChartPointTouchMoveListener) {
        this.highlightTouchListener = listener
    }

    companion object {
        const val TAG = "GSLineChartView"
        const val XAXIS_POINT_COUNT = 5
        const val YAXIS_POINT_COUNT = 7
        const val FULL_PERCENT = 100
        /**
         * Side ids used to pick colours and info-panel slots.
         */
        const val LINE_CHART_LEFT = 0x11
        const val LINE_CHART_RIGHT = 0x12
        const val NORMAL_ORIGIN_POINT: Float = 0f
        const val WIN_RATE_ORIGIN_POINT: Float = 0.5f
        /**
         * A tabType value equal to this string selects economics mode.
         */
        private const val CHART_TYPE_ECOM = "3021"
        const val MIN_OFFSET = 6f
        /**
         * The exact number of win-rate y values that is accepted as given.
         */
        const val TRIPPLE = 3

        const val TEXT_SIZE = 10f
        const val GRID_LINE_WIDTH = 0.5f

        const val CIRCLE_RADIUS = 3.5f
        const val CIRCLE_HOLD_RADIUS = 1.5f
        const val CIRCLE_LINE_WIDTH = 1.5f
        const val CIRCLE_HIGHLIGHT_LINE_WIDTH = 0.5f

        // drag
        const val DRAG_TRIGGER_DISTANCE = 3f

        // dash line
        const val DASH_LINE_LENGTH = 3f
        const val DASH_SPACE_LENGTH = 7f

        // flag
        const val FLAG_DRAW_POINT_ORIGIN = 0
        const val FLAG_DRAW_POINT_LEFT = 1
        const val FLAG_DRAW_POINT_RIGHT = 2
        /**
         * Equals FLAG_DRAW_POINT_LEFT or FLAG_DRAW_POINT_RIGHT (1 | 2 = 3), meaning both sides
         * have led since the last zero point.
         */
        const val FLAG_NEED_ADD_ORIGIN_POINT = 3

        // epsilon
        private const val EPSILON = 0.00001f
    }
}
