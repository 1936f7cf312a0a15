/*
 * Reports the path a saved image was written to, or that saving it failed.
 */
package com.tencent.qqsports.imagefetcher;

public interface IImgSaveListener {
    void onSaveImgSuccess(String imgUrl, String resPath);

    void onSaveImgFailed(String imgUrl);

}
