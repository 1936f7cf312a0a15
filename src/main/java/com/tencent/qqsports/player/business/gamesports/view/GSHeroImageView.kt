/*
 * Shows one hero slot: the icon, a corner flag, a cover image and bottom text, all inflated from a
 * layout into this RelativeLayout. The parent first calls setCustomLayoutParam to size the slot
 * and its icon, then calls setData to bind one GSHeroImgData. setData fills each of the four parts
 * separately, and each part accepts null data.
 */
package com.tencent.qqsports.player.business.gamesports.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.player.business.gamesports.pojo.GSHeroImgData
import com.tencent.qqsports.video.R

/**
 * 实现英雄信息单个图片的view
 * 包含头像和角标
 */

class GSHeroImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attributeSet, defStyleAttr) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.view_gs_hero_imageview_layout, this)
    }

    fun setCustomLayoutParam(containerWidth: Int?, containerHeight:Int?, imageW: Int?, imageH: Int?) {
        // This writes into the existing params object, so the caller must assign layoutParams
        // first or no size is applied.
        layoutParams?.width = containerWidth!!
        layoutParams?.height = containerHeight!!

        // The icon is resized by changing its current layout params in place.
        val ivParam = findViewById<RecyclingImageView>(R.id.gsHeroIcon)?.layoutParams
        ivParam?.width = imageW!!
        ivParam?.height = imageH!!
    }

    fun setData(data: GSHeroImgData?) {
        fillHeroIcon(data)

        fillFlatTv(data)

        fillCoverIv(data)

        fillBottomTv(data)
    }

    private fun fillHeroIcon(data: GSHeroImgData?) {
        // The source is picked in order: a local resource first, then the URL with a placeholder,
        // then the URL alone.
        if (data?.imgIconRes != null) {
            ImageFetcher.loadLocalResImg(findViewById(R.id.gsHeroIcon), data.imgIconRes!!)
        } else if (data?.mPlaceHolderRes != null) {
            ImageFetcher.loadImage(findViewById(R.id.gsHeroIcon), data.imgUrl, data.mPlaceHolderRes!!)
        } else {
            ImageFetcher.loadImage(findViewById(R.id.gsHeroIcon), data?.imgUrl)
        }
    }

    private fun fillFlatTv(data: GSHeroImgData?) {
        // INVISIBLE rather than GONE, so the flag area keeps its space when there is no flag
        // drawable.
        findViewById<TextView>(R.id.gsHeroTipFlagTV)?.visibility = if (data?.flagDrawable != null) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.gsHeroTipFlagTV)?.background = data?.flagDrawable
        findViewById<TextView>(R.id.gsHeroTipFlagTV)?.text = data?.flagText
    }

    private fun fillCoverIv(data: GSHeroImgData?) {
        // Null data or a missing drawable falls through to the check below, which hides the cover.
        if (data != null && data.coverImgDrawable != null) {
            findViewById<ImageView>(R.id.gsCoverIV)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.gsCoverIV)?.setImageDrawable(data.coverImgDrawable)
        }

        if (data?.coverImgDrawable == null) {
            findViewById<ImageView>(R.id.gsCoverIV)?.visibility = View.GONE
        }
    }

    private fun fillBottomTv(data: GSHeroImgData?) {
        // The elvis maps null to an empty string, so null text and "" both hide the bottom label.
        if (!TextUtils.isEmpty(data?.bottomText?:"")) {
            findViewById<TextView>(R.id.gsHeroBottomTV)?.text = data?.bottomText
            findViewById<TextView>(R.id.gsHeroBottomTV)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.gsHeroBottomTV)?.visibility = View.GONE
        }
    }

}
