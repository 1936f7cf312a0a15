/*
 * Builds a Fresco controller for a drawee view from the load parameters attached to it, and
 * installs it on the view. executeLoad checks that Fresco is initialised and sets the placeholder.
 * It then builds a full-size request and an optional low-res request, wraps the caller's result
 * listener, and passes everything to a controller builder cached in the view's tag. Both requests
 * are forced to decode as static images when the hierarchy rounds the bitmap itself or the params
 * ask for it. Only the full-size request carries the params' postprocessor.
 */
package com.tencent.qqsports.imagefetcher.core

import android.graphics.drawable.Animatable
import android.net.Uri
import android.widget.ImageView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.GenericDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor
import com.tencent.qqsports.imagefetcher.FrescoManager
import com.tencent.qqsports.imagefetcher.IImgResultListener
import com.tencent.qqsports.imagefetcher.ImageFetcherUtils
import com.tencent.qqsports.imagefetcher.R
import com.tencent.qqsports.imagefetcher.fresco.CustomGifDrawableFactory
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.logger.Loger

object ImageLoadExecute {

    private fun isFrescoInit(): Boolean {
        return if (!FrescoManager.isInited()) {
            Loger.e("ImageFetchProcess", "fresco has not been initialized.....")
            false
        } else true
    }

    fun executeLoad(imageView: ImageView, viewWidth: Int, viewHeight: Int) {
        if (!isFrescoInit()) {
            // Without an initialised Fresco nothing is loaded, and this view's params go to
            // ImageFetchProcess.clearAllParam instead.
            ImageFetchProcess.clearAllParam(imageView)
            return
        }
        // Only drawee views are handled; a plain ImageView gets nothing. If getLoadParam() yields
        // null, the existing controller stays in place.
        if (imageView is GenericDraweeView) {
            (imageView.getLoadParam()?.let { fetchParam ->
                val forceStatic = isRoundedCornerForceStatic(imageView)
                val autoPlay = fetchParam.autoPlayAnimations
                fillPlaceHolder(imageView, fetchParam)
                // A null target size becomes 0, so generateImageRequest falls back to the view's
                // size; for example, targetWidth null on a 300px-wide view requests 300.
                val targetRequest = generateImageRequest(imageView, fetchParam.url, fetchParam.targetWidth ?: 0, fetchParam.targetHeight ?: 0, forceStatic, true)
                // The low-res request is sized to the measured size passed in, and it is null when
                // lowUrl is null.
                val lowRequest = generateImageRequest(imageView, fetchParam.lowUrl, viewWidth, viewHeight, forceStatic, false)
                val resultCallback = bindResultCallback(imageView, fetchParam.resultListener, fetchParam.url)
                val controllerBuilder = controllerBuilderOf(imageView)
                controllerBuilder.setCustomDrawableFactories(CustomGifDrawableFactory())
                    .setImageRequest(targetRequest)
                    .setLowResImageRequest(lowRequest)
                    .setOldController(imageView.controller)
                    .setTapToRetryEnabled(false)
                    .setAutoPlayAnimations(autoPlay)
                    .setRetainImageOnFailure(true)
                    .setControllerListener(resultCallback).build()
            })?.let { controller -> imageView.controller = controller }
        }
    }

    /**
     * Keeps one builder per view in its tag, creating it on first use; a null view gets a fresh
     * builder that is not cached.
     */
    private fun controllerBuilderOf(view: ImageView?): PipelineDraweeControllerBuilder {
        var builder: PipelineDraweeControllerBuilder? = view?.getTag(R.id.imgfetcher_controller_param) as? PipelineDraweeControllerBuilder
        if (builder == null) {
            builder = Fresco.newDraweeControllerBuilder()
            view?.setTag(R.id.imgfetcher_controller_param, builder)
        }
        return builder!!
    }


    /**
     * The listener closes over url, so both outcomes report the requested URL. On success a
     * RecyclingImageView also gets the ImageInfo, and a missing ImageInfo is reported as 0×0.
     */
    private fun bindResultCallback(imageView: ImageView?, listener: IImgResultListener?, url: String?): BaseControllerListener<ImageInfo?> {
        return object : BaseControllerListener<ImageInfo?>() {
            override fun onFailure(id: String?, throwable: Throwable?) {
                Loger.d("ImageFetcher", "onFailure()--id: $id, throwable:$throwable, url:$url, imageView: $imageView")
                listener?.onGetImgFailed(url)
            }

            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                Loger.d("ImageFetcher", "onFinalImageSet()--id:$id, imageInfo: $imageInfo, animatable: $animatable, imageView: $imageView")
                if (imageView is RecyclingImageView) {
                    imageView.setAttachedImageInfo(imageInfo)
                }
                listener?.onGetImgSuccess(url, imageInfo?.width ?: 0, imageInfo?.height ?: 0)
            }
        }
    }

    /**
     * Returns null for a null url, which leaves that request slot empty. Non-positive sizes are
     * replaced by ViewMeasure's width and height. Static decoding is forced when either the
     * rounding check or forceAnimToStatic is true.
     */
    private fun generateImageRequest(imgView: ImageView, url: String?, viewWidth: Int, viewHeight: Int, roundSetStatic: Boolean, needPostProcess: Boolean): ImageRequest? {
        if (url == null) {
            return null
        }
        val reqWidth = if (viewWidth > 0) viewWidth else ViewMeasure.getViewWidth(imgView)
        val reqHeight = if (viewHeight > 0) viewHeight else ViewMeasure.getViewHeight(imgView)
        val options = ImageFetcherUtils.generateResizeOption(reqWidth, reqHeight)
        val uri = Uri.parse(url)
        val forceStatic = imgView.getLoadParam()?.forceAnimToStatic ?: false
        val postprocessor: Postprocessor? = if (needPostProcess) imgView.getLoadParam()?.postprocessor else null
        return ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(options)
            .setRotationOptions(RotationOptions.autoRotate())
            .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setForceStaticImage(roundSetStatic || forceStatic).build())
            .setPostprocessor(postprocessor)
            .setProgressiveRenderingEnabled(true)
            .build()
    }

    // 仅位图圆角且为圆形或有圆角半径时，强制解码为静态图
    private fun isRoundedCornerForceStatic(imageView: GenericDraweeView?): Boolean {
        val roundingParams = imageView?.hierarchy?.roundingParams
        // Example: BITMAP_ONLY with radii [0,0,12,12,0,0,0,0] gives true. OVERLAY_COLOR rounding
        // gives false, and so does BITMAP_ONLY that is not circular with all radii 0.
        return (roundingParams?.roundingMethod ?: null) == RoundingParams.RoundingMethod.BITMAP_ONLY &&
                (roundingParams!!.roundAsCircle || hasRoundCornerInArray(roundingParams.cornersRadii))
    }

    /**
     * Returns true at the first positive radius; a null array or all zeros counts as no rounding.
     */
    private fun hasRoundCornerInArray(array: FloatArray?): Boolean {
        if (array == null) {
            return false
        }
        for (conner in array) {
            if (conner > 0) {
                return true
            }
        }
        return false
    }

    /**
     * A non-zero placeHolderRes replaces the current placeholder. With 0, a hierarchy that already
     * has a placeholder keeps it, while one without gets the transparent default.
     */
    private fun fillPlaceHolder(imageView: GenericDraweeView, params: ImageFetcherParam) {
        var placeHolder = params.placeHolderRes
        if ((imageView.hierarchy == null || !imageView.hierarchy.hasPlaceholderImage()) && placeHolder == 0) {
            placeHolder = R.drawable.default_transparent
        }
        if (placeHolder != 0) {
            imageView.hierarchy.setPlaceholderImage(placeHolder, params.placeHolderStyle)
        }
    }
}
