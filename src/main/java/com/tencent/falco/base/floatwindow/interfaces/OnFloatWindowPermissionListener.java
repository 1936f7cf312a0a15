package com.tencent.falco.base.floatwindow.interfaces;

/** Result of asking for the overlay permission. */
public interface OnFloatWindowPermissionListener {
    default void onPermissionResult(boolean granted) {
    }
}
