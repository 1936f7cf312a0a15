/*
 * Turns game-sports match statistics into the flat list of bean items a recycler adapter renders,
 * each item pairing a WRAPPER_TYPE_GS_* view type with its payload. getBeanItems is the entry
 * point: it looks up the stat group for the selected tab and either builds loading, error or empty
 * rows or dispatches on the group's concrete class. That dispatch reaches one of four builders:
 * match, trend, player rank or versus. Each builder appends rows in display order, with separator
 * items of fixed dp heights in between. The functions share no state; all inputs come in as
 * arguments.
 */
package com.tencent.qqsports.player.business.gamesports

import android.text.TextUtils
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsMatchStatGrp
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsPlayerRatioData
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsPlayerStatGrp
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsPlayerTab
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsTrendSection
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsTrendStatGrp
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsVsItem
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsVsStatGrp
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsVsTeamInfo
import com.tencent.qqsports.player.business.gamesports.pojo.GsNavFillData
import com.tencent.qqsports.player.module.gamesports.pojo.EGameTabItem
import com.tencent.qqsports.recycler.beandata.LayoutSepBeanData
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem
import com.tencent.qqsports.recycler.beanitem.IBeanItem
import com.tencent.qqsports.servicepojo.video.MatchDetailBaseGrp
import com.tencent.qqsports.servicepojo.video.MatchDetailStat
import com.tencent.qqsports.video.R

/**
 * View-type keys attached to each CommonBeanItem built below, so the adapter can choose the row
 * layout.
 */
const val WRAPPER_TYPE_GS_NODATA = 0
const val WRAPPER_TYPE_GS_HEADER = 1
const val WRAPPER_TYPE_GS_NAV_BAR = 2
const val WRAPPER_TYPE_GS_LINE_CHART = 3
const val WRAPPER_TYPE_GS_RADAR_CHART_VIEW = 4
const val WRAPPER_TYPE_GS_VS_INFO_VIEW = 5
const val WRAPPER_TYPE_GS_GOLD_BAN_PICK_WRAPPER = 6
const val WRAPPER_TYPE_GS_PLAYER_RANK_VIEW = 7
const val WRAPPER_TYPE_GS_PLAYER_VS_INFO = 8
const val WRAPPER_TYPE_GS_PLAYER_SKILL_PANEL = 9
const val WRAPPER_TYPE_GS_PLAYER_VS_RATIO = 10
const val WRAPPER_TYPE_GS_HOT_HEROS = 11

/**
 * Separator heights in dp, turned into pixels by getEmptyLineBeamItem when each separator item is
 * built.
 */
const val SEP_TREND_STAT_BOTTOM_MARGIN = 10
const val SEP_PLAYER_STAT_BOTTOM_MARGIN = 20
const val SEP_MATCH_STAT_SECTION_MARGIN = 7
const val SEP_MATCH_STAT_BOTTOM_MARGIN = 20
const val SEP_VS_STAT_SECTION_MARGIN = 14
const val SEP_VS_STAT_BOTTOM_MARGIN = 20

/**
 * Request states passed in as fetchState; isDataReady treats only FETCH_DATA_STATE_SUCCESS as
 * ready.
 */
const val FETCH_DATA_STATE_LOADING = 17
const val FETCH_DATA_STATE_NODATA = 18
const val FETCH_DATA_STATE_ERROR = 19
const val FETCH_DATA_STATE_SUCCESS = 20

/**
 * Payloads of WRAPPER_TYPE_GS_NODATA rows that tell the placeholder which state to show.
 */
const val NODATA_TYPE_LOADING = "nodata_loading"
const val NODATA_TYPE_ERROR = "nodata_error"
const val NODATA_TYPE_EMPTY = "nodata_empty"

const val WRAPPER_ACTION_GET_MATCH_STAT_STYLE = 1

const val SEC_IN_MINUTES = 60
const val DEMICAL = 10

/**
 * Returns an empty list when both tab items are null. The stat group is chosen by the integer type
 * of _itemStatVs. A leading header holding the group is added only when the versus tab stands
 * alone, the fetch succeeded and the group exists. In that case headerOffset becomes 1 and is
 * passed on to the nav-bar builders. A missing group always falls back to state rows, even after a
 * successful fetch.
 */
fun getBeanItems(matchStat: MatchDetailStat?, fetchState: Int, _itemStatVs: EGameTabItem?, _itemStatTab: EGameTabItem?, currentTabStatIndex: Int): List<IBeanItem> {
    val beanList = ArrayList<IBeanItem>()
    if (_itemStatVs == null && _itemStatTab == null) {
        return beanList
    }
    val type = CommonUtil.optInt(_itemStatVs?.type)
    var headerOffset = 0
    val statGrp = matchStat?.getGroupByType(type)
    if (isNeedShowMainTab(_itemStatVs, _itemStatTab)) {
        if (isDataReady(fetchState) && statGrp != null) {
            beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_HEADER, statGrp))
            headerOffset = 1
        }
    }
    if (statGrp == null) {
        assembleExceptionStateList(beanList, _itemStatVs, _itemStatTab, fetchState)
    } else {
        beanList.addAll(assembleGSMatchStatList(statGrp, _itemStatVs, _itemStatTab, headerOffset, currentTabStatIndex))
    }
    return beanList
}

/**
 * The header text comes from the versus item's title when it is non-empty. Otherwise, if the tab
 * item's type is non-empty, it comes from the tab item's title. A successful fetch lands here only
 * when no group matched, so it is shown as empty like NODATA. Any fetchState other than the four
 * constants adds no state row.
 */
private fun assembleExceptionStateList(beanList: ArrayList<IBeanItem>, _itemStatVs: EGameTabItem?, _itemStatTab: EGameTabItem?, fetchState: Int) {
    when {
        !TextUtils.isEmpty(_itemStatVs?.title) -> {
            beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_HEADER, _itemStatVs?.title))
        }
        !TextUtils.isEmpty(_itemStatTab?.type) -> {
            beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_HEADER, _itemStatTab?.title))
        }
    }
    when (fetchState) {
        FETCH_DATA_STATE_LOADING -> {
            beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_NODATA, NODATA_TYPE_LOADING))
        }
        FETCH_DATA_STATE_NODATA, FETCH_DATA_STATE_SUCCESS -> {
            beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_NODATA, NODATA_TYPE_EMPTY))
        }
        FETCH_DATA_STATE_ERROR -> {
            beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_NODATA, NODATA_TYPE_ERROR))
        }
    }
}

/**
 * Chooses a builder by the runtime class of the group; a group of any other class yields an empty
 * list. Only the trend and player builders use headerOffset and currentTabStatIndex. The versus
 * builder instead takes the tab item's type and the versus item's title.
 */
private fun assembleGSMatchStatList(statGrp: MatchDetailBaseGrp, _itemStatVs: EGameTabItem?, _itemStatTab: EGameTabItem?, headerOffset: Int, currentTabStatIndex: Int): ArrayList<IBeanItem> {
    val beanList = ArrayList<IBeanItem>()
    when (statGrp) {
        is GameSportsMatchStatGrp -> {
            assembleMatchStatList(beanList, statGrp)
        }
        is GameSportsTrendStatGrp -> {
            assembleTrendStatList(beanList, statGrp, headerOffset, currentTabStatIndex)
        }
        is GameSportsPlayerStatGrp -> {
            assemblePlayerStatList(beanList, statGrp, headerOffset, currentTabStatIndex)
        }
        is GameSportsVsStatGrp -> {
            assembleVsStatList(beanList, statGrp, _itemStatTab?.type, _itemStatVs?.title)
        }
    }
    return beanList
}

/**
 * With no currentData the section is a single empty row. Otherwise the order is: versus info,
 * gold/ban/pick, a 7dp separator, then the skill panel, then a 20dp bottom separator.
 */
private fun assembleMatchStatList(beanList: ArrayList<IBeanItem>, statData: GameSportsMatchStatGrp) {
    if (statData.currentData == null) {
        beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_NODATA, NODATA_TYPE_EMPTY))
        return
    }
    beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_VS_INFO_VIEW, statData.currentData))
    beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_GOLD_BAN_PICK_WRAPPER, statData.currentData))

    val panelBg = CApplication.getColorFromRes(R.color.player_game_sports_panel_bg)
    // 2002: separator line item
    beanList.add(CommonBeanItem.newInstance(2002, LayoutSepBeanData(SystemUtil.dpToPx(7), panelBg)))

    val players = statData.currentData?.left?.players
    val rPlayers = statData.currentData?.right?.players
    // Rows follow the longer roster and pair players by position. For example, 5 left and 4 right
    // players give 5 rows, and CollectionUtils.get supplies null for the missing right player in
    // row 5.
    val playerCnt = Math.max(CollectionUtils.sizeOf(players), CollectionUtils.sizeOf(rPlayers))
    if (playerCnt > 0) {
        beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_HEADER, CApplication.getStringFromRes(R.string.player_game_sports_skill_panel)))
        beanList.add(CommonBeanItem.newInstance(2002, LayoutSepBeanData(SystemUtil.dpToPx(7), panelBg)))
        for (i in 0 until playerCnt) {
            beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_PLAYER_SKILL_PANEL,
                    TwoArgBeanData.newInstance(CollectionUtils.get(players, i, null),
                            CollectionUtils.get(rPlayers, i, null))))
        }
    }
    beanList.add(getEmptyLineBeamItem(SEP_MATCH_STAT_BOTTOM_MARGIN))
}

/**
 * 导航条(多于一个趋势时) + 当前选中趋势的曲线图
 */
fun assembleTrendStatList(itemList: ArrayList<IBeanItem>, groupData: GameSportsTrendStatGrp, headerOffset: Int, selectedIndex: Int) {
    // The nav bar is added only when there is more than one trend. A single trend shows its chart
    // directly.
    if (!CollectionUtils.isEmpty(groupData.trends)) {
        val gsNavFillDataList = ArrayList<Any>()
        gsNavFillDataList.addAll(groupData.trends)
        if (gsNavFillDataList.size > 1) {
            itemList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_NAV_BAR, GsNavFillData(headerOffset + 1, selectedIndex, gsNavFillDataList)))
        }
        // Clamps a stale or out-of-range selection to the first trend, so the indexing below stays
        // in bounds on a non-empty list.
        val fillNavViewDataIndex = getFillNavChildDataIndex(selectedIndex, groupData.trends.size)
        val curFillNavViewData = groupData.trends[fillNavViewDataIndex]
        itemList.addAll(getBeanItemsWithTrendSection(curFillNavViewData))
    } else {
        itemList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_NODATA, NODATA_TYPE_EMPTY))
    }
}

/**
 * 导航条(多于一个排行时) + 当前选中排行的选手列表
 */
fun assemblePlayerStatList(itemList: ArrayList<IBeanItem>, groupData: GameSportsPlayerStatGrp, headerOffset: Int, selectedIndex: Int) {
    if (CollectionUtils.isEmpty(groupData.playerRank)) {
        itemList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_NODATA, NODATA_TYPE_EMPTY))
    } else {
        val gsNavFillDataList = ArrayList<Any>()
        gsNavFillDataList.addAll(groupData.playerRank)
        if (gsNavFillDataList.size > 1) {
            itemList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_NAV_BAR, GsNavFillData(headerOffset + 1 + 1, selectedIndex, gsNavFillDataList)))
            itemList.add(getEmptyLineBeamItem(SEP_PLAYER_STAT_BOTTOM_MARGIN / 2))
        }
        // The selection is clamped as in assembleTrendStatList; for example, selectedIndex 4 with
        // 3 rank tabs shows tab 0.
        val fillNavViewDataIndex = getFillNavChildDataIndex(selectedIndex, groupData.playerRank.size)
        if (!CollectionUtils.isEmpty(groupData.playerRank)) {
            val curFillNavViewData = groupData.playerRank[fillNavViewDataIndex]
            itemList.addAll(getBeanItemsWithPlayerRankTab(curFillNavViewData))
        } else {
            itemList.add(getEmptyLineBeamItem(SEP_PLAYER_STAT_BOTTOM_MARGIN))
        }
    }
}

/*
 * 取 index 与 type 相同的对局数据
 */
fun assembleVsStatList(itemList: ArrayList<IBeanItem>, groupData: GameSportsVsStatGrp, type: String?, title: String?) {
    if (CollectionUtils.isEmpty(groupData.opponent)) {
        itemList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_HEADER, null, title))
        itemList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_NODATA, NODATA_TYPE_EMPTY))
        return
    }
    val currentData = groupData.opponent?.firstOrNull { it.index == type }
    currentData?.also {
        itemList.addAll(getBeanItemsWithGameSportsVsItem(it, type, title))
    }
}

/**
 * Every row gets the first entry's value as its standard value. For example, values "30", "20",
 * "10" all receive "30", so each row can be scaled against the top entry. "0" is only the starting
 * value and is overwritten on the first iteration.
 */
fun getBeanItemsWithPlayerRankTab(playerRankTab: GameSportsPlayerTab): List<IBeanItem> {
    val beanList = ArrayList<IBeanItem>()
    val dataList = playerRankTab.list
    if (!CollectionUtils.isEmpty(dataList)) {
        var baseValue = "0"
        for (data in dataList) {
            if (dataList.indexOf(data) == 0) {
                baseValue = data.value
            }
            data.setStandardValue(baseValue)
            beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_PLAYER_RANK_VIEW, data))
        }
        beanList.add(getEmptyLineBeamItem(SEP_PLAYER_STAT_BOTTOM_MARGIN))
    } else {
        beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_NODATA, NODATA_TYPE_EMPTY))
    }
    return beanList
}

/**
 * One line-chart row for the section, followed by a 10dp separator.
 */
fun getBeanItemsWithTrendSection(section: GameSportsTrendSection): List<IBeanItem> {
    val beanList = ArrayList<IBeanItem>()
    beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_LINE_CHART, section))
    beanList.add(getEmptyLineBeamItem(SEP_TREND_STAT_BOTTOM_MARGIN))
    return beanList
}

/**
 * Rows in order: header, versus info, five current ratio rows, a 14dp separator, an optional trend
 * header and chart, an optional radar chart, five history ratio rows, a 14dp separator, optional
 * hot heroes and a 20dp bottom separator. The trend header uses the first trend's tabName, but the
 * chart row gets the whole vsItem.
 */
private fun getBeanItemsWithGameSportsVsItem(vsItem: GameSportsVsItem, type: String?, title: String?): List<IBeanItem> {
    val beanList = ArrayList<IBeanItem>()
    val headerTitle = title
    beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_HEADER, vsItem, headerTitle))
    beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_PLAYER_VS_INFO, vsItem, type))
    assembleLeftRightVsInfo(beanList, vsItem.left, vsItem.right)
    beanList.add(getEmptyLineBeamItem(SEP_VS_STAT_SECTION_MARGIN))
    if (!CollectionUtils.isEmpty(vsItem.trends)) {
        val trend = vsItem.trends[0]
        beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_HEADER, trend?.tabName))
        beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_LINE_CHART, vsItem))
    }
    if (vsItem.hasHistory()) { //历史对战
        beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_HEADER, CApplication.getStringFromRes(R.string.player_game_sports_history_redar)))
        beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_RADAR_CHART_VIEW, vsItem))
    }
    // The history ratio rows are appended whether or not hasHistory() is true. Their values are
    // null when a side has no history.
    assembleHistoryVsInfo(beanList, vsItem.left?.history, vsItem.right?.history)
    beanList.add(getEmptyLineBeamItem(SEP_VS_STAT_SECTION_MARGIN))
    // Hot heroes are shown when either side has any.
    if (!CollectionUtils.isEmpty(vsItem.left?.hotHeros) || !CollectionUtils.isEmpty(vsItem.right?.hotHeros)) { // 英雄
        beanList.add(CommonBeanItem.newInstance(WRAPPER_TYPE_GS_HOT_HEROS, vsItem))
    }
    beanList.add(getEmptyLineBeamItem(SEP_VS_STAT_BOTTOM_MARGIN))
    return beanList
}

/**
 * Appends five ratio rows in a fixed order. The KDA row passes 1 as the demical argument; the
 * others keep the default 0. Only the fourth row passes isNumber = true. Null team info yields
 * null values rather than skipped rows.
 */
private fun assembleLeftRightVsInfo(beanList: ArrayList<IBeanItem>, leftVsInfo: GameSportsVsTeamInfo?, rightVsInfo: GameSportsVsTeamInfo?) {
    var iBeanItem = getVsRatioWrapper("KDA", leftVsInfo?.kda, rightVsInfo?.kda, false, 1)
    beanList.add(iBeanItem)
    iBeanItem = getVsRatioWrapper("\u8f93\u51fa", leftVsInfo?.damage, rightVsInfo?.damage, false)
    beanList.add(iBeanItem)
    iBeanItem = getVsRatioWrapper("\u627f\u4f24", leftVsInfo?.damageTaken, rightVsInfo?.damageTaken, false)
    beanList.add(iBeanItem)
    iBeanItem = getVsRatioWrapper("\u53c2\u56e2\u7387", leftVsInfo?.tuanRate, rightVsInfo?.tuanRate, true)
    beanList.add(iBeanItem)
    iBeanItem = getVsRatioWrapper("\u7ecf\u6d4e", leftVsInfo?.gold, rightVsInfo?.gold, false)
    beanList.add(iBeanItem)
}

/**
 * Same five rows, labels and flags as assembleLeftRightVsInfo, but read from each side's History.
 */
private fun assembleHistoryVsInfo(beanList: ArrayList<IBeanItem>, leftVsInfo: GameSportsVsTeamInfo.History?, rightVsInfo: GameSportsVsTeamInfo.History?) {
    var iBeanItem = getVsRatioWrapper("KDA", leftVsInfo?.kda, rightVsInfo?.kda, false, 1)
    beanList.add(iBeanItem)
    iBeanItem = getVsRatioWrapper("\u8f93\u51fa", leftVsInfo?.damage, rightVsInfo?.damage, false)
    beanList.add(iBeanItem)
    iBeanItem = getVsRatioWrapper("\u627f\u4f24", leftVsInfo?.damageTaken, rightVsInfo?.damageTaken, false)
    beanList.add(iBeanItem)
    iBeanItem = getVsRatioWrapper("\u53c2\u56e2\u7387", leftVsInfo?.tuanRate, rightVsInfo?.tuanRate, true)
    beanList.add(iBeanItem)
    iBeanItem = getVsRatioWrapper("\u7ecf\u6d4e", leftVsInfo?.gold, rightVsInfo?.gold, false)
    beanList.add(iBeanItem)
}

/**
 * Resolves the dp height and the panel background color on every call, so each separator is a new
 * item.
 */
private fun getEmptyLineBeamItem(marginDp: Int): IBeanItem {
    // 2002: separator line item
    return CommonBeanItem.newInstance(2002, LayoutSepBeanData(SystemUtil.dpToPx(marginDp), CApplication.getColorFromRes(R.color.player_game_sports_panel_bg)))
}

/**
 * demical defaults to 0 when callers omit it. All arguments are handed unchanged to
 * GameSportsPlayerRatioData.newInstance.
 */
private fun getVsRatioWrapper(title: String, leftValue: String?, rightValue: String?, isNumber: Boolean, demical: Int = 0): IBeanItem {
    return CommonBeanItem.newInstance(WRAPPER_TYPE_GS_PLAYER_VS_RATIO,
            GameSportsPlayerRatioData.newInstance(leftValue, rightValue, title, isNumber, demical))
}

/**
 * 秒换成MM'SS"
 */
fun getXAxisTimeString(totalSeconds: Float): String {
    val builder = StringBuilder("")
    // An exact zero is rendered as "0", without the minute and second marks.
    if (totalSeconds == 0f) {
        builder.append("0")
    } else {
        // Both parts are truncated toward zero. For example, 125f gives 125 / 60 = 2.08, so 2, and
        // 125 % 60 = 5, padded to "05", which yields 2'05".
        builder.append((totalSeconds / SEC_IN_MINUTES).toInt())
        builder.append("'")
        val seconds = (totalSeconds % SEC_IN_MINUTES).toInt()
        if (seconds < 10) {
            builder.append("0")
        }
        builder.append(seconds)
        builder.append("\"")
    }
    return builder.toString()
}

/**
 * Out-of-range selections map to 0. For example, index -1 or index 3 with size 3 gives 0, and
 * index 2 with size 3 gives 2. With size 0 the result is 0, so callers check for emptiness before
 * indexing.
 */
private fun getFillNavChildDataIndex(index: Int, size: Int): Int {
    return if (index < 0 || size <= index) 0 else index
}

/**
 * 请求是否成功
 */
private fun isDataReady(fetchState: Int) = fetchState == FETCH_DATA_STATE_SUCCESS
/**
 * True only when the versus tab item exists and the tab item does not; getBeanItems then adds a
 * leading header.
 */
private fun isNeedShowMainTab(_itemStatVs: EGameTabItem?, _itemStatTab: EGameTabItem?) = _itemStatVs != null && _itemStatTab == null
