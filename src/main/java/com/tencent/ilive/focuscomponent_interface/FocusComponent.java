package com.tencent.ilive.focuscomponent_interface;

import android.graphics.Rect;

import com.tencent.ilive.uicomponent.UIOuter;

/** Tap-to-focus on the camera preview: shows the focus box and reports the tapped rectangle. */
public interface FocusComponent extends UIOuter {
    void setEnableFocus(boolean enable);

    void setOnRequestFocusListener(OnRequestFocusListener listener);

    /** Told of each tapped focus rectangle, in screen coordinates. */
    interface OnRequestFocusListener {
        void onRequestFocus(Rect rect);
    }
}
