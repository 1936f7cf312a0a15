/*
 * Gives UI components their base services through three getters: a logger, an image loader and an
 * HTTP client.
 */
package com.tencent.ilive.uicomponent;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * 提供基础库实现
 */

public interface UIBaseAdapter {
    LogInterface getLog();

    ImageLoaderInterface getImageLoader();

    HttpInterface getHttp();
}
