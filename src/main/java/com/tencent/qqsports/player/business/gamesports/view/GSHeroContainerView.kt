/*
 * Lays out a fixed row of hero slots and fills them from a list of GSHeroImgData. At construction
 * it reads sizes, a right margin and a slot count from styled attributes, then creates that many
 * GSHeroImageView children once. Later, setImageDatas binds each list item to the child at the
 * same position and hides the slots that are left over, so the children are reused rather than
 * rebuilt.
 */
package com.tencent.qqsports.player.business.gamesports.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.business.gamesports.pojo.GSHeroImgData
import com.tencent.qqsports.video.R

/**
 * 数据页 - 英雄信息 中UI的总容器view
 *
 */

class GSHeroContainerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attributeSet, defStyleAttr) {
    /**
     * Number of child slots to create; it starts at IMAGE_NUM and is overwritten by the imageNum
     * attribute.
     */
    private var mImageNum = IMAGE_NUM

    init {
        initView(attributeSet)
    }

    private fun initView(attributeSet: AttributeSet?) {
        orientation = HORIZONTAL
        val array = context?.obtainStyledAttributes(attributeSet, R.styleable.GSHeroContainerView)

        // An absent attribute falls back to WRAP_CONTENT, which is then written into each slot as
        // its container size.
        val containerWidth = array?.getDimensionPixelOffset(R.styleable.GSHeroContainerView_containerWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        val containerHeight = array?.getDimensionPixelOffset(R.styleable.GSHeroContainerView_containerHeight, ViewGroup.LayoutParams.WRAP_CONTENT)
        val rightMargin = array?.getDimensionPixelOffset(R.styleable.GSHeroContainerView_rightMargin, 0)

        val imageW = array?.getDimensionPixelOffset(R.styleable.GSHeroContainerView_imageWidth,
                CApplication.getDimensionPixelSize(R.dimen.player_game_sports_hero_icon_size))

        val imageH = array?.getDimensionPixelOffset(R.styleable.GSHeroContainerView_imageHeight,
                CApplication.getDimensionPixelSize(R.dimen.player_game_sports_hero_icon_size))

        // This must be read before fillViews, because fillViews loops over mImageNum.
        mImageNum = array?.getInteger(R.styleable.GSHeroContainerView_imageNum, IMAGE_NUM) ?: IMAGE_NUM

        fillViews(containerWidth, containerHeight, imageW, imageH, rightMargin)

        // The typed array is recycled only after every value has been read out of it.
        array?.recycle()
    }

    private fun fillViews(containerWidth: Int?, containerHeight: Int?, imageW: Int?, imageH: Int?, rightMargin: Int?) {
        for (index in 0 until mImageNum) {
            val itemView = GSHeroImageView(context)
            // The params must exist before setCustomLayoutParam, which sizes the slot by writing
            // into them.
            itemView.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.setCustomLayoutParam(containerWidth, containerHeight, imageW, imageH)

            // Only the last slot gets no margin, so 5 slots leave 4 gaps.
            if (index != mImageNum - 1) {
                // keep the size already set on the item and only add the margin
                val param = LayoutParams(itemView.layoutParams)
                // With no margin value, the copied params keep a right margin of 0.
                if (rightMargin != null) {
                    param.rightMargin = rightMargin
                }
                itemView.layoutParams = param
            }
            addView(itemView)
        }
    }

    fun setImageDatas(ls: List<GSHeroImgData>?) {
        // A null or empty list returns at once, which leaves the slots showing whatever they
        // showed before.
        if (CollectionUtils.isEmpty(ls)) {
            return
        }

        Loger.d(TAG, "setImageDatas : ${ls!!.size}")
        var index = 0
        for (data in ls) {
            // Items beyond childCount get null from getChildAt, so the safe calls skip them.
            val itemV = getChildAt(index) as? GSHeroImageView
            itemV?.setData(data)
            itemV?.visibility = View.VISIBLE
            index++
        }

        // This hides the unused slots; for example, 3 items with 5 children shows children 0 to 2
        // and sets 3 and 4 to GONE.
        while (index < childCount) {
            val itemV = getChildAt(index) as? GSHeroImageView
            itemV?.visibility = View.GONE
            index++
        }
    }

    companion object {
        const val TAG = "GSHeroContainerView"
        const val IMAGE_NUM = 5
    }
}
