/*
 * Wraps one native SharpP decoder as a Fresco animated image. decodeSharpP copies a pooled byte
 * buffer into an array, the private constructor opens the decoder on it, and the getters read
 * size, frame count and per-frame durations from that decoder. Frames from getFrame share the
 * decoder, so only dispose here closes it. An instance built without data has no decoder and
 * reports zero size, no frames and zero duration.
 */
package com.tencent.qqsports.imagefetcher.sharpp;

import com.facebook.common.logging.FLog;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.imagepipeline.animated.factory.AnimatedImageDecoder;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.tencent.sharpP.SharpPDecoder;

import java.nio.ByteBuffer;

public class SharpPImage implements AnimatedImage, AnimatedImageDecoder {

    private static final String TAG = "SharpPImage";
    /**
     * Stays null when the input was null or empty; the methods that query it check for null first.
     */
    private SharpPDecoder mSharpPDecoder;

    private int mScaledWidth;
    private int mScaledHeight;
    /**
     * Length of the encoded input, not of the decoded pixels.
     */
    private int mSizeInBytes;

    private static SharpPImage createSharpPImage(byte[] data) {
        SharpPImage shP = new SharpPImage(data);
        return shP;
    }

    /**
     * Leaves the decoder null; the factory keeps one such instance only to call decodeSharpP on
     * it.
     */
    SharpPImage() {}

    private SharpPImage(byte[] buffer) {
		if (buffer != null && buffer.length > 0) {
            mSharpPDecoder = new SharpPDecoder(buffer);
            mScaledWidth = mSharpPDecoder.getWidth();
            mScaledHeight = mSharpPDecoder.getHeight();
            mSizeInBytes = buffer.length;
		}
    }

    @Override
    public void dispose() {
        FLog.d(TAG, "-->dispose()");
        if (mSharpPDecoder != null) {
            mSharpPDecoder.closeDecode();
        }
    }

    @Override
    public int getWidth() {
        return mScaledWidth;
    }

    @Override
    public int getHeight() {
        return mScaledHeight;
    }

    @Override
    public int getLoopCount() {
        return 0;
    }

    @Override
    public int getFrameCount() {
        return mSharpPDecoder == null ? 0 : mSharpPDecoder.getFrameCount();
    }

    @Override
    public int getDuration() {
        // Sums each frame's duration, e.g. frames of 100, 100 and 200 ms give 400; with no decoder
        // or no frames the result is 0.
        int totalDuration = 0;
        if (mSharpPDecoder != null) {
            final int frameCount = getFrameCount();
            if (frameCount > 0) {
                for (int i = 0; i < frameCount; i++) {
                    totalDuration += mSharpPDecoder.getFrameDuration(i);
                }
            }
        }
        return totalDuration;
    }

    @Override
    public int[] getFrameDurations() {
        int frameCount = getFrameCount();
        // One slot per frame, so with no decoder the array is empty rather than null.
        int[] durations = new int[frameCount];
        if (mSharpPDecoder != null) {
            for (int i = 0; i < frameCount; i++) {
                durations[i] = mSharpPDecoder.getFrameDuration(i);
            }
        }
        return durations;
    }

    @Override
    public AnimatedImageFrame getFrame(int index) {
        // Each call makes a new frame object sharing this decoder, which may be null, in which
        // case the frame reports zeros.
        return new SharpPFrame(mSharpPDecoder, index);
    }

    @Override
    public boolean doesRenderSupportScaling() {
        return false;
    }

    @Override
    public int getSizeInBytes() {
        return mSizeInBytes;
    }

    @Override
    public AnimatedDrawableFrameInfo getFrameInfo(int frameNumber) {
        // Each frame covers the whole canvas at offset 0,0 with no blending or disposal; the
        // temporary frame is disposed in finally, which for SharpPFrame does nothing.
        AnimatedImageFrame animatedImageFrame = getFrame(frameNumber);
        try {
            return new AnimatedDrawableFrameInfo(
                    frameNumber,
                    animatedImageFrame.getXOffset(),
                    animatedImageFrame.getYOffset(),
                    animatedImageFrame.getWidth(),
                    animatedImageFrame.getHeight(),
                    AnimatedDrawableFrameInfo.BlendOperation.NO_BLEND,
                    AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_DO_NOT);
        } finally {
            animatedImageFrame.dispose();
        }
    }

    public SharpPImage decodeSharpP(PooledByteBuffer buffer) {
        SharpPImage sharpPImage = null;
        if (buffer != null && buffer.size() > 0) {
            final int srcLen = buffer.size();
            FLog.d(TAG, "-->decodeSharpP(), input size=" + srcLen);
            byte[] byteBuffer = new byte[srcLen];
            // Copies the whole pooled buffer into a heap array because the decoder is built from a
            // byte array; the result is a new image rather than this one, and null or empty input
            // gives null.
            buffer.read(0, byteBuffer, 0, byteBuffer.length);
            sharpPImage = createSharpPImage(byteBuffer);
        }
        return sharpPImage;
    }

    @Override
    public AnimatedImage decodeFromByteBuffer(ByteBuffer byteBuffer, ImageDecodeOptions imageDecodeOptions) {
        return null;
    }

    @Override
    public AnimatedImage decodeFromNativeMemory(long l, int i, ImageDecodeOptions imageDecodeOptions) {
        return null;
    }
}
