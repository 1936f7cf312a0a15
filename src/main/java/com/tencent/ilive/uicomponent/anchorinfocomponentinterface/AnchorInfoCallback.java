package com.tencent.ilive.uicomponent.anchorinfocomponentinterface;

/** Taps on the anchor info panel. */
public interface AnchorInfoCallback {
    void onClickUserHead();

    void onDataShowAreaClick();

    void onFollowClick();
}
