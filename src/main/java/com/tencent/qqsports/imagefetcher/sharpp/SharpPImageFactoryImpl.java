/*
 * Extends Fresco's animated image factory to turn SharpP bytes into a closeable image.
 * decodeSharpP reads the encoded image's byte buffer, decodes it through a shared SharpPImage,
 * forces static mode for single-frame images, then calls the superclass's private
 * getCloseableImage by reflection to build the result. Once obtained, the byte buffer reference is
 * closed in finally whether or not decoding succeeds.
 */
package com.tencent.qqsports.imagefetcher.sharpp;

import android.graphics.Bitmap;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.factory.AnimatedImageFactoryImpl;
import com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendProvider;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.tencent.qqsports.logger.Loger;

import java.lang.reflect.Method;

public class SharpPImageFactoryImpl extends AnimatedImageFactoryImpl implements SharpPAnimatedImageFactory {
    private static final String TAG = "SharpPImageFactoryImpl";

    /**
     * Holds no decoder of its own; its decodeSharpP returns a new SharpPImage per call, so this
     * one instance serves every decode.
     */
    private static SharpPImage sSharpPAnimatedImageDecoder = new SharpPImage();

    public SharpPImageFactoryImpl(AnimatedDrawableBackendProvider animatedDrawableBackendProvider, PlatformBitmapFactory platformBitmapFactory) {
        super(animatedDrawableBackendProvider, platformBitmapFactory);
    }

    @Override
    public CloseableImage decodeSharpP(EncodedImage encodedImage, ImageDecodeOptions options, Bitmap.Config bitmapConfig) {
        if (sSharpPAnimatedImageDecoder == null) {
            throw new UnsupportedOperationException("Fail to decode sharpP, missing decoder");
        }
        CloseableImage image = null;
        CloseableReference<PooledByteBuffer> byteBufferRef = encodedImage.getByteBufferRef();
        // A null reference throws here, before the try, and SharpPImageDecoder catches it and
        // returns null.
        Preconditions.checkNotNull(byteBufferRef);
        try {
            PooledByteBuffer input = byteBufferRef.get();
            // TODO 适应使用方put过来的targetWidth和targetHeight
            SharpPImage animatedImage = sSharpPAnimatedImageDecoder.decodeSharpP(input);

            // 根据图片帧数判断是否为静图，如果是静图，强制静图模式，减小资源消耗
            boolean isStaticImg = animatedImage != null && options != null && animatedImage.getFrameCount() == 1;
            // Example: one frame with non-null options switches to a copy of those options with
            // forced static mode; five frames, null options or a failed decode keep the caller's
            // options as they are.
            ImageDecodeOptions decOptions = options;
            if (isStaticImg) {
                ImageDecodeOptionsBuilder builder = ImageDecodeOptions.newBuilder();
                builder.setFrom(options);
                builder.setForceStaticImage(true);
                decOptions = builder.build();
                Loger.w(TAG, "-->decodeSharpP(), frame count=" + animatedImage.getFrameCount() + ", force static=" + decOptions.forceStaticImage);
            }

            image = createCloseableImage(decOptions, animatedImage, bitmapConfig);
            if (isStaticImg) {
                // Only the static case releases the native decoder here; an animated result keeps
                // using the image for its frames, so it must stay open.
                animatedImage.dispose();
            }
        } finally {
            CloseableReference.closeSafely(byteBufferRef);
        }
        return image;
    }

    private CloseableImage createCloseableImage(ImageDecodeOptions options, AnimatedImage animatedImage, Bitmap.Config bitmapConfig) {
        CloseableImage closeableImage = null;
        try {
            // getCloseableImage is private in AnimatedImageFactoryImpl, so it is looked up and
            // made accessible by reflection; if the lookup or the call fails for any reason, the
            // error is printed and null is returned.
            Class<?> clz = Class.forName("com.facebook.imagepipeline.animated.factory.AnimatedImageFactoryImpl");
            Method method = clz.getDeclaredMethod("getCloseableImage", ImageDecodeOptions.class, AnimatedImage.class, Bitmap.Config.class);
            method.setAccessible(true);
            Object image = method.invoke(this, options, animatedImage, bitmapConfig);
            if (image instanceof CloseableImage) {
                closeableImage = (CloseableImage)image;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return closeableImage;
    }
}
