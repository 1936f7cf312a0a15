/*
 * Gives the caller a SurfaceTexture to draw into and forwards each frame posted on it to the
 * engine as an OES texture frame. getSurfaceTexture needs initSource and a surface provider. It
 * wraps the provider's OES texture id in a new SurfaceTexture sized by setFixSize (0x0 until that
 * is called) and hooks mOnFrameAvailableListener onto it. Each frame-available callback passes one
 * cached RTCTextureFrame carrying the texture id, size and EGL context. setFixSize rebuilds that
 * frame and resizes the buffer, and resetSource detaches the callback and drops the cached frame.
 */
package com.tencent.rtcengine.core.trtc.video.videosource.customcapture;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Handler;

import com.tencent.rtcengine.api.video.data.RTCTextureFrame;
import com.tencent.rtcengine.api.video.videosource.IRTCCustomTextureSource;
import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;
import com.tencent.rtcengine.core.trtc.opengl.IRTCSurfaceProvider;
import com.tencent.rtcengine.core.trtc.video.videosource.IRTCFrameAvailableListener;
import com.tencent.rtcengine.core.trtc.video.videosource.IRTCInnerVideoSource;
import com.tencent.rtcengine.core.trtc.video.videosource.RTCSourceInitState;
import com.tencent.rtcengine.core.utils.RTCLog;

/**
 * 功能说明 Custom texture source
 */
public class RTCCustomTextureSource implements IRTCCustomTextureSource, IRTCInnerVideoSource {
    private static final String TAG = "RTCCustomTextureSource";
    /**
     * OpenGL reserves texture name 0, so it marks that no texture has been taken from the provider
     * yet.
     */
    private static final int INVALID_TEXTURE_ID = 0;
    private RTCSourceInitState mInitState;
    private int mWidth;
    private int mHeight;
    /**
     * Replaced by each getSurfaceTexture call. Only the latest one is resized by setFixSize and
     * detached by resetSource.
     */
    private SurfaceTexture mSurfaceTexture;
    private RTCTextureFrame mTextureFrame;
    private int mTextureId = INVALID_TEXTURE_ID;

    private IRTCFrameAvailableListener mRTCFrameAvailableListener;
    private IRTCSurfaceProvider mSurfaceProvider;
    /**
     * Runs for every frame the producer posts and forwards the same cached frame object, so the
     * engine gets no new object per frame. resetSource does not clear the engine listener; it
     * stops callbacks by detaching this listener from the SurfaceTexture.
     */
    private SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            if (mRTCFrameAvailableListener == null) {
                RTCLog.e(TAG, "RTCFrameAvailableListener is null.");
                return ;
            }
            // getTextureFrame builds the frame on first use after a size change or a new texture
            // id.
            mRTCFrameAvailableListener.onRTCFrameAvailable(getTextureFrame());
        }
    };

    public RTCCustomTextureSource() {
        RTCLog.i(TAG, "RTCCustomTextureSource.");
        mInitState = new RTCSourceInitState();
    }

    @Override
    public void initSource(ITRTCEngineContext engineContext) throws IllegalArgumentException {
        RTCLog.i(TAG, "initSource.");
        mInitState.changeInitState(1);
    }

    @Override
    public void setFrameAvailableListener(IRTCFrameAvailableListener listener) {
        mRTCFrameAvailableListener = listener;
    }

    @Override
    public void resetSource() {
        RTCLog.i(TAG, "resetSource.");
        mInitState.changeInitState(2);
        if (mSurfaceTexture != null) {
            // Detaching the callback stops forwarding at once, even if the producer keeps drawing.
            mSurfaceTexture.setOnFrameAvailableListener(null);
        }
        // Dropping the frame makes the next use rebuild it with the current provider, id and size.
        mTextureFrame = null;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() throws IllegalStateException {
        if (!mInitState.isInit()) {
            RTCLog.e(TAG, "getSurfaceTexture, not init.");
            throw new IllegalStateException("not init. please call setVideoSource by RTCVideoCtrl.");
        }

        // Without a provider there is no texture to wrap, so null is returned rather than
        // throwing. setSurfaceProvider must come first.
        if (mSurfaceProvider == null) {
            RTCLog.e(TAG, "mSurfaceProvider not set.");
            return null;
        }
        mTextureId = mSurfaceProvider.getOesTextureId();
        // The provider may return a different id, so the cached frame is cleared and rebuilt with
        // the new id on the next callback.
        mTextureFrame = null;
        SurfaceTexture surfaceTexture = new SurfaceTexture(mTextureId);
        // Uses the last setFixSize values. Before any setFixSize call both are 0.
        surfaceTexture.setDefaultBufferSize(mWidth, mHeight);
        surfaceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener);
        mSurfaceTexture = surfaceTexture;
        return mSurfaceTexture;
    }

    @Override
    public void setFixSize(int width, int height) {
        RTCLog.i(TAG, "setFixSize, width=" + width + ":height=" + height +
                ",old width=" + mWidth + ":old height=" + mHeight);
        // An unchanged size returns early and keeps the cached frame.
        if (width == mWidth && height == mHeight) {
            return ;
        }
        mWidth = width;
        mHeight = height;
        // Rebuilt here, not lazily, so the next callback already carries the new size. Without a
        // SurfaceTexture yet, the size is only stored for getSurfaceTexture to apply.
        mTextureFrame = generateFrame();
        if (mSurfaceTexture == null) {
            return ;
        }
        mSurfaceTexture.setDefaultBufferSize(width, height);
    }

    /**
     * Built lazily once and reused for every frame. It is rebuilt only when setFixSize changes the
     * size, or getSurfaceTexture or reset clears it.
     */
    private RTCTextureFrame getTextureFrame() {
        if(mTextureFrame == null) {
            RTCLog.i(TAG, "generate new frame.");
            mTextureFrame =generateFrame();
        }
        return mTextureFrame;
    }

    private RTCTextureFrame generateFrame() {
        // Stays null when no provider or EGL context is set, and the frame is then built with a
        // null context.
        Object eglContext = null;
        if (mSurfaceProvider != null && mSurfaceProvider.getEglContext() != null) {
            eglContext = mSurfaceProvider.getEglContext().getContext();
        }
        // 纹理类型 2：OES 纹理
        return new RTCTextureFrame.Builder()
                .setTextureType(2)
                .setWidthAndHeight(mWidth, mHeight)
                .setTextureWithContext14((EGLContext) eglContext, mTextureId)
                .build();
    }

    @Override
    public void setSurfaceProvider(IRTCSurfaceProvider surfaceProvider) {
        mSurfaceProvider = surfaceProvider;
    }

    /**
     * This source and the methods below accept the call and ignore it. Size comes only from
     * setFixSize, and frame timing from the producer.
     */
    @Override
    public void setCaptureFps(int fps) throws IllegalStateException {

    }

    @Override
    public void setCaptureSize(int width, int height) throws IllegalStateException, IllegalArgumentException {

    }

    @Override
    public void setVideoResolutionMode(int mode) throws IllegalStateException {

    }

    @Override
    public void pauseSource() {

    }

    @Override
    public void resumeSource() {
    }

    @Override
    public void setListenerHandler(Handler listenerHandler) {

    }
}
