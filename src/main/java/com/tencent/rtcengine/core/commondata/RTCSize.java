/*
 * Immutable width and height pair; the constructor accepts any values, including zero or negative
 * ones.
 */
package com.tencent.rtcengine.core.commondata;

public class RTCSize {
    private final int mWidth;
    private final int mHeight;

    public RTCSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
