package com.tencent.qqsports.player.business.gamesports.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 电竞数据页列表的 LayoutManager: vertical scrolling can be switched off while a chart point is
 * being dragged, so the drag moves the chart marker instead of the list.
 */
class GSLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    private var canScroll = true

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    override fun canScrollVertically(): Boolean {
        return canScroll && super.canScrollVertically()
    }
}
