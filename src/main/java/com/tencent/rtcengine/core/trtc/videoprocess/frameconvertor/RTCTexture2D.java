/*
 * Owns one GL texture name for RGBA frames: rebuild allocates or reallocates it, the getters
 * report the current name and size, and release frees it. An mId of -1 marks that no texture
 * exists, so calling rebuild on every frame only costs GL work when the size changes.
 */
package com.tencent.rtcengine.core.trtc.videoprocess.frameconvertor;

import android.opengl.GLES20;

/**
 * An RGBA 2D texture that is remade when the size changes. GL thread only.
 */
public class RTCTexture2D {
    /**
     * -1 until rebuild runs and again after release, so getId returns -1 whenever no texture
     * exists.
     */
    private int mId = -1;
    private int mWidth;
    private int mHeight;

    public void rebuild(int width, int height) {
        // Early return keeps the existing texture: rebuild(720, 1280) twice allocates once, and a
        // later rebuild(1080, 1920) deletes it and makes a new one.
        if (mId >= 0 && width == mWidth && height == mHeight) {
            return;
        }
        release();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mId = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Null data reserves storage without filling it, so the contents are undefined until
        // something renders into the texture.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Unbinding leaves GL_TEXTURE_2D bound to nothing, so later GL calls cannot change this
        // texture by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        mWidth = width;
        mHeight = height;
    }

    public int getId() {
        return mId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void release() {
        if (mId >= 0) {
            GLES20.glDeleteTextures(1, new int[]{mId}, 0);
            mId = -1;
        }
        mWidth = 0;
        mHeight = 0;
    }
}
