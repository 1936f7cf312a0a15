/*
 * Adds planar pixel data to the common frame fields. The Builder creates its frame up front and
 * writes each setter straight into it, and build() hands back that same object, so setters called
 * after build() still change the returned frame. Mirror has no setter here and stays false.
 */
package com.tencent.rtcengine.api.video.data;

/**
 * A frame held in memory, planar: data[i] holds lineSize[i] bytes in the given format.
 */
public class RTCBufferFrame extends RTCVideoFrameBase {
    private byte[][] mData;
    private int[] mLineSize;
    private int mFormat;

    public byte[][] getData() {
        return mData;
    }

    public int[] getLineSize() {
        return mLineSize;
    }

    public int getFormat() {
        return mFormat;
    }

    public static class Builder {
        private final RTCBufferFrame mFrame = new RTCBufferFrame();

        public Builder setSize(int width, int height) {
            mFrame.mWidth = width;
            mFrame.mHeight = height;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            mFrame.mTimestamp = timestamp;
            return this;
        }

        public Builder setRotation(int rotation) {
            mFrame.mRotation = rotation;
            return this;
        }

        /**
         * The arrays are stored as given, not copied, so the caller must not overwrite them while
         * the frame is in use.
         */
        public Builder setData(byte[][] data, int[] lineSize, int format) {
            mFrame.mData = data;
            mFrame.mLineSize = lineSize;
            mFrame.mFormat = format;
            return this;
        }

        public RTCBufferFrame build() {
            return mFrame;
        }
    }
}
