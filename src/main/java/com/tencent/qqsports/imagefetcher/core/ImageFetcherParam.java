/*
 * Mutable bundle of options for loading one image into an ImageView. The constructor tags the view
 * with itself under R.id.load_param so the options can be fetched back from the view. reset
 * returns every option to its default for reuse while keeping the same view.
 */
package com.tencent.qqsports.imagefetcher.core;

import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.request.Postprocessor;
import com.tencent.qqsports.imagefetcher.IImgResultListener;
import com.tencent.qqsports.imagefetcher.R;
import com.tencent.qqsports.logger.Loger;

public class ImageFetcherParam {
    private static final String TAG = "ImageFetcherParam";

    public final ImageView imageView;
    public Integer targetHeight, targetWidth;
    public String url, lowUrl;
    public int placeHolderRes = 0;
    public ScalingUtils.ScaleType placeHolderStyle = ScalingUtils.ScaleType.FIT_CENTER;
    public boolean forceAnimToStatic = false;
    public boolean autoPlayAnimations = true;
    public IImgResultListener resultListener;
    public Postprocessor postprocessor;

    public ImageFetcherParam(ImageView imgV) {
        imageView = imgV;
        if (imageView != null) {
            imageView.setTag(R.id.load_param, this);
        }
    }

    public void reset() {
        Loger.d(TAG, "reset param = " + this + ", imageView = " + imageView);
        // Sizes become 0 here, whereas a new instance leaves them null.
        targetHeight = targetWidth = 0;
        url = null;
        lowUrl = null;
        placeHolderRes = 0;
        placeHolderStyle = ScalingUtils.ScaleType.FIT_CENTER;
        forceAnimToStatic = false;
        autoPlayAnimations = true;
        resultListener = null;
        postprocessor = null;
    }

    @Override
    public String toString() {
        // Only the url is printed, which keeps the reset log line short.
        return "[url='" + url + "']";
    }
}
