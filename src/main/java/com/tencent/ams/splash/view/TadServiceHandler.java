package com.tencent.ams.splash.view;

import android.content.Context;

import com.tencent.ams.adcore.view.AdCoreServiceHandler;

/**
 * The splash's host service handler: the core handler plus the splash's own hooks (a custom
 * landing-page title bar, the unit-test flag). Defaults mean "the host gives nothing".
 */
public abstract class TadServiceHandler extends AdCoreServiceHandler {

    /** Null keeps the default CommonLPTitleBar. */
    public CommonLPTitleBar customTitleBar(Context context) {
        return null;
    }

    /** True when the host opened the intent uri itself; false leaves it to the splash. */
    public boolean handleIntentUri(Context context, String uri) {
        return false;
    }

    public boolean isUnitTest() {
        return false;
    }
}
