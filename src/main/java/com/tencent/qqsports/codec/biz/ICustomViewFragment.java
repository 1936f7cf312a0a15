/*
 * Shared contract for the codec web fragments: landscape layout updates, visibility checks,
 * quitting, and a quit callback.
 */
package com.tencent.qqsports.codec.biz;

public interface ICustomViewFragment {

    /**
     * 调整UI布局样式，比如横竖屏
     */
    void adjustUiStyle(WebViewParam webViewParam, boolean isLandFull);

    boolean isVisibleNow();

    void setFragmentCallback(IFragmentCallback listener);

    void quitFragment();

    void setExtraObj(Object object);

}
