/*
 * Hosts a single GSLineChartView as the row's view and fills it from either a trend section or a
 * match item. The chart's touch-move callback is forwarded to wrapperListener as action 6203,
 * carrying the boolean move flag. A trend section supplies team names; a match item supplies
 * player names and its first trend section.
 */
package com.tencent.qqsports.player.business.gamesports.wrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.player.business.gamesports.listener.IGSLineaChartPointTouchMoveListener
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsTrendSection
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsVsItem
import com.tencent.qqsports.player.business.gamesports.view.GSLineChartView
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.video.R

class GSLineChartViewWrapper(val context: Context) : ListViewBaseWrapper(context) {

    override fun inflateConvertView(inflater: LayoutInflater?, childPos: Int, totalCount: Int, isFirst: Boolean, isLast: Boolean, parent: ViewGroup?): View {
        if (convertView == null) {
            convertView = GSLineChartView(mContext)
            // The width comes from a fixed dimension resource and the height wraps its content.
            convertView?.layoutParams = ViewGroup.LayoutParams(CApplication.getDimensionPixelSize(R.dimen.player_more_panel_width), ViewGroup.LayoutParams.WRAP_CONTENT)
            (convertView as GSLineChartView).setHighlightTouchListener(object: IGSLineaChartPointTouchMoveListener {
                override fun isXAsixMove(isMove: Boolean) {
                    // The view argument is null and childPos is always 0; only isMove carries
                    // information.
                    wrapperListener?.onWrapperAction(this@GSLineChartViewWrapper, null, 6203, 0, isMove)
                }
            })
        }
        return convertView
    }

    override fun fillDataToView(parentData: Any?, itemData: Any?, position: Int, childPos: Int, isFirst: Boolean, isLast: Boolean) {
        var data: GameSportsTrendSection? = null
        var leftName: String? = null
        var rightName: String? = null
        if (itemData is GameSportsTrendSection) {
            data = itemData
            leftName = itemData.leftTeamName
            rightName = itemData.rightTeamName
        } else if(itemData is GameSportsVsItem) {
            leftName = itemData.left?.playerName
            rightName = itemData.right?.playerName
            // Only the first trend section is charted, and later sections are ignored.
            if (!CollectionUtils.isEmpty(itemData.trends)) {
                data = itemData.trends[0]
            }
        }
        // Without trend data neither names nor data are applied, so a recycled chart keeps its
        // previous content.
        if(data != null) {
            fillChartData(leftName, rightName, data)
        }
    }

    private fun fillChartData(leftName: String?, rightName: String?, trendInfo: GameSportsTrendSection?) {
        // This cast holds only because inflateConvertView always creates a GSLineChartView as the
        // row view.
        val chartView = convertView as GSLineChartView
        chartView.setChartName(leftName, rightName)
        chartView.setDataInfo(trendInfo)
    }
}
