/*
 * Static entry point that turns a view plus a URL, resource id or bitmap into work for
 * ImageFetchProcess or ImageFetchBitmap. View-based calls get a builder from
 * ImageFetchProcess.build(view), chain their parameters on it, and must end with load() for
 * anything to happen. Bitmap and preload calls go straight to ImageFetchBitmap without touching
 * any view.
 */
package com.tencent.qqsports.imagefetcher

import android.graphics.Bitmap
import android.widget.ImageView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.GenericDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.tencent.qqsports.imagefetcher.core.ImageFetchBitmap
import com.tencent.qqsports.imagefetcher.core.ImageFetchParamBuilder
import com.tencent.qqsports.imagefetcher.core.ImageFetchProcess

/**
 * <p>
 *  这是图片显示库的核心入口类，外部调用统一使用此类进行图片的显示
 *
 */
object ImageFetcher {

    const val TAG = "ImageFetcher"

    /**
     * 图片显示库调用的入口接口
     * @param view 传入的目标view
     * @return 返回ImageFetchParamBuilder参数对象，用于后续链式调用；view为空时返回空实例
     */
    @JvmStatic
    fun with(view: ImageView?): ImageFetchParamBuilder {
        // The null case returns the shared EMPTY_INSTANCE rather than null, so Java callers can
        // chain on the result without a null check.
        return view?.let { ImageFetchProcess.build(view) } ?: ImageFetchProcess.EMPTY_INSTANCE
    }

    /**
     * 图片按指定模式加载到指定的view
     * @param view 指定的目标view
     * @param imgUrl 指定的图片URL
     * @param placeHolderResid 占位图的资源id，默认是0
     * @param placeHolderScaleType 占位图的scaleType，默认是FIT_CENTER
     */
    @JvmStatic
    @JvmOverloads
    fun loadImage(view: ImageView?, imgUrl: String?, placeHolderResid: Int = 0, placeHolderScaleType: ScalingUtils.ScaleType = ScalingUtils.ScaleType.FIT_CENTER) {
        // Every parameter is set on the builder before load() runs; a null view skips the whole
        // chain, and no error is raised.
        view?.let { ImageFetchProcess.build(view).url(imgUrl).placeHolderRes(placeHolderResid).placeHolderScaleType(placeHolderScaleType).load() }
    }

    /**
     * 本地资源图调用方式
     *
     */
    @JvmStatic
    fun loadLocalResImg(view: ImageView?, resId: Int) {
        // The resource id goes through ImageFetcherUtils.getLocalResUrl, so local images use the
        // same URL pipeline, with placeholder id 0 and FIT_CENTER.
        loadImage(view, ImageFetcherUtils.getLocalResUrl(resId))
    }

    /**
     * 直接将Bitmap设置到view上
     *
     */
    @JvmStatic
    fun loadBitmap(view: ImageView?, imgBitmap: Bitmap?) {
        view?.let {
            // ImageFetchProcess.clearAllParam runs on the view first; the bitmap is then set
            // directly on the ImageView, outside the builder chain.
            ImageFetchProcess.clearAllParam(view)
            it.setImageBitmap(imgBitmap)
        }
    }

    /**
     * loadBitmap
     * @param imgUrl 图片url
     * @param reqWidth request width
     * @param reqHeight 请求高度
     * @param bitmapLoadListener 加载回调
     */
    @JvmStatic
    fun loadBitmap(imgUrl: String, reqWidth: Int, reqHeight: Int, bitmapLoadListener: IBitmapLoadListener?): Boolean {
        return ImageFetchBitmap.loadBitmap(imgUrl, reqWidth, reqHeight, bitmapLoadListener)
    }

    /**
     * 提前加载服务器图片
     *
     */
    @JvmStatic
    fun preloadImage(imgUrl: String?, reqWidth: Int, reqHeight: Int, listener: IImagePreLoadListener?) {
        ImageFetchBitmap.preLoadBitmap(imgUrl, reqWidth, reqHeight, listener)
    }

    /**
     * 清理构件参数
     *
     */
    @JvmStatic
    fun clearAllParams(view: ImageView?) {
        view?.let { ImageFetchProcess.clearAllParam(view) }
    }

    /**
     * 加载模糊图片
     *
     */
    @JvmStatic
    @JvmOverloads
    fun loadImageBlur(draweeView: GenericDraweeView, imgUrl: String?, times: Int = 1, radius: Int = 25) {
        // The blur is Fresco's IterativeBoxBlurPostProcessor: times is the number of passes and
        // radius the box radius (defaults 1 and 25); draweeView is non-null, so there is no null
        // guard.
        ImageFetchProcess.build(draweeView)
                .url(imgUrl)
                .postProcessor(IterativeBoxBlurPostProcessor(times, radius))
                .load()
    }

}
