/*
 * Exposes one frame of a SharpP animation to Fresco by pairing a decoder shared with SharpPImage
 * with a frame index. Size, duration and rendering all forward to that decoder, and without a
 * decoder every query returns 0 and rendering does nothing.
 */
package com.tencent.qqsports.imagefetcher.sharpp;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.tencent.sharpP.SharpPDecoder;

public class SharpPFrame implements AnimatedImageFrame {
    private SharpPDecoder mSharpPDecoder = null;
    private int mFrameIndex = 0;

    public SharpPFrame(SharpPDecoder decoder, int frameIndex) {
        mSharpPDecoder = decoder;
        mFrameIndex = frameIndex;
    }

    @Override
    public int getWidth() {
        return mSharpPDecoder == null ? 0 : mSharpPDecoder.getWidth();
    }

    @Override
    public int getHeight() {
        return mSharpPDecoder == null ? 0 : mSharpPDecoder.getHeight();
    }

    @Override
    public int getDurationMs() {
        return mSharpPDecoder == null ? 0 : mSharpPDecoder.getFrameDuration(mFrameIndex);
    }

    /**
     * Left empty because the decoder belongs to SharpPImage, which closes it in its own dispose.
     */
    @Override
    public void dispose() {
    }

    /**
     * @param targetBitmap 外部已经申请渲染的Bitmap
     */
    @Override
    public void renderFrame(int width, int height, Bitmap targetBitmap) {
        if (null != mSharpPDecoder) {
            // Decodes the indexed frame straight into the caller's bitmap; width and height are
            // ignored, which matches SharpPImage reporting no scaling support.
            mSharpPDecoder.decodeOneFrame(mFrameIndex,targetBitmap);
        }
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
