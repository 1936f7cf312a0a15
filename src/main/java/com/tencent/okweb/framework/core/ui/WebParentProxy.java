package com.tencent.okweb.framework.core.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.tencent.okweb.framework.config.WebConfig;

/**
 * The client's hold on its host; asks the host for its web config once, and lets go of the host
 * on release.
 */
public class WebParentProxy {
    private IWebParentProxy mParent;
    private WebConfig mWebConfig;

    public WebParentProxy(IWebParentProxy parent) {
        mParent = parent;
    }

    public WebConfig getWebConfig() {
        if (mWebConfig == null && mParent != null) {
            mWebConfig = mParent.createWebConfig();
        }
        return mWebConfig;
    }

    public Activity getParentActivity() {
        return mParent != null ? mParent.getParentActivity() : null;
    }

    public FragmentManager getNormalFragmentManager() {
        return mParent != null ? mParent.getNormalFragmentManager() : null;
    }

    public void closeCurrentWebPage() {
        if (mParent != null) {
            mParent.closeCurrentPage();
        }
    }

    public void release() {
        mParent = null;
    }
}
