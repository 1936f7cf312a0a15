/*
 * Immutable audio frame assembled by Builder: setters store the values, build copies them into
 * final fields, and the getters return them. The arrays are stored and returned by reference, so
 * changing them after build changes the frame.
 */
package com.tencent.rtcengine.api.audio.data;

/**
 * One block of PCM audio, planar: data[i] holds lineSize[i] bytes; the time stamp is in microseconds.
 */
public class RTCAudioFrame {
    /**
     * Null when setData is never called.
     */
    private final byte[][] mData;
    /**
     * Example: 10 ms of 48 kHz mono signed 16-bit audio is 480 samples, so a line size of 960
     * bytes.
     */
    private final int[] mLineSize;
    private final int mChannels;
    private final int mChannelLayout;
    private final int mSampleRate;
    /**
     * Exposed by getPtsUs.
     */
    private final long mTimeStampUs;
    private final int mFormat;

    private RTCAudioFrame(Builder builder) {
        mData = builder.mData;
        mLineSize = builder.mLineSize;
        mChannels = builder.mChannels;
        mChannelLayout = builder.mChannelLayout;
        mSampleRate = builder.mSampleRate;
        mTimeStampUs = builder.mTimeStampUs;
        mFormat = builder.mFormat;
    }

    public byte[][] getData() {
        return mData;
    }

    public int[] getLineSize() {
        return mLineSize;
    }

    public int getChannels() {
        return mChannels;
    }

    public int getChannelLayout() {
        return mChannelLayout;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public long getPtsUs() {
        return mTimeStampUs;
    }

    /** Sample format; 2 is signed 16-bit, the one the engine mixes. */
    public int getFormat() {
        return mFormat;
    }

    public static class Builder {
        private byte[][] mData;
        private int[] mLineSize;
        private int mChannels;
        private int mChannelLayout;
        private int mSampleRate;
        private long mTimeStampUs;
        /**
         * Format defaults to 2, while the arrays stay null and the numbers 0 when unset; build
         * checks none of them.
         */
        private int mFormat = 2;

        public Builder setFormat(int format) {
            mFormat = format;
            return this;
        }

        public Builder setData(byte[][] data) {
            mData = data;
            return this;
        }

        public Builder setLineSize(int[] lineSize) {
            mLineSize = lineSize;
            return this;
        }

        public Builder setChannels(int channels) {
            mChannels = channels;
            return this;
        }

        public Builder setChannelLayout(int channelLayout) {
            mChannelLayout = channelLayout;
            return this;
        }

        public Builder setSampleRate(int sampleRate) {
            mSampleRate = sampleRate;
            return this;
        }

        public Builder setTimeStampUs(long timeStampUs) {
            mTimeStampUs = timeStampUs;
            return this;
        }

        public RTCAudioFrame build() {
            return new RTCAudioFrame(this);
        }
    }
}
