/*
 * Host callbacks for retry and close taps and for each loading state shown.
 */
package com.tencent.ilive.prepareloadingcomponent_interface;

public interface PrepareLoadingCallback {
    void onRetryClick();
    void onShowLoginBusy();
    void onShowPrepareErr();
    void onShowPrepareSuccess();
    void onCloseClick();
}
