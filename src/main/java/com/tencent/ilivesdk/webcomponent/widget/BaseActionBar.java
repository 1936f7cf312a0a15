package com.tencent.ilivesdk.webcomponent.widget;

import android.content.Context;

import android.view.View;

import com.tencent.okweb.framework.component.ITitle;

/**
 * The title bar above a live SDK web page; the bar's views live in mContentView.
 */
public abstract class BaseActionBar implements ITitle {
    protected View mContentView;

    protected BaseActionBar(Context context) {
    }
}
