package com.tencent.ilive.actionbar;

import android.content.Context;

/** The title bar a live page shows above its content; CommonActionBar is the one the pages use. */
public abstract class BaseActionBar {
    protected BaseActionBar(Context context) {
    }
}
