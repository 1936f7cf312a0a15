package com.tencent.qqlive.constants;

/**
 * Business module a cached file belongs to; picks the cache sub-folder.
 */
public enum APPCacheType {
    CGI,
    IMAGES,
    SEARCH,
    SPLASH,
    PLAY_HISTORY
}
