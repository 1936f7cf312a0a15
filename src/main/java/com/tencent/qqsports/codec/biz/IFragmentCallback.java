/*
 * Notified when page script asks the hosting fragment to quit.
 */
package com.tencent.qqsports.codec.biz;

public interface IFragmentCallback {

    void onJsQuitFragment();

}
