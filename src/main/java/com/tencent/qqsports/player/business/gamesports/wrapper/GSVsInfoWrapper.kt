/*
 * Binds a GameSportsMatchStatItem into a match header row: both teams' logos, names and kill
 * counts, the league name and a period/time line. inflateConvertView looks up the views once and
 * caches them in fields. fillDataToView fills texts and images and picks the time line by game
 * status, then updateStatus sets win icons and colors from the winner field. Each branch of
 * updateStatus sets all score and name colors and both icon visibilities, so a recycled row keeps
 * no state from the previous item.
 */
package com.tencent.qqsports.player.business.gamesports.wrapper

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsMatchStatItem
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.video.R

/**
 * Description:双方战绩等信息Wrapper
 */
class GSVsInfoWrapper(val context: Context): ListViewBaseWrapper(context) {

    private var mLeftLogo: RecyclingImageView? = null// 左边队伍logo
    private var mRightLogo: RecyclingImageView? = null// 右边队伍logo
    private var mLeftName: TextView? = null// 左边队伍名
    private var mRightName: TextView? = null// 右边队伍名
    private var mLeftScore: TextView? = null// 左边队伍得分
    private var mRightScore: TextView? = null// 右边队伍得分
    private var mQuarterTime: TextView? = null// 比赛节次时间
    private var mMatchDesc: TextView? = null// 比赛描述
    private var mLeftWin: View? = null// 左边队伍胜利图标
    private var mRightWin: View? = null// 右边队伍胜利图标

    companion object {
        private const val STATUS_NO_DATA = "0"// 未开始
        private const val STATUS_PREPARING = "1"// 准备中
        private const val STATUS_ON_GOING = "2"// 比赛中
        private var STATUS_FINISHED = "3"// 比赛已结束
    }

    /**
     * Only dataLeft is read; any other type leaves the row as it was. A null left or right side
     * sets null text for that team's name and score.
     */
    override fun fillDataToView(data: Any?, dataLeft: Any?, position: Int, viewType: Int, isLastLine: Boolean, pagePosDirty: Boolean) {
        if (dataLeft is GameSportsMatchStatItem) {
            ImageFetcher.loadImage(mLeftLogo, dataLeft.left?.logo)
            ImageFetcher.loadImage(mRightLogo, dataLeft.right?.logo)
            mLeftName?.text = dataLeft.left?.teamName
            mRightName?.text = dataLeft.right?.teamName
            mLeftScore?.text = dataLeft.left?.kill
            mRightScore?.text = dataLeft.right?.kill
            mMatchDesc?.text = dataLeft.leagueName

            // 已结束
            if (dataLeft.gameStatus == STATUS_FINISHED) {
                mQuarterTime?.text = "${dataLeft.getQuarterString()}已结束"
                mQuarterTime?.setTextColor(CApplication.getColorFromRes(R.color.player_game_sports_vs_info_text_color))
            } else {
                mQuarterTime?.text = dataLeft.getQuarterTimeString()
                mQuarterTime?.setTextColor(CApplication.getColorFromRes(R.color.player_game_sports_chat_bg_red))
            }

            updateStatus(dataLeft)
        }
    }

    /**
     * Any non-empty winner turns both scores white. An empty winner keeps the scores in team
     * colors, blue for left and red for right, and hides both win icons.
     */
    private fun updateStatus(data: GameSportsMatchStatItem) {
        if (!TextUtils.isEmpty(data.winner)) {
            mLeftScore?.setTextColor(CApplication.getColorFromRes(R.color.white_ee))
            mRightScore?.setTextColor(CApplication.getColorFromRes(R.color.white_ee))
            // The match is exact and case-sensitive: only "left" or "right" shows a win icon and
            // gives that team's name the lead color while the other name turns white.
            if (TextUtils.equals("left", data.winner)) {
                mLeftWin?.visibility = View.VISIBLE
                mRightWin?.visibility = View.GONE
                mLeftName?.setTextColor(CApplication.getColorFromRes(R.color.player_game_sports_lead_text_color))
                mRightName?.setTextColor(CApplication.getColorFromRes(R.color.white_ee))
            } else if (TextUtils.equals("right", data.winner)) {
                mRightWin?.visibility = View.VISIBLE
                mLeftWin?.visibility = View.GONE
                mRightName?.setTextColor(CApplication.getColorFromRes(R.color.player_game_sports_lead_text_color))
                mLeftName?.setTextColor(CApplication.getColorFromRes(R.color.white_ee))
            } else {
                mRightWin?.visibility = View.GONE
                mLeftWin?.visibility = View.GONE
                mRightName?.setTextColor(CApplication.getColorFromRes(R.color.white_ee))
                mLeftName?.setTextColor(CApplication.getColorFromRes(R.color.white_ee))
            }
        } else {
            mLeftScore?.setTextColor(CApplication.getColorFromRes(R.color.player_game_sports_chat_bg_blue))
            mRightScore?.setTextColor(CApplication.getColorFromRes(R.color.player_game_sports_chat_bg_red))
            mRightWin?.visibility = View.GONE
            mLeftWin?.visibility = View.GONE
            mRightName?.setTextColor(CApplication.getColorFromRes(R.color.white_ee))
            mLeftName?.setTextColor(CApplication.getColorFromRes(R.color.white_ee))
        }
    }

    override fun inflateConvertView(layoutInflater: LayoutInflater?, position: Int, viewType: Int, fromScroll: Boolean, isLastLine: Boolean, parent: ViewGroup?): View {
        // Runs on the first call only; later binds reuse these cached views.
        if (convertView == null) {
            convertView = layoutInflater?.inflate(R.layout.wrapper_gs_vs_info_layout, parent, false)
            mLeftLogo = convertView.findViewById(R.id.left_logo)
            mLeftName = convertView.findViewById(R.id.left_name)
            mQuarterTime = convertView.findViewById(R.id.quarter_time)
            mLeftScore = convertView.findViewById(R.id.left_score)
            mRightScore = convertView.findViewById(R.id.right_score)
            mMatchDesc = convertView.findViewById(R.id.match_desc)
            mRightLogo = convertView.findViewById(R.id.right_logo)
            mRightName = convertView.findViewById(R.id.right_name)
            mLeftWin = convertView?.findViewById(R.id.left_win_icon)
            mRightWin = convertView?.findViewById(R.id.right_win_icon)
        }
        return convertView
    }
}
