/*
 * Binds one head-to-head row whose child data is a TwoArgBeanData: the first object fills the left
 * player and the second the right. Each side loads avatar and hero images, shows up to two skill
 * icons, sets name and KDA text, and hands SKILL_COUNT item slots to a GSHeroContainerView.
 * fillLeftPlayer and fillRightPlayer do the same steps and differ only in view IDs and the slot
 * drawable, so a change to one side generally needs mirroring in the other. A side whose data is
 * null is still bound, with null values for every view.
 */
package com.tencent.qqsports.player.business.gamesports.wrapper

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.player.business.gamesports.pojo.GSHeroImgData
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsMatchPlayerItem
import com.tencent.qqsports.player.business.gamesports.view.GSHeroContainerView
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.video.R

/**
 * Description: 球员技能对战页
 *
 */
class GSPlayerSkillWrapper(val context: Context) : ListViewBaseWrapper(context) {

    override fun inflateConvertView(inflater: LayoutInflater?, position: Int, count: Int,
                                    isSelected: Boolean, isEnabled: Boolean, parentView: ViewGroup?): View {
        if (convertView == null) {
            convertView = inflater?.inflate(R.layout.wrapper_gs_player_skill_layout, parentView, false)
        }
        return convertView
    }

    override fun fillDataToView(parentData: Any?, childData: Any?, parentPos: Int, childPos: Int,
                                isSelected: Boolean, isEnabled: Boolean) {
        // Data of any other type leaves the row untouched; a side that is missing or of the wrong
        // type becomes null through as? and is filled with nulls rather than skipped.
        if (childData is TwoArgBeanData) {
            fillLeftPlayer(childData.fstObj as? GameSportsMatchPlayerItem)
            fillRightPlayer(childData.secObj as? GameSportsMatchPlayerItem)
        }
    }

    /**
     * Binds the left column from one player; itemData may be null, in which case every lookup
     * yields null.
     */
    private fun fillLeftPlayer(itemData: GameSportsMatchPlayerItem?) {
        ImageFetcher.loadImage(convertView?.findViewById<RecyclingImageView>(R.id.leftPlayerIcon), itemData?.img)
        ImageFetcher.loadImage(convertView?.findViewById<RecyclingImageView>(R.id.leftPlayerHero), itemData?.heroImg)
        // TextUtils.isEmpty counts both null and an empty string as empty, and either one hides
        // the first skill icon.
        var skillImg = CollectionUtils.get(itemData?.skillImg, 0, null)
        if (TextUtils.isEmpty(skillImg)) {
            // Visibility is set in both branches because the row view is reused, and an earlier
            // bind may have hidden or shown this icon.
            convertView?.findViewById<RecyclingImageView>(R.id.leftPlayeSkill1)?.visibility = View.GONE
        } else {
            convertView?.findViewById<RecyclingImageView>(R.id.leftPlayeSkill1)?.visibility = View.VISIBLE
            ImageFetcher.loadImage(convertView?.findViewById<RecyclingImageView>(R.id.leftPlayeSkill1), skillImg)
        }
        skillImg = CollectionUtils.get(itemData?.skillImg, 1, null)
        if (TextUtils.isEmpty(skillImg)) {
            convertView?.findViewById<RecyclingImageView>(R.id.leftPlayeSkill2)?.visibility = View.GONE
        } else {
            convertView?.findViewById<RecyclingImageView>(R.id.leftPlayeSkill2)?.visibility = View.VISIBLE
            ImageFetcher.loadImage(convertView?.findViewById<RecyclingImageView>(R.id.leftPlayeSkill2), skillImg)
        }
        convertView?.findViewById<TextView>(R.id.leftPlayerName)?.text = itemData?.playerName
        convertView?.findViewById<TextView>(R.id.leftPlayerKda)?.text = itemData?.kda
        // Always holds exactly SKILL_COUNT entries, e.g. if the lookup yields images for indexes 0
        // to 3 and null for 4 and 5, it holds four image entries and two placeholder-only ones.
        val heroDataList = arrayListOf<GSHeroImgData>()
        for (i in 0 until SKILL_COUNT) {
            val itemImg = CollectionUtils.get(itemData?.items, i, null)
            if (itemImg != null) {
                // Entries with an image also carry the drawable; empty slots carry only the
                // drawable.
                heroDataList.add(GSHeroImgData(itemImg, R.drawable.dj_more_ic_k_blue))
            } else {
                heroDataList.add(GSHeroImgData(R.drawable.dj_more_ic_k_blue))
            }
        }
        convertView?.findViewById<GSHeroContainerView>(R.id.leftItemContainer)?.setImageDatas(heroDataList)
    }

    /**
     * Mirrors fillLeftPlayer step for step, using the right-side view IDs and dj_more_ic_k_red in
     * place of dj_more_ic_k_blue.
     */
    private fun fillRightPlayer(itemData: GameSportsMatchPlayerItem?) {
        ImageFetcher.loadImage(convertView?.findViewById<RecyclingImageView>(R.id.rightPlayerIcon), itemData?.img)
        ImageFetcher.loadImage(convertView?.findViewById<RecyclingImageView>(R.id.rightPlayerHero), itemData?.heroImg)
        // Same rule as the left side: a null or empty first skill URL hides this icon, otherwise
        // it is shown and loaded.
        var skillImg = CollectionUtils.get(itemData?.skillImg, 0, null)
        if (TextUtils.isEmpty(skillImg)) {
            convertView?.findViewById<RecyclingImageView>(R.id.rightPlayeSkill1)?.visibility = View.GONE
        } else {
            convertView?.findViewById<RecyclingImageView>(R.id.rightPlayeSkill1)?.visibility = View.VISIBLE
            ImageFetcher.loadImage(convertView?.findViewById<RecyclingImageView>(R.id.rightPlayeSkill1), skillImg)
        }
        skillImg = CollectionUtils.get(itemData?.skillImg, 1, null)
        if (TextUtils.isEmpty(skillImg)) {
            convertView?.findViewById<RecyclingImageView>(R.id.rightPlayeSkill2)?.visibility = View.GONE
        } else {
            convertView?.findViewById<RecyclingImageView>(R.id.rightPlayeSkill2)?.visibility = View.VISIBLE
            ImageFetcher.loadImage(convertView?.findViewById<RecyclingImageView>(R.id.rightPlayeSkill2), skillImg)
        }
        convertView?.findViewById<TextView>(R.id.rightPlayerName)?.text = itemData?.playerName
        convertView?.findViewById<TextView>(R.id.rightPlayerKda)?.text = itemData?.kda
        val heroDataList = arrayListOf<GSHeroImgData>()
        // Builds the same fixed SKILL_COUNT entries as the left side, so both containers always
        // get lists of equal length.
        for (i in 0 until SKILL_COUNT) {
            val itemImg = CollectionUtils.get(itemData?.items, i, null)
            if (itemImg != null) {
                heroDataList.add(GSHeroImgData(itemImg, R.drawable.dj_more_ic_k_red))
            } else {
                heroDataList.add(GSHeroImgData(R.drawable.dj_more_ic_k_red))
            }
        }
        convertView?.findViewById<GSHeroContainerView>(R.id.rightItemContainer)?.setImageDatas(heroDataList)
    }

    companion object {
        /**
         * Number of item slots built per player in both fill methods; it is also the loop bound,
         * so changing it changes every row's slot count.
         */
        const val SKILL_COUNT = 6
    }
}
