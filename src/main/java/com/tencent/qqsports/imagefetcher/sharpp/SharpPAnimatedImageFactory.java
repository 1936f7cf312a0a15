/*
 * Adds to Fresco's animated image factory one entry point that turns an encoded SharpP image,
 * decode options and a bitmap config into a closeable image.
 */
package com.tencent.qqsports.imagefetcher.sharpp;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.animated.factory.AnimatedImageFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;

public interface SharpPAnimatedImageFactory extends AnimatedImageFactory {
    CloseableImage decodeSharpP(EncodedImage encodedImage, ImageDecodeOptions options, Bitmap.Config bitmapConfig);
}
