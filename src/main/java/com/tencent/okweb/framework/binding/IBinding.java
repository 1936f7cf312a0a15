package com.tencent.okweb.framework.binding;

import android.view.ViewGroup;

import com.tencent.okweb.framework.calljs.IJsSender;
import com.tencent.okweb.framework.core.ui.WebUiController;
import com.tencent.okweb.framework.loadstrategy.IStrategy;

/**
 * Joins a web instance to its container, its host hooks and its JS sender.
 */
public interface IBinding {
    IJsSender getJsSender();

    void bindWebParent(ViewGroup viewGroup, boolean enableRefresh);

    void bindWebInstance(IStrategy webStrategy, boolean hasSplashPage);

    void bindProxy(IBindingProxy proxy);

    void setting(WebUiController uiController);
}
