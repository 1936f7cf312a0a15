/*
 * The engine-side contract a video source implements alongside its public interface. It covers the
 * lifecycle (initSource, resetSource), wiring of the frame listener, surface provider and listener
 * handler, and capture settings. Those settings, plus pause and resume, are declared to throw
 * IllegalStateException.
 */
package com.tencent.rtcengine.core.trtc.video.videosource;

import android.os.Handler;

import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;
import com.tencent.rtcengine.core.trtc.opengl.IRTCSurfaceProvider;

public interface IRTCInnerVideoSource  {
    void initSource(ITRTCEngineContext engineContext) throws IllegalArgumentException;

    void resetSource();

    void setFrameAvailableListener(IRTCFrameAvailableListener listener);

    void setSurfaceProvider(IRTCSurfaceProvider surfaceProvider);

    void setCaptureFps(int fps) throws IllegalStateException;

    void setCaptureSize(int width, int height) throws IllegalStateException, IllegalArgumentException;

    void setVideoResolutionMode(int mode) throws IllegalStateException;

    void pauseSource() throws IllegalStateException;

    void resumeSource() throws IllegalStateException;

    void setListenerHandler(Handler listenerHandler);

}
