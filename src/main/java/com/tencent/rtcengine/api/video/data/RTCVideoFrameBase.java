package com.tencent.rtcengine.api.video.data;

/**
 * What every video frame has: size, rotation, mirror and a time stamp in ms.
 */
public abstract class RTCVideoFrameBase {
    protected int mWidth;
    protected int mHeight;
    protected int mRotation;
    protected boolean mMirror;
    protected long mTimestamp;

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getRotation() {
        return mRotation;
    }

    public boolean isMirror() {
        return mMirror;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
