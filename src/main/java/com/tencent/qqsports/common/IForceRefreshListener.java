/*
 * Callback asking an implementer to reload, told whether the nav bar triggered it.
 */
package com.tencent.qqsports.common;

public interface IForceRefreshListener {
    void forceRefresh(boolean isFromNavBar, int refreshType);
}
