/*
 * Static helpers for image views built on Fresco Drawee: making local resource URLs, turning
 * requested sizes into ResizeOptions, reading the URL last loaded into a view, starting or
 * stopping animated images, and changing the overlay colour of rounded images. Each helper checks
 * the view's type and ignores views it cannot handle rather than throwing. It also defines shared
 * constants for cache status codes, a maximum image edge and a blur radius.
 */
package com.tencent.qqsports.imagefetcher;

import android.graphics.drawable.Animatable;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.tencent.qqsports.imagefetcher.core.ImageFetchProcessKt;
import com.tencent.qqsports.imagefetcher.core.ImageFetcherParam;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;

public final class ImageFetcherUtils {
    public static final String LOCAL_RES_URL_PREFIX = "res:///";
    public static final String LOCAL_ASSET_PREFIX = "asset:///";
    public static final int IMG_CACHE_STATUS_NONE = 0;
    public static final int IMG_CACHE_STATUS_MEM = 1;
    public static final int IMG_CACHE_STATUS_DISK = 2;
    public static final int MAX_IMG_SIZE = 2048;
    public static final int DEFAULT_BLUR_RADIUS = 25;

    public static final String getLocalResUrl(int resId) {
        return LOCAL_RES_URL_PREFIX + resId;
    }

    public static final ResizeOptions generateResizeOption(int reqW, int reqH) {
        ResizeOptions resizeOptions = null;
        // Returns null unless both sizes are positive. The cap is the larger of the bigger
        // requested edge and MAX_IMG_SIZE: 300x200 gives 2048, while 4000x3000 gives 4000.
        if(reqW > 0 && reqH > 0) {
            float maxW = Math.max(Math.max(reqW, reqH), MAX_IMG_SIZE);
            resizeOptions = new ResizeOptions(reqW, reqH, maxW);
        }
        return resizeOptions;
    }

    public static final String getCurrentUrl(ImageView imgView) {
        // Gives null for a null view, or when no load parameters are recorded for the view.
        ImageFetcherParam param = imgView != null ? ImageFetchProcessKt.getLoadParam(imgView) : null;
        return param != null ? param.url : null;
    }

    public static final void startAnimation(ImageView imgView) {
        if (imgView instanceof GenericDraweeView) {
            final DraweeController controller = ((GenericDraweeView) imgView).getController();
            Animatable animatable = controller != null ? controller.getAnimatable() : null;
            Loger.d("ImageFetcher", "startAnimation(), imgView:" + imgView + ",isRunning:" + (animatable != null ? animatable.isRunning() : null));
            // Starts only an animation that is not already running, so repeated calls are
            // harmless; views that are not Drawee views are ignored.
            if (animatable != null && !animatable.isRunning()) {
                animatable.start();
            }
        }
    }

    public static final void stopAnimation(ImageView imgView) {
        if (imgView instanceof GenericDraweeView) {
            final DraweeController controller = ((GenericDraweeView) imgView).getController();
            Animatable animatable = controller != null ? controller.getAnimatable() : null;
            Loger.d("ImageFetcher", "stopAnimation(), imgView:" + imgView + ",isRunning:" + (animatable != null ? animatable.isRunning() : null));
            // Stops only a running animation, mirroring startAnimation.
            if (animatable != null && animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    public static final void setOverlayColor(ImageView imgView, int color) {
        // Rounding params are taken only from a RecyclingImageView that has a hierarchy; any other
        // view ends up with null, and nothing changes.
        final RoundingParams roundingParams = imgView instanceof RecyclingImageView ?
                (((RecyclingImageView)imgView).getHierarchy() != null ?
                        ((RecyclingImageView)imgView).getHierarchy().getRoundingParams() : null) : null;
        if (roundingParams != null) {
            // Changing the overlay colour also switches Fresco's rounding method to overlay-colour
            // mode.
            roundingParams.setOverlayColor(color);
        }
        if (imgView instanceof RecyclingImageView) {
            final GenericDraweeHierarchy hierarchy = ((RecyclingImageView)imgView).getHierarchy();
            if (hierarchy != null) {
                // Sets the edited params back on the hierarchy, because changing the
                // RoundingParams object alone does not update the drawn image.
                hierarchy.setRoundingParams(roundingParams);
            }
        }
    }
}
