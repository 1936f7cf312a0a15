package com.tencent.ilive.actionbar;

import android.content.Context;
import android.view.View;

/** The title bar a live page shows above its content; CommonActionBar is the one the pages use. */
public abstract class BaseActionBar {
    /** The bar's own view. */
    protected View mContentView;

    protected BaseActionBar(Context context) {
    }
}
