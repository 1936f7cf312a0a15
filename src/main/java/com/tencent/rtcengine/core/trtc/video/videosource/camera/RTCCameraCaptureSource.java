/*
 * Drives a device camera through CameraProxy and forwards each preview frame as an OES texture
 * frame to a frame listener. Most public calls first check that initSource has run, then post
 * their camera work to one HandlerThread, so start, stop and switch steps run in posting order. A
 * start asks the surface provider for a surface; its onSurfaceCreated callback opens the camera,
 * and the proxy's open result in notify starts preview on the provider's SurfaceTexture.
 * RTCCameraState, checked by RTCCameraStateChecker, records each step and rejects calls that do
 * not fit. Unless fixed-fps mode is on, frames are thinned toward the requested rate before
 * forwarding.
 */
package com.tencent.rtcengine.core.trtc.video.videosource.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.OrientationEventListener;

import com.tencent.qqcamerakit.capture.CameraPreviewCallBack;
import com.tencent.qqcamerakit.capture.CameraProxy;
import com.tencent.qqcamerakit.capture.CameraSize;
import com.tencent.qqcamerakit.capture.cameraextend.FocusOperator;
import com.tencent.qqcamerakit.common.Observer;
import com.tencent.rtcengine.api.video.data.RTCTextureFrame;
import com.tencent.rtcengine.api.video.videosource.IRTCCameraCaptureSource;
import com.tencent.rtcengine.api.video.videosource.IRTCCameraEventListener;
import com.tencent.rtcengine.core.commondata.RTCOptionalConfig;
import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;
import com.tencent.rtcengine.core.trtc.opengl.IRTCSurfaceCreatedListener;
import com.tencent.rtcengine.core.trtc.opengl.IRTCSurfaceProvider;
import com.tencent.rtcengine.core.trtc.video.videosource.IRTCFrameAvailableListener;
import com.tencent.rtcengine.core.trtc.video.videosource.IRTCInnerVideoSource;
import com.tencent.rtcengine.core.trtc.video.videosource.RTCSourceInitState;
import com.tencent.rtcengine.core.utils.RTCDeviceUtils;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.rtcengine.core.utils.thread.RTCListenerThreadHelper;

import java.util.Arrays;

public class RTCCameraCaptureSource extends CameraPreviewCallBack implements Observer,
        IRTCCameraCaptureSource, IRTCSurfaceCreatedListener, IRTCInnerVideoSource {

    private static final String TAG = "RTCCameraCaptureSource";

    private static final String CAMERA_THREAD_NAME = "RTC_LIVE_CAMERA_CAPTURE_THREAD";

    /**
     * Default capture size of 1280x720; a stop outside a camera switch restores it, and
     * resetSource does too.
     */
    private static final int CAPTURE_CAMERA_DEFAULT_WIDTH = 1280;
    private static final int CAPTURE_CAMERA_DEFAULT_HEIGHT = 720;
    /**
     * Lowest frame rate setCaptureFps accepts, since smaller requests are raised to it; it is also
     * the starting target for frame dropping.
     */
    private static final int CAPTURE_CAMERA_DEFAULT_FPS = 20;

    /**
     * 重新计算丢帧间隔的周期
     */
    private final static int UPDATE_DORPFRAME_INTERVAL = 1000;
    /**
     * 本地视频数据帧显示回调监听器
     */
    private IRTCFrameAvailableListener mRTCFrameAvailableListener;
    /**
     * Supplies the SurfaceTexture, OES texture id and EGL context; startCapture throws without it,
     * and its surface-created callback is what opens the camera.
     */
    private IRTCSurfaceProvider mSurfaceProvider;
    private SurfaceTexture mSurfaceTexture;
    /**
     * initSource moves this to state 1 and resetSource to state 2; throwExceptionIfStateInvalid
     * reads it.
     */
    private RTCSourceInitState mSourceInitState = new RTCSourceInitState();
    private IRTCCameraEventListener mCameraEventListener;
    private Context mContext;
    /**
     * Single worker thread; queueRunnable posts all camera work here so steps run one at a time in
     * posting order. resetSource quits it and a later initSource starts a new one.
     */
    private HandlerThread mCameraThread;
    private Handler mCameraHandler;
    /**
     * Handler that onCameraEvent uses to deliver events to the event listener; it is set from
     * outside through setListenerHandler.
     */
    private Handler mListenerHandler;
    /**
     * 腾讯sdk的cameraKit
     */
    private CameraProxy mCameraKitProxy;
    /**
     * Builds the screen-to-camera matrix used for tap-to-focus in calculateFocusOperatorMatrix.
     */
    private FocusOperator mFocusOperator;
    /**
     * 屏幕宽度，用于对焦区域计算
     */
    private int mScreenWidth = 0;
    /**
     * 屏幕高度，用于对焦区域计算
     */
    private int mScreenHeight = 0;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Maps screen touch coordinates to camera coordinates for focusing; it stays the identity
     * Matrix until the proxy reports the selected size in notify event 2.
     */
    private Matrix mScreenToCameraMatrix = new Matrix();
    /**
     * Latest reading from the orientation sensor, in degrees, passed with each focus request.
     */
    private int mActivityOrientation = 0;
    /**
     * Requested capture size, also stamped on every forwarded frame; it is not replaced by the
     * size the camera actually selects.
     */
    private int mCaptureWidth = CAPTURE_CAMERA_DEFAULT_WIDTH;
    private int mCaptureHeight = CAPTURE_CAMERA_DEFAULT_HEIGHT;
    /**
     * Mirror flag copied into every frame; it can only be changed while camera id 1 is current and
     * is cleared only by resetSource.
     */
    private boolean mIsMirror = false;
    /**
     * True from the start of a switch until the proxy reports the open result for the new camera;
     * it makes stop keep the capture size and makes open results report event 3 instead of 1.
     */
    private boolean mIsSwitchingCamera = false;
    /**
     * Id 1 is treated as the front camera and any other value as the back one, as isFrontCamera
     * and getSwitchTargetCameraId show.
     */
    private int mCurrentCameraId;
    /**
     * Set by the first setCaptureSize that changes the size; later different sizes are ignored
     * until a stop outside a switch clears it.
     */
    private boolean mIsCaptureSizeSettled = false;
    /**
     * 视频帧角度信息
     */
    private int mVideoResolutionMode = 1;
    /**
     * Rotation value stamped on each frame, derived from the mode in setVideoResolutionMode.
     */
    private int mRotate = 0;
    /**
     * Numeric capture steps: 1 after the surface request, 2 after open, 3 once preview start is
     * issued, 4 when preview succeeds, 5 after stop and 0 after a failure.
     */
    private RTCCameraState mCameraState;
    /**
     * 用于采集fps统计的计数器
     */
    private RTCCameraFpsCounter mCameraFpsCounter;

    /**
     * 是否按照固定帧率模式运行
     */
    private boolean mFixedFpsMode = false;
    /**
     * 业务侧设置的期望采集fps
     */
    private int mCaptureFPS = CAPTURE_CAMERA_DEFAULT_FPS;
    /**
     * 丢帧间隔，单位：毫秒，该间隔会用于控制经由onCameraFrame回调上传到IRTCFrameAvailableListener的视频帧降帧上传
     */
    private int mDropFrameIntervalMs = -1;
    /**
     * Time of the last dropped frame; it starts at -1, so the first frame after an interval is set
     * is always dropped.
     */
    private long mLastDropFrameTimeStampMs = -1;
    /**
     * 上一次计算丢帧间隔的时间戳ms
     */
    private long mLastDropIntervalCalulateTimeStampMs = -1;
    /**
     * Counts only frames actually forwarded in custom-fps mode; its rate is used only for logging.
     */
    private RTCCameraFpsCounter mOutFpsCounter;
    /**
     * 自定义帧率工具类
     */
    private RTCCameraFpsStrategy mFpsStrategy;
    /**
     * Alignment step for clipped sizes; alignSize rounds to the nearest multiple of this.
     */
    private static final int HW_SIZE_ALAIN = 16;
    /**
     * Decides whether a start (1), stop (2) or switch (3) request fits the current camera state.
     */
    private RTCCameraStateChecker mCameraStateChecker;

    /**
     * Fixed-fps mode is read once here; initSource uses it to choose between the proxy's fixed-fps
     * mode and the custom drop strategy.
     */
    public RTCCameraCaptureSource() {
        RTCLog.i(TAG, "RTCCameraCaptureSource constructor.");
        mFixedFpsMode = RTCOptionalConfig.CameraOptionalConfig.getFixedFPSMode();
    }

    @Override
    public void setListenerHandler(Handler listenerHandler) {
        mListenerHandler = listenerHandler;
    }

    /**
     * Returns early once initialised. A null context ref leaves mContext unchanged, and that value
     * is then handed to CameraProxy, the screen-size helpers and the orientation listener.
     */
    @Override
    public void initSource(ITRTCEngineContext contextRef) throws IllegalArgumentException {
        if (mSourceInitState.isInit()) {
            RTCLog.d(TAG, "initSource. already inited");
            return;
        }
        if (contextRef != null) {
            mContext = contextRef.getContext();
        }
        RTCLog.i(TAG, "initSource.");
        // 1、init
        mSourceInitState.changeInitState(1);

        // 2、create thread
        if (mCameraThread == null) {
            // Created only when absent, so a running thread is reused; the Handler is bound to its
            // looper and every queueRunnable goes through it.
            mCameraThread = new HandlerThread(CAMERA_THREAD_NAME);
            mCameraThread.start();
            mCameraHandler = new Handler(mCameraThread.getLooper());
        }

        // 3、init camerakit
        mCameraKitProxy = new CameraProxy(mContext, mCameraHandler);
        // 4、init default fpsStrategy
        mFpsStrategy = new RTCCameraFpsStrategy(false);
        mCameraFpsCounter = new RTCCameraFpsCounter();
        mOutFpsCounter = new RTCCameraFpsCounter();
        // In fixed-fps mode every camera frame is forwarded; otherwise the custom strategy is told
        // whether the proxy chose Camera2 and installed through a static CameraProxy setter.
        if (mFixedFpsMode) {
            mCameraKitProxy.setFixedFpsMode(true);
        } else {
            mFpsStrategy.setSupportCamera2(
                CameraProxy.CameraType.Camera2 == mCameraKitProxy.getCurrentCameraType());
            CameraProxy.setCustomFpsStrategy(mFpsStrategy);
        }
        mFocusOperator = new FocusOperator();
        // 5、获取屏幕尺寸
        mScreenWidth = RTCDeviceUtils.getScreenWidth(mContext);
        // Screen size is read once here and used later to build the focus matrix.
        mScreenHeight = RTCDeviceUtils.getScreenHeight(mContext);
        // 6、初始化相关状态
        //采集相关状态
        mCameraState = new RTCCameraState();
        mCameraStateChecker = new RTCCameraStateChecker(mCameraState);
        // 7、绑定方向传感器
        initOrientationListener(mContext);
    }

    /**
     * Pause and resume go through stopCapture and startCapture, so both throw
     * IllegalStateException when not initialised, and a pause sends the same stop event.
     */
    @Override
    public void pauseSource() throws IllegalStateException {
        RTCLog.i(TAG, "pauseSource.");
        pauseCapture();
    }

    @Override
    public void resumeSource() throws IllegalStateException {
        RTCLog.i(TAG, "resumeSource.");
        resumeCapture();
    }

    /**
     * Maps mode to frame rotation: 0 gives 3, 1 gives 0, 2 gives 1, 3 gives 2 and any other value
     * gives 0. For example, mode 2 makes every later frame carry rotation 1.
     */
    @Override
    public void setVideoResolutionMode(int mode) throws IllegalStateException {
        throwExceptionIfStateInvalid();
        RTCLog.i(TAG, "setVideoResolutionMode: " + mode);
        mVideoResolutionMode = mode;
        switch (mode) {
            case 0:
                mRotate = 3;
                break;
            case 1:
                mRotate = 0;
                break;
            case 2:
                mRotate = 1;
                break;
            case 3:
                mRotate = 2;
                break;
            default:
                mRotate = 0;
                break;
        }
    }

    @Override
    public void setFrameAvailableListener(IRTCFrameAvailableListener listener) {
        mRTCFrameAvailableListener = listener;
    }

    /**
     * @brief 内部资源和数据清理工作
     */
    @Override
    public void resetSource() {
        // The stop is queued with no callback, so no stop event is sent, and the cleanup runnable
        // is queued behind it on the same thread, so the camera is closed before the proxy
        // reference is dropped.
        if (!mSourceInitState.isInit()) {
            RTCLog.d(TAG, "resetSource. not inited");
            return;
        }
        RTCLog.i(TAG, "resetSource.");
        mSourceInitState.changeInitState(2);
        internalStopCapture(null);
        // Cleanup runs on the camera thread and quits that thread as its last step; a Handler
        // whose looper has quit does not run anything posted to it afterwards.
        queueRunnable(
                () -> {
                    // null cameraKit
                    mCameraKitProxy = null;
                    mFocusOperator = null;
                    mCameraState.resetState();
                    mCameraStateChecker = null;
                    mContext = null;
                    mFpsStrategy = null;
                    mIsMirror = false;
                    mCaptureFPS = CAPTURE_CAMERA_DEFAULT_FPS;
                    mCaptureWidth = CAPTURE_CAMERA_DEFAULT_WIDTH;
                    mCaptureHeight = CAPTURE_CAMERA_DEFAULT_HEIGHT;
                    mVideoResolutionMode = 1;
                    mRotate = 0;
                    disableOrientationListener();
                    if (mCameraThread != null) {
                        mCameraThread.quit();
                        mCameraThread = null;
                    }
                    RTCLog.i(TAG, "resetSource. Runnable done.");
                });
    }

    /**
     * setter surface holder
     */
    @Override
    public void setSurfaceProvider(IRTCSurfaceProvider provider) {
        // hold SurfaceTexture ref
        mSurfaceProvider = provider;
        // Registers this object as the provider's surface-created listener, which is how a capture
        // start reaches openCamera.
        if (mSurfaceProvider != null) {
            mSurfaceProvider.setOnSurfaceCreatedListener(this);
        }
    }

    // ---Start--- IRTCCameraCapture implementation

    /**
     * setter camera event listener
     */
    @Override
    public void setCameraEventListener(IRTCCameraEventListener listener) {
        mCameraEventListener = listener;
    }

    /**
     * 开启camera采集,cameraId为到时候camera切换到哪个摄像头,请勿传入其他参数。</p>
     *
     * @param cameraId 1代表前置,2代表后置
     */
    @Override
    public void startCapture(int cameraId) throws IllegalStateException {
        // Throws when not initialised or without a surface provider; otherwise the start is queued
        // and this returns before the camera opens, with the result arriving later as camera event
        // 1.
        throwExceptionIfStateInvalid();
        if (mSurfaceProvider == null) {
            RTCLog.e(TAG, "startCapture: No SurfaceProvider to start capture.");
            throw new IllegalStateException("startCapture: No SurfaceProvider to start capture");
        }
        RTCLog.i(TAG, "startCapture cameraId:" + cameraId);
        internalStartCapture(cameraId);
    }

    /**
     * On the camera thread, the start is rejected unless the checker allows state 1. The id is
     * stored before the surface request so that openCamera, run from onSurfaceCreated, opens that
     * camera.
     */
    private void internalStartCapture(int cameraId) {
        queueRunnable(() -> {
            // check state accessible
            if (!mCameraStateChecker.isValidStateCall(1)) {
                RTCLog.d(TAG, "startCapture: [internalStartCapture] state invalid to start, current state is: "
                        + mCameraState.getCameraState());
                return;
            }
            mCurrentCameraId = cameraId;
            // trigger surface create
            mSurfaceProvider.requestCreateSurface();
            mCameraState.changeToState(1);
            RTCLog.i(TAG, "startCapture: [internalStartCapture] done.");
        });
    }

    /**
     * 停止采集camera数据
     */
    @Override
    public void stopCapture() throws IllegalStateException {
        // The listener gets event 2 with code 0 only when the queued stop actually runs, not when
        // the state check rejects it.
        throwExceptionIfStateInvalid();
        RTCLog.i(TAG, "stopCapture.");
        internalStopCapture(new IRTCCameraCallback() {
            @Override
            public void onSuccess() {
                onCameraEvent(2, 0);
            }
        });
    }

    /**
     * 内部停止camera通用方法
     * 关闭成功后回调closeCallback
     */
    private void internalStopCapture(IRTCCameraCallback closeCallback) {
        // Stops preview, closes the camera and unregisters this object from proxy notifications
        // before marking state 5.
        queueRunnable(
                () -> {
                    synchronized (RTCCameraCaptureSource.this) {
                        if (!mCameraStateChecker.isValidStateCall(2)) {
                            RTCLog.d(TAG, "stopCapture: [internalStopCapture] state invalid to stop,"
                                    + "current state is: " + mCameraState.getCameraState());
                            return;
                        }
                        mCameraKitProxy.stopPreview(true);
                        mCameraKitProxy.closeCamera(true);
                        mCameraKitProxy.unRegisterNotify(this);
                        mCameraState.changeToState(5);
                        // 关闭采集相关字段置空
                        if (!mIsSwitchingCamera) {
                            mIsCaptureSizeSettled = false;
                            // 关闭后上下游分辨率都重置为默认720
                            mCaptureWidth = CAPTURE_CAMERA_DEFAULT_WIDTH;
                            mCaptureHeight = CAPTURE_CAMERA_DEFAULT_HEIGHT;
                        }
                        // The callback runs inside the lock on the camera thread; for a switch it
                        // is what starts the other camera.
                        if (closeCallback != null) {
                            closeCallback.onSuccess();
                        }
                        RTCLog.i(TAG, "stopCapture: [internalStopCapture] done.");
                    }
                }
        );
    }

    @Override
    public void pauseCapture() throws IllegalStateException {
        RTCLog.i(TAG, "pauseCapture. invoke stopCapture...");
        stopCapture();
    }

    /**
     * Reopens the last stored camera id, which after a switch is the new camera.
     */
    @Override
    public void resumeCapture() throws IllegalStateException {
        RTCLog.i(TAG, "resumeCapture. invoke startCapture...");
        startCapture(mCurrentCameraId);
    }

    /**
     * Works in queued steps: this runnable checks state 3 and the switching flag, then queues the
     * stop, whose callback calls startCapture with the other id. That call queues another start,
     * and the open result in notify clears the switching flag.
     */
    @Override
    public void switchCamera() throws IllegalStateException {
        throwExceptionIfStateInvalid();
        RTCLog.i(TAG, "switchCamera.");
        queueRunnable(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!mCameraStateChecker.isValidStateCall(3)) {
                            RTCLog.d(TAG, "switchCamera: state invalid to switch,"
                                    + "current state is: " + mCameraState.getCameraState());
                            return;
                        }
                        if (mIsSwitchingCamera) {
                            RTCLog.d(TAG, "switchCamera: already switching,can not switch again");
                            return;
                        }
                        final int targetCameraId = getSwitchTargetCameraId(mCurrentCameraId);
                        RTCLog.i(TAG, "switchCamera: current cameraid: " + mCurrentCameraId
                                + ", target cameraid: " + targetCameraId);
                        // Set before the stop is queued so internalStopCapture keeps the capture
                        // size and the next open result is reported as a switch event.
                        mIsSwitchingCamera = true;
                        RTCLog.i(TAG, "switchCamera. invoke internalStopCapture and startCapture...");
                        internalStopCapture(new IRTCCameraCallback() {
                            @Override
                            public void onSuccess() {
                                // start capture back cameraType
                                startCapture(targetCameraId);
                            }
                        });
                    }
                });
    }

    // ---End--- IRTCCameraCapture implementation

    /**
     * get switch target camera type
     */
    private int getSwitchTargetCameraId(int curCameraId) {
        // Id 1 maps to 2; every other value, including 2 and an unset 0, maps to 1.
        return (curCameraId == 1 ? 2 : 1);
    }

    @Override
    public boolean isFrontCamera() throws IllegalStateException {
        throwExceptionIfStateInvalid();
        // Before any start the id is still 0, so this returns false.
        return mCurrentCameraId == 1;
    }

    @Override
    public void setCameraFocusPosition(Point point) throws IllegalStateException {
        throwExceptionIfStateInvalid();
        // Passes the tap point with the matrix from the last size selection, the latest sensor
        // orientation and the screen size; the focus result is only logged.
        mCameraKitProxy.requestCameraFocus(mScreenToCameraMatrix, new CameraProxy.CameraAutoFocusCallBack() {
            @Override
            public void onAutoFocusCallback(boolean result) {
                RTCLog.d(TAG, "setCameraFocusPosition: onAutoFocusCallback. done.");
            }
        }, mActivityOrientation, mScreenWidth,
                mScreenHeight, point.x, point.y);
    }

    @Override
    public boolean isMirrorSupported() {
        // 前置镜像
        return mCurrentCameraId == 1;
    }

    @Override
    public void setMirror(boolean isMirror) {
        // Ignored without notice unless camera id 1 is current.
        if (!isMirrorSupported()) {
            return;
        }
        RTCLog.i(TAG, "setMirror" + isMirror);
        mIsMirror = isMirror;
    }

    @Override
    public boolean isMirror() {
        return mIsMirror;
    }

    @Override
    public void setCaptureSize(int capWidth, int capHeight)
            throws IllegalStateException, IllegalArgumentException {
        throwExceptionIfStateInvalid();
        // Zero or negative on either side throws before any field changes.
        if (capWidth <= 0 | capHeight <= 0) {
            RTCLog.e(TAG,
                    "setCaptureSize: illegal width or height, width:" + capWidth + " x "
                            + capHeight);
            throw new IllegalArgumentException("setCaptureSize: illegal width or height");
        }

        // Example: from the default 1280x720, setCaptureSize(1920, 1080) applies and settles the
        // size; a later 640x480 is ignored with a warning, while 1920x1080 again returns here
        // quietly.
        if (capWidth == mCaptureWidth && capHeight == mCaptureHeight) {
            return;
        }

        if (mIsCaptureSizeSettled) {
            RTCLog.w(TAG, "setCaptureSize: already set. ignore!");
            return;
        }

        mIsCaptureSizeSettled = true;
        RTCLog.d(TAG, "setCaptureSize: " + capWidth + " x " + capHeight);
        mCaptureWidth = capWidth;
        mCaptureHeight = capHeight;
        // The size is pushed to the proxy at once with the current fps; startPreview sends the
        // same values again before preview starts.
        mCameraKitProxy.setParams(new CameraSize(mCaptureWidth, mCaptureHeight), mCaptureFPS);
    }

    /**
     * Crops the preview to the screen's aspect ratio at full scale, then lets FocusOperator build
     * the mapping for the current camera id.
     */
    private Matrix calculateFocusOperatorMatrix(int previeWidth, int previewHeight, int cameraViewWidth,
            int cameraViewHeight) {
        // 裁切出一定的缩放比的区域
        final int[] previewSize = clipVideoSize(previeWidth, previewHeight, cameraViewWidth, cameraViewHeight,
                1.0f);
        final int previewHeightCliped = previewSize[1];
        final int previewWidthCliped = previewSize[0];
        return mFocusOperator.prepareMatrix(previewWidthCliped, previewHeightCliped,
                cameraViewWidth, cameraViewHeight, mCurrentCameraId);
    }

    /**
     * 裁切视频至一定比例
     */
    private int[] clipVideoSize(int previewWidth, int previewHeight, int cameraViewWidth, int
            cameraViewHeight, float clipScale) {
        // Both sides are scaled and aligned to 16 first, then the side too long for the screen's
        // ratio is recomputed from the other. Example: preview 720x1280 on a 1080x2340 screen
        // gives ratios 1.78 and 2.17, so the width becomes alignSize(590) = 592 and the result is
        // 592x1280.
        int previewWidthCliped = alignSize((int) (previewWidth * clipScale));
        int previewHeightCliped = alignSize((int) (previewHeight * clipScale));
        final float screenAspectRatio = 1.0f * cameraViewHeight / cameraViewWidth;
        final float previewAspectRatio = 1.0f * previewHeight / previewWidth;
        if ((previewAspectRatio > screenAspectRatio)) {
            previewHeightCliped = alignSize((int) (screenAspectRatio * previewWidthCliped));
        } else {
            previewWidthCliped = alignSize((int) (previewHeightCliped / screenAspectRatio));
        }
        return new int[]{previewWidthCliped, previewHeightCliped};
    }

    /**
     * 视频采集分辨率设置16视频宽高对齐
     */
    private int alignSize(int size) {
        // Rounds to the nearest multiple of 16, with remainders of 8 or more rounding up. Example:
        // 1080 has remainder 8 and becomes 1088, while 1060 has remainder 4 and becomes 1056.
        int align = HW_SIZE_ALAIN;
        int hwSize = size;
        int modSize = hwSize % align;
        if (modSize != 0) {
            if (modSize < align / 2) {
                hwSize -= modSize;
            } else {
                hwSize += (align - modSize);
            }
        }
        return hwSize;
    }

    @Override
    public void setCaptureFps(int captureFps) throws IllegalStateException {
        throwExceptionIfStateInvalid();
        // Requests at or below 20 become 20, so 15 gives 20 and 30 stays 30. The result is also
        // the target rate for custom-fps frame dropping.
        if (captureFps <= CAPTURE_CAMERA_DEFAULT_FPS) {
            mCaptureFPS = CAPTURE_CAMERA_DEFAULT_FPS;
        } else {
            mCaptureFPS = captureFps;
        }
        // Sent to the proxy immediately together with the current capture size.
        mCameraKitProxy.setParams(new CameraSize(mCaptureWidth, mCaptureHeight), mCaptureFPS);
        RTCLog.d(TAG, "setCaptureFps: FPS " + captureFps + ", realFPS " + mCaptureFPS);
    }

    @Override
    public Size getCameraResolution() {
        // Reports the requested or default size, not the size the camera selected in notify event
        // 2.
        return new Size(mCaptureWidth, mCaptureHeight);
    }

    @Override
    public int getCameraId() {
        throwExceptionIfStateInvalid();
        return mCurrentCameraId;
    }

    /**
     * Called by the surface provider after requestCreateSurface; this is the step that opens the
     * camera.
     */
    @Override
    public void onSurfaceCreated() {
        openCamera();
    }

    // ---Start--- 实用工具方法
    private void initOrientationListener(Context context) {
        // Created once per init; resetSource clears it so the next init creates a new one.
        if (mOrientationEventListener != null) {
            return;
        }
        mOrientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Stores the sensor's degrees, or ORIENTATION_UNKNOWN (-1) when the device lies
                // close to flat.
                mActivityOrientation = rotation;
            }
        };
        // Enabled only when the sensor can report orientation; otherwise the stored orientation
        // stays 0.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    private void disableOrientationListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
    }

    /**
     * Registration happens before opening so the open result arrives at notify.
     */
    private void openCamera() {
        queueRunnable(
                new Runnable() {
                    @Override
                    public void run() {
                        synchronized (RTCCameraCaptureSource.class) {
                            mCameraKitProxy.registerNotify(RTCCameraCaptureSource.this);
                            mCameraKitProxy.openCamera(mCurrentCameraId);
                        }
                    }
                });
    }

    /**
     * Posted from the open-success path. If the provider has no SurfaceTexture it returns, leaving
     * state 2 and no preview. The frame listener is attached before preview starts, and this
     * object is passed to the proxy as the preview callback.
     */
    private void startPreview() {
        queueRunnable(
                new Runnable() {
                    @Override
                    public void run() {
                        mSurfaceTexture = mSurfaceProvider.getSurfaceTexture();
                        if (mSurfaceTexture == null) {
                            return;
                        }
                        // 设置预览参数
                        mCameraKitProxy.setParams(new CameraSize(mCaptureWidth, mCaptureHeight), mCaptureFPS);
                        // 设置SurfaceTexture的帧可用时回调
                        mSurfaceTexture.setOnFrameAvailableListener(
                                new SurfaceTexture.OnFrameAvailableListener() {
                                    @Override
                                    public void onFrameAvailable(SurfaceTexture surface) {
                                        handleCameraFrameAvaliable();
                                    }
                                });
                        mCameraKitProxy.startPreview(mSurfaceTexture, RTCCameraCaptureSource.this);
                        mCameraState.changeToState(3);
                    }
                });
    }

    /**
     * All camera work funnels through this one Handler, which exists only after initSource has
     * run.
     */
    private void queueRunnable(Runnable run) {
        mCameraHandler.post(run);
    }

    // ---End--- 实用工具方法

    // ---Start--- CameraProxy callback

    @Override
    public void notify(int event, int errorCode, String reason, Object... obj) {
        // Event 1 carries the open result, 3 the preview result and 2 the chosen size as a
        // CameraSize in obj[0]; a non-zero errorCode marks failure.
        RTCLog.d(TAG,
                "CameraNotify: event: " + event + ", errCode: " + errorCode + ", msg: " + reason
                        + ", args:" + Arrays.toString(obj));
        if (event == 1) { // open
            if (errorCode != 0) {
                handleCameraOpenFailed(mIsSwitchingCamera, errorCode, reason);
            } else {
                handleCameraOpenSuccess(mIsSwitchingCamera);
            }
            // Cleared after either open outcome, so the switch flag covers exactly one open
            // result.
            mIsSwitchingCamera = false;
        } else if (event == 3) { // start preview
            if (errorCode != 0) {
                handleCameraPreviewFailed(errorCode, reason);
            } else {
                handleCameraPreviewSuccess();
            }
        } else if (event == 2) { // size selected
            if (errorCode != 0) {
                // A size-selection failure is reported as an open failure with event 1, even
                // during a switch.
                handleCameraOpenFailed(false, errorCode, reason);
            } else {
                // 获取真实的分辨率
                final CameraSize realCameraSize = (CameraSize) obj[0];
                handleCameraSizeSelected(realCameraSize);
            }
        }
    }

    /**
     * Reports code -1301 as event 3 during a switch and as event 1 otherwise, then sets state 0.
     */
    private void handleCameraOpenFailed(boolean isSwitchingCamera, int errorCode, String reason) {
        RTCLog.e(TAG, "handleCameraOpenFailed, isSwitching:" + isSwitchingCamera + " errorCode:"
                        + errorCode);
        if (isSwitchingCamera) {
            onCameraEvent(3, -1301);
        } else {
            onCameraEvent(1, -1301);
        }
        mCameraState.changeToState(0);
    }

    /**
     * State 2 is set before startPreview is queued, and the event goes out without waiting for the
     * preview result.
     */
    private void handleCameraOpenSuccess(boolean isSwitchingCamera) {
        mCameraState.changeToState(2);
        startPreview();
        if (isSwitchingCamera) {
            onCameraEvent(3, 0);
        } else {
            onCameraEvent(1, 0);
        }
    }

    /**
     * Always reported as event 1 with -1314, whether switching or not, and the state falls back to
     * 0.
     */
    private void handleCameraPreviewFailed(int errorCode, String reason) {
        RTCLog.e(TAG, "handleCameraPreviewFailed, errorCode:" + errorCode);
        onCameraEvent(1, -1314);
        mCameraState.changeToState(0);
    }

    private void handleCameraPreviewSuccess() {
        mCameraState.changeToState(4);
    }

    /**
     * The camera's height is passed as the preview width and its width as the preview height; the
     * capture size fields are not updated from this size.
     */
    private void handleCameraSizeSelected(CameraSize realCameraSize) {
        mScreenToCameraMatrix = calculateFocusOperatorMatrix(realCameraSize.height,
                realCameraSize.width, mScreenWidth, mScreenHeight);
    }

    /**
     * ----------End-------- CameraProxy callback implementation
     */

    // ---Start--- Callback to innner camera event listener

    private void onCameraEvent(int event, int errorCode) {
        // The listener is read into a local once, so a later setCameraEventListener cannot change
        // who receives this event; delivery goes through RTCListenerThreadHelper with
        // mListenerHandler.
        final IRTCCameraEventListener listener = mCameraEventListener;
        if (listener == null) {
            RTCLog.w(TAG, "onCameraEvent: listener is null.[missing event:" + event + "/"
                    + errorCode + "]");
            return;
        }
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler,
                () -> listener.onCameraEvent(event, errorCode));
    }

    /**
     * Builds a new RTCTextureFrame per frame with texture type 2, the provider's OES texture id
     * and EGL context, the requested capture size, mRotate and the mirror flag. Frames are skipped
     * with an error log when the listener or EGL context is missing.
     */
    private void onCameraFrameAvaliable() {
        if (mRTCFrameAvailableListener == null) {
            RTCLog.e(TAG, "onCameraFrameAvaliable: listener is null.");
            return;
        }
        if (mSurfaceProvider != null && mSurfaceProvider.getEglContext() != null) {
            RTCTextureFrame rtcFrame = new RTCTextureFrame.Builder()
                    .setTextureType(2)
                    .setWidthAndHeight(mCaptureWidth, mCaptureHeight)
                    .setRotation(mRotate)
                    .setMirror(mIsMirror)
                    .setTextureWithContext14(
                            (EGLContext) mSurfaceProvider.getEglContext().getContext(),
                            mSurfaceProvider.getOesTextureId())
                    .build();
            mRTCFrameAvailableListener.onRTCFrameAvailable(rtcFrame);
        } else {
            RTCLog.e(TAG, "onCameraFrameAvaliable: surface or eglcontext is null.");
        }
    }

    // ---End--- Callback to innner camera event listener

    private void handleCameraFrameAvaliable() {
        // 接收到有效视频数据
        mSurfaceProvider.updateSurfaceTexture();
        // The provider's texture update runs for every frame, including ones dropped later; in
        // fixed-fps mode every frame is counted and forwarded.
        if (mFixedFpsMode) {
            mCameraFpsCounter.fpsCount();
            onCameraFrameAvaliable();
        } else {
            customFpsOnFrameAvailable();
        }
    }

    /**
     * 自定义帧率采集和上传处理
     */
    private void customFpsOnFrameAvailable() {
        // 统计采集帧率并进行计算分析
        mCameraFpsCounter.fpsCount();
        // A dropped frame is neither forwarded nor counted in mOutFpsCounter; while the interval
        // is -1 every frame is forwarded.
        final long nowTimeStamp = System.currentTimeMillis();
        // 通过mDropFrameIntervalMs实现onCameraFrameAvaliable的上传限帧
        if (mDropFrameIntervalMs > 0 && nowTimeStamp - mLastDropFrameTimeStampMs >= mDropFrameIntervalMs) {
            // ignore frame
            mLastDropFrameTimeStampMs = nowTimeStamp;
        } else {
            onCameraFrameAvaliable();
            // 统计上传帧率信息
            mOutFpsCounter.fpsCount();
        }
        final int camerFps = mCameraFpsCounter.getLastFps();
        final int outFps = mOutFpsCounter.getLastFps();
        // Until the camera counter reports a positive rate, the drop interval stays as it was.
        if (camerFps <= 0) {
            return;
        }
        // 动态计算限帧间隔
        if (mLastDropIntervalCalulateTimeStampMs == -1
                || nowTimeStamp - mLastDropIntervalCalulateTimeStampMs > UPDATE_DORPFRAME_INTERVAL) {
            // Recalculated at most once per 1000 ms, and always on the first frame with a measured
            // rate.
            mLastDropIntervalCalulateTimeStampMs = System.currentTimeMillis();
            // Example: 30 camera fps against a target of 20 gives 1000 / 10 = 100 ms, so about ten
            // frames a second are dropped and twenty go out; 27 fps gives 1000 / 7 = 142 ms by
            // integer division.
            if (camerFps > mCaptureFPS) {
                mDropFrameIntervalMs = 1000 / (camerFps - mCaptureFPS);
                // 需要限帧
                RTCLog.d(TAG, "update drop frame interval:" + mDropFrameIntervalMs + " cameraFps: "
                        + camerFps + " outFps: " + outFps);
            } else {
                // 业务侧预期的帧率不低于采集帧率，那就不需要丢帧上传
                mDropFrameIntervalMs = -1;
            }
        }
    }

    /**
     * Throws IllegalStateException until initSource has run; most public methods call this first.
     */
    private void throwExceptionIfStateInvalid() throws IllegalStateException {
        if (!mSourceInitState.isInit()) {
            throw new IllegalStateException(
                    "not init. please call setVideoSource by RTCVideoCtrl.");
        }
    }
}
