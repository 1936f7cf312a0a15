package com.tencent.ams.adcore.interactive.toolbox;

import android.content.Context;

import com.tencent.ams.adcore.gesture.AdGestureInfo;

/** Drives the H5 bonus page of an interaction: its web view, life and animation. */
public interface WebEastEggController {

    /** Hears the H5 bonus page end its play. */
    interface WebEastEggListener {
        void onPlayFinished(boolean isH5AutoEnterAllTypeLandingPage);
    }

    EasterEggWebView bind(Context context, Boolean autoOpen, AdGestureInfo info,
            WebEastEggListener listener);

    void bindWebview(EasterEggWebView webview);

    void bindInteractiveViewInfo(InteractiveViewInfo view);

    void release(boolean passive, long stayDuration);

    void onPause();

    void onResume();

    void replayVideo();

    boolean isReady();

    void onSkip();

    void startAnimator();
}
