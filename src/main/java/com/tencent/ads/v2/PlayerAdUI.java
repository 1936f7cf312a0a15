package com.tencent.ads.v2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** The controls that an app draws over a player ad (countdown, skip, detail), made by {@link PlayerAdUIFactory}. */
public interface PlayerAdUI {

    /** Builds the controls of an ad of the given type into the ad's container. */
    void createUI(ViewGroup root, int adType);

    /** Builds one extra view of the given kind, such as the pause image. */
    View createUI(int uiType);

    /** True when the controls took the touch. */
    boolean onTouchEvent(MotionEvent ev);
}
