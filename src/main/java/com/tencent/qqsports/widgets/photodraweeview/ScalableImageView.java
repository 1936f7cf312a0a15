/*
 * Zoomable photo view that loads an image through ImageFetcher from a main URL and a low-priority
 * URL, then sets its zoom limits from the loaded size. A wrapping result listener handles both
 * outcomes. On success with positive dimensions, it calls update, sets the medium scale from how
 * far the image's aspect ratio differs from the screen's, and sets the maximum to twice that. In
 * every success case it then forwards to the caller's listener and enables the drawee matrix. On
 * failure it forwards the failure and disables the matrix.
 */
package com.tencent.qqsports.widgets.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.imagefetcher.IImgResultListener;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.logger.Loger;

public class ScalableImageView extends PhotoDraweeView {
    private static final String TAG = "ScalableImageView";

    public ScalableImageView(Context context) {
        this(context, null);
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Same as the three-argument form with no caller listener; the wrapper still sets up zooming.
     */
    public void loadImage(String imgUrl, String lowpriImgUrl) {
        loadImage(imgUrl, lowpriImgUrl, null);
    }

    public void loadImage(String imgUrl, String lowpriImgUrl, final IImgResultListener resultListener) {
        Loger.d(TAG, "-->loadImage(), imgUrl=" + imgUrl + ", lowPriImgUrl=" + lowpriImgUrl);
        ImageFetcher.with(this)
                .url(imgUrl)
                .lowUrl(lowpriImgUrl)
                .placeHolderRes(0)
                .resultListener(obtainImgResultListener(resultListener))
                .forceStatic(false)
                .load();
    }

    /**
     * The wrapper lets zoom setup run before the caller is notified. The caller's resultListener
     * may be null, and each callback checks for that.
     */
    private IImgResultListener obtainImgResultListener(final IImgResultListener resultListener) {
        return new IImgResultListener() {
            @Override
            public void onGetImgSuccess(String imgUrl, int width, int height) {
                if (width > 0 && height > 0) {
                    update(width, height);
                    // The two ratios compare the image with the screen on each axis, and dividing
                    // the larger by the smaller gives a result that is never below 1. For a
                    // 1080x1920 screen and a 1080x3840 image, scaleX1=1.0 and scaleY1=2.0, so
                    // mediumScale=2.0 and maxScale=4.0.
                    float scaleX1 = width * 1.0f / SystemUtil.getScreenWidthIntPx();
                    float scaleY1 = height * 1.0f / SystemUtil.getScreenHeightIntPx();
                    float mediumScale;
                    if (scaleX1 > scaleY1) {
                        mediumScale = scaleX1 / scaleY1;
                    } else {
                        mediumScale = scaleY1 / scaleX1;
                    }
                    // The floor gives images shaped like the screen some zoom. A 1080x1920 image
                    // on that screen gives 1.0, which is raised to 1.75, so the maximum becomes
                    // 3.5.
                    if (mediumScale < 1.75f) mediumScale = 1.75f;
                    float maxScale = mediumScale * 2;
                    Loger.d(TAG, "-->onGetImgSuccess(), width=" + width + ", height=" + height + ", mediumScale=" + mediumScale + ", maxScale=" + maxScale + ", url = " + imgUrl);
                    setMaximumScale(maxScale);
                    setMediumScale(mediumScale);
                } else {
                    Loger.w(TAG, " fail to get image, width=" + width + ", height=" + height + ", img url=" + imgUrl);
                }
                if (resultListener != null) {
                    resultListener.onGetImgSuccess(imgUrl, width, height);
                }
                // The matrix is enabled after the caller's callback, even when the reported
                // dimensions were not positive.
                setEnableDraweeMatrix(true);
            }

            @Override
            public void onGetImgFailed(String imgUrl) {
                Loger.d(TAG, "-->onGetImgFailed(), imgUrl=" + imgUrl);
                if (resultListener != null) {
                    resultListener.onGetImgFailed(imgUrl);
                }
                // On failure the matrix is switched off, undoing any earlier enable on this view.
                setEnableDraweeMatrix(false);
            }
        };
    }
}
