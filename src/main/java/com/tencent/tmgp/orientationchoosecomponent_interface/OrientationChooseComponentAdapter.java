package com.tencent.tmgp.orientationchoosecomponent_interface;

/**
 * Told which orientation the anchor picked for the screen-capture live.
 */
public interface OrientationChooseComponentAdapter {
    void onSelectPortraitTab();

    void onSelectLandscapeTab();
}
