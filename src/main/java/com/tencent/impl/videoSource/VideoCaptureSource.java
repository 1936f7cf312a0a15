/*
 * Adapts a shared camera capture object into a video source that hands frames to one registered
 * listener. create loads per-device rotation and mirror settings from the media JSON config and
 * restores the mirror flag from preferences. start then configures size, frame rate and per-camera
 * rotation, opens the selected camera and attaches the frame callback. Camera result codes are
 * reduced to 0 or 1 for the caller's callbacks. Each NV21 buffer is rotated into planar YUV with
 * its two chroma planes exchanged, while a frame without a buffer is passed on as a texture frame
 * carrying rotation and mirror flags. cut copies the next buffer and writes it to external storage
 * about a second later.
 */
package com.tencent.impl.videoSource;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.qt.base.video.AVCEncoder;
import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.config.AVConfig;
import com.tencent.data.SystemDictionary;
import com.tencent.falco.utils.SPUtil;
import com.tencent.ilivesdk.playview.codec.SoftCodecUtils;
import com.tencent.impl.VFrame;
import com.tencent.impl.videoCapture.CameraCaptureImpl;
import com.tencent.impl.videoCapture.ICameraCaptureImpl;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.thread.ThreadCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCaptureSource implements VideoSourceInterface {
    private static final String TAG = "OpenSdk|VideoCapture";

    public static final String TENCENT_NOW_CACHE_LIVE_OP_RTE = "/Tencent/now/cache/liveOpRte/";

    /**
     * Non-null only between start and stop; start, stop, switchCamera, setFocus and cut all check
     * it to decide whether capture is running.
     */
    CameraCaptureImpl mCapture = null;
    int mRotation = 0;
    int mDefaultRotation = 1;

    private CommonParam.CaptureParameter mCaptureParameter = new CommonParam.CaptureParameter();

    public static class PreviewParam {
        public PreviewParam(boolean isMirror, int rotation) {
            this.isMirror = isMirror;
            this.rotation = rotation;
        }
        public boolean isMirror = false;
        public int rotation = 0;
    }
    /**
     * Index 0 holds the front camera settings and index 1 the back camera settings, and a frame's
     * cameraId is used directly as the index.
     */
    PreviewParam[] mPreviewParams = new PreviewParam[2];

    VideoSourceInterface.CaptureCallback mStartCallback = null;
    VideoSourceInterface.CaptureCallback mStopCallback = null;
    VideoSourceInterface.CaptureCallback mSwitchCallback = null;
    private boolean mIsMirror = false;
    /**
     * Reused output buffer for converted frames; it is reallocated only when the pixel count
     * changes, and the three sizes below are recomputed along with it.
     */
    private byte tempData[] = null;
    private int totalYUVNums = 0;
    private int piexlSize = 0;
    private int uSize = 0;
    private int vEd = 0;
    /**
     * Kept as a field so the same instance can be passed to the capture object on every start.
     */
    private ICameraCaptureImpl.CaptureCommonCallback mStartCompleteCallback = new ICameraCaptureImpl.CaptureCommonCallback() {
        @Override
        public void onComplete(int cameraId, int result) {
            LogUtils.getLogger().i(TAG, " mStartCompleteCallback.onComplete cameraId = " + cameraId + ", result = " + result);

            try {
                if (mStartCallback != null) {
                    // 1003 counts as success as well
                    boolean isSuccess = (result == 0 || result == 1003);
                    // Unlike the stop and switch handlers, this one leaves mStartCallback set;
                    // only stop clears it.
                    mStartCallback.onComplete(cameraId, isSuccess ? 0 : 1);
                }
            } catch (Exception e) {
                LogUtils.getLogger().e(TAG, " mStartCallback exception  = " +e);
            }
        }
    };

    private ICameraCaptureImpl.CaptureCommonCallback mStopCompleteCallback = new ICameraCaptureImpl.CaptureCommonCallback() {
        @Override
        public void onComplete(int cameraId, int result) {
            LogUtils.getLogger().i(TAG, " mStopCompleteCallback.onComplete result = " + result);

            if (mStopCallback != null) {
                boolean isSuccess = (result == 0 || result == 1003);
                mStopCallback.onComplete(cameraId, isSuccess ? 0 : 1);
            }
            // Cleared after firing so a later completion cannot report to a caller that has
            // already been answered.
            mStopCallback = null;
        }
    };

    private ICameraCaptureImpl.CaptureCommonCallback mSwitchCompleteCallback = new ICameraCaptureImpl.CaptureCommonCallback() {
        @Override
        public void onComplete(int cameraId, int result) {
            LogUtils.getLogger().i(TAG, String.format("mSwitchCompleteCallback.onComplete cameraId = %d, result = %d",cameraId, result));

            if (mSwitchCallback != null) {
                boolean isSuccess = (result == 0 || result == 1003);
                mSwitchCallback.onComplete(cameraId, isSuccess ? 0 : 1);
            }
            mSwitchCallback = null;
        }
    };

    private IStreamPacket mPacket = null;
    private byte tempU[] = null;

    /**
     * Front defaults to mirrored with rotation 2, and back to unmirrored with rotation 0. A config
     * entry whose "model" matches Build.MODEL, ignoring case, changes them: front angle "270" adds
     * 270/90 = 3, giving 5, while back angle "90" replaces the value with 1. Every matching entry
     * is applied in array order. A non-numeric angle skips only that camera, while a missing key
     * ends parsing through the JSONException handler with whatever was already set.
     */
    private void initPreviewParams() {
        mPreviewParams[0] = new PreviewParam(true, 2);
        mPreviewParams[1] = new PreviewParam(false, 0);

        if(AVConfig.getMediaAVConfig() == null) {
            LogUtils.getLogger().i(TAG, " initPreviewParams|  AVConfig.getMediaAVConfig = null");
            return;
        }

        try {
            JSONArray array = AVConfig.getMediaAVConfig().getJSONObject("camera").getJSONArray("models_rotation");
            if (array == null || array.length() == 0) {
                LogUtils.getLogger().i(TAG, " initPreviewParams|  camera or models_rotation  is nullØØØØØ");
                return;
            }

            String model = Build.MODEL;
            LogUtils.getLogger().i(TAG, " initPreviewParams|  model = " + model);

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (model.equalsIgnoreCase(object.getString("model"))) {
                    if (object.has("frontCamera")) {
                        JSONObject frontCamera = object.getJSONObject("frontCamera");
                        try {
                            int angle = Integer.parseInt(frontCamera.getString("angle"));
                            mPreviewParams[0].rotation += angle / 90;
                            if (frontCamera.getString("Mirror").equals("1")) {
                                mPreviewParams[0].isMirror = true;
                            } else {
                                mPreviewParams[0].isMirror = false;
                            }
                        } catch (NumberFormatException e) {
                            LogUtils.getLogger().e(TAG, " initPreviewParams|  json format is invalid,  frontCamera =  " + frontCamera.toString());
                        }
                    }
                    if (object.has("postCamera")) {
                        JSONObject postCamera = object.getJSONObject("postCamera");
                        try {
                            int angle = Integer.parseInt(postCamera.getString("angle"));
                            mPreviewParams[1].rotation = angle / 90;
                            if (postCamera.getString("Mirror").equals("1")) {
                                mPreviewParams[1].isMirror = true;
                            } else {
                                mPreviewParams[1].isMirror = false;
                            }
                        } catch (NumberFormatException e) {
                            LogUtils.getLogger().e(TAG, " initPreviewParams|  json format is invalid,  postCamera =  " + postCamera.toString());
                        }
                    }
                }
            }

        } catch (JSONException e) {
            LogUtils.getLogger().e(TAG, " initPreviewParams|  AVConfig.getMediaAVConfig is invalid. AVConfig.getMediaAVConfig = " + AVConfig.getMediaAVConfig());
            e.printStackTrace();
        }
    }

    @Override
    public void setCaptureParameter(IParam param) {
        if(param instanceof CommonParam.CameraCaptureParameter){
            AVMediaFoundation.mConfigCameraParam.copyfrom((CommonParam.CameraCaptureParameter)param);
        }

        if (param instanceof CommonParam.CaptureParameter) {
            mCaptureParameter = (CommonParam.CaptureParameter) param;

            if(mCapture != null) {
                mCapture.setCaptrueSize(mCaptureParameter.mWidth, mCaptureParameter.mHeight);
                mCapture.setCaptrueFps(mCaptureParameter.mFps);
                LogUtils.getLogger().i(TAG, " setCaptureParameter.setCaptrueSize mWidth:" + mCaptureParameter.mWidth + " mHeight:" + mCaptureParameter.mHeight);
            }
        }
    }

    @Override
    public void create(IParam param, View view) {
        create(view);

        initPreviewParams();
        this.setCameraMirror(sp.getBoolean("mirror_camera", true));
        LogUtils.getLogger().i(TAG, "create ... setCameraMirror isMirror=" +  mPreviewParams[0].isMirror);
    }

    public void create(View view) {
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean start(VideoSourceInterface.CaptureCallback callback) {
        if (mCapture != null) {
            LogUtils.getLogger().e(TAG, "start repeat!");
            return true;
        }

        mStartCallback = callback;

        mCapture = CameraCaptureImpl.getInstance();

        // 设置方向
        if (mCaptureParameter.mWidth < mCaptureParameter.mHeight)
            mRotation = 1;
        else
            mRotation = 0;

        int angle = (mRotation+mPreviewParams[0].rotation+1)%4;
        LogUtils.getLogger().i(TAG, "start.isMirror="+mIsMirror+" angle="+angle+" mRotation="+mRotation+" rotation="+mPreviewParams[0].rotation);

        mCapture.setCaptrueSize(mCaptureParameter.mWidth, mCaptureParameter.mHeight);
        mCapture.setCaptrueFps(mCaptureParameter.mFps);

        // mIsUseMainCamera true selects camera id 1, otherwise 0.
        int cameraId = AVMediaFoundation.mConfigCameraParam.mIsUseMainCamera ? 1: 0;
        // With the defaults, the front camera gets (2+1)%4 = 3 and the back camera (0+1)%4 = 1.
        mCapture.setFrontRotate((mPreviewParams[0].rotation+1)%4);
        mCapture.setBackRotate((mPreviewParams[1].rotation+1)%4);

        // 启动采集
        mCapture.start(cameraId, mStartCompleteCallback);
        mCapture.setCaptureFrameCallback(mCaptureFrameCallback);

        // The dictionary stores 1 for camera id 1 and 2 for camera id 0, the same mapping
        // switchCamera uses.
        SystemDictionary.instance().set("cameraid", cameraId == 0 ? 2:1);
        return true;
    }

    @Override
    public void stop(VideoSourceInterface.CaptureCallback callback) {
        if (mCapture == null) {
            return;
        }

        LogUtils.getLogger().i(TAG, "stop.");

        mStopCallback = callback;

        // The frame callback is detached before stopping so that it no longer receives frames from
        // the capture object.
        mCapture.setCaptureFrameCallback(null);
        // 停止采集
        mCapture.stop(mStopCompleteCallback);
        sp.putBoolean("mirror_camera",mIsMirror);
        tempU = null;
        // Clearing mCapture allows a later start to run in full.
        mCapture = null;

        mSwitchCallback = null;
        mStartCallback = null;
    }

    @Override
    public void switchCamera(VideoSourceInterface.CaptureCallback callback) {
        if (mCapture == null) {
            return;
        }

        LogUtils.getLogger().i(TAG, "switchCamera.");

        mSwitchCallback = callback;

        // 切换摄像头
        AVMediaFoundation.mConfigCameraParam.mIsUseMainCamera = !AVMediaFoundation.mConfigCameraParam.mIsUseMainCamera;
        // The shared main-camera flag is toggled before the switch, so the dictionary value below
        // reflects the new camera right away.
        mCapture.switchCamera(-1, mSwitchCompleteCallback);

        SystemDictionary.instance().set("cameraid", AVMediaFoundation.mConfigCameraParam.mIsUseMainCamera ? 1:2);
    }

    @Override
    public void setFocus(Rect r) {
        if(mCapture != null)
            mCapture.setFocus(r);
    }

    @Override
    public void setOnCaptureListener(IStreamPacket callback) {
        mPacket = callback;
    }

    /**
     * Initialised with the instance, so it is available when create reads the stored mirror flag.
     */
    private SPUtil sp = SPUtil.get(AppRuntime.getInstance().getContext(),"video_capture_camera");
    @Override
    public void setCameraMirror(boolean isMirror) {
        LogUtils.getLogger().i(TAG, "setCameraMirror isMirror=" + isMirror);
        this.mIsMirror = isMirror;
        // The flag takes effect on the next frame, because the frame callback reads mIsMirror for
        // every frame.
        sp.putBoolean("mirror_camera",isMirror);
    }

    @Override
    public boolean isCameraMirror() { return mIsMirror; }

    private byte mCutPictureBuffer[] = null;
    private boolean mFlagCutPicture = false;

    @Override
    public void cut() {
        if (mCapture == null)
            return;

        // Only sets a request flag; the frame callback copies the next buffer and clears the flag.
        mFlagCutPicture = true;
    }

    private ICameraCaptureImpl.CaptureFrameCallback mCaptureFrameCallback = new ICameraCaptureImpl.CaptureFrameCallback() {
        @Override
        public void onFrameReceive(int cameraId, byte[] data, int width, int height, int format) {

            // Only camera ids 0 and 1 have preview parameters, and the conversion below assumes
            // NV21 input, so any other frame is dropped.
            if (cameraId < 0 || cameraId >= 2 || format != ImageFormat.NV21) {
                return;
            }

            VFrame frame = new VFrame();
            frame.flip = false;

            int rotate = 0;

            // This is the same formula start logs, but it uses the parameters of the camera that
            // delivered the frame.
            int angle = (mRotation + mPreviewParams[cameraId].rotation + 1) % 4;

            if(mFlagCutPicture && data != null) {
                // The raw frame bytes are copied because data is overwritten below. If the buffer
                // is null the flag stays set until a frame with data arrives.
                mCutPictureBuffer = new byte[data.length];
                System.arraycopy(data, 0, mCutPictureBuffer, 0, data.length);
                mFlagCutPicture = false;
                ThreadCenter.postDelayedLogicTask(mSavePicTask, 1000);
            }

            // 纹理格式
            if (data == null) {
                // In the texture path, rotation and mirroring are left to the consumer through
                // rotate and flip, and width and height are passed unswapped.
                frame.format = 1;
                frame.flip = mIsMirror;
                frame.dstWidth = mCaptureParameter.mWidth;
                frame.dstHeight = mCaptureParameter.mHeight;

                frame.bPtu = true;
                rotate = angle;
            } else {
                frame.bPtu = false;

                // YUV 宽高交换
                int tempW = width;
                width = height;
                height = tempW;

                // After the swap the dimensions describe the rotated frame. For example, 1280x720
                // becomes 720x1280, giving piexlSize 921600, uSize 230400, vEd 1152000 and a total
                // of 1382400 bytes.
                if (piexlSize != width*height || tempData == null) {
                    piexlSize = width * height;
                    uSize = piexlSize/4;
                    vEd = piexlSize + uSize;
                    totalYUVNums = piexlSize + uSize + uSize;
                    tempData = new byte[totalYUVNums];
                }

                if (mIsMirror) {
                    // Mirrored frames use the native converter with flag 1; unmirrored frames use
                    // the software converter with flag 0. Both receive the pre-swap width and
                    // height and a rotation in degrees.
                    AVCEncoder.native_nv21toi420rotate(tempData, data, tempW, width, 90*angle, 1);
                } else {
                    SoftCodecUtils.nv21toi420rotate(tempData, data, tempW, width, 90*angle, 0);
                }

                if (tempU == null || tempU.length < uSize) {
                    tempU = new byte[uSize];
                }

                // These three copies use tempU as scratch space to exchange the two chroma planes:
                // the bytes in [piexlSize, vEd) and [vEd, total) trade places.
                System.arraycopy(tempData, piexlSize, tempU, 0, uSize);
                System.arraycopy(tempData, vEd, tempData, piexlSize, uSize);
                System.arraycopy(tempU, 0, tempData, vEd, uSize);

                data = tempData;
                // rotate stays 0 in this path because the rotation is already applied to the
                // pixels.
                frame.format = 0;
            }

            frame.data = data;
            frame.width = width;
            frame.height = height;

            frame.rotate = rotate;
            frame.cameraId = cameraId;

            try {
                // Exceptions from the listener are caught so that one failing consumer does not
                // break the camera's frame delivery.
                if (mPacket != null)
                    mPacket.onDataArrived(frame);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    Runnable mSavePicTask = new Runnable() {
        @Override
        public void run() {
            saveCutPicture();
        }
    };

    private String mPath;
    /**
     * The file is named by the current millisecond. If that file already exists, or the write
     * throws, mCutPictureBuffer is kept; it is cleared only after a successful write.
     */
    public void saveCutPicture() {
        if (mCutPictureBuffer == null)
            return;
        Long timesTamp = System.currentTimeMillis();
        mPath = Environment.getExternalStorageDirectory().getPath() + TENCENT_NOW_CACHE_LIVE_OP_RTE + timesTamp;
        File file = new File(mPath);
        if (file.exists())
            return;

        FileOutputStream fileOutputStream = null;
        try {
            // Creates the cache directory on first use; the results of mkdirs and createNewFile
            // are not checked, and any failure shows up when the stream is opened.
            file.getParentFile().mkdirs();
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(mCutPictureBuffer);
            mCutPictureBuffer = null;
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
