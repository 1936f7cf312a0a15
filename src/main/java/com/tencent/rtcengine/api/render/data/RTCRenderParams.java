package com.tencent.rtcengine.api.render.data;

/**
 * Render settings; fill mode 0 fills the view (cropping), 1 fits the picture inside it.
 */
public class RTCRenderParams {
    private int mFillMode;

    public RTCRenderParams(int fillMode) {
        mFillMode = fillMode;
    }

    public int getFillMode() {
        return mFillMode;
    }
}
