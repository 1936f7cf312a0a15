/*
 * Binds one player-versus-player row: each side's avatar, hero image, name and KDA text, plus a
 * centre icon between them. inflateConvertView inflates the layout once and caches every child
 * view in the fields, so it must run before fillDataToView, which only writes into those cached
 * views. The bean is a TwoArgBeanData that carries the versus item first and a mode string second.
 * The centre icon comes from that mode combined with a game type that the wrapper listener
 * supplies on request.
 */
package com.tencent.qqsports.player.business.gamesports.wrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsVsItem
import com.tencent.qqsports.player.module.gamesports.EGameTabsHelper
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.video.R

/**
 * Description: 选手PVP信息wrapper
 *
 */
class GSPlayerVsInfoWrapper(val context: Context) : ListViewBaseWrapper(context) {
    private var mLeftPlayerLogo: RecyclingImageView? = null
    private var mLeftHeroIcon: RecyclingImageView? = null
    private var mLeftPlayerName: TextView? = null
    private var mLeftKda: TextView? = null
    private var mRightPlayerLogo: RecyclingImageView? = null
    private var mRightHeroIcon: RecyclingImageView? = null
    private var mRightPlayerName: TextView? = null
    private var mRightKda: TextView? = null
    private var mCenterIV: ImageView? = null

    /**
     * Only a TwoArgBeanData whose first object is a GameSportsVsItem is bound; any other bean
     * leaves the views untouched. The second object is cast to String without a check, so the bean
     * must carry the mode string there.
     */
    override fun fillDataToView(parentData: Any?, beanData: Any?, beanPos: Int, wrapperPos: Int, isFirstWrapperInItem: Boolean, isLastWrapperInItem: Boolean) {
        if (beanData is TwoArgBeanData) {
            if (beanData.fstObj is GameSportsVsItem) {
                val mode = beanData.secObj as String
                val vsItem = beanData.fstObj as GameSportsVsItem
                val leftTeamInfo = vsItem.left
                // Nothing is cleared when a side is null, so that side's views keep whatever an
                // earlier bind put in them.
                if (leftTeamInfo != null) {
                    ImageFetcher.loadImage(mLeftPlayerLogo, leftTeamInfo.playerLogo)
                    ImageFetcher.loadImage(mLeftHeroIcon, leftTeamInfo.heroImg)
                    mLeftPlayerName?.text = leftTeamInfo.playerName
                    mLeftKda?.text = leftTeamInfo.kdaStr
                }
                val rightTeamInfo = vsItem.right
                if (rightTeamInfo != null) {
                    ImageFetcher.loadImage(mRightPlayerLogo, rightTeamInfo.playerLogo)
                    ImageFetcher.loadImage(mRightHeroIcon, rightTeamInfo.heroImg)
                    mRightPlayerName?.text = rightTeamInfo.playerName
                    mRightKda?.text = rightTeamInfo.kdaStr
                }

                val centerIVResId = getCenterImageRes(mode)
                // A resource id of 0 means no icon matched, and the centre image then keeps its
                // previous drawable.
                if (centerIVResId != 0) {
                    mCenterIV?.setImageResource(centerIVResId)
                }
            }
        }
    }

    override fun inflateConvertView(inflater: LayoutInflater?, beanPos: Int, wrapperPos: Int, isFirstWrapperInItem: Boolean, isLastWrapperInItem: Boolean, parent: ViewGroup?): View {
        // The layout is inflated and the children are looked up only while convertView is still
        // null; later calls return the same view and reuse the cached fields.
        if (convertView == null) {
            this.convertView = inflater?.inflate(R.layout.wrapper_gs_player_vs_info_layout, parent, false)
            mLeftPlayerLogo = convertView.findViewById(R.id.leftPlayerLogo) as RecyclingImageView?
            mLeftHeroIcon = convertView.findViewById(R.id.leftHeroIcon) as RecyclingImageView?
            mLeftPlayerName = convertView.findViewById(R.id.leftPlayerName) as TextView?
            mLeftKda = convertView.findViewById(R.id.leftKda) as TextView?
            mRightPlayerLogo = convertView.findViewById(R.id.rightPlayerLogo) as RecyclingImageView?
            mRightHeroIcon = convertView.findViewById(R.id.rightHeroIcon) as RecyclingImageView?
            mRightPlayerName = convertView.findViewById(R.id.rightPlayerName) as TextView?
            mRightKda = convertView.findViewById(R.id.rightKda) as TextView?
            mCenterIV = convertView.findViewById(R.id.centerIV) as ImageView?
        }
        return convertView
    }

    /**
     * The game type is requested from the listener with key 1 and becomes null when there is no
     * listener or the answer is not a String; both values are passed to EGameTabsHelper.
     */
    private fun getCenterImageRes(mode: String): Int {
        val gameType = mWrapperListener?.onWrapperGetData(this, 1) as? String
        return EGameTabsHelper.getIconResFromType(mode, gameType)
    }
}
