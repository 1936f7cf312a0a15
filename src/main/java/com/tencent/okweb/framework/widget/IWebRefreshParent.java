/*
 * The refresh listener fires on a pull, and stopRefresh ends the refresh animation.
 */
package com.tencent.okweb.framework.widget;

import android.view.View;

/**
 * A pull-to-refresh layout that holds the web view.
 */
public interface IWebRefreshParent {
    void setInterceptHorizonScroll(boolean intercept);

    void setEnableRefresh(boolean enable);

    void stopRefresh();

    void addContentView(View view);

    void setRefreshListener(RefreshListener listener);

    interface RefreshListener {
        void onRefresh();
    }
}
