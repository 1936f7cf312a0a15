/*
 * Lets the layout attach its footer to a list and receive load-more triggers.
 */
package com.tencent.qqsports.pulltorefresh;

import android.view.View;

public interface IPullToRefreshExList {
    void addFooter(View view);
    void setScrollTriggerMoreListener(IScrollTriggerMoreListener listener);
}
