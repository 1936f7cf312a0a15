package com.tencent.ilivesdk.avmediaservice_interface;

import android.graphics.Rect;

/** Camera and picture controls of a preview. */
public interface MediaBeautyInterface {
    void switchCamera();

    void mirrorCamera(boolean mirror);

    boolean setFocus(Rect rect);

    void setupCosmeticsLevel(int type, int level);

    void setVideoFilter(String filterPath, float level);
}
