package com.tencent.featuretoggle;

/**
 * Told when a toggle update has been applied (onSuccess) or has failed (onFail).
 */
public interface OnToggleListener {
    void onSuccess();

    void onFail();
}
