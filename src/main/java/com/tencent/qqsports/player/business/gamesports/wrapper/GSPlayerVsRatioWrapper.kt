/*
 * Shows one stat comparison: a title, left and right value texts, and a HorizontalVsRatioBar split
 * between the two sides. fillDataToView parses both values, writes their texts, then picks the bar
 * colours by reading those texts back, so the text must be written first. Percent data arrives as
 * fractions and goes to the bar unchanged. Other data is divided by the sum of both sides, so the
 * bar gets shares of the total.
 */
package com.tencent.qqsports.player.business.gamesports.wrapper

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsPlayerRatioData
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.video.R
import com.tencent.qqsports.widgets.HorizontalVsRatioBar

import java.text.DecimalFormat
import kotlin.math.min

/**
 * Description: 用于显示数值对比的wrapper
 *
 */
class GSPlayerVsRatioWrapper(val context: Context) : ListViewBaseWrapper(context) {
    /**
     * One formatter is shared and reconfigured on every round call.
     */
    private val decimalFormat: DecimalFormat = DecimalFormat()
    /**
     * The three colours are resolved once, in init, when the wrapper is constructed.
     */
    private val leftColor: Int
    private val rightColor: Int
    private val greyColor: Int

    companion object {
        const val PERCENT_FULL = 100.0f
    }

    init {
        leftColor = CApplication.getColorFromRes(R.color.player_game_sports_ratio_left_color)
        rightColor = CApplication.getColorFromRes(R.color.player_game_sports_ratio_right_color)
        greyColor = CApplication.getColorFromRes(R.color.player_game_sports_chat_action_res_scale_line_color)
    }

    override fun fillDataToView(parentData: Any?, beanData: Any?, beanPos: Int, wrapperPos: Int, isFirstWrapperInItem: Boolean, isLastWrapperInItem: Boolean) {
        val playerRatioData = beanData as? GameSportsPlayerRatioData
        if (playerRatioData != null) {
            val isPercent = playerRatioData.isPercent
            convertView?.findViewById<TextView>(R.id.title)?.text = playerRatioData.title
            val fltLeftValue: Float = CommonUtil.optFloat(playerRatioData.leftValue)
            val fltRightValue: Float = CommonUtil.optFloat(playerRatioData.rightValue)
            // This must run before fillLRColor, which compares the texts written here.
            fillLRValues(isPercent, fltLeftValue, fltRightValue, playerRatioData)
            // Example of the non-percent path: left 3 and right 1 give a total of 4, so the bar
            // receives 0.75 and 0.25. In the percent path the total of 100 is never used, because
            // the raw fractions go to the bar.
            var totalValue = if (isPercent) {
                PERCENT_FULL
            } else {
                fltLeftValue + fltRightValue
            }
            // This guards the division below: with 0 and 0 the total becomes 1, and the bar
            // receives 0 and 0.
            totalValue = if (totalValue <= 0) 1.0f else totalValue
            fillLRColor(fltLeftValue, fltRightValue)
            convertView?.findViewById<HorizontalVsRatioBar>(R.id.ratioBar)?.let {
                if (isPercent) {
                    it.fillRatioBar(fltLeftValue, fltRightValue, isPercent)
                } else {
                    it.fillRatioBar(fltLeftValue / totalValue, fltRightValue / totalValue, isPercent)
                }
            }
        }
    }

    private fun fillLRValues(isPercent: Boolean, leftValue: Float, rightValue: Float, data: GameSportsPlayerRatioData?) {
        if (isPercent) {
            // Percent inputs are fractions. For example, 0.456 becomes 45.6, is capped at 100, and
            // shows as "46%" with the default of 0 fraction digits.
            val leftPercentValue = min(PERCENT_FULL, leftValue * PERCENT_FULL)
            val rightPercentValue = min(PERCENT_FULL, rightValue * PERCENT_FULL)
            convertView?.findViewById<TextView>(R.id.leftValue)?.text = "${round(leftPercentValue, data?.fractionDigits
                    ?: 0)}%"
            convertView?.findViewById<TextView>(R.id.rightValue)?.text = "${round(rightPercentValue, data?.fractionDigits
                    ?: 0)}%"
        } else {
            // Plain values default to one fraction digit, so 3 shows as "3.0".
            convertView?.findViewById<TextView>(R.id.leftValue)?.text = round(leftValue, data?.fractionDigits
                    ?: 1)
            convertView?.findViewById<TextView>(R.id.rightValue)?.text = round(rightValue, data?.fractionDigits
                    ?: 1)
        }
    }

    private fun fillLRColor(leftValue: Float, rightValue: Float) {
        val leftT = convertView?.findViewById<TextView>(R.id.leftValue)?.text
        val rightT = convertView?.findViewById<TextView>(R.id.rightValue)?.text
        // When both displayed texts match and the sum is positive, each side keeps its own colour,
        // even if rounding hid a small difference. Otherwise the smaller side turns grey; for
        // example, 5 against 3 greys the right side, and an exact tie keeps both colours.
        if (TextUtils.equals(leftT, rightT) && (leftValue + rightValue) > 0) {
            convertView?.findViewById<HorizontalVsRatioBar>(R.id.ratioBar)?.setRatioBarBgColor(leftColor, rightColor)
        } else {
            val leftBottomColor = if (leftValue >= rightValue) leftColor else greyColor
            val rightBottomColor = if (rightValue >= leftValue) rightColor else greyColor
            convertView?.findViewById<HorizontalVsRatioBar>(R.id.ratioBar)?.setRatioBarBgColor(leftBottomColor, rightBottomColor)
        }
    }

    override fun inflateConvertView(inflater: LayoutInflater?, beanPos: Int, wrapperPos: Int, isFirstWrapperInItem: Boolean, isLastWrapperInItem: Boolean, parent: ViewGroup?): View {
        if (convertView == null) {
            this.convertView = inflater?.inflate(R.layout.wrapper_gs_player_ratio_layout, parent, false)
            // Animation is switched off once, at inflation, and stays off for every later bind.
            convertView?.findViewById<HorizontalVsRatioBar>(R.id.ratioBar)?.setNeedAnimation(false)
        }
        return convertView
    }

    /**
     * Setting the minimum and the maximum to the same count always prints exactly fractionDigits
     * decimals with no grouping separators, so 1234.5 with 2 digits becomes "1234.50".
     */
    private fun round(originValue: Any, fractionDigits: Int): String {
        decimalFormat.maximumFractionDigits = fractionDigits
        decimalFormat.minimumFractionDigits = fractionDigits
        decimalFormat.isGroupingUsed = false
        return decimalFormat.format(originValue)
    }
}
