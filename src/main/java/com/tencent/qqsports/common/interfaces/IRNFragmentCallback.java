/*
 * Callback asking the host to close the current page, returning a boolean.
 */
package com.tencent.qqsports.common.interfaces;

/**
 * Description: 关闭当前所在页面的回调
 */
public interface IRNFragmentCallback {
    boolean onCloseFragment();
}
