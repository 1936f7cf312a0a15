package com.tencent.falco.base.floatwindow.interfaces;

import android.view.View;

/** Gets the float window's view once it is inflated. */
public interface OnInvokeView {
    void invoke(View view);
}
