/*
 * Two helpers: an immersive ad strategy value taken from AdConfig (1 when immersive frame ads are
 * enabled, else 3), and asynchronous capture of a video's first frame with TPThumbCapture, with
 * the result passed to the caller's callback.
 */
package com.tencent.qqsports.player.utils;

import android.graphics.Bitmap;

import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.thumbplayer.api.TPCaptureCallBack;
import com.tencent.thumbplayer.caputure.TPThumbCapture;

public class PlayerUtils {
    public static int getImmersiveAdStrategy() {
        return AdConfig.getInstance().enableImmersiveFrameAdOn() ?
                1 : 3;
    }

    public static void captureVideoFirstFrameImg(String videoUrl, ICaptureFirstFrameCallback callback) {
        TPThumbCapture thumbCap = new TPThumbCapture(videoUrl);
        TPCaptureCallBack cap = new TPCaptureCallBack() {
            @Override
            public void onCaptureVideoSuccess(Bitmap bitmap) {
                callback.onCaptureSuccess(bitmap);
            }

            @Override
            public void onCaptureVideoFailed(int i) {
                callback.onCaptureFailure();
            }
        };
        // Requests the frame at time 0. The result arrives later on the anonymous callback, which
        // dereferences callback in both branches and drops the failure code.
        thumbCap.generateImageAsyncAtTime(0, null, cap);
    }
}
