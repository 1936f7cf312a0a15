/*
 * Runs a GL filter chain over camera frames and exposes the result as a texture id. On surface
 * creation it makes a render context, gets an input texture and builds the chain in a
 * RenderEffectDispatcher. The input is either its own SurfaceTexture on generated texture names,
 * or a texture id the caller supplies. Each frame, updateMatrix must run first to latch the camera
 * image and its timestamp. onDrawFrame then wraps the input texture in an ImageParams, renders it
 * through the dispatcher and keeps the image left in channel 0 for getOutTextureId. After clear,
 * both per-frame calls do nothing.
 */
package com.tencent.ilive.effect.light.render.chain;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tencent.ilive.effect.light.render.context.CameraRenderContext;
import com.tencent.ilive.effect.light.render.light.LightSDKUtils;
import com.tencent.ilive.effect.light.render.listerner.AIDataListener;
import com.tencent.ilive.effect.light.render.listerner.MaterialPresetDataListener;
import com.tencent.ilive.effect.light.render.listerner.RecordListener;
import com.tencent.ilive.effect.light.render.listerner.TipsListener;
import com.tencent.ilive.effect.light.render.model.CameraModel;
import com.tencent.ilive.effect.light.render.model.SoAndModel;
import com.tencent.ilive.effect.light.render.node.ImageParams;
import com.tencent.ilive.effect.light.render.node.LightEffectNode;
import com.tencent.ilive.effect.light.render.node.PreEffectNode;
import com.tencent.ilive.effect.light.render.node.RenderEffectDispatcher;
import com.tencent.ilive.effect.light.render.protocal.IFilterManager;
import com.tencent.ilive.effect.light.render.protocal.IRender;
import com.tencent.ilive.effect.light.render.protocal.IRenderThread;
import com.tencent.ilive.effect.light.render.utils.LightLog;
import com.tencent.tav.coremedia.CGSize;
import com.tencent.tav.coremedia.CMTime;
import com.tencent.tav.coremedia.TextureInfo;
import com.tencent.tavkit.ciimage.CIContext;
import com.tencent.tavkit.ciimage.CIImage;
import com.tencent.tavkit.composition.video.RenderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.light.CameraConfig;

public class LightFilterManager implements IFilterManager, IRender {

    private static final String TAG = "LightFilterManager";
    private CIContext mCIContext;

    /**
     * Taken from channel 0 of mInputImageParams after each render; if no node replaced that slot
     * it is simply the input image. Null until the first frame and again after clear.
     */
    private CIImage mPreviewImage; // 预览数据，获取纹理输出
    private CGSize mRenderSize;
    private RenderInfo mRenderInfo;
    /**
     * Microseconds, matching the 1E6 timescale used for the CMTime in initInputData.
     */
    private long mCurTimeStamp;

    private int mSurfaceWidth;
    private int mSurfaceHeight;

    //input texture related
    private CIImage mInputImage;
    private ImageParams mInputImageParams;

    /**
     * Only index 0 is ever read as the input texture; with an outside texture it is overwritten by
     * setInputTextureId instead of being generated.
     */
    private int[] mInputTextureId = new int[2];
    public static final int INPUT_TEXTURE_TYPE_SELF_SURFACE = 0;
    public static final int INPUT_TEXTURE_TYPE_OUTSIDE_TEXTURE = 1;
    /**
     * Also forced true by setInputTextureType for outside textures, so initInputTexture never
     * generates names in that mode.
     */
    private boolean mInitInputTexture; //inputTexture是否初始化
    private SurfaceTexture mInputSurfaceTexture;
    private float[] mTransformMatrix = new float[16];

    private int mCameraState = 0; // camera state: 0 default 1 front 2 back
    /**
     * Set only by clear and never reset here, so a cleared manager stops rendering for good.
     */
    private boolean mCleared;

    // config param change related
    private int mCameraWidth;
    private int mCameraHeight;
    /**
     * Size the cached mInputImage was built with; a mismatch with mCameraWidth/mCameraHeight
     * forces a rebuild on the next frame.
     */
    private int mLastCameraWidth;
    private int mLastCameraHeight;
    private LightEffectNode mLightEffectNode;
    private PreEffectNode mPreEffectNode;
    private LightFilterConfigure mLightFilterConfigure;

    private Map<String, Float> mPerformanceData = new HashMap<>();
    private CameraModelCallback mCameraModelCallback;
    private RenderEffectDispatcher mDispatcher;
    private CameraConfig.DeviceCameraOrientation mOrientation;
    /**
     * Read in onSurfaceCreated by initInputTexture and initFilterChain, so setInputTextureType
     * must be called before the surface is created to take effect.
     */
    private int inputTextureType = INPUT_TEXTURE_TYPE_SELF_SURFACE;

    public LightFilterManager() {
        mPreEffectNode = new PreEffectNode();
        mLightEffectNode = new LightEffectNode();
        mLightFilterConfigure = new LightFilterConfigure();
        mDispatcher = new RenderEffectDispatcher();
    }

    @Override
    public void attach(IRenderThread thread) {

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LightLog.i(TAG, "onSurfaceCreated");
        initContext();
        initInputTexture();
        initFilterChain();
        mDispatcher.initRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LightLog.i(TAG, "onSurfaceChanged width:" + width + "height:" + height);
        // Stays null until the first call, and each RenderInfo takes whatever size is current
        // here.
        if (mSurfaceWidth != width || mSurfaceHeight != height) {
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            mRenderSize = new CGSize(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mCleared) {
            return;
        }
        // Builds a fresh RenderInfo every frame from the timestamp captured by the last
        // updateMatrix call.
        initInputData();
        if (mInputSurfaceTexture != null) {
            // getTransformMatrix writes straight into the array handed to it, so PreEffectNode
            // sees this frame's transform without any copy.
            mInputSurfaceTexture.getTransformMatrix(mPreEffectNode.getTextureMatrix());
        }

        mDispatcher.render(mInputImageParams,mRenderInfo);
        mPreviewImage = mInputImageParams.videoChannelImages.get(0).getImage();
    }

    @Override
    public void setCameraSize(int width, int height) {
        this.mCameraWidth = width;
        this.mCameraHeight = height;
    }

    @Override
    public void updateMatrix() {
        if (!mCleared) {
            if (mInputSurfaceTexture != null) {
                mInputSurfaceTexture.updateTexImage();
                mInputSurfaceTexture.getTransformMatrix(mTransformMatrix);
            }
            mCurTimeStamp = getCurTimeStamp();
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }

    @Override
    public void clear() {
        LightLog.i(TAG, "clear");
        // Set first so any onDrawFrame or updateMatrix arriving during or after teardown returns
        // at once.
        mCleared = true;

        mCIContext.release();

        mDispatcher.release();

        destroyInputTexture();

        mPreviewImage = null;
    }

    public void initContext() {
        mCIContext = new CIContext(new CameraRenderContext());
    }

    @Override
    public void setSoAndModel(SoAndModel soAndModel) {
        mLightEffectNode.setSoAndModel(soAndModel);
    }

    public int getOutTextureId() {
        // Valid only after at least one onDrawFrame; it is the texture of the last rendered image.
        return mPreviewImage.getDrawTextureInfo().textureID;
    }

    public int getInputTextureId() {
        return mPreEffectNode.getTextureId();
    }

    public void setInputTextureId(int textureId) {
        // A new id drops the cached CIImage so the next frame wraps the new texture; passing the
        // same id keeps the cache.
        if (mInputTextureId[0] != textureId) {
            mInputImage = null;
        }
        mInputTextureId[0] = textureId;
    }

    public void setInputTextureType(int type) {
        // Marks input as ready so no textures are generated, and initFilterChain then leaves out
        // PreEffectNode.
        if (type == INPUT_TEXTURE_TYPE_OUTSIDE_TEXTURE) {
            mInitInputTexture = true;
        }
        inputTextureType = type;
    }

    private void initInputTexture() {
        if (mInitInputTexture) {
            LightLog.i(TAG, " inputTexture already been init, return");
            return;
        }

        if (inputTextureType == INPUT_TEXTURE_TYPE_OUTSIDE_TEXTURE) {
            LightLog.i(TAG, "use outside input texture id");
            return;
        }
        // Generates two names, but the SurfaceTexture is bound only to the first.
        GLES20.glGenTextures(mInputTextureId.length, mInputTextureId, 0);
        mInputSurfaceTexture = new SurfaceTexture(mInputTextureId[0]);
        mInitInputTexture = true;
    }

    @Override
    public SurfaceTexture getInputSurfaceTexture() {
        return mInputSurfaceTexture;
    }

    private void initInputData() {

        // Example: the camera size changes from 1280x720 to 1920x1080, the sizes no longer match,
        // so a new CIImage of the new size is built this frame.
        if (mLastCameraWidth != mCameraWidth || mLastCameraHeight != mCameraHeight) {
            mInputImage = null;
        }
        if (mInputImage == null) {
            mLastCameraWidth = mCameraWidth;
            mLastCameraHeight = mCameraHeight;
            // The input is always described as an external OES texture, in either input mode.
            TextureInfo textureInfo = new TextureInfo(mInputTextureId[0], GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mCameraWidth, mCameraHeight, 0);
            mInputImage = new CIImage(textureInfo);
            List<ImageParams.ImageTrackPair> videoChannelImages = new ArrayList<>();
            videoChannelImages.add(new ImageParams.ImageTrackPair(mInputImage, null));
            mInputImageParams = new ImageParams();
            mInputImageParams.videoChannelImages = videoChannelImages;
        }
        // Channel 0 is read back as the output after each render, so it is reset to the input
        // image before every frame.
        mInputImageParams.videoChannelImages.get(0).setImage(mInputImage);
        // Example: a frame timestamp of 33,366,000 ns becomes 33,366 µs, which over the 1E6
        // timescale is 0.033366 s.
        mRenderInfo = new RenderInfo(new CMTime(mCurTimeStamp, (int) 1E6), mRenderSize, mCIContext);
    }

    private long getCurTimeStamp() {
        // Falls back to the uptime clock when there is no SurfaceTexture, as with an outside
        // texture; both sources are nanoseconds, and dividing by 1000 gives microseconds.
        long systemTime = SystemClock.elapsedRealtimeNanos();
        if (mInputSurfaceTexture != null) {
            systemTime = mInputSurfaceTexture.getTimestamp();
        }
        return systemTime / 1000;
    }

    @Override
    public void setRecordListener(RecordListener recordListener) {
        mDispatcher.setRecordListener(recordListener);
        mLightEffectNode.setRecordListener(recordListener);
    }

    /**
     * Receives every model passed to updateCameraModel, after the effect node has taken it.
     */
    public interface CameraModelCallback {
        void recordCameraModelData(CameraModel cameraModel);
    }

    @Override
    public void setCameraModelListener(CameraModelCallback cameraModelCallback) {
        this.mCameraModelCallback = cameraModelCallback;
    }

    @Override
    public void setPhoneRotation(CameraConfig.DeviceCameraOrientation orientation) {
        // Forwards only real changes, so it is cheap to call every frame.
        if (mOrientation != orientation) {
            mOrientation = orientation;
            mLightEffectNode.setPhoneRotation(orientation);
        }
    }

    @Override
    public void setCameraType(boolean isFrontCamera) {
        // mCameraState is 0 only before the first call, so the first call always reaches the node;
        // after that only a front/back switch does.
        int curState = isFrontCamera ? 1 : 2;

        if ((mCameraState == 0 || (mCameraState != curState))) {
            mCameraState = curState;
            mLightEffectNode.setCameraType(isFrontCamera);
        }
    }

    private void initFilterChain() {
        // PreEffectNode is added first, and only when frames come from the own SurfaceTexture.
        if (inputTextureType == INPUT_TEXTURE_TYPE_SELF_SURFACE) {
            mDispatcher.addNode(mPreEffectNode);
        }

        boolean isInit = checkLightSdkInit();
        // Without the empty template, even after copying, the chain has no LightEffectNode and
        // frames pass through only what was added above.
        if (isInit) {
            mLightEffectNode.setConfigure(mLightFilterConfigure);
            mDispatcher.addNode(mLightEffectNode);
        }
    }

    // 检查空模板是否存在，不存在时先拷贝再检查
    private boolean checkLightSdkInit() {
        boolean isTemplateExist = LightSDKUtils.emptyTemplateExist();
        if (!isTemplateExist) {
            LightLog.i(TAG, "template not exist");
            LightSDKUtils.copyEmptyTemplate();
            // The copy's result is judged only by this second existence check.
            isTemplateExist = LightSDKUtils.emptyTemplateExist();
        }
        return isTemplateExist;
    }

    @Override
    public void setPresetData(HashMap<String, String> presetData) {
        mLightEffectNode.setPresetData(presetData);
    }

    @Override
    public void updateCameraModel(CameraModel cameraModel, int isMainPerson) {
        mLightEffectNode.updateModel(cameraModel, isMainPerson);
        if (mCameraModelCallback != null) {
            mCameraModelCallback.recordCameraModelData(cameraModel);
        }
    }

    @Override
    public void stickerPlay() {
        mLightEffectNode.stickerPlay();
    }

    @Override
    public void stickerPause() {
        mLightEffectNode.stickerPause();
    }

    @Override
    public void stickerReset() {
        mLightEffectNode.stickerReset();
    }

    @Override
    public void stickerMute() {
        mLightEffectNode.stickerMute();
    }

    @Override
    public void stickerUnmute() {
        mLightEffectNode.stickerUnmute();
    }

    @Override
    public Map<String, Float> getPerformanceData() {
        return mPerformanceData;
    }

    @Override
    public void contrastWithOrigin(boolean contrast) {
        mLightEffectNode.contrastWithOrigin(contrast);
    }

    @Override
    public void setTipsListener(TipsListener tipsListener) {
        mLightEffectNode.setTipsListener(tipsListener);
    }

    @Override
    public void setAIDataListener(AIDataListener aiDataListener) {
        mLightEffectNode.setAIDataListener(aiDataListener);
    }

    @Override
    public void setMaterialPresetDataListener(MaterialPresetDataListener materialPresetDataListener) {
        mLightEffectNode.setMaterialPresetDataListener(materialPresetDataListener);
    }

    @Override
    public void setIsLightSDKBaseFileReady(boolean isReady) {
        // The same configure object is handed to LightEffectNode in initFilterChain, so the node
        // sees this flag.
        mLightFilterConfigure.setOpenLightEffect(isReady);
    }

    @Override
    public void reloadEmptyTemplate() {
        mLightEffectNode.reloadEmptyTemplate();
    }

    private void destroyInputTexture() {
        // Deletes only the names it generated; an outside texture belongs to the caller.
        if (inputTextureType != INPUT_TEXTURE_TYPE_OUTSIDE_TEXTURE) {
            GLES20.glDeleteTextures(mInputTextureId.length, mInputTextureId, 0);
        }
        mInitInputTexture = false;
        if (mInputSurfaceTexture != null) {
            mInputSurfaceTexture.release();
            mInputSurfaceTexture = null;
        }
    }

    public void flipFilter(boolean isFrontCamera) {
        mDispatcher.flipX(isFrontCamera);
    }

}
