/*
 * Callbacks for one image load, each given the image URI and its view: start, failure with a
 * reason text, completion with the bitmap, or cancellation.
 */
package com.tencent.falco.base.libapi.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, String failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
