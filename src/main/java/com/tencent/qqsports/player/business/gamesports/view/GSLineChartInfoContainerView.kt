/*
 * Shows the info row above a game line chart: left and right team names, colour flags, and one of
 * three modes. The three modes are a kill summary with hero portraits for one side, a win-rate
 * split across both sides, or a single gold-difference label. Each mode setter shows its own views
 * and hides the views of the other modes, so the most recent call decides what is visible. Side
 * code 17 selects the left-hand views and any other value selects the right-hand ones. The kill
 * mode is applied one side per call, so the two sides are filled independently.
 */
package com.tencent.qqsports.player.business.gamesports.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.business.gamesports.pojo.GSHeroImgData
import com.tencent.qqsports.player.business.gamesports.pojo.KillPlayer
import com.tencent.qqsports.video.R
import com.tencent.qqsports.widgets.spans.FontColorSpan

/**
 * 游戏赛事折线表左右队名称、头像等信息显示容器类
 */

open class GSLineChartInfoContainerView : RelativeLayout {

    companion object {
        const val TAG = "GSLineChartInfoContainerView"
        const val FULL_PERCENT = 100
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Every mode view starts hidden until a setter runs. The two colour flags get fixed blue and
     * red backgrounds with 1dp rounded corners.
     */
    private fun initView() {
        View.inflate(context, R.layout.view_gs_chart_info_container_layout, this)
        /* 默认全部不显示 */
        findViewById<TextView>(R.id.leftInfoActionTV)?.visibility = View.GONE
        findViewById<GSHeroContainerView>(R.id.leftHeroContainer)?.visibility = View.GONE
        findViewById<TextView>(R.id.leftWinRateTV)?.visibility = View.GONE
        findViewById<TextView>(R.id.rightWinRateTV)?.visibility = View.GONE
        findViewById<TextView>(R.id.rightInfoActionTV)?.visibility = View.GONE
        findViewById<GSHeroContainerView>(R.id.rightHeroContainer)?.visibility = View.GONE

        val btnRadius = SystemUtil.dpToPx(1)
        ViewUtils.setBackGroundBgShapeDrawable(findViewById(R.id.gsLeftColorFlag),
                CApplication.getColorFromRes(R.color.player_game_sports_chat_bg_blue), btnRadius)
        ViewUtils.setBackGroundBgShapeDrawable(findViewById(R.id.gsRightColorFlag),
                CApplication.getColorFromRes(R.color.player_game_sports_chat_bg_red), btnRadius)
        findViewById<TextView>(R.id.economicsTV)?.visibility = View.GONE
    }

    /**
     * 队名
     *
     */
    fun setChartName(leftName: String?, rightName: String?) {
        // A null name clears the TextView.
        findViewById<TextView>(R.id.gsLeftName)?.text = leftName
        findViewById<TextView>(R.id.gsRightName)?.text = rightName
    }

    /**
     * 左边/右边 英雄列表， 列表！
     * side 为 17 时为左边，否则为右边
     */
    fun setHeroImgDatas(players: List<KillPlayer>?, side: Int) {
        setInfoViewVisibility(side)

        var hasFirstBlood = false

        if (!CollectionUtils.isEmpty(players)) {
            val heroImgDatas: MutableList<GSHeroImgData> = mutableListOf()

            hasFirstBlood = addHeroItems(heroImgDatas, players!!, side)

            if (side == 17) {
                findViewById<GSHeroContainerView>(R.id.leftHeroContainer)?.visibility = View.VISIBLE
                findViewById<GSHeroContainerView>(R.id.leftHeroContainer)?.setImageDatas(heroImgDatas)
            } else {
                findViewById<GSHeroContainerView>(R.id.rightHeroContainer)?.visibility = View.VISIBLE
                findViewById<GSHeroContainerView>(R.id.rightHeroContainer)?.setImageDatas(heroImgDatas)
            }
        } else {
            if (side == 17) {
                findViewById<GSHeroContainerView>(R.id.leftHeroContainer)?.visibility = View.GONE
            } else {
                findViewById<GSHeroContainerView>(R.id.rightHeroContainer)?.visibility = View.GONE
            }
        }
        setFirstBloodAction(hasFirstBlood, side)
    }

    /**
     * 设置信息的显示
     */
    private fun setInfoViewVisibility(side: Int) {
        if (side == 17) {
            findViewById<TextView>(R.id.leftInfoActionTV)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.leftInfoActionTV)?.text = CApplication.getStringFromRes(R.string.player_game_sports_action_kill)
            findViewById<TextView>(R.id.leftWinRateTV)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.leftWinRateTV)?.text = null
        } else {
            findViewById<TextView>(R.id.rightInfoActionTV)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.rightInfoActionTV)?.text = CApplication.getStringFromRes(R.string.player_game_sports_action_kill)
            findViewById<TextView>(R.id.rightWinRateTV)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.rightWinRateTV)?.text = null
        }
        findViewById<TextView>(R.id.economicsTV)?.visibility = View.GONE
    }

    /**
     * 添加狗脸, 和倒地标志显示
     */
    private fun addHeroItems(heroImgs: MutableList<GSHeroImgData>, players: List<KillPlayer>, side: Int): Boolean {
        var hasFirstBlood = false
        for (player in players) {
            val formatDeathNum = player.formatDeathNum
            /* 死亡次数大于1时，显示倒地标志 */
            val deadFlagDrawable =
                    if (formatDeathNum > 1) CApplication.getDrawableFromRes(R.drawable.gs_hero_dead_flag_circle_bg) else null
            val bjDrawable = when (side) {
                /* 按左右两边选择血迹图 */
                17 -> CApplication.getDrawableFromRes(R.drawable.dj_more_bj_blood_red)
                18 -> CApplication.getDrawableFromRes(R.drawable.dj_more_bj_blood_blue)
                else -> null
            }
            heroImgs.add(GSHeroImgData(player.heroImg, player.num, deadFlagDrawable, bjDrawable, null))

            if (player.hasFirstBlood()) {
                hasFirstBlood = true
            }
        }

        return hasFirstBlood
    }

    /**
     * A rate outside 0..1 is only logged; the numbers below are still computed and shown. The left
     * value is truncated, not rounded, and the right value is its complement, so the two always
     * sum to 100. For example, 0.634 gives 63% and 37%, and 0.999 gives 99% and 1%.
     */
    fun setLeftWinRate(rate: Float) {
        if (rate > 1 || rate < 0) {
            Loger.e(TAG, "setWinRate error!!! rate value is wrong!!!")
        }
        findViewById<TextView>(R.id.economicsTV)?.visibility = View.GONE

        findViewById<GSHeroContainerView>(R.id.leftHeroContainer)?.visibility = View.GONE
        findViewById<GSHeroContainerView>(R.id.rightHeroContainer)?.visibility = View.GONE

        val strRate = CApplication.getStringFromRes(R.string.player_game_sports_action_win_rate)
        findViewById<TextView>(R.id.leftInfoActionTV)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.leftInfoActionTV)?.text = strRate
        findViewById<TextView>(R.id.rightInfoActionTV)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.rightInfoActionTV)?.text = strRate

        findViewById<TextView>(R.id.leftWinRateTV)?.visibility = View.VISIBLE
        val leftRate = (rate * 100).toInt()
        findViewById<TextView>(R.id.leftWinRateTV)?.text = StringBuilder().append(leftRate).append("%").toString()

        findViewById<TextView>(R.id.rightWinRateTV)?.visibility = View.VISIBLE
        val rightRate = FULL_PERCENT - leftRate
        findViewById<TextView>(R.id.rightWinRateTV)?.text = StringBuilder().append(rightRate).append("%").toString()
    }

    /**
     * Hides every kill and win-rate view and both first-blood icons, then places a single label
     * according to the sign of economics.
     */
    fun setEconomics(economics: Float) {
        findViewById<TextView>(R.id.leftInfoActionTV)?.visibility = View.GONE
        findViewById<GSHeroContainerView>(R.id.leftHeroContainer)?.visibility = View.GONE
        findViewById<TextView>(R.id.leftWinRateTV)?.visibility = View.GONE
        findViewById<TextView>(R.id.rightWinRateTV)?.visibility = View.GONE
        findViewById<TextView>(R.id.rightInfoActionTV)?.visibility = View.GONE
        findViewById<GSHeroContainerView>(R.id.rightHeroContainer)?.visibility = View.GONE

        findViewById<TextView>(R.id.economicsTV)?.visibility = View.VISIBLE

        findViewById<ImageView>(R.id.gsLeftFirstBloodIV)?.visibility = View.GONE
        findViewById<ImageView>(R.id.gsRightFirstBloodIV)?.visibility = View.GONE

        // The cast throws if economicsTV is missing, because findViewById returns null and the
        // cast is not safe.
        val economicsParams = findViewById<TextView>(R.id.economicsTV)?.layoutParams as RelativeLayout.LayoutParams
        var centerLineVisibility = View.VISIBLE
        var diffEconomicsStr = SpannableString(CApplication.getStringFromRes(R.string.player_game_sports_same_economics))
        // A rule value of 0 removes that rule. Clearing all three horizontal rules first stops an
        // earlier call's alignment from combining with this one's. CENTER_VERTICAL is not cleared
        // here.
        economicsParams.addRule(CENTER_HORIZONTAL, 0)
        economicsParams.addRule(ALIGN_PARENT_LEFT, 0)
        economicsParams.addRule(ALIGN_PARENT_RIGHT, 0)
        // With zero, the label is centered and shows the "same economics" string, and the center
        // line is hidden. A positive value aligns it to the left edge and a negative value to the
        // right. Both nonzero cases show the absolute difference.
        if (economics == 0f) {
            economicsParams.addRule(CENTER_HORIZONTAL)
            centerLineVisibility = View.INVISIBLE
        } else if (economics > 0) {
            economicsParams.addRule(CENTER_VERTICAL)
            economicsParams.addRule(ALIGN_PARENT_LEFT)

            diffEconomicsStr = getDiffEconomiceStr(economics)
        } else {
            economicsParams.addRule(CENTER_VERTICAL)
            economicsParams.addRule(ALIGN_PARENT_RIGHT)

            diffEconomicsStr = getDiffEconomiceStr(economics)
        }
        findViewById<TextView>(R.id.economicsTV)?.layoutParams = economicsParams
        findViewById<TextView>(R.id.economicsTV)?.text = diffEconomicsStr
        findViewById<View>(R.id.centerLine)?.visibility = centerLineVisibility
    }

    private fun getDiffEconomiceStr(economics: Float): SpannableString {
        val diffTxtColorSpan = FontColorSpan(CApplication.getColorFromRes(R.color.player_game_sports_lead_text_color))
        // The value is truncated toward zero before abs, so -1234.7 becomes "1234".
        val absNum = Math.abs(economics.toInt()).toString()
        val diffFormat = CApplication.getStringFromRes(R.string.player_game_sports_diff_economics_format)
        val txt = String.format(diffFormat, absNum)
        val diffEconomicsStr = SpannableString(txt)
        // The colour span covers only the last absNum.length characters, so the number must come
        // at the end of the format string. For example, a 6-character text with absNum "1234" is
        // coloured from index 2 to 6. When startIndex is 0 no span is applied.
        val startIndex = if (txt.length >= absNum.length) txt.length - absNum.length else 0
        if (!TextUtils.isEmpty(txt) && startIndex > 0) {
            diffEconomicsStr.setSpan(diffTxtColorSpan, startIndex, txt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return diffEconomicsStr
    }

    /**
     * Only the icon for the given side is changed; the other side's icon keeps its current state.
     */
    private fun setFirstBloodAction(hasFirstBlood: Boolean, side: Int) {
        if (side == 17) {
            findViewById<ImageView>(R.id.gsLeftFirstBloodIV)?.visibility = if (hasFirstBlood) View.VISIBLE else View.GONE
        } else {
            findViewById<ImageView>(R.id.gsRightFirstBloodIV)?.visibility = if (hasFirstBlood) View.VISIBLE else View.GONE
        }
    }
}
