/*
 * Adapts a light-effect filter manager to the effect render interface. setConfig supplies the
 * output size. initRender builds the manager and starts the orientation sensor. updateFrame
 * records camera facing, mirror state and source size from each incoming frame. drawFrame pushes
 * the matrix, phone rotation and camera type into the manager, renders, and returns one shared
 * output frame holding the result texture. Effect changes, events and teardown are queued as
 * runnables on the render adapter, so with no adapter set those calls do nothing. Face and body
 * detection results are reported to a check listener at most every two seconds of drawing.
 */
package com.tencent.ilive.effect.light.render.chain;

import android.content.Context;
import android.hardware.Camera;

import com.tencent.falco.base.libapi.effect.BaseEffectProgress;
import com.tencent.falco.base.libapi.effect.EffectConfigInterface;
import com.tencent.falco.base.libapi.effect.EffectFrame;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectRenderInterface;
import com.tencent.ilive.effect.light.render.light.LightSDKUtils;
import com.tencent.ilive.effect.light.render.light.LightSensorUtils;
import com.tencent.ilive.effect.light.render.listerner.MaterialPresetDataListener;
import com.tencent.ilive.effect.light.render.listerner.TipsListener;
import com.tencent.ilive.effect.light.render.model.PresetData;
import com.tencent.ilive.effect.light.render.model.SoAndModel;
import com.tencent.ilive.effect.light.render.utils.MapUtils;

import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.light.CameraConfig;

public class LightEffectRenderService implements EffectRenderInterface {
    private static final String TAG = "LightEffectRenderService";

    private EffectConfigInterface mEffectConfig;
    private int mDstWidth = 0;
    private int mDstHeight = 0;
    private int mSrcWidth = 0;
    private int mSrcHeight = 0;
    /**
     * One instance is reused for every drawFrame result, so callers get the same object each time
     * and its fields are overwritten on the next draw.
     */
    protected final EffectFrame mOutputFrame = new EffectFrame();
    /**
     * Collects detection data from the filter manager; the detector checks read its face and body
     * lists.
     */
    private final AiDataListenerImp mAiDataListenerImp = new AiDataListenerImp();
    private boolean isInitFlag = false;
    protected LightFilterManager mLightFilterManager;
    protected boolean useInputTextureId = false;
    protected LightSensorUtils mSensorUtils;
    protected boolean mIsFrontCamera;
    private boolean mMirrorFlip;
    protected boolean orientationIsLandscape = false;
    /**
     * Clone of the last accepted input, compared by hashCode in updateFrame to drop a repeated
     * frame.
     */
    private EffectFrame mLastFrame;
    private RenderAdapter mRenderAdapter;

    public static final int EXTERNAL_FORMAT_I420 = 0;
    public static final int EXTERNAL_FORMAT_NV21 = 1;

    private boolean mNeedCheckFace; //是否使用人脸检测
    private boolean mNeedCheckBody; //是否使用人体检测
    protected long mLastCheckTime;  //上次检测时间
    private OnDetectorCheckListener mCheckListener;

    private TipsListener mTipsListener;


    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void setConfig(Map<String, Object> config) {
        // The output size must be set before initRender, which sizes the surface with it.
        mDstWidth = MapUtils.getIntValue(config, "width");
        mDstHeight = MapUtils.getIntValue(config, "height");
    }

    @Override
    public void initRender() {
        SoAndModel soAndModel = LightSDKUtils.getSoAndModel();

        mLightFilterManager = new LightFilterManager();
        mLightFilterManager.setSoAndModel(soAndModel);
        // The SDK's base files are in once its model path is set: the light effect node renders.
        mLightFilterManager.setIsLightSDKBaseFileReady(true);
        if (mTipsListener != null) {
            mLightFilterManager.setTipsListener(mTipsListener);
        }
        if (useInputTextureId) {
            mLightFilterManager.setInputTextureType(1);
        }

        mLightFilterManager.setMaterialPresetDataListener(mMaterialPresetDataListener);
        mLightFilterManager.setAIDataListener(mAiDataListenerImp);
        // Surface callbacks are driven by hand with null GL arguments; the camera size set next
        // stays 0x0 until updateFrame supplies a nonzero NV21 frame size.
        mLightFilterManager.onSurfaceCreated(null, null);
        mLightFilterManager.onSurfaceChanged(null, mDstWidth, mDstHeight);
        mLightFilterManager.setCameraSize(mSrcWidth, mSrcHeight);
        mSensorUtils = new LightSensorUtils();
        mSensorUtils.start();

        isInitFlag = true;
    }

    @Override
    public void releaseRender() {
        // Needs a prior initRender; onDestroy runs this through the render adapter's queue rather
        // than directly.
        mLightFilterManager.clear();
        mSensorUtils.stop();
        isInitFlag = false;
    }

    @Override
    public void onDestroy() {
        // Without a render adapter nothing is released.
        if (mRenderAdapter != null) {
            mRenderAdapter.queueRunnable(new Runnable() {
                @Override
                public void run() {
                    releaseRender();
                }
            });
        }
    }

    @Override
    public void setOrientationLandscape(boolean isLandscape) {
        orientationIsLandscape = isLandscape;
    }

    @Override
    public void setInputTextureId(int textureId) {

    }

    @Override
    public boolean updateFrame(EffectFrame input) {
        if (input == null) {
            return false;
        }
        // A frame whose hashCode matches the stored clone counts as a repeat and is skipped before
        // any state changes.
        if (mLastFrame != null && mLastFrame.hashCode() == input.hashCode()) {
            return false;
        }
        mLastFrame = input.clone();
        updateMirrorFlip(input);
        // Only NV21 input updates the source size and output geometry; other formats only refresh
        // mirror and camera facing.
        if (input.format == EXTERNAL_FORMAT_NV21) {
            setSrcSize(input.width, input.height);
            // When rotation, flip or target size differ from the output frame, the output resets
            // to rotate 0, unflipped and the configured size, and the surface is resized; e.g. an
            // input rotate of 90 against a stored 0 triggers this reset.
            if (input.rotate != mOutputFrame.rotate
                    || input.flip != mOutputFrame.flip
                    || input.dstWidth != mOutputFrame.width
                    || input.dstHeight != mOutputFrame.height) {
                mOutputFrame.rotate = 0;
                mOutputFrame.flip = false;
                mOutputFrame.width = mDstWidth;
                mOutputFrame.height = mDstHeight;
                mLightFilterManager.onSurfaceChanged(null, mDstWidth, mDstHeight);
            }
        }

        // Returns false on every path, including accepted frames.
        return false;
    }

    private void updateMirrorFlip(EffectFrame input) {
        if (input.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera mirrors only when the input is not already flipped: flip=false
            // gives mirror true, and flip=true gives mirror false.
            mMirrorFlip = !input.flip;
            mIsFrontCamera = true;
        } else {
            mMirrorFlip = false;
            mIsFrontCamera = false;
        }
    }

    @Override
    public EffectFrame drawFrame(GL10 gl) {
        mLightFilterManager.updateMatrix();
        // Orientation comes from the sensor started in initRender, adjusted by the landscape flag.
        CameraConfig.DeviceCameraOrientation orientation = mSensorUtils.getOrientation(orientationIsLandscape);
        mLightFilterManager.setPhoneRotation(orientation);
        mLightFilterManager.setCameraType(mIsFrontCamera);

        mLightFilterManager.onDrawFrame(gl);
        mLightFilterManager.flipFilter(mMirrorFlip);

        int outId = mLightFilterManager.getOutTextureId();

        // mLastCheckTime starts at 0, so the first draw always reports. E.g. with the last check
        // at 10000 ms, a draw at 11500 skips and one at 12001 reports.
        if (System.currentTimeMillis() - mLastCheckTime > 2000) {
            checkBodyDetector();
            checkFaceDetector();
            mLastCheckTime = System.currentTimeMillis();
        }

        mOutputFrame.textureId = outId;
        mOutputFrame.format = EXTERNAL_FORMAT_I420;
        return mOutputFrame;
    }


    @Override
    public void setEffectItem(EffectProcessItem item) {
        if (mRenderAdapter != null) {
            // Without an adapter the item is dropped.
            mRenderAdapter.queueRunnable(() -> setEffectProgress(item, false));
        }
    }

    @Override
    public void setDefaultEffectItem(List<EffectProcessItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (mRenderAdapter != null) {
            // All default items go in one runnable and are applied in list order, so the detector
            // flags end up as set by the last item that has an effect process.
            mRenderAdapter.queueRunnable(() -> {
                for (EffectProcessItem item : items) {
                    setEffectProgress(item, true);
                }
            });
        }
    }

    @Override
    public void setDefaultEffectEvent(EffectProcessItem.EffectType effectType, int event) {
        if (effectType == null) {
            // A null type broadcasts the event to every configured effect process, each queued
            // separately; setEffectConfig must have been called first.
            for (BaseEffectProgress progress : mEffectConfig.getAllEffectProcess()) {
                callEffectProgressEvent(progress, event);
            }
        } else {
            BaseEffectProgress progress = mEffectConfig.getEffectProcess(effectType);
            callEffectProgressEvent(progress, event);
        }
    }


    @Override
    public void clearEventOutput() {

    }

    @Override
    public void setEffectConfig(EffectConfigInterface config) {
        mEffectConfig = config;
    }

    @Override
    public void setEnableComparison(boolean enabled) {
        // The manager takes the opposite sense, so enabling comparison passes false.
        mLightFilterManager.contrastWithOrigin(!enabled);
    }

    @Override
    public void reloadEmptyTemplate() {
        if (mRenderAdapter != null) {
            mRenderAdapter.queueRunnable(new Runnable() {
                @Override
                public void run() {
                    // Re-checked when the runnable runs, since releaseRender may have cleared the
                    // flag after it was queued.
                    if (isInit()) {
                        mLightFilterManager.reloadEmptyTemplate();
                    }
                }
            });
        }
    }

    @Override
    public Object getLightFilterManager() {
        return mLightFilterManager;
    }

    @Override
    public void setOnDetectorCheckListener(OnDetectorCheckListener listener) {
        this.mCheckListener = listener;
    }

    @Override
    public void setRenderAdapter(RenderAdapter renderAdapter) {
        mRenderAdapter = renderAdapter;
    }

    @Override
    public void resetEffect(EffectProcessItem.EffectType effectType) {
        // Only the body type clears its detector flag; other types leave both flags unchanged.
        if (effectType == EffectProcessItem.EffectType.ITEM_TYPE_BODY) {
            mNeedCheckBody = false;
        }
    }

    @Override
    public void setNoneEffect(EffectProcessItem.EffectType effectType) {
        // The lookup happens on the calling side; only applying the none effect is queued.
        final BaseEffectProgress effectProgress = mEffectConfig.getEffectProcess(effectType);
        if (effectProgress != null && mRenderAdapter != null) {
            mRenderAdapter.queueRunnable(new Runnable() {
                @Override
                public void run() {
                    effectProgress.setNoneEffect(LightEffectRenderService.this);
                }
            });
        }
    }

    private MaterialPresetDataListener mMaterialPresetDataListener = new MaterialPresetDataListener() {
        @Override
        public void onMaterialInit(PresetData presetData) {
        }

        @Override
        public void onMaterialBeautyMesh(boolean beautyMesh) {
            if (mEffectConfig != null) {
                // Inverted: a material reporting beauty mesh true disables the config's beauty
                // mesh.
                mEffectConfig.setBeautyMeshEnable(!beautyMesh);
            }
        }

    };

    @Override
    public boolean isInit() {
        return isInitFlag;
    }

    private void setSrcSize(int width, int height) {
        // A zero dimension is ignored, so the camera size keeps its last values.
        if (width == 0 || height == 0) {
            return;
        }

        mSrcWidth = width;
        mSrcHeight = height;

        mLightFilterManager.setCameraSize(mSrcWidth, mSrcHeight);
    }

    protected void checkBodyDetector() {
        // When body detection is not needed and a listener exists, success is reported with code 1
        // without reading detection data. With no listener, the list is still read, but nothing is
        // reported.
        if (!mNeedCheckBody && mCheckListener != null) {
            mCheckListener.onCheck(1, true);
            return;
        }

        // Success means at least one body entry has been collected.
        boolean checkSuc = mAiDataListenerImp.getBodyDataList().size() > 0;

        if (mCheckListener != null) {
            mCheckListener.onCheck(1, checkSuc);
        }
    }

    protected void checkFaceDetector() {
        // Same scheme as the body check, using code 2 and the face list.
        if (!mNeedCheckFace && mCheckListener != null) {
            mCheckListener.onCheck(2, true);
            return;
        }

        boolean checkSuc = mAiDataListenerImp.getFaceDataList().size() > 0;

        if (mCheckListener != null) {
            mCheckListener.onCheck(2, checkSuc);
        }
    }

    private void setEffectProgress(EffectProcessItem item, boolean isDefault) {
        if (item == null || mEffectConfig == null) {
            return;
        }

        EffectProcessItem.EffectType effectType = item.itemType;
        BaseEffectProgress effectProgress = mEffectConfig.getEffectProcess(effectType);
        if (effectProgress != null) {
            // The process receives the current adapter before the item is applied.
            effectProgress.setRenderAdapter(mRenderAdapter);
            if (isDefault) {
                effectProgress.setDefaultEffectItem(this, item);
            } else {
                effectProgress.setEffect(this, item);
            }
            // Both detector flags are overwritten by what this process reports, so the latest
            // applied effect decides which checks drawFrame runs.
            mNeedCheckFace = effectProgress.needCheckDetect("FaceDetector");
            mNeedCheckBody = effectProgress.needCheckDetect("BodyDetector");
        }
    }

    public void setTipsListener(TipsListener listener) {
        mTipsListener = listener;
    }

    private void callEffectProgressEvent(BaseEffectProgress process, int event) {
        // A type lookup may yield null, in which case no event is queued.
        if (process == null) {
            return;
        }
        if (mRenderAdapter != null) {
            mRenderAdapter.queueRunnable(new Runnable() {
                @Override
                public void run() {
                    process.setDefaultEffectEvent(LightEffectRenderService.this, event);
                }
            });
        }

    }

}
