/*
 * Contract for saving images from a URL or a base64 string, decoding base64 images, and releasing
 * resources; each operation reports through the listener passed to it.
 */
package com.tencent.qqsports.imagefetcher;

import android.app.Activity;

public interface IImageSaver {

    void saveImage(Activity activity, String imgUrl, ISaveImageListener listener);

    void saveBase64Image(Activity activity, String base64Img, String picName, ISaveImageListener listener);

    void decodeBase64Img(Activity activity, String base64Img, String picName, IDecodeBase64ImageListener listener);

    void onDestroy();

}
