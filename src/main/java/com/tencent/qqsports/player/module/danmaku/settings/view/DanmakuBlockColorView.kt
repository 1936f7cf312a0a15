/*
 * Shows one danmaku color as a round swatch with a block tag and flips that tag on tap. fillData
 * draws the swatch and chooses the tag icon by page. It then applies the initial blocked state and
 * installs a click listener that toggles mIsBlocked and reports the new state, with the color, to
 * the callback. setBlocked is the only place that changes the tag's visibility and mIsBlocked, so
 * the two always agree.
 */
package com.tencent.qqsports.player.module.danmaku.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextColor
import com.tencent.qqsports.video.R

/**
 * 弹幕颜色setting item(弹幕颜色和是否屏蔽)
 */
class DanmakuBlockColorView : RelativeLayout {

    private var mIsBlocked: Boolean = false
    private val mColorImageView: ImageView
    private val mTagImageView: ImageView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.danmaku_block_color_layout, this)
        this.setPadding(0, 0, SystemUtil.dpToPx(18), 0)
        this.mColorImageView = findViewById(R.id.block_color_iv)
        this.mTagImageView = findViewById(R.id.block_tag_iv)
    }

    fun fillData(item: Int, isBlocked: Boolean, isBlockColorPage: Boolean, callback: IDanmakuBlockViewClickedCallback?) {
        // Half the configured swatch size in pixels is passed as the radius, so 24px gives 12.
        // Integer division drops the half pixel of an odd size.
        val colorImagRadius = CApplication.getDimensionPixelSize(R.dimen.danmaku_settings_color_img_size) / 2
        // The grey outline goes only on white, and only outside the block-color page. On that
        // page, white gets the plain shape like any other color.
        if (!isBlockColorPage && item == DanmakuTextColor.WHITE) {
            /* 白色要给个灰色的边框 */
            ViewUtils.setBackGroundBgShapeDrawable(mColorImageView, item, colorImagRadius,
                    CApplication.getColorFromRes(R.color.grey7), SystemUtil.dpToPx(1))
        } else {
            ViewUtils.setBackGroundBgShapeDrawable(mColorImageView, item, colorImagRadius)
        }
        mTagImageView.setImageResource(if (isBlockColorPage) R.drawable.ic_barrage_no else R.drawable.ic_barrage_no1)
        setBlocked(isBlocked)

        // Calling fillData again replaces this listener, so clicks always report the item and
        // callback from the latest bind.
        setOnClickListener {
            setBlocked(!mIsBlocked)
            /* mIsBlocked代表当前的屏蔽状态, 可为上面调用生效 */
            callback?.onBlockViewClicked(it, item, mIsBlocked)
        }
    }

    private fun setBlocked(isBlocked: Boolean) {
        // INVISIBLE rather than GONE keeps the tag's space, so the layout does not shift when the
        // state toggles.
        mTagImageView.visibility = if (isBlocked) View.VISIBLE else View.INVISIBLE
        mIsBlocked = isBlocked
    }

}
