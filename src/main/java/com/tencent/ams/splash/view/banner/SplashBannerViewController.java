package com.tencent.ams.splash.view.banner;

import android.view.View;

/** A banner view that animates: started, stopped, released, and measured for its text. */
public interface SplashBannerViewController {

    View getView();

    void start();

    void stop();

    void release();

    int measureWidth(int widthMeasureSpec, int heightMeasureSpec);
}
