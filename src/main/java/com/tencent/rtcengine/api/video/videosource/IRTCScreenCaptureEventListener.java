/*
 * Screen-capture lifecycle callbacks: started, then paused, resumed or stopped with a reason code,
 * and errors with a Bundle of extra details.
 */
package com.tencent.rtcengine.api.video.videosource;

import android.os.Bundle;

public interface IRTCScreenCaptureEventListener {
    void onScreenCaptureError(int errorCode, String errorMsg, Bundle extraInfo);

    void onScreenCaptureStarted();

    void onScreenCapturePaused(int reason);

    void onScreenCaptureResumed(int reason);

    void onScreenCaptureStopped(int reason);
}
