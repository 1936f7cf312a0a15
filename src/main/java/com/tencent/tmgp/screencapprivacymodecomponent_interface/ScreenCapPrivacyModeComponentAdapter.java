package com.tencent.tmgp.screencapprivacymodecomponent_interface;

/**
 * Two requests: turn privacy mode on, or turn it off.
 */
public interface ScreenCapPrivacyModeComponentAdapter {
    void enablePrivacyMode();

    void disablePrivacyMode();
}
