/*
 * Reports, per image URL, whether a preload finished or failed.
 */
package com.tencent.qqsports.imagefetcher;

public interface IImagePreLoadListener {

    void onImagePreLoaded(String imgUrl);

    void onImagePreLoadFailed(String imgUrl);

}
