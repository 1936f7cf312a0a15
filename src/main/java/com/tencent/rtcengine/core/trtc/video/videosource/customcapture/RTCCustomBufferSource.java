/*
 * Forwards frames pushed by the caller straight to the engine's frame listener. initSource sets
 * the init state to 1, and fillCustomVideoFrame throws IllegalStateException unless that state
 * reports initialized. Each frame is handed synchronously, on the caller's thread, to the listener
 * set through setFrameAvailableListener. resetSource sets the state to 2 and drops the listener.
 * Capture settings, surface provider, pause, resume and handler calls are accepted and ignored.
 */
package com.tencent.rtcengine.core.trtc.video.videosource.customcapture;

import android.os.Handler;

import com.tencent.rtcengine.api.video.data.RTCVideoFrameBase;
import com.tencent.rtcengine.api.video.videosource.IRTCCustomBufferSource;
import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;
import com.tencent.rtcengine.core.trtc.opengl.IRTCSurfaceProvider;
import com.tencent.rtcengine.core.trtc.video.videosource.IRTCFrameAvailableListener;
import com.tencent.rtcengine.core.trtc.video.videosource.IRTCInnerVideoSource;
import com.tencent.rtcengine.core.trtc.video.videosource.RTCSourceInitState;
import com.tencent.rtcengine.core.utils.RTCLog;

/**
 * 功能说明 Custom buffer source
 */
public class RTCCustomBufferSource implements IRTCCustomBufferSource, IRTCInnerVideoSource {
    private static final String TAG = "RTCCustomBufferSource";
    private RTCSourceInitState mInitState;
    /**
     * Set by the engine and cleared by resetSource. While it is null, frames are dropped.
     */
    private IRTCFrameAvailableListener mRTCFrameAvailableListener;

    public RTCCustomBufferSource() {
        RTCLog.i(TAG, "RTCCustomBufferSource.");
        mInitState = new RTCSourceInitState();
    }

    @Override
    public void initSource(ITRTCEngineContext engineContext) throws IllegalArgumentException {
        RTCLog.i(TAG, "initSource.");
        mInitState.changeInitState(1);
    }

    @Override
    public void resetSource() {
        RTCLog.i(TAG, "resetSource.");
        mInitState.changeInitState(2);
        // Clearing the listener makes later frames log an error and be dropped instead of reaching
        // the engine.
        mRTCFrameAvailableListener = null;
    }

    @Override
    public void setFrameAvailableListener(IRTCFrameAvailableListener listener) {
        mRTCFrameAvailableListener = listener;
    }

    @Override
    public void setCaptureFps(int fps) throws IllegalStateException {

    }

    @Override
    public void setCaptureSize(int width, int height) throws IllegalStateException, IllegalArgumentException {

    }

    @Override
    public void setSurfaceProvider(IRTCSurfaceProvider surfaceProvider) {

    }

    @Override
    public void fillCustomVideoFrame(RTCVideoFrameBase videoFrame) throws IllegalStateException {
        if (!mInitState.isInit()) {
            RTCLog.e(TAG, "fillCustomVideoFrame, not init.");
            // Rejects frames pushed before initSource, or when the init state does not report
            // initialized.
            throw new IllegalStateException("not init. please call setVideoSource by RTCVideoCtrl.");
        }

        // Reads the field once into a local, so a resetSource on another thread between the null
        // check and the call cannot cause a NullPointerException.
        IRTCFrameAvailableListener listener = mRTCFrameAvailableListener;
        if (listener == null) {
            RTCLog.e(TAG, "RTCFrameAvailableListener is null.");
            // A missing listener drops the frame without throwing, so the caller is not told.
            return ;
        }
        // The frame object is passed as given, and the listener runs before this method returns.
        listener.onRTCFrameAvailable(videoFrame);
    }

    @Override
    public void setVideoResolutionMode(int mode) throws IllegalStateException {

    }

    @Override
    public void pauseSource() throws IllegalStateException {

    }

    @Override
    public void resumeSource() throws IllegalStateException {

    }

    @Override
    public void setListenerHandler(Handler listenerHandler) {

    }
}
