/*
 * Binds one player ranking row: hero image, a "team.player" name, a rounded value and a ratio bar
 * coloured by the player's side. inflateConvertView inflates the layout once. fillDataToView casts
 * child data to GameSportsPlayerRankItem and fills each view, formatting the value through round,
 * which reuses one DecimalFormat and resets its settings on every call.
 */
package com.tencent.qqsports.player.business.gamesports.wrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsPlayerRankItem
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.video.R
import com.tencent.qqsports.widgets.NormalRatioBar
import java.text.DecimalFormat

/**
 * Description: 球员排行榜视图
 *
 */
class GSPlayerRankItemWrapper(val context: Context) : ListViewBaseWrapper(context)  {

    /**
     * One formatter per wrapper, shared across binds; round rewrites its settings before each use.
     */
    private val decimalFormat = DecimalFormat()

    override fun inflateConvertView(inflater: LayoutInflater?, position: Int, count: Int,
                                    isSelected: Boolean, isEnabled: Boolean, parentView: ViewGroup?): View {
        if (convertView == null) {
            convertView = inflater?.inflate(R.layout.wrapper_gs_player_rank_layout, parentView, false)
        }
        return convertView
    }

    override fun fillDataToView(parentData: Any?, childData: Any?, parentPos: Int, childPos: Int,
                                isSelected: Boolean, isEnabled: Boolean) {
        // The cast throws if child data is null or of any other type.
        childData as GameSportsPlayerRankItem
        ImageFetcher.loadImage(convertView?.findViewById<RecyclingImageView>(R.id.gsPlayerHeroIV), childData.heroImg)
        // Joins team and player name with a dot, e.g. team "A" and player "B" give "A.B".
        convertView?.findViewById<TextView>(R.id.gsPlayerNameTV)?.text = childData.teamName + "." + childData.playerName

        // The value is parsed with CommonUtil.optFloat and shown with no fraction digits, e.g.
        // 12.6 shows as "13"; with grouping off, 1234 shows as "1234", not "1,234".
        convertView?.findViewById<TextView>(R.id.gsPlayerRankValueTV)?.text =
                round(CommonUtil.optFloat(childData.value), 0)
        // "right" and "left" pick the two side colours; any other value, including null, falls
        // back to a third colour.
        val color = when(childData.team) {
            "right" -> CApplication.getColorFromRes(R.color.player_game_sports_ratio_right_color)
            "left" -> CApplication.getColorFromRes(R.color.player_game_sports_ratio_left_color)
            else -> CApplication.getColorFromRes(R.color.player_game_sports_chat_action_res_scale_line_color)
        }
        convertView?.findViewById<NormalRatioBar>(R.id.gsPlayerRankValueSeekBar)?.fillData(childData.valuePercent, color)
    }

    private fun round(originValue: Any, digits: Int = 0): String {
        decimalFormat.maximumFractionDigits = digits
        decimalFormat.isGroupingUsed = false
        return decimalFormat.format(originValue)
    }
}
