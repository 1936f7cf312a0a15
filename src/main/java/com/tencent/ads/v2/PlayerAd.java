package com.tencent.ads.v2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdServiceHandler;

/** One ad over the player (pre-roll, pause, corner...), made by {@link PlayerAdFactory} for an ad type. */
public interface PlayerAd {

    void attachTo(ViewGroup container);

    void createUI(ViewGroup container);

    void setAdListener(AdListener listener);

    AdListener getAdListener();

    /** Requests the ad; the outcome goes to the ad listener. */
    void loadAd(AdRequest request);

    void informPlayerStatus(int playerStatus);

    void informAppStatus(int appStatus);

    void closeLandingView();

    boolean hasLandingView();

    void close();

    void setEnableClick(boolean enableClick);

    boolean onTouchEvent(View view, MotionEvent event);

    void setAdServieHandler(AdServiceHandler adServiceHandler);

    void setMiniView(boolean isMiniView);
}
