/*
 * A player-specific NormalTagView that supplies its own layout. It shows the tag's area image only
 * when a URL is present, loading it over a transparent placeholder.
 */
package com.tencent.qqsports.player.module.tag.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import com.tencent.qqsports.codec.core.view.NormalTagView
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo
import com.tencent.qqsports.video.R

class PlayerNormalTagView : NormalTagView {

    constructor(context: Context?) : this(context, null, 0)
    constructor(context: Context?, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int {
        return R.layout.player_normal_tag_view
    }

    override fun fillImage(tagInfo: CodecTagInfo) {
        val areaImageUrl = tagInfo.areaImageUrl

        // An empty or null URL hides the image view. Otherwise it is made visible and loaded, with
        // the transparent drawable shown until the image arrives.
        if (TextUtils.isEmpty(areaImageUrl)) {
            mImageView?.setVisibility(View.GONE)
        } else {
            mImageView?.setVisibility(View.VISIBLE)
            mImageView?.let {
                ImageFetcher.loadImage(it, areaImageUrl, com.tencent.qqsports.codec.biz.R.drawable.transparent_bg)
            }
        }
    }
}
