package com.tencent.rtcengine.api.video.data;

import android.view.View;

/**
 * Screen capture settings: the floating view shown while the screen is shared (may be null).
 */
public class RTCScreenCaptureParams {
    private final View mFloatingView;

    public RTCScreenCaptureParams(View floatingView) {
        mFloatingView = floatingView;
    }

    public View getFloatingView() {
        return mFloatingView;
    }
}
