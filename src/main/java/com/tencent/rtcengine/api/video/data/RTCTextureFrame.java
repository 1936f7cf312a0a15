/*
 * Adds a GL texture and its owning context to the common frame fields. As with the other frame
 * builders, setters write into one frame made up front and build() returns that same object. A
 * texture type left unset stays 0, which is neither of the two documented types.
 */
package com.tencent.rtcengine.api.video.data;

/**
 * A frame held in a GL texture; texture type 1 is a 2D texture, 2 an external (OES) one. The
 * texture belongs to either an EGL14 or an EGL10 context.
 */
public class RTCTextureFrame extends RTCVideoFrameBase {
    private int mTextureId;
    private int mTextureType;
    private android.opengl.EGLContext mEglContext14;
    private javax.microedition.khronos.egl.EGLContext mEglContext10;

    public int getTextureId() {
        return mTextureId;
    }

    public int getTextureType() {
        return mTextureType;
    }

    public android.opengl.EGLContext getEglContext14() {
        return mEglContext14;
    }

    public javax.microedition.khronos.egl.EGLContext getEglContext10() {
        return mEglContext10;
    }

    public static class Builder {
        private final RTCTextureFrame mFrame = new RTCTextureFrame();

        public Builder setTextureType(int type) {
            mFrame.mTextureType = type;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            mFrame.mWidth = width;
            mFrame.mHeight = height;
            return this;
        }

        public Builder setRotation(int rotation) {
            mFrame.mRotation = rotation;
            return this;
        }

        public Builder setMirror(boolean mirror) {
            mFrame.mMirror = mirror;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            mFrame.mTimestamp = timestamp;
            return this;
        }

        /**
         * Setting one context clears the other, so at most one of the two is non-null; calling
         * both setters keeps only the later context and its texture id.
         */
        public Builder setTextureWithContext14(android.opengl.EGLContext context, int textureId) {
            mFrame.mEglContext14 = context;
            mFrame.mEglContext10 = null;
            mFrame.mTextureId = textureId;
            return this;
        }

        /**
         * Counterpart of setTextureWithContext14 for an EGL10 context, clearing the EGL14 one.
         */
        public Builder setTextureWithContext10(javax.microedition.khronos.egl.EGLContext context, int textureId) {
            mFrame.mEglContext10 = context;
            mFrame.mEglContext14 = null;
            mFrame.mTextureId = textureId;
            return this;
        }

        public RTCTextureFrame build() {
            return mFrame;
        }
    }
}
