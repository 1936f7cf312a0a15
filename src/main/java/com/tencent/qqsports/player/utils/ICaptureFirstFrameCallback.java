/*
 * Callback pair reporting either a captured first-frame bitmap or a failure.
 */
package com.tencent.qqsports.player.utils;

import android.graphics.Bitmap;

public interface ICaptureFirstFrameCallback {
    public void onCaptureSuccess(Bitmap bitmap);
    public void onCaptureFailure();
}
