/*
 * Receives the bitmap produced by decoding a base64 image string.
 */
package com.tencent.qqsports.imagefetcher;

import android.graphics.Bitmap;

 public interface IDecodeBase64ImageListener {

    void onDecodeBase64ImgDone(Bitmap bitmap);
}
