/*
 * Prepare-page loading component: set its adapter and callback, then switch between loading,
 * login-busy, error and success states.
 */
package com.tencent.ilive.prepareloadingcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

public interface PrepareLoadingComponent extends UIOuter {
    void setAdapter(PrepareLoadingAdapter adapter);
    void setLoadingCallback(PrepareLoadingCallback callback);
    void showLoginBusy();
    void showPrepareErr();
    void showPrepareSuccess();
    void showLoading();
    void hideLoading();
}
