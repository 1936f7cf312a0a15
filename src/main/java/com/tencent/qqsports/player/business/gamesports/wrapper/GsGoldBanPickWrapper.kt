/*
 * Renders one list row of a game-sports match: each side's gold, a gold ratio bar, objective
 * counts with a first-blood marker, and hero ban and pick lineups for a left and right side.
 * inflateConvertView creates the row view once and attaches gold icons to the two lead labels.
 * fillDataToView then runs four fillers in a fixed order, and only for a GameSportsMatchStatItem.
 * Every filler looks its views up again on convertView, so each does nothing until a view has been
 * inflated. Hero lists are padded to a ban count that the wrapper listener's data chooses.
 */
package com.tencent.qqsports.player.business.gamesports.wrapper

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.player.business.gamesports.pojo.GSHeroImgData
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsMatchHeroItem
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsMatchStatItem
import com.tencent.qqsports.player.business.gamesports.view.GSHeroContainerView
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.video.R
import com.tencent.qqsports.widgets.HorizontalVsRatioBar
import java.text.DecimalFormat

/**
 * Description: 金钱及英雄BAN PICK阵容
 */
class GsGoldBanPickWrapper(val context: Context): ListViewBaseWrapper(context) {
    /**
     * Keeps one decimal for kilo values; for example 12345 / 1000f = 12.345 is formatted as
     * "12.3".
     */
    private val decimalFormat = DecimalFormat("0.0")
    private val leftGoldDrawable: Drawable? = CApplication.getDrawableFromRes(R.drawable.dj_more_ic_gold_blue)
    private val rightGoldDrawable: Drawable? = CApplication.getDrawableFromRes(R.drawable.dj_more_ic_gold_red)
    private val banDrawable: Drawable? = CApplication.getDrawableFromRes(R.drawable.dj_more_ic_jin)
    private val goldIconSize = SystemUtil.dpToPx(12)

    override fun fillDataToView(viewHolder: Any?, data: Any?, position: Int, viewType: Int, selected: Boolean, hasBottomPaddingOverride: Boolean) {
        // Any other data type is ignored, so the row keeps whatever it showed before.
        if (data is GameSportsMatchStatItem) {
            fillGold(data)
            fillRatioBar(data)
            fillInfoIcons(data)
            fillBanInfo(data)
        }
    }

    /**
     * A missing item, side or gold value counts as 0. The lead label appears only on the richer
     * side. For example, left 15200 and right 13700 give a delta of 1500, so leftAhead reads
     * "领先1.5K" and rightAhead is hidden. Equal gold hides both labels.
     */
    private fun fillGold(item: GameSportsMatchStatItem?) {
        val rightGold = item?.right?.getGoldInt() ?: 0
        val leftGold = item?.left?.getGoldInt() ?: 0
        val deltaGold = leftGold - rightGold
        convertView?.findViewById<TextView>(R.id.leftGold)?.text = convertInt2Kilo(leftGold)
        convertView?.findViewById<TextView>(R.id.rightGold)?.text = convertInt2Kilo(rightGold)
        if (deltaGold > 0) {
            convertView?.findViewById<TextView>(R.id.leftAhead)?.visibility = View.VISIBLE
            convertView?.findViewById<TextView>(R.id.rightAhead)?.visibility = View.GONE
            convertView?.findViewById<TextView>(R.id.leftAhead)?.text = "领先" + convertInt2Kilo(deltaGold)
        } else if (deltaGold < 0) {
            convertView?.findViewById<TextView>(R.id.rightAhead)?.visibility = View.VISIBLE
            convertView?.findViewById<TextView>(R.id.leftAhead)?.visibility = View.GONE
            convertView?.findViewById<TextView>(R.id.rightAhead)?.text = "领先" + convertInt2Kilo(-deltaGold)
        } else {
            convertView?.findViewById<TextView>(R.id.rightAhead)?.visibility = View.GONE
            convertView?.findViewById<TextView>(R.id.leftAhead)?.visibility = View.GONE
        }
    }

    /**
     * The bar takes the raw gold amounts of both sides, with the same 0 fallback as fillGold, and
     * animation is switched off before it is filled.
     */
    private fun fillRatioBar(item: GameSportsMatchStatItem?) {
        val rightGold = item?.right?.getGoldInt() ?: 0
        val leftGold = item?.left?.getGoldInt() ?: 0
        convertView?.findViewById<HorizontalVsRatioBar>(R.id.ratioBar)?.setNeedAnimation(false)
        convertView?.findViewById<HorizontalVsRatioBar>(R.id.ratioBar)?.fillRatioBar(leftGold.toFloat(), rightGold.toFloat(), false)
    }

    private fun fillInfoIcons(item: GameSportsMatchStatItem?) {
        // Texts are set straight from the side's getters, so a null item or side leaves them
        // empty. Each first-blood block shows only when isFirstBlood() returns true; null or false
        // hides it.
        convertView?.findViewById<TextView>(R.id.leftBigDragonText)?.text = item?.left?.getBigDragon()
        convertView?.findViewById<TextView>(R.id.leftSmallDragonText)?.text = item?.left?.getSmallDragon()
        convertView?.findViewById<TextView>(R.id.leftTowerText)?.text = item?.left?.getTower()
        convertView?.findViewById<LinearLayout>(R.id.leftFirstBlood)?.visibility = if (item?.left?.isFirstBlood() == true) View.VISIBLE else View.GONE

        convertView?.findViewById<TextView>(R.id.rightBigDragonText)?.text = item?.right?.getBigDragon()
        convertView?.findViewById<TextView>(R.id.rightSmallDragonText)?.text = item?.right?.getSmallDragon()
        convertView?.findViewById<TextView>(R.id.rightTowerText)?.text = item?.right?.getTower()
        convertView?.findViewById<LinearLayout>(R.id.rightFirstBlood)?.visibility = if (item?.right?.isFirstBlood() == true) View.VISIBLE else View.GONE
    }

    private fun fillBanInfo(item: GameSportsMatchStatItem?) {
        // The ban group is hidden only when both sides have null or empty bans. If one side has
        // bans, both containers are filled and the empty side gets all-blank entries. Every ban
        // entry carries banDrawable.
        if (CollectionUtils.isEmpty(item?.left?.ban) && CollectionUtils.isEmpty(item?.right?.ban)) {
            convertView?.findViewById<RelativeLayout>(R.id.banGroupView)?.visibility = View.GONE
        } else {
            convertView?.findViewById<RelativeLayout>(R.id.banGroupView)?.visibility = View.VISIBLE
            convertView?.findViewById<GSHeroContainerView>(R.id.leftBanContainer)?.setImageDatas(convertHeroList(item?.left?.ban, banDrawable))
            convertView?.findViewById<GSHeroContainerView>(R.id.rightBanContainer)?.setImageDatas(convertHeroList(item?.right?.ban, banDrawable))
        }

        // Picks are filled whatever the ban state is, with no drawable, and are padded to the same
        // ban count.
        convertView?.findViewById<GSHeroContainerView>(R.id.leftPickContainer)?.setImageDatas(convertHeroList(item?.left?.pick))
        convertView?.findViewById<GSHeroContainerView>(R.id.rightPickContainer)?.setImageDatas(convertHeroList(item?.right?.pick))
    }

    override fun inflateConvertView(inflater: LayoutInflater?, position: Int, viewType: Int, selected: Boolean, hasBottomPaddingOverride: Boolean, parent: ViewGroup?): View {
        // The view is inflated only once per wrapper and reused on later calls.
        if (convertView == null) {
            convertView = inflater?.inflate(R.layout.wrapper_gs_gold_ban_pick_layout, parent, false)
            // setCompoundDrawables uses the drawable's own bounds, so these must be set first or
            // the icons draw with zero size.
            leftGoldDrawable?.setBounds(0, 0, goldIconSize, goldIconSize)
            rightGoldDrawable?.setBounds(0, 0, goldIconSize, goldIconSize)
            convertView?.findViewById<TextView>(R.id.leftAhead)?.setCompoundDrawables(null, null, leftGoldDrawable, null)
            convertView?.findViewById<TextView>(R.id.rightAhead)?.setCompoundDrawables(null, null, rightGoldDrawable, null)
        }
        return convertView
    }

    private fun convertHeroList(list: List<GameSportsMatchHeroItem>?, drawable: Drawable? = null): List<GSHeroImgData> {
        val list1 = arrayListOf<GSHeroImgData>()
        list?.forEach {
            list1.add(GSHeroImgData(it.img, null, drawable))
        }
        // Pads with empty-image entries up to getBanCount(). For example, 3 LOL bans get 2 blanks.
        // A list already at or above the count gets no padding and is not cut down.
        for (i in 0 until (getBanCount() - list1.size)) {
            list1.add(GSHeroImgData("", null, drawable))
        }
        return list1
    }

    private fun convertInt2Kilo(value: Int): String {
        // Values under 1000 stay plain integers: 999 gives "999" and 1000 gives "1.0K". fillGold
        // passes only non-negative values here, since it negates a negative delta first.
        return if (value < KILO) {
            value.toString()
        } else {
            "${decimalFormat.format(value / KILO.toFloat())}K"
        }
    }

    private fun getBanCount(): Int {
        // The listener is asked for data key 1. Only a String equal to "2" selects the AOV count
        // of 4. A null listener, a non-String value or any other value falls back to 5.
        return if (TextUtils.equals(mWrapperListener?.onWrapperGetData(this, 1) as? String, 2.toString())) {
            AOV_BAN_COUNT
        } else {//默认LOL
            LOL_BAN_COUNT
        }
    }

    companion object {
        const val KILO = 1000
        const val GOLD_ICON_SIZE = 12

        const val AOV_BAN_COUNT = 4
        const val LOL_BAN_COUNT = 5
    }

}
