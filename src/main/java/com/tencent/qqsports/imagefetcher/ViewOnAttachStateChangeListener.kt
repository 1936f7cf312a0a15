/*
 * Defers image loading until an ImageView joins a window. When the view is attached, it registers
 * a pre-draw listener carrying the stored request fields, and when it is detached, it removes that
 * pre-draw listener. updateFields lets one instance be reused for a new request, so attach hands
 * on the latest values.
 */
package com.tencent.qqsports.imagefetcher

import android.view.View
import android.widget.ImageView

import com.tencent.qqsports.logger.Loger

internal class ViewOnAttachStateChangeListener(
    var imgView: ImageView,
    var imgUrl: String?,
    var lowImgUrl: String?,
    var placeHolderRes: Int,
    var gifNeedForceStaticImage: Boolean,
    var resultListener: IImgResultListener?
) : View.OnAttachStateChangeListener {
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

    override fun onViewAttachedToWindow(v: View?) {
        // A null view is logged as 0.
        Loger.d(
            "ImageFetcher",
            "onViewAttachedToWindow(): " + (if (v != null) v.hashCode() else 0) + ", imgView: "
                    + imgView.hashCode() + ", isAttached = " + imgView.isAttachedToWindow
        )
        ImageFetcher.addPreDrawListener(imgView, imgUrl, lowImgUrl, placeHolderRes, gifNeedForceStaticImage, resultListener)
    }

    override fun onViewDetachedFromWindow(v: View?) {
        Loger.d(
            "ImageFetcher",
            "onViewDetachedFromWindow()" + (if (v != null) v.hashCode() else 0) + ", imgView: " + imgView.hashCode()
        )
        // Uses the detached view rather than imgView; if that view is not an ImageView, null is
        // passed.
        ImageFetcher.removePreDrawListener(v as? ImageView)
    }
}
