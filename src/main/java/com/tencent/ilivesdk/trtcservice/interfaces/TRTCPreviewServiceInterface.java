package com.tencent.ilivesdk.trtcservice.interfaces;

import android.graphics.Rect;
import android.view.ViewGroup;

/** The camera preview of the anchor, before and while pushing. */
public interface TRTCPreviewServiceInterface {
    void setPreviewContainer(ViewGroup targetLayout);

    void startPreview();

    void stopPreview();

    void pausePreview();

    void resumePreview();

    void setTRTCVideoParams(TRTCVideoParam param);

    /** Switches between the front and back camera; the engine's result code. */
    int switchCamera();

    void setMirror(boolean isMirror);

    int getCameraId();

    int setFocus(Rect focusRect);

    /** Puts the beauty renderer back into the video pre-process chain (true) or takes it out. */
    void resetRenderService(boolean set);
}
