package com.tencent.okweb.framework.core.adapter;

import android.view.View;

import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.widget.IWebInstance;

/**
 * One kind of web instance (type 0 is the WebView) as the client drives it.
 */
public interface IWebAdapter {
    IBinding createBinding(String url);

    void bindJSModuleProvider(IJsModuleProvider jsModuleProvider);

    IWebInstance getWebInstance();

    int getWebType();

    View getRefreshWebParent();

    void notifyVisibleChange(int visible);

    long getStartTime();
}
