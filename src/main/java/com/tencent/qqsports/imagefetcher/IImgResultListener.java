/*
 * Reports a fetched image URL with its original width and height, or a failure.
 */
package com.tencent.qqsports.imagefetcher;

public interface IImgResultListener {
    void onGetImgSuccess(String url, int originW, int originH);
    void onGetImgFailed(String url);
}
