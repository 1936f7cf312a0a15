/*
 * Kotlin extension shortcuts: a null-tolerant lookup of an ImageView's load param, and loadImage
 * calls that forward to ImageFetcher.
 */
@file:JvmName("ImageFetchProcessKt")

package com.tencent.qqsports.imagefetcher.core

import android.widget.ImageView
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView

fun ImageView?.getLoadParam(): ImageFetcherParam? {
    // A null receiver skips the lookup and yields null.
    this?.apply {
        return ImageFetchProcess.getLoadParam(this)
    }
    return null
}

fun RecyclingImageView.loadImage(url: String?) {
    ImageFetcher.loadImage(this, url)
}

fun RecyclingImageView.loadImage(url: String?,  placeHolderRes: Int) {
    ImageFetcher.loadImage(this, url, placeHolderRes)
}
