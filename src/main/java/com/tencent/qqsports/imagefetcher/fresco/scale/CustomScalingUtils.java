package com.tencent.qqsports.imagefetcher.fresco.scale;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Scale types that drawee views take beside Fresco's own.
 */
public class CustomScalingUtils {

    public interface CustomScaleType {
        /**
         * Fills the view keeping the aspect ratio and centres the image, cropping what overflows.
         */
        ScalingUtils.ScaleType CENTER_CROP = new CenterCropScaleType();
        /**
         * Scales the image to the view's height and centres it horizontally; a wider image is
         * cropped at both sides.
         */
        ScalingUtils.ScaleType CENTER_CROP_FIT_HEIGHT = new CenterCropFitHeightScaleType();
    }

    private static class CenterCropScaleType extends ScalingUtils.AbstractScaleType {
        @Override
        public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight,
                                     float focusX, float focusY, float scaleX, float scaleY) {
            final float scale = Math.max(scaleX, scaleY);
            final float dx = parentRect.left + (parentRect.width() - childWidth * scale) * 0.5f;
            final float dy = parentRect.top + (parentRect.height() - childHeight * scale) * 0.5f;
            outTransform.setScale(scale, scale);
            outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        }

        @Override
        public String toString() {
            return "custom_center_crop";
        }
    }

    private static class CenterCropFitHeightScaleType extends ScalingUtils.AbstractScaleType {
        @Override
        public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight,
                                     float focusX, float focusY, float scaleX, float scaleY) {
            final float dx = parentRect.left + (parentRect.width() - childWidth * scaleY) * 0.5f;
            outTransform.setScale(scaleY, scaleY);
            outTransform.postTranslate((int) (dx + 0.5f), parentRect.top);
        }

        @Override
        public String toString() {
            return "center_crop_fit_height";
        }
    }
}
