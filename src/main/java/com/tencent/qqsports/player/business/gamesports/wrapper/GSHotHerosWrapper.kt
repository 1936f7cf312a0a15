/*
 * Shows up to three hot-hero icons for each team of a match row. getHeroImgDataList turns a team's
 * hotHeros into display items, each carrying the hero image and, where a winning rate exists, a
 * whole-number percentage. fillDataToView builds a new GSHeroImageView for every item on each bind
 * and adds it to the left or right container, with the left list reversed first. Sizes are dp
 * constants converted to pixels on each fill.
 */
package com.tencent.qqsports.player.business.gamesports.wrapper

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.player.business.gamesports.pojo.GSHeroImgData
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsVsItem
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsVsTeamInfo
import com.tencent.qqsports.player.business.gamesports.view.GSHeroImageView
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.video.R
import java.math.BigDecimal

class GSHotHerosWrapper(val context: Context): ListViewBaseWrapper(context) {
    companion object {
        /**
         * The cap is applied twice: in getHeroImgDataList and again in the loops in
         * fillDataToView.
         */
        const val MAX_IMAGE_SIZE = 3
        const val HERO_CONTAINER_WIDTH = 26
        const val HERO_IMG_SIZE = 20
        const val HERO_RIGHT_MARGIN = 5
        const val FULL_PERCENT = 100
    }
    private var mLeftItemContainer: LinearLayout? = null
    private var mRightItemContainer: LinearLayout? = null

    override fun inflateConvertView(inflater: LayoutInflater?, childPos: Int, totalCount: Int, isFirst: Boolean, isLast: Boolean, parent: ViewGroup?): View {
        if(convertView == null) {
            convertView = inflater?.inflate(R.layout.wrapper_gs_hot_hero_layout, parent, false)
            mRightItemContainer = convertView?.findViewById(R.id.rightItemContainer)
            mLeftItemContainer = convertView?.findViewById(R.id.leftItemContainer)
        }
        return convertView
    }

    override fun fillDataToView(parentData: Any?, itemData: Any?, position: Int, childPos: Int, isFirst: Boolean, isLast: Boolean) {
        if(itemData is GameSportsVsItem) {
            val heroImgSize = getHeroImgSize()
            val heroContainerWidth = getHeroContainerWidth()
            val vsItem = itemData
            var hotHeroDataList = getHeroImgDataList(vsItem.left?.hotHeros)
            // left side is shown mirrored
            hotHeroDataList.reverse()
            // The container is cleared only when that side exists, so a null left keeps the views
            // from the previous bind. With heroes [A, B, C], the reversed list shows C, B, A.
            if (vsItem.left != null) {
                mLeftItemContainer?.removeAllViews()
                val maxSize = Math.min(hotHeroDataList.size, MAX_IMAGE_SIZE)
                var itemIdx = 0
                while (itemIdx < maxSize) {
                    mLeftItemContainer?.addView(getHeroImgView(maxSize, itemIdx, hotHeroDataList[itemIdx], heroContainerWidth, heroImgSize))
                    itemIdx++
                }
            }
            // Not reversed, so the right side keeps the source order.
            hotHeroDataList = getHeroImgDataList(vsItem.right?.hotHeros)
            if (vsItem.right != null) {
                mRightItemContainer?.removeAllViews()
                val maxImgSize = Math.min(hotHeroDataList.size, MAX_IMAGE_SIZE)
                var itemIdx = 0
                while (itemIdx < maxImgSize) {
                    mRightItemContainer?.addView(getHeroImgView(maxImgSize, itemIdx, hotHeroDataList[itemIdx], heroContainerWidth, heroImgSize))
                    itemIdx++
                }
            }
        }
    }

    private fun getHeroImgDataList(hotHeros: List<GameSportsVsTeamInfo.HotHero>?): ArrayList<GSHeroImgData> {
        val dataList = ArrayList<GSHeroImgData>()
        if (hotHeros != null) {
            // Heroes beyond the third are dropped; a null list gives an empty result, so no icons
            // are added.
            val maxSize = Math.min(hotHeros.size, MAX_IMAGE_SIZE)
            var i = 0
            while (i < maxSize) {
                val hero = hotHeros[i]
                val img = GSHeroImgData(hero.heroImg, null)
                if (!TextUtils.isEmpty(hero.winningRate)) {
                    // The rate is rounded to two decimals, scaled by 100 and truncated by toInt.
                    // For example, "0.5" becomes 0.5, then 50, then "50%". The isEmpty check keeps
                    // the !! from meeting null, but a non-numeric rate makes BigDecimal throw.
                    img.bottomText = (round(hero.winningRate!!) * FULL_PERCENT).toInt().toString() + "%"
                }
                dataList.add(img)
                i++
            }
        }
        return dataList
    }

    private fun round(rate: String): Float {
        val valBig = BigDecimal(rate)
        // Rounds half up at two places, so "0.125" becomes 0.13 and "0.124" becomes 0.12.
        return valBig.setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    private fun getHeroContainerWidth(): Int {
        return SystemUtil.dpToPx(HERO_CONTAINER_WIDTH)
    }

    private fun getHeroImgSize(): Int {
        return SystemUtil.dpToPx(HERO_IMG_SIZE)
    }

    private fun getHeroImgRightMargin(): Int {
        return SystemUtil.dpToPx(HERO_RIGHT_MARGIN)
    }

    private fun getHeroImgView(count: Int, index: Int, data: GSHeroImgData, containerWidth: Int, heroSize: Int): GSHeroImageView {
        val rightMargin = getHeroImgRightMargin()
        val heroImgView = GSHeroImageView(context)
        heroImgView.setCustomLayoutParam(containerWidth, FrameLayout.LayoutParams.WRAP_CONTENT, heroSize, heroSize)
        // Only icons before the last one get a right margin, so the gaps fall between icons and
        // none trails the row. For count 3, indices 0 and 1 get the margin.
        if (index != count - 1) {
            var lps = heroImgView.layoutParams as? LinearLayout.LayoutParams
            // If the view has no LinearLayout params yet, new ones are made with the container
            // width and wrap_content height.
            lps = lps ?: LinearLayout.LayoutParams(containerWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
            lps.rightMargin = rightMargin
            heroImgView.setLayoutParams(lps)
        }
        heroImgView.setData(data)
        return heroImgView
    }
}
