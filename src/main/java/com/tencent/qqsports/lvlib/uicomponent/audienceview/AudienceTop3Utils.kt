/*
 * Maps a rank string to a pair of a crown drawable and a border color resource, with distinct
 * values only for "1", "2" and "3".
 */
package com.tencent.qqsports.lvlib.uicomponent.audienceview

import com.tencent.qqsports.lvlib.R

class AudienceTop3Utils {
    companion object {
        @JvmStatic
        fun getUserRankConfig(rank: String?): Pair<Int, Int> = when (rank) {
            "1" -> {
                Pair(R.drawable.icon_living_first, R.color.border_color_live_first)
            }
            "2" -> {
                Pair(R.drawable.icon_living_second, R.color.border_color_live_second)
            }
            "3" -> {
                Pair(R.drawable.icon_living_third, R.color.border_color_live_third)
            }
            else -> {
                // Any other rank, including null or "4", gets drawable id 0 and a transparent
                // border color.
                Pair(0, R.color.transparent)
            }
        }
    }
}
