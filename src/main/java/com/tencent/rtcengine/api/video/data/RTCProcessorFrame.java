/*
 * Describes a 2D texture by id, size and time stamp, and stands apart from RTCVideoFrameBase, so
 * it has no rotation or mirror. Its Builder writes into one frame made up front and build()
 * returns that very object, so later setter calls still change it; unset fields stay 0.
 */
package com.tencent.rtcengine.api.video.data;

/**
 * A 2D texture frame handed from one pre-processor to the next.
 */
public class RTCProcessorFrame {
    private int mTextureId;
    private int mWidth;
    private int mHeight;
    private long mTimestamp;

    public int getTextureId() {
        return mTextureId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public static class Builder {
        private final RTCProcessorFrame mFrame = new RTCProcessorFrame();

        public Builder setTextureId(int textureId) {
            mFrame.mTextureId = textureId;
            return this;
        }

        public Builder setSize(int width, int height) {
            mFrame.mWidth = width;
            mFrame.mHeight = height;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            mFrame.mTimestamp = timestamp;
            return this;
        }

        public RTCProcessorFrame build() {
            return mFrame;
        }
    }
}
