/*
 * Holds a page's web UI options, written through the nested Builder and read through getters. By
 * default, hardware acceleration, the loading view, the error view and url-is-safe are true.
 * Pull-to-refresh, loading hidden by the web page, forbidding going back and a transparent WebView
 * are false, and the title is null. The Builder has no setter for the transparent flag, so it
 * keeps its default.
 */
package com.tencent.okweb.framework.config;

import com.tencent.okweb.framework.component.ITitle;

/**
 * What a page's host asks of the web UI: loading and error views, pull-to-refresh, hardware
 * acceleration, back-history, title bar, and whether the url may be loaded at all.
 */
public class WebConfig {
    private boolean mNeedPullToRefresh;
    private boolean mNeedHardwareAcceleration = true;
    private boolean mHideLoadingByWeb;
    private boolean mForbidGoBack;
    private boolean mNeedLoading = true;
    private boolean mNeedErrorView = true;
    private boolean mUrlIsSafe = true;
    private boolean mWebViewTransparent;
    private ITitle mTitle;

    /**
     * Each call makes a new Builder, so every default config is a separate object.
     */
    public static WebConfig getDefaultConfig() {
        return new Builder().build();
    }

    public boolean getNeedPullToRefresh() {
        return mNeedPullToRefresh;
    }

    public boolean getNeedHardwareAcceleration() {
        return mNeedHardwareAcceleration;
    }

    public boolean getHideLoadingByWeb() {
        return mHideLoadingByWeb;
    }

    public boolean getForbidGoBack() {
        return mForbidGoBack;
    }

    public boolean getNeedLoading() {
        return mNeedLoading;
    }

    public boolean getNeedErrorView() {
        return mNeedErrorView;
    }

    public boolean getUrlIsSafe() {
        return mUrlIsSafe;
    }

    public boolean getWebViewTransparent() {
        return mWebViewTransparent;
    }

    public ITitle getTitle() {
        return mTitle;
    }

    /**
     * Writes straight into a single WebConfig created with the Builder, rather than copying values
     * at build time.
     */
    public static class Builder {
        private final WebConfig mConfig = new WebConfig();

        public Builder setNeedPullToRefresh(boolean need) {
            mConfig.mNeedPullToRefresh = need;
            return this;
        }

        public Builder setNeedHardwareAcceleration(boolean need) {
            mConfig.mNeedHardwareAcceleration = need;
            return this;
        }

        public Builder setHideLoadingByWeb(boolean hide) {
            mConfig.mHideLoadingByWeb = hide;
            return this;
        }

        public Builder setForbidGoBack(boolean forbid) {
            mConfig.mForbidGoBack = forbid;
            return this;
        }

        public Builder setNeedLoading(boolean need) {
            mConfig.mNeedLoading = need;
            return this;
        }

        public Builder setNeedErrorView(boolean need) {
            mConfig.mNeedErrorView = need;
            return this;
        }

        public Builder setUrlIsSafe(boolean safe) {
            mConfig.mUrlIsSafe = safe;
            return this;
        }

        public Builder setTitle(ITitle title) {
            mConfig.mTitle = title;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy. Setter calls made after build change the
         * config already handed out, and a second build returns the same object.
         */
        public WebConfig build() {
            return mConfig;
        }
    }
}
