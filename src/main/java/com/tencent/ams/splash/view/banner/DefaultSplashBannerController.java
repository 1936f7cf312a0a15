package com.tencent.ams.splash.view.banner;

import android.view.View;

/** The banner controller for a host-supplied banner view, which has no animation of its own. */
public class DefaultSplashBannerController implements SplashBannerController {

    private final View mView;

    public DefaultSplashBannerController(View view) {
        mView = view;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void onSwitchForeground() {
    }

    @Override
    public void onSwitchBackground() {
    }

    @Override
    public void release() {
    }

    @Override
    public SplashBannerViewController getBannerViewController() {
        return null;
    }
}
