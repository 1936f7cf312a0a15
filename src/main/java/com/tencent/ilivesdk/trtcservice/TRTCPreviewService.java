/*
 * Runs the local camera preview of an RTC engine. It wires a camera capture source into the
 * engine, attaches two video preprocessors, and forwards start, stop, pause, resume, focus, switch
 * and mirror requests to that source. setTRTCEngine must be called before anything else does work,
 * and the camera controls also need startPreview to have run, because startPreview is the only
 * place that fetches or creates the capture source. The camera id and mirror state are kept here:
 * switchCamera flips the id and raises a flag that makes setMirror wait. onCameraEvent, acting as
 * the source's listener, applies the stored mirror and clears the flag once the camera reports
 * success.
 */
package com.tencent.ilivesdk.trtcservice;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.ilivesdk.trtcservice.effect.EffectRTCVideoPreprocess;
import com.tencent.ilivesdk.trtcservice.effect.LiveAccompanyPreprocess;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCPreviewServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCVideoParam;
import com.tencent.rtcengine.api.IRTCEngine;
import com.tencent.rtcengine.api.room.data.RTCVideoQualityParams;
import com.tencent.rtcengine.api.video.videosource.IRTCCameraCaptureSource;
import com.tencent.rtcengine.api.video.videosource.IRTCCameraEventListener;

import java.lang.ref.WeakReference;

public class TRTCPreviewService implements TRTCPreviewServiceInterface, IRTCCameraEventListener {
    private static final String TAG = "TRTCPreviewService";

    private IRTCEngine trtcEngine;

    /**
     * Set only by startPreview, either reused from the engine or newly created. It stays null
     * until then, and the control methods check for that.
     */
    private IRTCCameraCaptureSource cameraCaptureSource;

    private LogInterface logInterface;

    private Context curContext;

    // camera id passed to startCapture, toggles between 1 and 2 on switch
    private int cameraSelected = 1;

    /**
     * Created lazily on the first startPreview and then kept, so later starts re-register the same
     * instances.
     */
    private EffectRTCVideoPreprocess effectPreprocess;
    private LiveAccompanyPreprocess accompanyPreprocess;
    private BeautyFilterServiceInterface effectService;
    // set while a camera switch is in progress; mirror is applied once the camera event arrives
    private boolean switchCameraFlag = false;
    // camera mirror
    private boolean isMirror = false;


    /**
     * The context is kept only to build the accompany preprocessor in setVideoPreprocess.
     */
    public TRTCPreviewService(Context context) {
        curContext = context;
    }

    // RTC Engine
    public void setTRTCEngine(IRTCEngine engine) {
        this.trtcEngine = engine;
    }

    public void setLogInterface(LogInterface logInterface) {
        this.logInterface = logInterface;
    }

    public void setEffectService(BeautyFilterServiceInterface effectService) {
        this.effectService = effectService;
    }

    @Override
    public void setPreviewContainer(ViewGroup targetLayout) {
        if (trtcEngine == null) {
            logInterface.e(TAG, "setPreviewContainer trtc engine is null!!!");
            return;
        }
        // The engine receives only a weak reference, so holding it does not keep the layout from
        // being garbage-collected.
        trtcEngine.getLocalRenderCtrl().setLocalRenderParentView(new WeakReference<>(targetLayout));
    }

    /**
     * Requires a non-null trtcEngine; it is only called from startPreview after that method's null
     * check.
     */
    private void setVideoPreprocess() {
        if (effectPreprocess == null) {
            effectPreprocess = new EffectRTCVideoPreprocess();
            effectPreprocess.setLogService(logInterface);
            effectPreprocess.setEffectService(effectService);
        }

        // remove first so the model is not added twice
        trtcEngine.getVideoPreProcessorCtrl().removePreProcessorModel(effectPreprocess);
        trtcEngine.getVideoPreProcessorCtrl().addPreProcessorModel(effectPreprocess);


        if (accompanyPreprocess == null) {
            accompanyPreprocess = new LiveAccompanyPreprocess(curContext);
        }

        // This uses the same remove-then-add step as the effect preprocessor, so every start ends
        // with both registered in the same order.
        trtcEngine.getVideoPreProcessorCtrl().removePreProcessorModel(accompanyPreprocess);
        trtcEngine.getVideoPreProcessorCtrl().addPreProcessorModel(accompanyPreprocess);
    }

    @Override
    public void startPreview() {
        if (trtcEngine == null) {
            LiveLogger.onlineLogImmediately().e("开始渲染出错", TAG, "startPreview trtc engine is null!!!");
            return;
        }

        //try get current video source
        try {
            // A failing lookup is treated the same as finding no camera source, so a new one is
            // created below.
            cameraCaptureSource = trtcEngine.getVideoSourceCtrl().getCurrentVideoSource(IRTCCameraCaptureSource.class);
        } catch (Exception e) {
            cameraCaptureSource = null;
        }

        //if we do not set video source, set it
        if (cameraCaptureSource == null) {
            cameraCaptureSource = trtcEngine.getRTCProxyFactory().getVideoSourceFactory().createVideoSource(IRTCCameraCaptureSource.class);
            trtcEngine.getVideoSourceCtrl().setVideoSource(cameraCaptureSource);
            // The listener is registered only on a source created here; a source already set on
            // the engine is reused as it is, without this call.
            cameraCaptureSource.setCameraEventListener(this);
        }

        //attach the video preprocessors on every start
        setVideoPreprocess();

        if (cameraCaptureSource != null) {
            // This starts with the stored id, so a restart after switchCamera opens the camera
            // that was last selected.
            cameraCaptureSource.startCapture(cameraSelected);
        }
    }

    @Override
    public void stopPreview() {
        if (trtcEngine == null || cameraCaptureSource == null) {
            LiveLogger.onlineLogImmediately().e("停止渲染出错", TAG, "stop preview trtc engine is null!!!");
            return;
        }
        // Clearing the flag keeps a switch that never reported back from blocking later setMirror
        // calls.
        switchCameraFlag = false;
        try {
            cameraCaptureSource.stopCapture();
        } catch (Exception e) {
            LiveLogger.onlineLogImmediately().e("停止渲染出错", TAG, e.toString());
        }
    }

    @Override
    public void pausePreview() {
        if (trtcEngine == null || cameraCaptureSource == null) {
            LiveLogger.onlineLogImmediately().e("暂停渲染出错", TAG, "pausePreview trtc engine is null!!!");
            return;
        }
        // This is the same reset as in stopPreview; resumePreview leaves the flag as it is.
        switchCameraFlag = false;
        cameraCaptureSource.pauseCapture();
    }

    @Override
    public void resumePreview() {
        if (trtcEngine == null || cameraCaptureSource == null) {
            LiveLogger.onlineLogImmediately().e("恢复渲染出错", TAG, "resumePreview trtc engine is null!!!");
            return;
        }
        cameraCaptureSource.resumeCapture();
    }

    @Override
    public void setTRTCVideoParams(TRTCVideoParam param) {
        if (trtcEngine == null) {
            return;
        }
        logInterface.d(TAG, "set video param:" + param.toString());
        RTCVideoQualityParams qualityParams = new RTCVideoQualityParams.Builder()
                .setVideoResolution(param.resolutionLevel)
                .setVideoFps(param.fps)
                .setVideoBitRate(param.bitRate)
                .setMinVideoBitRate(param.minBitRate)
                .setVideoResolutionMode(param.isLandScape ? 0 : 1)
                .setEnableAdjustRes(false)
                .build();
        trtcEngine.setVideoQuality(qualityParams);
    }


    @Override
    public int switchCamera() {
        // Without an engine or a source, nothing is switched and the current id is returned
        // unchanged.
        if (trtcEngine == null || cameraCaptureSource == null) {
            LiveLogger.onlineLogImmediately().e("切换摄像头出错", TAG, "resumePreview trtc engine is null!!!");
        } else {
            switchCameraFlag = true;
            cameraCaptureSource.switchCamera();
            // Example: 1 becomes 2 and 2 becomes 1, while any other value is left as is. The id
            // changes as soon as the switch is requested, before the camera confirms it.
            if (cameraSelected == 1) {
                cameraSelected = 2;
            } else if (cameraSelected == 2) {
                cameraSelected = 1;
            }
        }
        return cameraSelected;
    }

    @Override
    public void setMirror(boolean isMirror) {
        // The value is stored even when it cannot be applied yet, so onCameraEvent can apply it
        // later.
        this.isMirror = isMirror;
        if (cameraCaptureSource != null) {
            if (!switchCameraFlag) {
                cameraCaptureSource.setMirror(isMirror);
                if (accompanyPreprocess != null) {
                    accompanyPreprocess.setAccompanyMirror(this.isMirror);
                }
            }
        }
    }


    @Override
    public int getCameraId() {
        return cameraSelected;
    }


    @Override
    public int setFocus(Rect focusRect) {

        if (cameraCaptureSource != null) {
            Point point = new Point();
            // The focus point is the rectangle's centre, using integer division. Example: left
            // 100, right 301, top 50, bottom 150 gives (200, 100).
            point.x = (focusRect.left + focusRect.right) / 2;
            point.y = (focusRect.top + focusRect.bottom) / 2;
            cameraCaptureSource.setCameraFocusPosition(point);
        }


        // Returns 0 even when there is no source and no focus was set.
        return 0;
    }

    @Override
    public void resetRenderService(boolean set) {
        // Each preprocessor is reached only once startPreview has created it; before that the call
        // does nothing.
        if (null != effectPreprocess) {
            effectPreprocess.resetRenderService(set);
        }
        if (accompanyPreprocess != null) {
            accompanyPreprocess.resetRenderService(set);
        }
    }

    /************************************[RTCCameraCaptureSource Callback]***************************************/

    @Override
    public void onCameraEvent(int msgId, int result) {
        if (cameraCaptureSource == null) {
            return;
        }
        // re-apply mirror after the camera event ids 1 and 3 report success
        if (msgId == 1 || msgId == 3) {
            // A non-zero result leaves switchCameraFlag set, so setMirror stays deferred until a
            // later success event, stopPreview or pausePreview.
            if (result == 0) {
                switchCameraFlag = false;
                cameraCaptureSource.setMirror(isMirror);
                if (accompanyPreprocess != null) {
                    accompanyPreprocess.setAccompanyMirror(isMirror);
                }
            }
        }
    }
}
