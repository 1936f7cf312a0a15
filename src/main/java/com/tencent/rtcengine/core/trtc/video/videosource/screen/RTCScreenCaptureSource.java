/*
 * Exposes the SDK's screen capture as a video source built on a TRTCCloud instance. initSource
 * takes the cloud from the engine context and marks the shared init state as initialized. The
 * start, stop, pause and resume calls then forward to the SDK. resetSource marks the state
 * destroyed, drops the listener and handler, and stops capture. Each capture API and setting first
 * goes through throwExceptionIfStateInvalid, so calls made before init throw
 * IllegalStateException. Capture events arriving through the inner listener methods are relayed to
 * the business listener through mListenerHandler.
 */
package com.tencent.rtcengine.core.trtc.video.videosource.screen;

import android.os.Bundle;
import android.os.Handler;

import com.tencent.rtcengine.api.room.data.RTCVideoQualityParams;
import com.tencent.rtcengine.api.video.data.RTCScreenCaptureParams;
import com.tencent.rtcengine.api.video.videosource.IRTCScreenCaptureEventListener;
import com.tencent.rtcengine.api.video.videosource.IRTCScreenCaptureSource;
import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;
import com.tencent.rtcengine.core.trtc.opengl.IRTCSurfaceProvider;
import com.tencent.rtcengine.core.trtc.utils.RTCConvertHelper;
import com.tencent.rtcengine.core.trtc.video.videosource.IRTCFrameAvailableListener;
import com.tencent.rtcengine.core.trtc.video.videosource.IRTCInnerVideoSource;
import com.tencent.rtcengine.core.trtc.video.videosource.RTCSourceInitState;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.rtcengine.core.utils.thread.RTCListenerThreadHelper;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

/**
 * 视频源 - 屏幕捕获
 */
public class RTCScreenCaptureSource implements IRTCScreenCaptureSource, IRTCInnerVideoSource,
        IRTCInnerScreenCaptureEventListener {
    private static final String TAG = "RTCScreenCaptureSource";
    // 引擎状态相关
    private RTCSourceInitState mSourceInitState;
    // 业务回调
    private IRTCScreenCaptureEventListener mScreenCaptureEventListener;
    // 外部调用相关
    private Handler mListenerHandler;
    // SDK
    private TRTCCloud mTRTCCloud;

    /**
     * 构造
     */
    public RTCScreenCaptureSource() {
        RTCLog.i(TAG, "RTCScreenCaptureSource constructor.");
        mSourceInitState = new RTCSourceInitState();
    }

    @Override
    public void setListenerHandler(Handler handler) {
        mListenerHandler = handler;
    }

    @Override
    public void setScreenCaptureListener(IRTCScreenCaptureEventListener eventListener) {
        mScreenCaptureEventListener = eventListener;
    }

    @Override
    public void initSource(ITRTCEngineContext engineContext) throws IllegalArgumentException {
        // A repeated init returns with only a warning, so a second engine context cannot replace
        // the cloud reference already held.
        if (mSourceInitState.isInit()) {
            RTCLog.w(TAG, "initSource: already inited");
            return;
        }
        // Both the context and its cloud are checked, so a successful init always leaves
        // mTRTCCloud non-null, which the capture APIs rely on without checking.
        if (engineContext == null || engineContext.getTRTCCloud() == null) {
            RTCLog.e(TAG, "initSource: Reference to TRTCCloud is null, init failed.");
            throw new IllegalArgumentException("initSource: Reference to TRTCCloud is null, init failed.");
        }
        RTCLog.i(TAG, "initSource.");
        mTRTCCloud = engineContext.getTRTCCloud();
        // 1: 已初始化
        mSourceInitState.changeInitState(1);
    }

    @Override
    public void setSurfaceProvider(IRTCSurfaceProvider provider) {

    }

    @Override
    public void pauseSource() throws IllegalStateException {
        // Pausing the source is the same as pauseScreenCapture, so it throws IllegalStateException
        // when not initialized, unlike resetSource, which only logs.
        RTCLog.i(TAG, "pauseSource.");
        pauseScreenCapture();
    }

    @Override
    public void resumeSource() throws IllegalStateException {
        RTCLog.i(TAG, "resumeSource.");
        resumeScreenCapture();
    }

    @Override
    public void setCaptureSize(int width, int height) throws IllegalStateException,
            IllegalArgumentException {
        // Screen capture takes its size from the SDK, so this only enforces the init-state rule
        // shared by all setters.
        throwExceptionIfStateInvalid();
        // DO_NOTHING: 屏幕捕获
    }

    @Override
    public void setCaptureFps(int fps) throws IllegalStateException {
        throwExceptionIfStateInvalid();
        // DO_NOTHING: 屏幕捕获
    }

    @Override
    public void setVideoResolutionMode(int orientation) throws IllegalStateException {
        throwExceptionIfStateInvalid();
        // DO_NOTHING: 屏幕捕获
    }

    @Override
    public void setFrameAvailableListener(IRTCFrameAvailableListener frameAvailableListener) {

    }

    @Override
    public void resetSource() {
        // Reset before init or a second reset only logs a warning, so the method can be called
        // more than once.
        if (!mSourceInitState.isInit()) {
            RTCLog.w(TAG, "resetSource: not inited");
            return;
        }
        RTCLog.i(TAG, "resetSource.");
        // 2: 已销毁
        mSourceInitState.changeInitState(2);
        // After these fields are cleared, any later capture event finds a null listener and is
        // only logged, not delivered.
        mListenerHandler = null;
        mScreenCaptureEventListener = null;
        if (mTRTCCloud != null) {
            // Capture is stopped before the reference is dropped, so the SDK does not keep
            // capturing for a source that can no longer control it.
            mTRTCCloud.stopScreenCapture();
            mTRTCCloud = null;
        }
    }

    // API - 屏幕捕获

    @Override
    public void startScreenCapture(final RTCVideoQualityParams videoQuality,
                                   RTCScreenCaptureParams screenCaptureParams)
            throws IllegalStateException {
        // The state check comes before parameter conversion, so an uninitialized source fails
        // without touching the converter or the SDK.
        throwExceptionIfStateInvalid();
        RTCLog.i(TAG, "startScreenCapture.");
        // The API-level quality and capture parameters are translated into SDK encoder and share
        // parameters by RTCConvertHelper, then passed to the SDK together.
        TRTCCloudDef.TRTCVideoEncParam videoEncParam =
                RTCConvertHelper.convertVideoQualityToEncodeParams(videoQuality);
        TRTCCloudDef.TRTCScreenShareParams shareParam =
                RTCConvertHelper.convertScreenCaptureParamToScreenShareParam(screenCaptureParams);
        mTRTCCloud.startScreenCapture(videoEncParam, shareParam);
    }

    @Override
    public void stopScreenCapture() throws IllegalStateException {
        throwExceptionIfStateInvalid();
        RTCLog.i(TAG, "stopScreenCapture.");
        mTRTCCloud.stopScreenCapture();
    }

    @Override
    public void pauseScreenCapture() throws IllegalStateException {
        throwExceptionIfStateInvalid();
        RTCLog.i(TAG, "pauseScreenCapture.");
        mTRTCCloud.pauseScreenCapture();
    }

    @Override
    public void resumeScreenCapture() throws IllegalStateException {
        throwExceptionIfStateInvalid();
        RTCLog.i(TAG, "resumeScreenCapture.");
        mTRTCCloud.resumeScreenCapture();
    }


    // 抛出异常的情况：状态不对

    private void throwExceptionIfStateInvalid() throws IllegalStateException {
        // The check runs on the caller's thread, so the caller gets the exception before any SDK
        // call.
        if (!mSourceInitState.isInit()) {
            throw new IllegalStateException("not init. please call setVideoSource by RTCVideoCtrl.");
        }
    }

    // Internal Listener - 屏幕捕获

    @Override
    public void onScreenCaptureError(int errorCode, String errorMsg, Bundle extraInfo) {
        RTCLog.i(TAG, "onScreenCaptureError: code " +
                errorCode + ", msg " + errorMsg);
        // The listener is copied into a local before posting, so the posted task keeps a fixed,
        // non-null target even if resetSource clears the field before the task runs.
        IRTCScreenCaptureEventListener listener = mScreenCaptureEventListener;
        if (listener == null) {
            RTCLog.i(TAG, "onScreenCaptureError: listener==null. [Miss]");
            return;
        }
        // The handler is read when the event arrives, and the callback runs on whatever thread
        // RTCListenerThreadHelper picks for it.
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> {
            listener.onScreenCaptureError(errorCode, errorMsg, extraInfo);
        });
    }

    @Override
    public void onScreenCaptureStarted() {
        RTCLog.i(TAG, "onScreenCaptureStarted.");
        // Each of the remaining callbacks follows the same pattern: log, snapshot the listener,
        // skip if it is null, otherwise post to the listener thread.
        IRTCScreenCaptureEventListener listener = mScreenCaptureEventListener;
        if (listener == null) {
            RTCLog.i(TAG, "onScreenCaptureStarted: listener==null. [Miss]");
            return;
        }
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> {
            listener.onScreenCaptureStarted();
        });
    }

    @Override
    public void onScreenCapturePaused(int reason) {
        RTCLog.i(TAG, "onScreenCapturePaused.");
        IRTCScreenCaptureEventListener listener = mScreenCaptureEventListener;
        if (listener == null) {
            RTCLog.i(TAG, "onScreenCapturePaused: listener==null. [Miss]");
            return;
        }
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> {
            listener.onScreenCapturePaused(reason);
        });
    }

    @Override
    public void onScreenCaptureResumed(int reason) {
        RTCLog.i(TAG, "onScreenCaptureResumed.");
        IRTCScreenCaptureEventListener listener = mScreenCaptureEventListener;
        if (listener == null) {
            RTCLog.i(TAG, "onScreenCaptureResumed: listener==null. [Miss]");
            return;
        }
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> {
            listener.onScreenCaptureResumed(reason);
        });
    }

    @Override
    public void onScreenCaptureStopped(int reason) {
        RTCLog.i(TAG, "onScreenCaptureStopped: " + reason);
        // Unlike the paused and resumed logs, this log includes the stop reason.
        IRTCScreenCaptureEventListener listener = mScreenCaptureEventListener;
        if (listener == null) {
            RTCLog.i(TAG, "onScreenCaptureStopped: listener==null. [Miss]");
            return;
        }
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> {
            listener.onScreenCaptureStopped(reason);
        });
    }

}
