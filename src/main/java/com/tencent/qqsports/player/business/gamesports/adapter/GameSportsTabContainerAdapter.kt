/*
 * Maps each numeric view type of the game-sports tab list to a newly built row wrapper, so the
 * recycler base adapter can create the matching row view for each item it holds. Types 0 through
 * 11 each pick one game-sports wrapper, type 2002 picks the shared group separator, and any other
 * type yields null.
 */
package com.tencent.qqsports.player.business.gamesports.adapter

import android.content.Context

import com.tencent.qqsports.player.business.gamesports.wrapper.GSHeaderWrapper
import com.tencent.qqsports.player.business.gamesports.wrapper.GSHotHerosWrapper
import com.tencent.qqsports.player.business.gamesports.wrapper.GSLineChartViewWrapper
import com.tencent.qqsports.player.business.gamesports.wrapper.GSNavWrapper
import com.tencent.qqsports.player.business.gamesports.wrapper.GSNoDataWrapper
import com.tencent.qqsports.player.business.gamesports.wrapper.GSPlayerRankItemWrapper
import com.tencent.qqsports.player.business.gamesports.wrapper.GSPlayerSkillWrapper
import com.tencent.qqsports.player.business.gamesports.wrapper.GSPlayerVsInfoWrapper
import com.tencent.qqsports.player.business.gamesports.wrapper.GSPlayerVsRatioWrapper
import com.tencent.qqsports.player.business.gamesports.wrapper.GSRadarChartViewWrapper
import com.tencent.qqsports.player.business.gamesports.wrapper.GSVsInfoWrapper
import com.tencent.qqsports.player.business.gamesports.wrapper.GsGoldBanPickWrapper
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter
import com.tencent.qqsports.recycler.wrapper.CommonGrpSepWrapper
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

/**
 *
 * Description: 游戏竞技的Tab容器adapter
 *
 */

class GameSportsTabContainerAdapter(context: Context): BeanBaseRecyclerAdapter(context) {

    /**
     * Each call builds a new wrapper bound to the adapter's context, so no wrapper instance is
     * shared between created rows.
     */
    override fun createWrapper(viewType: Int): ListViewBaseWrapper? {
        var wrapper: ListViewBaseWrapper? = when (viewType) {
            0 -> GSNoDataWrapper(mContext)
            1 -> GSHeaderWrapper(mContext)
            2 -> GSNavWrapper(mContext)
            3 -> GSLineChartViewWrapper(mContext)
            4 -> GSRadarChartViewWrapper(mContext)
            5 -> GSVsInfoWrapper(mContext)
            6 -> GsGoldBanPickWrapper(mContext)
            7 -> GSPlayerRankItemWrapper(mContext)
            8 -> GSPlayerVsInfoWrapper(mContext)
            9 -> GSPlayerSkillWrapper(mContext)
            10 -> GSPlayerVsRatioWrapper(mContext)
            11 -> GSHotHerosWrapper(mContext)

            // 2002 sits outside the 0–11 game-sports range and selects the common group separator
            // row from the shared recycler package.
            2002 -> CommonGrpSepWrapper(mContext)
            else -> null
        }

        return wrapper
    }
}
