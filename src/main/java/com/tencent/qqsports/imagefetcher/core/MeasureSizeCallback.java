package com.tencent.qqsports.imagefetcher.core;

import android.widget.ImageView;

/**
 * 测量尺寸的回调接口
 */
public interface MeasureSizeCallback
{

    /**
     * 当ImageView已经附着到window时回调
     *
     * @param imageView the imageView that attaches to the parent.
     */
    void onAttach(ImageView imageView);


    /**
     * 当ImageView已经从window上分离时回调
     *
     * @param imageView
     */
    void onDetach(ImageView imageView);

    /**
     * 当ImageView图片大小测量完成以后回调
     *
     * @param measureWidth
     * @param measureHeight
     * @param targetImageView
     */
    void onMeasureSizeDone(int measureWidth, int measureHeight, ImageView targetImageView);

}
