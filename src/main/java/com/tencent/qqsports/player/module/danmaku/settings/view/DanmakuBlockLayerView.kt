/*
 * Shows one danmaku layer setting as an icon plus a title and toggles whether that layer is
 * blocked. fillData sets the title color and picks a normal/blocked icon pair from the item's
 * value and the full- or half-screen mode. It then draws the icon for the initial state and
 * installs a click listener. setLayerImageDrawable swaps the icon and updates mIsBlocked in one
 * step. It is internal, so other code in the same module can also call it.
 */
package com.tencent.qqsports.player.module.danmaku.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem
import com.tencent.qqsports.video.R

/**
 * 弹幕层级setting item(弹幕层级和是否屏蔽)
 */
class DanmakuBlockLayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * Within this class only setLayerImageDrawable writes it, which keeps it matched with the icon
     * on screen. The click listener reads it to get the next state.
     */
    internal var mIsBlocked: Boolean = false // 当前是否屏蔽标记

    /**
     * Both IDs start at 0. They keep their last values when an item's value matches no case in the
     * init methods.
     */
    private var mLayerDrawableRes: Int = 0  // 正常状态的drawable的资源ID
    private var mLayerBlockedDrawableRes: Int = 0  // 屏蔽后状态的drawable的资源ID
    /**
     * Stored on every fillData. It selects white text with the plain icon set, or black1 text with
     * the _black set.
     */
    private var mUseForFullScreen: Boolean = true  // 是否是全屏模式
    private val mLayerImageView: ImageView
    private val mTitleView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.player_custom_setting_btn_layout, this)
        this.setPadding(0, 0, SystemUtil.dpToPx(24), 0)
        this.mLayerImageView = findViewById(R.id.setting_iv)
        this.mTitleView = findViewById(R.id.setting_title)
    }

    fun fillData(item: ConfigItem?, isBlocked: Boolean, useForFullScreen: Boolean, callback: IDanmakuBlockViewClickedCallback?) {
        this.mUseForFullScreen = useForFullScreen
        // A null item leaves the title, icon and click handling unchanged, though the mode flag
        // above is still stored.
        item?.let {
            mTitleView.text = it.name
            val color: Int
            // The resource IDs must be set here before setLayerImageDrawable below, which reads
            // them.
            if (mUseForFullScreen) {
                color = CApplication.getColorFromRes(R.color.white)
                initLayerDrawableResWithFullScreen(it)
            } else {
                color = CApplication.getColorFromRes(R.color.black1)
                initLayerDrawableResWithHalfScreen(it)
            }
            mTitleView.setTextColor(color)
            setLayerImageDrawable(isBlocked)

            setOnClickListener { view ->
                setLayerImageDrawable(!mIsBlocked)
                /* 这里注意 mIsBlocked的区分, setLayerImageDrawable内部已经修改了标记, 这里直接判断就是了 */
                callback?.onBlockViewClicked(view, it, mIsBlocked)
            }
        }
    }

    /**
     * 初始化半屏的layer的图片drawable资源ID
     */
    private fun initLayerDrawableResWithHalfScreen(item: ConfigItem) {
        // Each value from 1 to 4 picks a pair from the _black set. For example, value 3 with
        // isBlocked true shows ic_bullet_topfixed_no_black. Any other value keeps the previous
        // pair.
        when (item.value) {
            1 -> {
                mLayerDrawableRes = R.drawable.ic_bullet_topscroll_black
                mLayerBlockedDrawableRes = R.drawable.ic_bullet_topscroll_no_black
            }
            2 -> {
                mLayerDrawableRes = R.drawable.ic_bullet_bottomscroll_black
                mLayerBlockedDrawableRes = R.drawable.ic_bullet_bottomscroll_no_black
            }
            3 -> {
                mLayerDrawableRes = R.drawable.ic_bullet_topfixed_black
                mLayerBlockedDrawableRes = R.drawable.ic_bullet_topfixed_no_black
            }
            4 -> {
                mLayerDrawableRes = R.drawable.ic_bullet_bottomfixed_black
                mLayerBlockedDrawableRes = R.drawable.ic_bullet_bottomfixed_no_black
            }
        }
    }

    /**
     * 初始化全屏的layer的图片drawable资源ID
     */
    private fun initLayerDrawableResWithFullScreen(item: ConfigItem) {
        // Uses the same value mapping as the half-screen method, but with the set that has no
        // _black suffix. A value's icons differ between the two modes only in that suffix.
        when (item.value) {
            1 -> {
                mLayerDrawableRes = R.drawable.ic_bullet_topscroll
                mLayerBlockedDrawableRes = R.drawable.ic_bullet_topscroll_no
            }
            2 -> {
                mLayerDrawableRes = R.drawable.ic_bullet_bottomscroll
                mLayerBlockedDrawableRes = R.drawable.ic_bullet_bottomscroll_no
            }
            3 -> {
                mLayerDrawableRes = R.drawable.ic_bullet_topfixed
                mLayerBlockedDrawableRes = R.drawable.ic_bullet_topfixed_no
            }
            4 -> {
                mLayerDrawableRes = R.drawable.ic_bullet_bottomfixed
                mLayerBlockedDrawableRes = R.drawable.ic_bullet_bottomfixed_no
            }
        }
    }

    internal fun setLayerImageDrawable(isBlocked: Boolean) {
        // For example, a click while mIsBlocked is false calls this with true. That shows
        // mLayerBlockedDrawableRes and stores true, which the callback then receives.
        mLayerImageView.setImageResource(if (isBlocked) mLayerBlockedDrawableRes else mLayerDrawableRes)
        mIsBlocked = isBlocked
    }

}
