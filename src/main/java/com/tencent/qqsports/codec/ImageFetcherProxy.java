/*
 * Loads an image from a URL into an ImageView, given a default background resource id.
 */
package com.tencent.qqsports.codec;

import android.widget.ImageView;

public interface ImageFetcherProxy {
    void loadImage(ImageView iv, String imgUrl, int defaultBgResId);
}
