/*
 * Shrinks and fades ViewPager2 pages as they move off centre. The position is multiplied by a
 * million and truncated to an int, so the edges at ±1 match by integer equality. Pages exactly at
 * ±1 are reset to full size and opacity, and pages beyond are made transparent. Pages between are
 * scaled by 1-|position|, floored at MIN_SCALE, with alpha mapped linearly onto MIN_ALPHA to 1.
 */
package com.tencent.qqsports.widgets.viewpager2

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqsports.logger.Loger
import kotlin.math.abs
import kotlin.math.max

/**
 * ViewPager2设置PageTransformer，实现缩放效果
 */
class ZoomOutPageTransformer: ViewPager2.PageTransformer {
    private companion object {
        private const val TAG = "ZoomOutPageTransformer"
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.65f
        private const val ONE_MILLION = 1_000_000
    }
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height
        // toInt truncates toward zero, so values within a millionth outside ±1 land in the edge
        // branches; e.g. -1.0000004 gives -1000000.
        val positionMultipleMillion = (position * ONE_MILLION).toInt()
        when {
            // Only alpha is set here; scale and translation keep their earlier values.
            positionMultipleMillion < -ONE_MILLION -> { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.alpha = 0f
            }
            positionMultipleMillion == -ONE_MILLION -> { // [-1,-1]
                view.translationY = 0f
                view.scaleX = 1f
                view.scaleY = 1f
                view.alpha = 1f
            }
            positionMultipleMillion < ONE_MILLION -> { // (-1,1)
                // Modify the default slide transition to shrink the page as well
                val scaleFactor = max( MIN_SCALE, 1 - abs(position))
                val vertMargin = pageHeight * (1 - scaleFactor) / 2
                val horzMargin = pageWidth * (1 - scaleFactor) / 2
                view.translationY = if (position < 0) {
                    horzMargin - vertMargin / 2
                } else {
                    horzMargin + vertMargin / 2
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor

                // Fade the page relative to its size.
                view.alpha = (MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA))
            }
            positionMultipleMillion == ONE_MILLION -> { // [1,1]
                view.translationY = 0f
                view.scaleX = 1f
                view.scaleY = 1f
                view.alpha = 1f
            }
            else -> { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = 0f
            }
        }
        Loger.d(TAG, "-->transformPage()--view:$view,position:$position,positionMultipleMillion:$positionMultipleMillion" +
                ",pageWidth:$pageWidth,pageHeight:$pageHeight,translationY:${view.translationY}" +
                ",scaleX:${view.scaleX},scaleY:${view.scaleY},alpha:${view.alpha}")
    }
}
