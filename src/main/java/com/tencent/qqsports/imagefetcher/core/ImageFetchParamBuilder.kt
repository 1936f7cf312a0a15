package com.tencent.qqsports.imagefetcher.core

import android.widget.ImageView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.request.Postprocessor
import com.tencent.qqsports.imagefetcher.IImgResultListener

/**
 * Description: 图片加载的参数构造对象
 *
 */
class ImageFetchParamBuilder internal constructor(val imageView: ImageView?) {

    /**
     * The parameter object attached to the view is reused, so repeated builds on one view share
     * it. A null view always gets a fresh object.
     */
    private val loadParam: ImageFetcherParam = imageView.getLoadParam() ?: ImageFetcherParam(imageView)

    init {
        // Resetting means settings from an earlier load on the same view never carry into this
        // one. Only what this builder sets applies.
        loadParam.reset()
    }

    /**
     * 设置目标图片需要加载到的宽度
     *
     * @param width 目标图片的宽度
     * @return this 其实就是Builder对象
     */
    fun width(width: Int): ImageFetchParamBuilder {
        loadParam.targetWidth = width
        return this
    }

    /**
     * 设置目标图片需要加载到的高度
     *
     * @param height 目标图片的高度
     * @return this 其实就是Builder对象
     */
    fun height(height: Int): ImageFetchParamBuilder {
        loadParam.targetHeight = height
        return this
    }

    /**
     * 设置目标图片需要加载的网络链接
     *
     * @param url 目标图片的网络链接
     * @return this 其实就是Builder对象
     */
    fun url(url: String?): ImageFetchParamBuilder {
        loadParam.url = url
        return this
    }

    /**
     * 设置目标图片需要加载的网络链接
     *
     * @param lowUrl 目标图片的网络链接
     * @return this 其实就是Builder对象
     */
    fun lowUrl(lowUrl: String?): ImageFetchParamBuilder {
        loadParam.lowUrl = lowUrl
        return this
    }

    /**
     * 设置目标图片需要设置的占位图资源id
     *
     * @param placeHolderRes 占位图资源id
     * @return this 其实就是Builder对象
     */
    fun placeHolderRes(placeHolderRes: Int): ImageFetchParamBuilder {
        loadParam.placeHolderRes = placeHolderRes
        return this
    }

    /**
     * 设置目标图片需要显示的占位图的显示方式
     *
     * @param placeHolderScaleType 占位图的显示方式
     * @return this 其实就是Builder对象
     */
    fun placeHolderScaleType(placeHolderScaleType: ScalingUtils.ScaleType): ImageFetchParamBuilder {
        loadParam.placeHolderStyle = placeHolderScaleType
        return this
    }

    /**
     * 设置目标图片是否需要强制非动画
     *
     * @param forceAnimToStatic 是否强制非动画
     * @return this 其实就是Builder对象
     */
    fun forceStatic(forceAnimToStatic: Boolean): ImageFetchParamBuilder {
        loadParam.forceAnimToStatic = forceAnimToStatic
        return this
    }

    /**
     * 设置目标图片是否需要自动播放动画
     *
     * @param autoPlayAnimations 是否需要自动播放动画
     * @return this 其实就是Builder对象
     */
    fun autoPlayAnimation(autoPlayAnimations: Boolean): ImageFetchParamBuilder {
        loadParam.autoPlayAnimations = autoPlayAnimations
        return this
    }

    /**
     * 设置目标图片需要加载的图片发生变化后需要回调的监听
     *
     * @param resultListener 需要加载的图片发生变化后需要回调的监听
     * @return this 其实就是Builder对象
     */
    fun resultListener(resultListener: IImgResultListener?): ImageFetchParamBuilder {
        loadParam.resultListener = resultListener
        return this
    }

    /**
     * 设置目标图片作为bitmap在Postprocessor对象加载过程中作一些后期处理
     *
     * @param postprocessor Fresco框架下对Bitmap作后期处理的对象
     * @return this 其实就是Builder对象
     */
    fun postProcessor(postprocessor: Postprocessor?): ImageFetchParamBuilder {
        loadParam.postprocessor = postprocessor
        return this
    }

    /**
     * 触发图片加载任务
     */
    fun load() {
        // A builder without a view, such as EMPTY_INSTANCE, accepts every setter but loads
        // nothing.
        if (loadParam.imageView == null) {
            return
        }
        // Only the view is passed on. The parameters set here must be reachable from the view.
        ImageFetchProcess.executeLoad(loadParam.imageView)
    }
}
