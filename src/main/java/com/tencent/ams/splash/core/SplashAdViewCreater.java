/*
 * Builds the splash view for a loaded ad and picks the subclass from the loader's type: 1 gives
 * SplashAdVideoView, 2 gives SplashAdH5View, and anything else gives the base SplashAdView. Before
 * building it calls pingExposure and gotoNextPlayroundForDisplay on the loader. The listener is
 * passed to the view's constructor, so setListener must come before createSplashAdView.
 */
package com.tencent.ams.splash.core;

import android.app.Activity;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.data.SplashAdLoader;
import com.tencent.ams.splash.view.SplashAdH5View;
import com.tencent.ams.splash.view.SplashAdVideoView;

public class SplashAdViewCreater {

    private static final String TAG = "SplashAdViewCreater";
    private SplashAdLoader mSplashAdLoader;
    /**
     * Read only while createSplashAdView runs; setting it later does not reach views that already
     * exist.
     */
    private SplashManager.OnSplashAdShowListener mListener;

    public SplashAdViewCreater(SplashAdLoader splashAdLoader) {
        mSplashAdLoader = splashAdLoader;

    }

    public SplashAdView createSplashAdView(Activity activity) {

        SplashAdView view = null;
        if (mSplashAdLoader != null) {
            mSplashAdLoader.pingExposure();
            // 切换到下一个playround
            mSplashAdLoader.gotoNextPlayroundForDisplay();

            if (mSplashAdLoader.type == 1) {
                SLog.d(TAG, "createSplashAdView, SplashAdVideoView");
                view = new SplashAdVideoView(activity, mSplashAdLoader, mListener);
            } else if (mSplashAdLoader.type == 2) {
                SLog.d(TAG, "createSplashAdView, SplashAdH5View");
                view = new SplashAdH5View(activity, mSplashAdLoader, mListener);
            } else {
                SLog.d(TAG, "createSplashAdView, SplashAdView");
                view = new SplashAdView(activity, mSplashAdLoader, mListener);
            }

        }
        // Null when the creator was given no loader; in that case no exposure or playround call is
        // made either.
        return view;
    }

    public void setListener(SplashManager.OnSplashAdShowListener listener) {
        mListener = listener;
    }
}
