/*
 * Hands animated images to the drawable factory inside Fresco's animation module. createDrawable
 * turns down static bitmaps, then looks up the pipeline's AnimatedFactory and its DrawableFactory
 * by reflection, caches both in fields, and delegates when that factory accepts the image. Any
 * lookup failure is printed and swallowed, which leaves the field null so the next call retries,
 * and the caller gets null.
 */
package com.tencent.qqsports.imagefetcher.fresco;

import android.graphics.drawable.Drawable;

import com.facebook.imagepipeline.animated.factory.AnimatedFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.tencent.qqsports.logger.Loger;

import java.lang.reflect.Method;

/**
 * Creates drawables for non-static images through Fresco's animated drawable factory,
 * which is obtained via reflection.
 */
public class CustomGifDrawableFactory implements DrawableFactory {
    private static final String TAG = "CustomGifDrawableFactory";

    private ImagePipelineFactory mImagePipelineFactory;
    private AnimatedFactory mAnimatedFactory;
    private DrawableFactory mDrawableFactory;

    @Override
    public boolean supportsImageType(CloseableImage closeableImage) {
        // Claims every image type; declining happens in createDrawable by returning null, for
        // example for a CloseableStaticBitmap.
        return true;
    }

    /**
     * Creates an appropriate Drawable for the given image.
     *
     * @param closeableImage the image for which we want to create a Drawable.
     * @return the created Drawable, or null for static bitmaps or when no animated factory is available.
     */
    @Override
    public Drawable createDrawable(CloseableImage closeableImage) {
        if (closeableImage instanceof CloseableStaticBitmap) {
            return null;
        }
        // Fills mImagePipelineFactory and mAnimatedFactory as a side effect, and both stay cached
        // once found.
        getAnimateFactory();
        // 通过反射获取AnimatedFactory的DrawableFactory
        if (mAnimatedFactory != null && mDrawableFactory == null) {
            mDrawableFactory = getAnimatedDrawableFactory();
        }
        // The inner factory gets its own type check, so images it cannot draw also yield null.
        if (mDrawableFactory != null && mDrawableFactory.supportsImageType(closeableImage)) {
            Loger.d(TAG, "createDrawable() -> mDrawableFactory : " + mDrawableFactory);
            return mDrawableFactory.createDrawable(closeableImage);
        }
        return null;
    }

    private DrawableFactory getAnimatedDrawableFactory() {
        DrawableFactory result = null;
        if (mAnimatedFactory != null) {
            try {
                // The method is looked up on the AnimatedFactoryV2Impl class. If mAnimatedFactory
                // is of another class, the invoke throws and result stays null.
                Method gifMethod = Class.forName(FrescoConstant.CLASS_ANIMATED_FACTORY_V2_IMPL).getDeclaredMethod(FrescoConstant.CLASS_ANIMATED_FACTORY_V2_IMPL_METHOD_CREATE_DRAWABLE_FACTORY);
                gifMethod.setAccessible(true);
                Object imageFactory = gifMethod.invoke(mAnimatedFactory);
                if (imageFactory instanceof DrawableFactory) {
                    Loger.d(TAG, "getAnimatedDrawableFactory() -> obj : " + imageFactory);
                    result = (DrawableFactory) imageFactory;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    private void getAnimateFactory() {
        if (mImagePipelineFactory == null) {
            try {
                // Any exception from getInstance leaves the field null, so both lookups are tried
                // again on the next createDrawable.
                mImagePipelineFactory = ImagePipelineFactory.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mImagePipelineFactory != null && mAnimatedFactory == null) {
            try {
                // getAnimatedFactory is called reflectively on the pipeline factory; a result of
                // any other type leaves mAnimatedFactory null.
                Method gifMethod = Class.forName(FrescoConstant.CLASS_IMAGE_PIPELINE_FACTORY).getDeclaredMethod(FrescoConstant.CLASS_IMAGE_PIPELINE_FACTORY_GET_ANIMATED_FACTORY);
                gifMethod.setAccessible(true);
                Object imageFactory = gifMethod.invoke(mImagePipelineFactory);
                if (imageFactory instanceof AnimatedFactory) {
                    mAnimatedFactory = (AnimatedFactory) imageFactory;
                }
                Loger.d(TAG, "getAnimateFactory() -> mAnimatedFactory : " + mAnimatedFactory);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
