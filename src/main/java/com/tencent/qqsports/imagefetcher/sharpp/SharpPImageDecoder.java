/*
 * Plugs SharpP decoding into Fresco's image decoder interface: decode accepts only images detected
 * as the SHARPP format, hands them to a SharpP image factory and returns null for anything else.
 * The factory is built lazily on first use from the pipeline's platform bitmap factory and an
 * animated backend provider, then kept for later calls. An exception or a missing native library
 * during decoding is caught and turns into a null result.
 */
package com.tencent.qqsports.imagefetcher.sharpp;

import com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendImpl;
import com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendProvider;
import com.facebook.imagepipeline.animated.util.AnimatedDrawableUtil;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.tencent.qqsports.logger.Loger;

/**
 * Fresco框架默认只会对 png,jpg,bmp, gif, webp 等格式进行解码,
 * 所以对于自定义的SharpP图片格式，我们需要提供一个SharpPImageDecoder来
 * ImageDecoder来解码.
 */
public class SharpPImageDecoder implements ImageDecoder {
    private static final String TAG = "SharpPImageDecoder";

    private PlatformBitmapFactory mPlatformBitmapFactory;
    private AnimatedDrawableUtil mAnimatedDrawableUtil;
    private SharpPAnimatedImageFactory sharpPImageFactory = null;

    @Override
    public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
        // Compared by identity, so the image must carry the very SHARPP constant from
        // SharpPImageFormatChecker.
        if (encodedImage.getImageFormat() == SharpPImageFormatChecker.SHARPP) {
            return decodeSharpP(encodedImage, length, qualityInfo, options);
        }
        return null;
    }

    private CloseableImage decodeSharpP(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
        Loger.d(TAG, "decodeSharpP, length = " + length);
        CloseableImage closeableImage = null;
        // If building failed on an earlier call, the factory is still null and building is tried
        // again here; if it stays null, the result is null.
        if (sharpPImageFactory == null) {
            ensureAnimatedImageFactory();
        }
        try {
            if (sharpPImageFactory != null) {
                // Failures inside, such as a null byte buffer reference or null options when
                // reading bitmapConfig, are caught below.
                closeableImage = sharpPImageFactory.decodeSharpP(encodedImage, options, options.bitmapConfig);
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            // Without the native SharpPDec library the image is undecodable, like a bad stream.
            e.printStackTrace();
        }
        return closeableImage;
    }

    private void ensureAnimatedImageFactory() {
        if (sharpPImageFactory == null) {
            try {
                // If getInstance throws, the error is only logged, mPlatformBitmapFactory stays
                // null and no factory is built.
                mPlatformBitmapFactory = ImagePipelineFactory.getInstance().getPlatformBitmapFactory();
            } catch (Exception e) {
                Loger.e(TAG, "ensureAnimatedImageFactory exception: " + e);
            }
            if (mPlatformBitmapFactory != null) {
                sharpPImageFactory = buildAnimatedImageFactory();
            }
        }
    }

    private SharpPAnimatedImageFactory buildAnimatedImageFactory() {
        // Each animated result gets its own backend, all sharing one lazily created
        // AnimatedDrawableUtil.
        AnimatedDrawableBackendProvider animatedDrawableBackendProvider =
                (animatedImageResult, bounds) -> new AnimatedDrawableBackendImpl(
                        getAnimatedDrawableUtil(),
                        animatedImageResult,
                        bounds,
                        true);
        return new SharpPImageFactoryImpl(animatedDrawableBackendProvider, mPlatformBitmapFactory);
    }

    private AnimatedDrawableUtil getAnimatedDrawableUtil() {
        if (mAnimatedDrawableUtil == null) {
            mAnimatedDrawableUtil = new AnimatedDrawableUtil();
        }
        return  mAnimatedDrawableUtil;
    }

}
