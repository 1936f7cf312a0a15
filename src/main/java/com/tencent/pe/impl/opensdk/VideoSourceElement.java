/*
 * Drives a local camera or bitmap video source through a VideoSourceManager and posts each
 * captured frame downstream. Messages either fill mCaptureParameter and mVideoSourceParms
 * (resolution, fps, bitmaps) or act on the manager directly (mirror, focus, cut, camera switch).
 * Stored parameters only take effect at the next resumeCamera. start, resume and a true
 * "videocapture_start_capture" message reach resumeCamera; stop, pause, destroy and a false
 * message reach pauseCamera, which detaches the listener and then stops and destroys the source.
 * destroy also nulls the manager, after which every manager-guarded step is skipped.
 */
package com.tencent.pe.impl.opensdk;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.impl.videoBeauty.BeautyWrapper;
import com.tencent.impl.videoCapture.CameraCaptureImpl;
import com.tencent.impl.videoSource.VideoSourceInterface;
import com.tencent.impl.videoSource.VideoSourceManager;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaCustomStruct;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

public class VideoSourceElement extends MediaElement {

    static final String TAG = "MediaPE|VideoSourceElement";

    protected VideoSourceManager videoSourceManager = null;

    /**
     * All seven Integer fields start at 0, because each initializer copies an earlier field that
     * is already 0.
     */
    private Integer mCurrentUseingCameraOrientation = 0;
    private Integer mCameraPhotoWidth = mCurrentUseingCameraOrientation;
    private Integer mCameraPhotoHeight = mCurrentUseingCameraOrientation;
    private Integer mCameraCaptureFps = mCurrentUseingCameraOrientation;
    private Integer mFrontCameraRotate = mCameraCaptureFps;
    private Integer mBackCameraRotate = mCameraCaptureFps;
    /**
     * Overwritten by every getCameraOrientation call.
     */
    private Integer mCameraId = mCameraCaptureFps;

    protected IStreamPacket mCaptureOnCaptureListener;
    /**
     * One buffer serves every captured frame; its "video_frame" description is replaced before
     * each post.
     */
    private MediaBuffer mCameraPhotoByteBuffer = new MediaBuffer();

    /**
     * Filled by fps and resolution messages and passed to the manager on each resumeCamera.
     */
    private CommonParam.CaptureParameter mCaptureParameter = new CommonParam.CaptureParameter();

    private CommonParam.BmpVideoSourceParameter mVideoSourceParms = new CommonParam.BmpVideoSourceParameter();

    public VideoSourceElement() {
        super();
        LogUtils.getLogger().i(TAG, "   VideoSourceElement create  ");
        // Installs the beauty renderer on the camera capture singleton before the manager exists.
        CameraCaptureImpl.getInstance().setCaptureFrameRender(BeautyWrapper.instance().getCaptureFrameRender());
        videoSourceManager = new VideoSourceManager();

        LogUtils.getLogger().i(TAG, "   VideoSourceElement create over ");
    }

    @Override
    public boolean destroy() {
        // pauseCamera has to run before the manager is nulled, since it does nothing once
        // videoSourceManager is null.
        pauseCamera();
        videoSourceManager = null;

        LogUtils.getLogger().i(TAG, "->destroy.{}", this);
        return super.destroy();
    }

    @Override
    public boolean start() {
        LogUtils.getLogger().i(TAG, "   start  ");
        // Returns true whatever happens inside resumeCamera.
        processCameraStart();
        return true;
    }

    @Override
    public boolean stop() {
        LogUtils.getLogger().i(TAG, "->stop().");
        processCameraStop();
        return true;
    }

    @Override
    public boolean pause() {
        pauseCamera();
        return true;
    }

    @Override
    public boolean resume() {
        resumeCamera();
        return true;
    }

    protected void pauseCamera() {
        LogUtils.getLogger().e(TAG, "   pauseCamera  ");
        // The listener is cleared before stop and destroy, so the manager no longer holds this
        // element's listener once capture ends.
        if (videoSourceManager != null) {
            mCaptureOnCaptureListener = null;
            videoSourceManager.setOnCaptureListener(null);
            videoSourceManager.stop(mStopCompleteCallback);
            videoSourceManager.destroy();
        }
    }

    protected void resumeCamera() {
        LogUtils.getLogger().i(TAG, " resumeCamera  mCaptureParameter=" + mCaptureParameter);
        if (videoSourceManager != null) {
            // mUseRole is reset to an empty string on every resume.
            mVideoSourceParms.mUseRole = "";
            // mCaptureParameter is private and set only at its declaration, so create runs on
            // every resume with the current bitmap parameters.
            if (mCaptureParameter != null) {

                if (mVideoSourceParms.mBmp != null) {
                    LogUtils.getLogger().i(TAG, " resumeCamera  mVideoSourceParms.mBmp=" + mVideoSourceParms.mBmp.getWidth() + "X" +
                            mVideoSourceParms.mBmp.getHeight() + " mCaptureParameter " + mCaptureParameter.mWidth + "X" + mCaptureParameter.mHeight);
                }
                videoSourceManager.create(mVideoSourceParms, null);

            }
            // Capture parameters are applied after create and before start, so fps and resolution
            // messages sent earlier take effect here.
            videoSourceManager.setCaptureParameter(mCaptureParameter);
            // A new listener is built on each resume; each frame it receives is wrapped in
            // mCameraPhotoByteBuffer and posted, and it reports true.
            mCaptureOnCaptureListener = new IStreamPacket() {
                @Override
                public boolean onDataArrived(IAVFrame mediaFrame) {
                    mCameraPhotoByteBuffer.setDescription("video_frame", mediaFrame);
                    postOutputData(mCameraPhotoByteBuffer);
                    return true;
                }
            };
            videoSourceManager.setOnCaptureListener(mCaptureOnCaptureListener);
            // Start completion is only logged by mStartCompleteCallback.
            videoSourceManager.start(mStartCompleteCallback);
        } else {
            LogUtils.getLogger().e(TAG, " resumeCamera  error videoSourceWrapper =" + videoSourceManager);
        }
    }

    @Override
    public MediaDictionary getDescription(MediaArray keys) {
        // Only requested keys are added, but mediaBaseDictionary is shared and never cleared here,
        // so entries from earlier calls stay in it. Width and height are 0 until a resolution
        // message arrives.
        if (keys.contains("videocapture_values_camera_photo_width")) {
            mediaBaseDictionary.put("videocapture_values_camera_photo_width", mCameraPhotoWidth);
        }
        if (keys.contains("videocapture_values_camera_photo_height")) {
            mediaBaseDictionary.put("videocapture_values_camera_photo_height", mCameraPhotoHeight);
        }
        if (keys.contains("videocapture_values_camera_mirror")) {
            mediaBaseDictionary.put("videocapture_values_camera_mirror", videoSourceManager.isCameraMirror());
        }
        if (keys.contains("videocapture_values_fps")) {
            mediaBaseDictionary.put("videocapture_values_fps", mCameraCaptureFps);
        }
        if (keys.contains("videocapture_values_orientation")) {
            mediaBaseDictionary.put("videocapture_values_orientation", getCameraOrientation());
        }
        if (keys.contains("videocapture_values_camera_front_rotat")) {
            mediaBaseDictionary.put("videocapture_values_camera_front_rotat", mFrontCameraRotate);
        }
        if (keys.contains("videocapture_values_camera_back_rotat")) {
            mediaBaseDictionary.put("videocapture_values_camera_back_rotat", mBackCameraRotate);
        }
        return mediaBaseDictionary;
    }

    /**
     * Each case casts obj to the type its handler takes, so a value of another type throws
     * ClassCastException. true is returned for every key, including unknown ones.
     */
    @Override
    protected boolean handleMessage(String key, Object obj) {
        switch (key) {
            case "videocapture_start_capture": {
                HandleVideoSourceCapture((Boolean) obj);
            }
            break;
            case "videocapture_fps": {
                HandleVideoSourceSetFPS((Integer) obj);
            }
            break;
            case "videocapture_set_mirror": {
                HandleVideoSourceSetMirror((Boolean) obj);
            }
            break;
            // Accepted and ignored.
            case "videocapture_facing_detected": {
            }
            break;
            case "videocapture_set_foucs": {
                HandleVideoSourceSetFocus((Rect) obj);
            }
            break;
            case "videocapture_set_rotate": {
                HandleVideoSourceSetRotate((Integer) obj);
            }
            break;
            case "videocapture_set_resoultion": {
                HandleVideoSourceSetResolution((MediaCustomStruct.MediaSize) obj);
            }
            break;
            case "videocapture_set_cut_picture": {
                HandleVideoSourceSetCutPicture((Boolean) obj);
            }
            break;
            case "videocapture_set_orientation": {
                HandleVideoSourceSetOrientation((Integer) obj);
            }
            break;
            case "VideoSource_set_video_bmp": {
                HandleVideoSourceSetBmp((Bitmap) obj);
            }
            break;
            case "VideoSource_set_bg_bmp": {
                HandleVideoSourceSetBgBmp((Bitmap) obj);
            }
            break;
            default: {

            }
            break;
        }

        return true;
    }

    private void HandleVideoSourceCapture(Boolean enable) {
        LogUtils.getLogger().i(TAG, "->HandleVideoSourceCapture enable=" + enable);
        // A null enable would throw on unboxing; true takes the same path as start, false the same
        // as stop.
        if (enable) {
            processCameraStart();
        } else {
            processCameraStop();
        }
    }

    private void processCameraStart() {
        LogUtils.getLogger().e(TAG, "->processCameraStart().");
        resumeCamera();
    }

    private void processCameraStop() {
        LogUtils.getLogger().i(TAG, "->processCameraStop().");
        pauseCamera();
    }

    private void HandleVideoSourceSetBmp(Bitmap aBmp) {
        LogUtils.getLogger().i(TAG, "HandleVideoSourceSetBmp aBmp=" + aBmp);
        // The bitmap is stored only while a manager exists, and it reaches the source through
        // create on the next resume.
        if (videoSourceManager != null) {
            mVideoSourceParms.mBmp = aBmp;
        }
    }

    private void HandleVideoSourceSetBgBmp(Bitmap aBmp) {
        LogUtils.getLogger().i(TAG, "HandleVideoSourceSetBgBmp aBmp=" + aBmp);

        // Stored even when the manager is null, unlike the video bitmap.
        mVideoSourceParms.mLocalDrawBmp = aBmp;

    }

    private void HandleVideoSourceSetFPS(Integer nFPS) {
        LogUtils.getLogger().i(TAG,"HandleVideoSourceSetFPS(Integer fps=:{}).", nFPS);
        // Takes effect at the next resumeCamera through setCaptureParameter.
        mCaptureParameter.mFps = nFPS;
    }

    private void HandleVideoSourceSetMirror(Boolean enable) {
        LogUtils.getLogger().i(TAG, "HandleVideoSourceSetMirror(Boolean enable={}).", enable);

        if (videoSourceManager != null) {
            videoSourceManager.setCameraMirror(enable);
        }
    }


    private void HandleVideoSourceSetFocus(Rect range) {
        LogUtils.getLogger().i(TAG, "->HandleVideoSourceSetFocus(Rect range)");
        if (videoSourceManager != null) {
            videoSourceManager.setFocus(range);
        }
    }


    private void HandleVideoSourceSetRotate(Integer rotate) {
        LogUtils.getLogger().i(TAG, "->HandleVideoSourceSetRotate(Integer rotate)");

        // The rotation goes to the front slot when getCameraOrientation is 0 and to the back slot
        // when it is 1. It is only stored and reported through getDescription.
        if (getCameraOrientation() == 0) {
            LogUtils.getLogger().i(TAG, "->processCameraStart()->cameraCapture.setFrontRotate(rotate)");
            mFrontCameraRotate = rotate;

        }
        if (getCameraOrientation() == 1) {
            LogUtils.getLogger().i(TAG, "->processCameraStart()->cameraCapture.setBackRotate(rotate)");
            mBackCameraRotate = rotate;
        }

    }

    private void HandleVideoSourceSetResolution(MediaCustomStruct.MediaSize resolution) {
        LogUtils.getLogger().i(TAG, "->HandleVideoSourceSetResolution(Object resolution)");

        // For a 1280x720 request, capture and reported photo size are 1280x720, while the
        // destination becomes 720 wide and 1280 high.
        mCaptureParameter.mWidth = resolution.getWidth();
        mCaptureParameter.mHeight = resolution.getHeight();
        mCameraPhotoWidth = mCaptureParameter.mWidth;
        mCameraPhotoHeight = mCaptureParameter.mHeight;
        // destination size is swapped relative to the capture size
        mVideoSourceParms.mDstWidth = mCaptureParameter.mHeight;
        mVideoSourceParms.mDstHeight = mCaptureParameter.mWidth;

    }

    /**
     * obj is ignored; any value triggers a cut.
     */
    private void HandleVideoSourceSetCutPicture(Object obj) {
        LogUtils.getLogger().i(TAG, "->HandleVideoSourceSetCutPicture(Boolean enable)");
        if (videoSourceManager != null) {
            videoSourceManager.cut();
        }
    }

    /**
     * The stop, switch and start callbacks only log their completion.
     */
    protected VideoSourceInterface.CaptureCallback mStopCompleteCallback = new VideoSourceInterface.CaptureCallback() {
        @Override
        public void onComplete(int i, int i1) {
            LogUtils.getLogger().i(TAG, "mStopCompleteCallback");
        }
    };

    protected VideoSourceInterface.CaptureCallback mSwitchCompleteCallback = new VideoSourceInterface.CaptureCallback() {
        @Override
        public void onComplete(int i, int i1) {
            LogUtils.getLogger().i(TAG, "mSwitchCompleteCallback");
        }
    };

    /**
     * The orientation value is only logged; any value switches the camera.
     */
    private void HandleVideoSourceSetOrientation(Integer orientation) {
        LogUtils.getLogger().i(TAG, "->HandleVideoSourceSetOrientation(Integer values=%d)", orientation);
        if (videoSourceManager != null) {
            videoSourceManager.switchCamera(mSwitchCompleteCallback);
        }
    }

    protected VideoSourceInterface.CaptureCallback mStartCompleteCallback = new VideoSourceInterface.CaptureCallback() {

        @Override
        public void onComplete(int i, int i1) {
            LogUtils.getLogger().i(TAG,"mStartCompleteCallback,onComplete(int cameraId, int result):" + i + "," + i1);
        }
    };

    /**
     * Derived from global config, not from camera switches: 1 when mIsUseMainCamera is set,
     * otherwise 0. The result is also written to mCameraId.
     */
    private Integer getCameraOrientation() {
        mCameraId = 0;
        if (AVMediaFoundation.mConfigCameraParam.mIsUseMainCamera) {
            mCameraId = 1;
        }

        LogUtils.getLogger().i(TAG,"->getCameraOrientation() mCameraId=" + mCameraId);
        return mCameraId;
    }

    /**
     * Returns true for every format value.
     */
    private boolean isSupportFormart(int formart) {
        return true;
    }

}
