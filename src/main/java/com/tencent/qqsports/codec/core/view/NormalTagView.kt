/*
 * Draws a tag area as a RelativeLayout holding an image, a BootStrapEffectView and a ripple Lottie
 * animation. The layout is inflated from the constructor, and subclasses can supply their own
 * layout through getLayoutId or change fillImage and fillBootstrap. fillData applies a
 * CodecTagInfo to these views: it loads or hides the image, then starts or stops both animations
 * depending on the tag's bootstrap style.
 */
package com.tencent.qqsports.codec.core.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.tencent.qqsports.codec.CodecTagSdkMgr
import com.tencent.qqsports.codec.R
import com.tencent.qqsports.common.util.LottieHelper
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo

/**
 * Desc: 普通view，包含三个组成部分，imageview，lottie动画，模拟原生控件动画效果的bootStrap部分
 * 实际使用时可以继承该类修改ui展示
 */
open class NormalTagView : RelativeLayout {

    companion object {
        const val LOTTIE_RIPPLE = "ripple.json"
    }

    protected var mImageView: ImageView? = null
    protected var mBootStrapView: BootStrapEffectView? = null
    /**
     * The views are nullable because a subclass layout may lack any of these ids, and every later
     * use goes through ?. so a missing view is skipped.
     */
    protected var mLottieView: LottieAnimationView? = null

    constructor(context: Context?) : this(context, null, 0)

    constructor(context: Context?, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * initView runs inside the constructor, so an overridden getLayoutId is called before the
     * subclass's own property initializers have run.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Inflating with this as the root attaches the layout's views directly to this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        mImageView = findViewById(R.id.image)
        mBootStrapView = findViewById(R.id.boot_strap)
        mLottieView = findViewById(R.id.lottie_view)
        // The ripple asset is handed to LottieHelper together with a Runnable that plays the
        // animation.
        LottieHelper.setAnimation(context, mLottieView, LOTTIE_RIPPLE, Runnable { LottieHelper.playAnim(mLottieView) })
    }

    open fun getLayoutId(): Int {
        return R.layout.tag_view_normal
    }

    fun fillData(tagInfo: CodecTagInfo) {
        // 更新图片
        fillImage(tagInfo)
        // 更新动画
        fillBootstrap(tagInfo)
    }

    open fun fillImage(tagInfo: CodecTagInfo) {
        val url = tagInfo.areaImageUrl
        // A null or empty URL hides the image with GONE, so it takes no space in the layout.
        if (TextUtils.isEmpty(url)) {
            mImageView?.visibility = View.GONE
        } else {
            mImageView?.visibility = View.VISIBLE
            mImageView?.let { iv ->
                CodecTagSdkMgr.imageFetcherProxy?.loadImage(iv, url, R.drawable.transparent_bg)
            }
        }
    }

    open fun fillBootstrap(tagInfo: CodecTagInfo) {
        // The tag is marked through setBootStrapShowed after both animations start.
        if (tagInfo.hasBootStrapStyle()) {
            mBootStrapView?.visibility = View.VISIBLE
            mBootStrapView?.animateEffect()
            mLottieView?.visibility = View.VISIBLE
            LottieHelper.playAnim(mLottieView)
            tagInfo.setBootStrapShowed()
        } else {
            mLottieView?.visibility = View.GONE
            // Pausing keeps the ripple from running while the Lottie view is GONE.
            LottieHelper.pauseAnim(mLottieView)
            mBootStrapView?.visibility = View.GONE
        }
    }

}
