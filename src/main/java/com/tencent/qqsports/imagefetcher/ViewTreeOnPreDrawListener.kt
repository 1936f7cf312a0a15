/*
 * Loads an ImageView's image on the first pre-draw pass where the view is attached, shown and has
 * a live tree observer, so its laid-out width and height can size the request. It first drops the
 * attach listener, then removes itself before loading. It loads only if the view's tag URL is
 * absent or still matches imgUrl.
 */
package com.tencent.qqsports.imagefetcher

import android.view.ViewTreeObserver
import android.widget.ImageView

import com.facebook.drawee.drawable.ScalingUtils
import com.tencent.qqsports.logger.Loger

internal class ViewTreeOnPreDrawListener(
    var imgView: ImageView,
    var imgUrl: String?,
    var lowImgUrl: String?,
    var placeHolderRes: Int,
    var gifNeedForceStaticImage: Boolean,
    var resultListener: IImgResultListener?
) : ViewTreeObserver.OnPreDrawListener {
    fun updateFields(
        imgUrl: String?, lowImgUrl: String?, placeHolderRes: Int, gifNeedForceStaticImage: Boolean,
        resultListener: IImgResultListener?
    ) {
        this.imgUrl = imgUrl
        this.lowImgUrl = lowImgUrl
        this.placeHolderRes = placeHolderRes
        this.gifNeedForceStaticImage = gifNeedForceStaticImage
        this.resultListener = resultListener
    }

    override fun onPreDraw(): Boolean {
        // Runs on every pre-draw call, even when the view is not ready yet.
        ImageFetcher.removeAttachListener(imgView)
        val vto = imgView.viewTreeObserver
        if (vto != null && vto.isAlive && imgView.isAttachedToWindow && imgView.isShown) {
            ImageFetcher.removePreDrawListener(imgView)
            val width = imgView.width
            val height = imgView.height
            val tagUrl = ImageFetcher.getTagUrl(imgView)
            Loger.d(
                "ImageFetcher",
                "load img on predraw: " + imgView.hashCode() + ", width: " + width + ", height: " + height + ", url: " + imgUrl + ", " +
                        "tagUrl: " + tagUrl
            )
            // Guards against stale loads: if the view was retagged for another URL, such as tag
            // "b" versus imgUrl "a", nothing loads.
            if (tagUrl == null || imgUrl == tagUrl.toString()) {
                ImageFetcher.loadImgExecute(
                    imgView, imgUrl, lowImgUrl, placeHolderRes, ScalingUtils.ScaleType.FIT_CENTER
                    , width, height, gifNeedForceStaticImage, true, resultListener
                )
            }
        }
        // Always returns true, so the current frame is drawn regardless of loading.
        return true
    }
}
