package com.tencent.okweb.framework.config;

/**
 * How a page is preloaded: its pool name, whether its url is loaded ahead, and whether its
 * WebView is kept for reuse.
 */
public class PreloadConfig {
    public String webName;
    public boolean isNeedPreloadUrl;
    public boolean isNeedCacheWebView;

    public static PreloadConfig getDefaultConfig() {
        return new PreloadConfig();
    }
}
