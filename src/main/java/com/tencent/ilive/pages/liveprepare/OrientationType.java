package com.tencent.ilive.pages.liveprepare;

/** The orientation the anchor picks for a screen-capture live. */
public enum OrientationType {
    SCREEN_PORTRAIT,
    SCREEN_LANDSCAPE
}
