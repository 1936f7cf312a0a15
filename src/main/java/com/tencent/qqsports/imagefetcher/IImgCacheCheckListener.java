/*
 * Reports an int cache status for an image URL; ImageFetcherUtils defines 0, 1 and 2 for these.
 */
package com.tencent.qqsports.imagefetcher;

public interface IImgCacheCheckListener {
    void existInCache(String imgUrl, int status);
}
