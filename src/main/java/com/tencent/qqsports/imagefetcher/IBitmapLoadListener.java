/*
 * Receives, for a string key, either the loaded bitmap or a load failure.
 */
package com.tencent.qqsports.imagefetcher;

import android.graphics.Bitmap;

public interface IBitmapLoadListener {

    void onBitmapLoaded(String key, Bitmap bitmap);

    void onBitmapLoadFailed(String key);

}
