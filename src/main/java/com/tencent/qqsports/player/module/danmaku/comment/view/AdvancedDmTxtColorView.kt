/*
 * Renders one color choice in the advanced danmaku style picker. The constructor inflates the item
 * layout into this RelativeLayout. setResource paints colorIv with an oval filled with the given
 * color and sets lockIv's image, and showLockIv switches lockIv between visible and gone. Every
 * call looks the views up again with safe calls, so a layout without either id makes that call do
 * nothing.
 */
package com.tencent.qqsports.player.module.danmaku.comment.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextColor
import com.tencent.qqsports.video.R

/**
 * Description: 高级弹幕样式颜色选择实现
 *
 */
class AdvancedDmTxtColorView : RelativeLayout {
    @JvmOverloads
    constructor(context: Context?, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.advanced_dm_txt_color_item_layout, this)
    }

    fun setResource(colorValue: Int, resId: Int) {
        findViewById<ImageView>(R.id.colorIv)?.setImageDrawable(getColorSrcDrawable(colorValue))
        findViewById<ImageView>(R.id.lockIv)?.setImageResource(resId)
    }

    fun showLockIv(isShow: Boolean) {
        findViewById<ImageView>(R.id.lockIv)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Builds a new GradientDrawable on each call. Only an exact match with DanmakuTextColor.WHITE
     * gets an outline.
     */
    private fun getColorSrcDrawable(color: Int): Drawable {
        val radiusRect = GradientDrawable()
        radiusRect.shape = GradientDrawable.OVAL
        radiusRect.setColor(color)
        /* 白色有边框 */
        if (color == DanmakuTextColor.WHITE) {
            // The 1dp width is converted to pixels, so the grey7 outline keeps the same physical
            // thickness on any screen density.
            radiusRect.setStroke(SystemUtil.dpToPx(1), CApplication.getColorFromRes(R.color.grey7))
        }
        return radiusRect
    }

}
