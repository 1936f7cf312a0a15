/*
 * Loads images through Fresco's image pipeline and delivers them to callers as Bitmaps, optionally
 * blurred. It can also fetch an image only to warm the cache, or report whether a URL is already
 * cached. The two bitmap loaders and the preloader each build an image request, call
 * fetchDecodedImage, and attach one of the two private subscriber factories. Those subscribers
 * then call the caller's listener. Every subscription delivers its callbacks through
 * UiThreadImmediateExecutorService. The object keeps no state between calls.
 */
package com.tencent.qqsports.imagefetcher.core

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil
import com.tencent.qqsports.imagefetcher.IBitmapLoadListener
import com.tencent.qqsports.imagefetcher.IImagePreLoadListener
import com.tencent.qqsports.imagefetcher.IImgCacheCheckListener
import com.tencent.qqsports.imagefetcher.ImageFetcherUtils
import com.tencent.qqsports.logger.Loger

/**
 * Description: 通过Bitmap的形式去下载图片的具体实现
 *
 */
object ImageFetchBitmap {

    /**
     * 检查指定图片链接下载的状态
     * 回调状态: 0 不在缓存中, 1 在内存缓存中, 2 在磁盘缓存中
     *
     * @param imgUrl 检查的图片链接
     * @param listener 检查的结果监听回调
     */
    @JvmStatic
    fun checkImgCacheStatus(imgUrl: String, listener: IImgCacheCheckListener) {
        // A null request is reported as status 0, not cached, and no cache lookup is made.
        val uriRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl)).build()
        if (uriRequest == null) {
            listener.existInCache(imgUrl, 0)
            return
        }
        val imagePipeline = Fresco.getImagePipeline()
        // The memory-cache check is synchronous and cheap, so status 1 is reported at once on the
        // calling thread.
        if (imagePipeline.isInBitmapMemoryCache(uriRequest)) {
            listener.existInCache(imgUrl, 1)
        } else {
            // isInDiskCacheSync blocks on disk I/O, so it runs through AsyncOperationUtil, and the
            // listener is called from that operation's completion callback.
            AsyncOperationUtil.asyncOperation({
                imagePipeline.isInDiskCacheSync(uriRequest)
            }, object : AsyncOperationUtil.AsyncOperationListener<Any?> {
                override fun onOperationComplete(result: Any?) {
                    // The result is typed Any?, so comparing with true maps null or any non-true
                    // value to 0.
                    listener.existInCache(imgUrl,
                            if (result == true) 2 else 0)
                }
            })
        }
    }

    /**
     * 用于外部的图片加载, 作为Bitmap形式传递
     *
     * @param imgUrl 需要加载的图片链接
     * @param width 需要加载的图片宽度, 一般为图片显示控件的宽度
     * @param height 需要加载的图片高度, 一般为图片显示控件的高度
     * @param listener 需要加载的结果回调
     *
     * @return 是否图片加载, 尽在imgUrl为正常值时才会成功
     */
    fun loadBitmap(imgUrl: String, width: Int, height: Int, listener: IBitmapLoadListener?): Boolean {
        // An empty URL returns false without starting a request, and the listener is never called.
        if (!TextUtils.isEmpty(imgUrl)) {
            // Forcing a static decode means an animated source is decoded as a single frame. This
            // lets the bitmap subscriber receive it as a Bitmap.
            val decodeOptions = ImageDecodeOptions.newBuilder().setForceStaticImage(true).build()
            val mResizeOption = ImageFetcherUtils.generateResizeOption(width, height)
            val uriRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                    .setResizeOptions(mResizeOption).setImageDecodeOptions(decodeOptions).build()
            val imagePipeline = Fresco.getImagePipeline()
            val dataSource = imagePipeline.fetchDecodedImage(uriRequest, null)
            val dataSubscriber = obtainBitmapDataSubscriber(imgUrl, listener)
            // Callbacks arrive on the UI thread. Returning true only means the request was
            // started, not that the image loaded.
            dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance())
            return true
        }
        return false
    }

    /**
     * 预下载图片
     *
     * @param imgUrl 需要加载的图片链接
     * @param w 需要加载的图片宽度, 一般为图片显示控件的宽度
     * @param h 需要加载的图片高度, 一般为图片显示控件的高度
     * @param listener 需要加载的结果回调
     */
    fun preLoadBitmap(imgUrl: String?, w: Int, h: Int,
                      listener: IImagePreLoadListener?) {
        // A null or empty URL returns silently, with neither preload callback fired.
        if (TextUtils.isEmpty(imgUrl)) {
            return
        }
        val mResizeOption = ImageFetcherUtils.generateResizeOption(w, h)
        // When no resize option is produced, this falls back to a plain request without resizing.
        // Unlike the loaders, this request does not force a static decode.
        val uriRequest = mResizeOption?.run {
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                    .setResizeOptions(mResizeOption).build()
        } ?: ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl)).build()
        val imagePipeline = Fresco.getImagePipeline()
        val dataSource = imagePipeline.fetchDecodedImage(uriRequest, null)

        // The URL is passed on still typed nullable, so listeners receive it as String?.
        val dataSubscriber = obtainPreloadDataSubscriber(imgUrl, listener)
        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance())
    }

    /**
     * 用于外部的图片加载, 作为Bitmap形式传递, 上层还可以对图片作一些效果加持
     *
     * @param imgUrl 需要加载的图片链接
     * @param width 需要加载的图片宽度, 一般为图片显示控件的宽度
     * @param height 需要加载的图片高度, 一般为图片显示控件的高度
     * @param listener 需要加载的结果回调
     *
     * @return 是否图片加载, 尽在imgUrl为正常值时才会成功
     */
    fun loadBitmapBlur(imgUrl: String, width: Int, height: Int, iterationVal: Int = 1, radiusVal: Int = 25,
                       listener: IBitmapLoadListener?): Boolean {
        // This does the same as loadBitmap, but adds a blur postprocessor. With the defaults, that
        // is one box-blur pass of radius 25 over the decoded, resized bitmap.
        if (!TextUtils.isEmpty(imgUrl)) {
            val decodeOptions = ImageDecodeOptions.newBuilder().setForceStaticImage(true).build()
            val mResizeOption = ImageFetcherUtils.generateResizeOption(width, height)
            val uriRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                    .setPostprocessor(IterativeBoxBlurPostProcessor(iterationVal, radiusVal))
                    .setResizeOptions(mResizeOption).setImageDecodeOptions(decodeOptions).build()
            val imagePipeline = Fresco.getImagePipeline()
            val dataSource = imagePipeline.fetchDecodedImage(uriRequest, null)
            val dataSubscriber = obtainBitmapDataSubscriber(imgUrl, listener)
            dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance())
            return true
        }
        return false
    }

    /**
     * Both loadBitmap and loadBitmapBlur use this subscriber.
     */
    private fun obtainBitmapDataSubscriber(imgUrl: String, listener: IBitmapLoadListener?): BaseBitmapDataSubscriber {
        return object : BaseBitmapDataSubscriber() {
            /**
             * Fresco releases the bitmap once this method returns, so the bitmap must not escape
             * it.
             */
            override fun onNewResultImpl(bitmap: Bitmap?) {
                Loger.d("ImageFetcher", "onNewResultImpl, bitmap: $bitmap, imgUrl: $imgUrl")
                // A null or recycled bitmap, or a missing listener, produces no callback at all,
                // neither success nor failure.
                if (null != bitmap && !bitmap.isRecycled && listener != null) {
                    // The copy gives the listener an immutable ARGB_8888 bitmap that it owns.
                    // Bitmap.copy can return null, and that null is passed on as is.
                    val newBMp = bitmap?.copy(Bitmap.Config.ARGB_8888, false)
                    listener.onBitmapLoaded(imgUrl, newBMp)
                }
            }

            /**
             * A failed fetch is logged and reported to the listener, if one exists.
             */
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                Loger.wtf("ImageFetcher", "imgUrl: $imgUrl, dataSource: $dataSource")
                listener?.onBitmapLoadFailed(imgUrl)
            }
        }
    }

    private fun obtainPreloadDataSubscriber(imgUrl: String?, listener: IImagePreLoadListener?): BaseDataSubscriber<CloseableReference<CloseableImage>> {
        return object : BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                var isSuccess = false
                // dataSource.result hands back a new reference that this method owns. That
                // reference must be closed below, whatever the outcome.
                val result = dataSource.result
                if (result != null) {
                    val closeImg = result.get()
                    if (closeImg is CloseableImage) {
                        // Success needs a live image with a nonzero size. An image reporting 0
                        // bytes counts as a failed preload.
                        isSuccess = !closeImg.isClosed && closeImg.sizeInBytes > 0
                    }
                }
                // The listener is notified before the reference is closed. It learns only the
                // outcome and never receives the image.
                if (listener != null) {
                    if (isSuccess) {
                        listener.onImagePreLoaded(imgUrl)
                    } else listener.onImagePreLoadFailed(imgUrl)
                }
                // closeSafely accepts null, so a missing result needs no separate branch.
                CloseableReference.closeSafely(result)
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                listener?.onImagePreLoadFailed(imgUrl)
            }
        }
    }
}
