package com.tencent.okweb.framework.core.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.tencent.okweb.framework.config.WebConfig;

/**
 * The screen or dialog that hosts a page.
 */
public interface IWebParentProxy {
    Activity getParentActivity();

    FragmentManager getNormalFragmentManager();

    void closeCurrentPage();

    WebConfig createWebConfig();
}
