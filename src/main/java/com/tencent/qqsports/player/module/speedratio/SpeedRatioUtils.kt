/*
 * Exposes the default, fast and slow speed options and the tab list, reading each from
 * SpeedRatioConstant on every access. It also builds the display name of a speed and the
 * horizontal gradient background of the long-press speed tip.
 */
package com.tencent.qqsports.player.module.speedratio

import android.graphics.drawable.GradientDrawable

import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.video.R

class SpeedRatioUtils {
    companion object {
        // 默认的倍速
        @JvmStatic
        val defaultSpeedRatio: SpeedRatioInfo
            get() = SpeedRatioConstant.speedRatio1x

        @JvmStatic
        val fastSpeedRatio: SpeedRatioInfo
            get() = SpeedRatioConstant.speedRatio2x

        @JvmStatic
        val slowSpeedRatio: SpeedRatioInfo
            get() = SpeedRatioConstant.speedRatio0_5x

        // 控制发现倍速的tab列表数据
        @JvmStatic
        val speedRatioList: List<SpeedRatioInfo>
            get() = SpeedRatioConstant.speedRatioList

        @JvmStatic
        fun getRatioShowName(ratio: SpeedRatioInfo): String {
            // Only a ratio of exactly 1f shows the string resource instead of the option's own
            // label; a 2f option, for example, shows its ratioDesc.
            return if (ratio.ratio == 1f) CApplication.getStringFromRes(R.string.player_speed_ratio) else ratio.ratioDesc
        }

        /**
         * 长按倍速的tip背景
         */
        @JvmStatic
        fun getLongPressSpeedTipBgDrawable(radius: Float, isRight: Boolean): GradientDrawable {
            val color05 = CApplication.getColorFromRes(R.color.white05)
            val color10 = CApplication.getColorFromRes(R.color.white10)
            // The two colors swap order with isRight, so when isRight is true the gradient runs
            // from white10 on the left to white05 on the right.
            val colors = if (isRight) intArrayOf(color10, color05) else intArrayOf(color05, color10)
            val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            drawable.shape = GradientDrawable.RECTANGLE
            val outterRadius = FloatArray(8)
            if (isRight) {
                for (i in 0..7) {
                    // cornerRadii holds x,y pairs for top-left, top-right, bottom-right and
                    // bottom-left, so indices 0, 1, 6 and 7 are the left corners. With isRight the
                    // left side is rounded and the right side square; otherwise it is the reverse.
                    outterRadius[i] = if (i == 0 || i == 1 || i == 6 || i == 7) radius else 0f
                }
            } else {
                for (i in 0..7) {
                    outterRadius[i] = if (i == 0 || i == 1 || i == 6 || i == 7) 0f else radius
                }
            }
            drawable.cornerRadii = outterRadius
            return drawable
        }
    }
}
