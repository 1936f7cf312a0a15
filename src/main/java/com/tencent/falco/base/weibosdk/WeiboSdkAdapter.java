/*
 * Supplies the Weibo service with an image loader and app key.
 */
package com.tencent.falco.base.weibosdk;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;

public interface WeiboSdkAdapter {
    ImageLoaderInterface getImageLoader();

    String getWeiboAppKey();
}
