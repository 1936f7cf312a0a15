/*
 * Drives camera capture through the CameraCaptureImpl singleton and feeds each captured frame into
 * the media pipeline. Starting, either from the element lifecycle or from the
 * "videocapture_start_capture" message, registers a frame callback and opens the camera. Every
 * received frame is written into one reused MediaBuffer and handed to postOutputData. Other
 * messages forward settings such as fps, focus, resolution, rotation and camera switch to the
 * singleton, and some of them are cached in fields that getDescription reports later. The current
 * camera id changes only when a switch succeeds, and it decides which camera start opens and
 * whether a rotation goes to the front or the back camera.
 */
package com.tencent.pe.impl.opensdk;

import android.graphics.Rect;

import com.tencent.base.LogUtils;
import com.tencent.impl.videoCapture.CameraCaptureImpl;
import com.tencent.impl.videoCapture.ICameraCaptureImpl;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaCustomStruct;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

/*
 * 视频采集模块
 */
public class VideoCaptureElement extends MediaElement {
    static final String TAG = "MediaPE|VideoCaptureElement";

    private boolean mCameraPhotoMirror = false;
    /**
     * Camera id passed to cameraCapture.start and read by HandleCameraSetRotate, where 0 routes
     * rotation to the front camera and 1 to the back. It is replaced only by the id a successful
     * switchCamera reports.
     */
    private Integer mCurrentUseingCameraOrientation = 0;
    private Integer mCameraPhotoWidth = 0;
    private Integer mCameraPhotoHeight = 0;
    private Integer mCameraCaptureFps = 0;
    private Integer mFrontCameraRotate = 0;
    private Integer mBackCameraRotate = 0;
    private Integer mCameraId = 0;

    /**
     * One buffer is reused for every captured frame: its descriptions are overwritten per frame
     * before it is posted, so a consumer that keeps the object sees the next frame's values.
     */
    private MediaBuffer mCameraPhotoByteBuffer;

    public VideoCaptureElement() {
        super();

        mCameraPhotoByteBuffer = new MediaBuffer();

        mCurrentUseingCameraOrientation = 0;
        mCameraId = 0;
    }

    /**
     * Opens the camera on the current id and always reports success, since the outcome of
     * cameraCapture.start arrives only in an onComplete callback that just logs.
     */
    @Override
    public boolean start() {
        processCameraStart();
        return true;
    }


    /**
     * Writes only the requested keys into the inherited mediaBaseDictionary and returns that same
     * object. For example, an array holding only "videocapture_values_orientation" adds the
     * current camera id. The mirror key is read live from CameraCaptureImpl.isMirror(), not from
     * mCameraPhotoMirror.
     */
    @Override
    public MediaDictionary getDescription(MediaArray arry) {
        if (arry.contains("videocapture_values_camera_photo_width"))
            mediaBaseDictionary.put("videocapture_values_camera_photo_width", mCameraPhotoWidth);
        if (arry.contains("videocapture_values_camera_photo_height"))
            mediaBaseDictionary.put("videocapture_values_camera_photo_height", mCameraPhotoHeight);
        if (arry.contains("videocapture_values_camera_mirror"))
            mediaBaseDictionary.put("videocapture_values_camera_mirror", CameraCaptureImpl.getInstance().isMirror());
        if (arry.contains("videocapture_values_fps"))
            mediaBaseDictionary.put("videocapture_values_fps", mCameraCaptureFps);
        if (arry.contains("videocapture_values_orientation"))
            mediaBaseDictionary.put("videocapture_values_orientation", mCurrentUseingCameraOrientation);
        if (arry.contains("videocapture_values_camera_front_rotat"))
            mediaBaseDictionary.put("videocapture_values_camera_front_rotat", mFrontCameraRotate);
        if (arry.contains("videocapture_values_camera_back_rotat"))
            mediaBaseDictionary.put("videocapture_values_camera_back_rotat", mBackCameraRotate);
        return mediaBaseDictionary;
    }

    /**
     * Casts values to the type each handler expects, so a value of the wrong type throws
     * ClassCastException. "videocapture_facing_detected" and any unknown type fall through and do
     * nothing, and every type returns true.
     */
    @Override
    protected boolean handleMessage(String type, Object values) {
        switch (type) {
            case "videocapture_start_capture":
                HandleCameraCapture((Boolean) values);
                break;

            case "videocapture_fps":
                HandleCameraSetFPS((Integer) values);
                break;
            case "videocapture_set_mirror":
                HandleCameraSetMirror((Boolean) values);
                break;
            case "videocapture_set_foucs":
                HandleCameraSetFocus((Rect) values);
                break;
            case "videocapture_set_rotate":
                HandleCameraSetRotate((Integer) values);
                break;
            case "videocapture_set_resoultion":
                HandleCameraSetResoution((MediaCustomStruct.MediaSize) values);
                break;
            case "videocapture_set_cut_picture":
                HandleCameraSetCutPicture((Boolean) values);
                break;

            case "videocapture_set_orientation":
                HandleCameraSetOrientation((Integer) values);
                break;

            case "videocapture_facing_detected":
            default:

        }

        return true;
    }


    @Override
    public boolean stop() {
        LogUtils.getLogger().i(TAG, "->stop().");
        processCameraStop();
        return true;
    }

    /**
     * True starts and false stops; a null Boolean throws on unboxing.
     */
    private void HandleCameraCapture(Boolean startCamera) {
        if (startCamera) {
            processCameraStart();
        } else {
            processCameraStop();
        }
    }

    private void processCameraStart() {
        LogUtils.getLogger().i(TAG, "->processCameraStart().");
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if (cameraCapture != null) {
            LogUtils.getLogger().i(TAG, "->processCameraStart()." +
                    "->cameraCapture.setCaptureFrameCallback()");
            cameraCapture.setCaptureFrameCallback(new ICameraCaptureImpl.CaptureFrameCallback() {
                @Override
                public void onFrameReceive(int cameraID, byte[] data, int width, int height, int format) {
                    // Frames with a zero or negative width or height, or a format that
                    // isSupportFormart rejects, are logged and dropped before the shared buffer is
                    // touched.
                    if (width <= 0 ||
                            height <= 0 ||
                            false == isSupportFormart(format) ||
                            mCameraPhotoByteBuffer == null) {
                        LogUtils.getLogger().e(TAG, "processCameraStart()->cameraCapture.setCaptureFrameCallback()->onFrameReceive.param error.");
                        return;
                    }

                    if (mCameraPhotoByteBuffer != null) {
                        // These keys match the ones VideoFilterElement.doProcess reads
                        // (videoWidth, videoHeight, mediaData, media_type), so this buffer has the
                        // layout that element expects.
                        mCameraPhotoByteBuffer.setDescription("videoHeight", height);
                        mCameraPhotoByteBuffer.setDescription("videoWidth", width);

                        mCameraPhotoByteBuffer.setDescription("mediaData", data);
                        mCameraPhotoByteBuffer.setDescription("media_type", format);
                        postOutputData(mCameraPhotoByteBuffer);
                    }
                }
            });
        }

        LogUtils.getLogger().i(TAG, "->processCameraStart()->cameraCapture.start(mCameraId, new ICameraCaptureImpl.CaptureCommonCallback()");
        // Opens the camera whose id is mCurrentUseingCameraOrientation. Completion is only logged,
        // so a failed open is not reported to the pipeline.
        cameraCapture.start(mCurrentUseingCameraOrientation, new ICameraCaptureImpl.CaptureCommonCallback() {
            @Override
            public void onComplete(int cameraID, int result) {
                LogUtils.getLogger().i(TAG, "->processCameraStart()->onComplete(int cameraId, int result)");
            }
        });
    }

    /**
     * Stops capture through the singleton when it is available; the result is only logged in the
     * callback.
     */
    private void processCameraStop() {
        LogUtils.getLogger().i(TAG, "->processCameraStop().");
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if (cameraCapture != null) {
            cameraCapture.stop(new ICameraCaptureImpl.CaptureCommonCallback() {
                @Override
                public void onComplete(int cameraID, int result) {
                    LogUtils.getLogger().i(TAG, "->processCameraStop()->cameraCapture.stop()->onComplete");
                }
            });
        }
    }

    /**
     * Forwards the fps to the capture singleton, and logs an error when the singleton is null.
     */
    private void HandleCameraSetFPS(Integer values) {
        LogUtils.getLogger().i(TAG, "HandleCameraSetFPS(Integer fps=:%d).", values);
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if(cameraCapture != null) {
            cameraCapture.setCaptrueFps(values);
        }else {
            LogUtils.getLogger().e(TAG, "->HandleCameraSetFPS(fps: " + values + " )->CameraCaptureImpl.getInstance()().return null");
        }
    }

    /**
     * Only caches the flag; nothing is sent to the camera here.
     */
    private void HandleCameraSetMirror(Boolean         values) {
        LogUtils.getLogger().i(TAG, "HandleCameraSetMirror(Boolean enable=%d).", values);
        mCameraPhotoMirror = values;
    }

    //====设置前后camera 旋转角度message处理
    private void HandleCameraSetRotate(Integer rotate) {
        // Applies the rotation to whichever camera the current id selects: id 0 calls
        // setFrontRotate, id 1 calls setBackRotate, and any other id changes nothing. For example,
        // with id 0 and rotate 90 the front camera gets 90, and getDescription then reports 90
        // under the front key.
        LogUtils.getLogger().i(TAG, "->HandleCameraSetRotate(Integer rotate)");
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if (cameraCapture == null) {
            return;
        }

        if (0 == getCameraOrientation()) {
            cameraCapture.setFrontRotate(rotate);
            LogUtils.getLogger().i(TAG, "->processCameraStart()->cameraCapture.setFrontRotate(rotate)");
            mFrontCameraRotate = rotate;
        }
        if (1 == getCameraOrientation()) {
            cameraCapture.setBackRotate(rotate);
            LogUtils.getLogger().i(TAG, "->processCameraStart()->cameraCapture.setBackRotate(rotate)");
            mBackCameraRotate = rotate;
        }
    }

    //====聚焦区域设置
    private void HandleCameraSetFocus(Rect range) {
        // Passes the rectangle unchanged to the singleton's setFocus, and logs an error when the
        // singleton is null.
        LogUtils.getLogger().i(TAG, "->HandleCameraSetFocus(Rect range)");
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if (cameraCapture != null) {
            cameraCapture.setFocus(range);
            LogUtils.getLogger().i(TAG, "->HandleCameraSetFocus(Rect range)->cameraCapture.setFocus(range)");
        } else {
            LogUtils.getLogger().e(TAG, "->HandleCameraSetFocus(Rect range)" +
                    "->CameraCaptureImpl.getInstance()().return null");
        }
    }

    //====设置分辨率message
    private void HandleCameraSetResoution(MediaCustomStruct.MediaSize resolution) {
        // Sends the size to the singleton and caches it for getDescription. For example, a 640x480
        // MediaSize becomes setCaptrueSize(640, 480), and width 640 and height 480 are reported
        // later. A null resolution throws before anything is sent.
        LogUtils.getLogger().i(TAG, "->HandleCameraSetResoution(Object resolution)");
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if (cameraCapture != null) {
            cameraCapture.setCaptrueSize(resolution.getWidth(), resolution.getHeight());
            LogUtils.getLogger().i(TAG, "->HandleCameraSetResoution("
                    + "Object resolution)" + "->cameraCapture.setCaptrueSize(width,height)");
            mCameraPhotoHeight = resolution.getHeight();
            mCameraPhotoWidth = resolution.getWidth();

        } else {
            LogUtils.getLogger().e(TAG, "->HandleCameraSetResoution(Object resolution)" +
                    ".cameraCapture is null");
        }
    }

    //====切图message
    private void HandleCameraSetCutPicture(Object values) {
        // The message value is ignored; each cut-picture message calls SaveCameraPicture, which
        // only logs.
        LogUtils.getLogger().i(TAG, "->HandleCameraSetCutPicture(Boolean enable)");
        {
            SaveCameraPicture("");
        }
    }

    private void HandleCameraSetOrientation(Integer values) {
        LogUtils.getLogger().i(TAG, "->HandleCameraSetOrientation(Integer values=%d)", values);
        CameraCaptureImpl cameraCaptrue = CameraCaptureImpl.getInstance();
        if(cameraCaptrue != null) {
            // values 未使用，直接切换摄像头
            cameraCaptrue.switchCamera(-1, new ICameraCaptureImpl.CaptureCommonCallback() {
                @Override
                public void onComplete(int cameraID, int result) {
                    if (result == 0) {
                        //OK
                        mCurrentUseingCameraOrientation = cameraID;

                        LogUtils.getLogger().i(TAG, "->"
                                + "HandleCameraSetOrientation(Integer values=%d)"
                                + "->cameraCapture.switchCamera->onComplete()" + ".result=AV_OK", cameraID);
                    } else {
                        postEvent(PEConst.EVENTS.ID_VIDEOCAPTUREELEMENT_EVENT_CAMERA_STATUS_BUSY, null);
                        LogUtils.getLogger().i(TAG, "->" +
                                "HandleCameraSetOrientation(Integer values=%d)" +
                                "->cameraCapture.switchCamera" + "->onComplete()" + ".result!=AV_OK", cameraID);
                    }
                }
            });

        }
    }

    private Integer getCameraOrientation() {
        LogUtils.getLogger().i(TAG, "->getCameraOrientation()");
        return mCurrentUseingCameraOrientation;
    }

    private void SaveCameraPicture(String absoluteFileName)
    {
        LogUtils.getLogger().i(TAG, "->SaveCameraPicture()");

        return;
    }

    private boolean isSupportFormart(int format) {
        return true;
    }
}
