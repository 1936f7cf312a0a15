/*
 * Drives the camera rendering engine: it builds the engine on the first render, loads effect
 * templates, applies beauty, makeup and filter settings, and relays face, hand and body data, tips
 * and asset errors to the app's listeners. Setters called before the engine is initialized are
 * queued in mPendingTasks and run in call order at the start of the next render(), and
 * initialization happens only once mAssetsDir is non-empty. Each render passes a pause-adjusted
 * time from TimeStampCalculator to the video output and then reports tracker bounds. Input texture
 * and output size should be set before the first render, because initialization reads them.
 * release() frees the native objects and clears the init flag, so a later render builds everything
 * again.
 */
package com.tencent.ilive.effect.light.render.light;

import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.tencent.ilive.effect.light.render.engine.CameraLightEngine;
import com.tencent.ilive.effect.light.render.listerner.MaterialPresetDataListener;
import com.tencent.ilive.effect.light.render.listerner.RecordListener;
import com.tencent.ilive.effect.light.render.model.BoundData;
import com.tencent.ilive.effect.light.render.model.CameraBeautyModel;
import com.tencent.ilive.effect.light.render.model.CameraCosmeticModel;
import com.tencent.ilive.effect.light.render.model.CameraLutModel;
import com.tencent.ilive.effect.light.render.model.CameraMagicModel;
import com.tencent.ilive.effect.light.render.model.CameraModel;
import com.tencent.ilive.effect.light.render.model.PresetData;
import com.tencent.ilive.effect.light.render.model.SoAndModel;
import com.tencent.ilive.effect.light.render.utils.AIUtils;
import com.tencent.ilive.effect.light.render.utils.LightLog;
import com.tencent.tavkit.ciimage.CIContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.light.AudioOutput;
import org.light.CameraConfig;
import org.light.CameraController;
import org.light.Config;
import org.light.LightAsset;
import org.light.LightEngine;
import org.light.LightSurface;
import org.light.RendererConfig;
import org.light.VideoOutput;
import org.light.bean.BodyData;
import org.light.bean.FaceData;
import org.light.bean.HandData;
import org.light.listener.AIDataListener;
import org.light.listener.LightAssetListener;
import org.light.listener.TipsListener;
import org.light.utils.FileUtils;
import org.light.utils.LightLogUtil;

public class WSLightEngine implements AIDataListener, LightAssetListener, TipsListener {
    private static final String TAG = "WSLightEngine";

    /**
     * File name appended to a template path that does not already contain it; both loadTemplate
     * and updateCosmetic apply the same check.
     */
    public static final String TEMPLATE_NAME = "template.json";

    private static final int SHORT_EDGE_LENGTH = 180;

    /**
     * Static, so every instance shares it; render() does nothing while it is empty, and
     * initLightSDK uses it as the renderer bundle path and as the ResourceDir config value.
     */
    public static String mAssetsDir;
    /**
     * Starts at 0; until the camera config exists these three fields are only stored, and
     * initLightSDK hands their latest values to the engine.
     */
    private int mInputTexture;
    private int mInputWidth;
    private int mInputHeight;

    private int mRenderWidth;
    private int mRenderHeight;

    private LightEngine mLightEngine;
    private CameraConfig mCameraConfig;
    private CameraController mCameraController;
    private LightAsset mLightAsset;
    private LightSurface mLightSurface;
    private VideoOutput mVideoOutput;
    private AudioOutput mAudioOutput;

    /**
     * -1 means no output texture; initLightSDK creates one at render size, getResultTexture
     * returns it, and release() deletes it and restores -1.
     */
    private int mSurfaceTexture = -1;
    /**
     * Stored exactly as passed to loadTemplate, so the duplicate-load checks match only when
     * callers use the same form of the path.
     */
    private String mTemplatePath;//已加载的素材模板路径
    private String mEmptyTemplate = LightSDKUtils.getEmptyTemplatePath();//空素材模板路径

    /**
     * Set after the first forced reload of the empty template and not cleared by release(), so
     * doReloadEmptyTemplate acts at most once per instance.
     */
    private boolean mReloaded;
    private List<Runnable> mPendingTasks = new ArrayList<>();//等待模块加载完成运行的队列

    private TimeStampCalculator mStampCalculator = new TimeStampCalculator();
    private boolean mMagicLut;//素材是否携带lut
    private boolean mFilterLut;//滤镜是否携带lut
    /**
     * Mirrors the base LUT switch last sent by enableLut; contrastWithOrigin reads it.
     */
    private boolean mBaseLutEnable;//整体LUT是否生效
    private boolean mIsOrigin;//是否处于原图对比状态

    /**
     * Set in init() before the engine objects are built; each setter reads it to decide between
     * calling the engine directly and queueing a task.
     */
    private boolean mLightInit;
    private long mTimeStamp;

    private com.tencent.ilive.effect.light.render.listerner.AIDataListener mAIDataListener;//AI算法数据回调
    private com.tencent.ilive.effect.light.render.listerner.TipsListener mTipsListener;//tips提示回调
    private MaterialPresetDataListener mMaterialPresetDataListener;//素材回调
    private RecordListener mRecordListener;//录制回调

    /**
     * The three AI callbacks are registered with the camera config in initLightSDK and pass each
     * list unchanged to the app listener; with no listener set, the data is dropped.
     */
    @Override
    public void onFaceDataUpdated(List<FaceData> list) {
        if (mAIDataListener != null) {
            mAIDataListener.onFaceDataUpdated(list);
        }
    }

    @Override
    public void onHandDataUpdated(List<HandData> list) {
        if (mAIDataListener != null) {
            mAIDataListener.onHandDataUpdated(list);
        }
    }

    @Override
    public void onBodyDataUpdated(List<BodyData> list) {
        if (mAIDataListener != null) {
            mAIDataListener.onBodyDataUpdated(list);
        }
    }

    @Override
    public void tipsNeedShow(String tips, String tipsIcon, int type, int duration) {
        LightLog.i(TAG,"tipsNeedShow tips = " + tips +  "   tipsIcon = " + tipsIcon + " type = " + type + " duration = " + duration);
        if (mTipsListener != null){
            mTipsListener.onTipsShow(tips,tipsIcon,type,duration);
        }
    }

    @Override
    public void tipsNeedHide(String tips, String tipsIcon, int type) {
        LightLog.i(TAG,"tipsNeedHide tips = " + tips +  "   tipsIcon = " + tipsIcon + " type = " + type);
        if (mTipsListener != null){
            mTipsListener.onTipsHide(tips,tipsIcon,type);
        }
    }

    public void setSoAndModel(SoAndModel soAndModel) {
        mAssetsDir = soAndModel.getModelPath();
    }

    @Override
    public void OnAssetProcessing(HashMap<String, String> hashMap) {

    }

    /**
     * The error state is logged and passed to the tips listener, not to the AI or material
     * listeners.
     */
    @Override
    public void OnLoadAssetError(int state) {
        LightLog.i(TAG,"OnLoadAssetError:" + state);
        if (mTipsListener != null){
            mTipsListener.onLoadAssetError(state);
        }
    }

    /**
     * The engine is updated only when the texture id or size actually changes and the camera
     * config exists; the check reads the stored id, so after a negative id has been stored, later
     * changes are only recorded until initLightSDK reads them.
     */
    public void setInputTexture(int texture, int width, int height) {
        //更换底层属性的纹理id
        if (mInputTexture >= 0
                && (mInputTexture != texture || width != mInputWidth || height != mInputHeight)
                && mCameraConfig != null) {
            mCameraConfig.setCameraTexture(
                    texture,
                    width,
                    height,
                    CameraConfig.DeviceCameraOrientation.ROTATION_0,
                    CameraConfig.ImageOrigin.TopLeft
            );
        }

        mInputTexture = texture;
        mInputWidth = width;
        mInputHeight = height;
    }

    public void setOutputSize(int width, int height) {
        mRenderWidth = width;
        mRenderHeight = height;
    }

    public void setAIDataListener(com.tencent.ilive.effect.light.render.listerner.AIDataListener listener) {
        mAIDataListener = listener;
    }

    public void setTipsListener(com.tencent.ilive.effect.light.render.listerner.TipsListener listener) {
        mTipsListener = listener;
    }

    public void setMaterialPresetDataListener(MaterialPresetDataListener listener) {
        mMaterialPresetDataListener = listener;
    }

    public void setRecordListener(RecordListener recordListener) {
        mRecordListener = recordListener;
    }

    /**
     * Applied at once after init, otherwise queued; the queue keeps call order, so the rotation
     * queued last is the one left in effect.
     */
    public void setPhoneRotation(CameraConfig.DeviceCameraOrientation deviceOrientation) {
        if (mLightInit) {
            mCameraConfig.onSensorOrientationChanged(deviceOrientation);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraConfig.onSensorOrientationChanged(deviceOrientation);
                }
            });
        }
    }

    public void setCameraType(boolean isFrontCamera) {
        if (mLightInit) {
            // The front camera maps to index 0 and the back camera to 1.
            mCameraConfig.onCameraChanged(isFrontCamera ? 0 : 1);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraConfig.onCameraChanged(isFrontCamera ? 0 : 1);
                }
            });
        }
    }

    /**
     * The map is handed to the controller as is; setMakeUpStrength also goes through this path.
     */
    public void setPresetData(final HashMap<String, String> map) {
        if (mLightInit) {
            mCameraController.setPresetData(map);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraController.setPresetData(map);
                }
            });
        }
    }

    public void stickerPlay() {
        LightLog.i(TAG,"stickerPlay");
        // Only the clock pauses: readSample keeps running every frame, but the time it receives
        // stops advancing.
        mStampCalculator.play();
    }

    public void stickerPause() {
        LightLog.i(TAG,"stickerPause");
        mStampCalculator.pause();
    }

    public void stickerReset() {
        LightLog.i(TAG,"stickerReset");
        // The clock restarts from zero at the next frame; the asset is reset only if a controller
        // exists.
        mStampCalculator.reset();
        if (mCameraController != null) {
            mCameraController.resetAsset();
        }
    }

    public void stickerMute() {
        // Only logs; no audio state is changed.
        LightLog.i(TAG,"stickerMute");
    }

    public void stickerUnmute() {
        LightLog.i(TAG,"stickerUnmute");
    }

    private void init(){
        // While mAssetsDir is empty, mLightInit stays false and queued tasks keep waiting.
        if (!TextUtils.isEmpty(mAssetsDir)){
            mLightInit =  true;
            initLightSDK();
        }
    }

    public boolean isLightInited(){
        return mLightInit;
    }

    private void initLightSDK(){
        // Order matters: loadEmptyTemplate needs both the engine and the camera config, because it
        // registers AI models and sends LUT and beauty settings through the config and hands the
        // asset to the engine.
        LightLog.i(TAG,"initLightSDK");
        /**
         * light-accessor组件默认使用控制台打印日志，如果想将日志打印到本地，需要设置日志打印模块
         */
        LightLogUtil.initLogger(LightLogUtils.getInstance());
        //初始化 surface texture
        if (mSurfaceTexture == -1) {
            // Created at the current render size; setOutputSize only stores values, so a later
            // size change neither recreates this texture nor updates the render size.
            mSurfaceTexture = CIContext.newTextureInfo(mRenderWidth, mRenderHeight).textureID;
        }
        //创建输出 texture, 用于将渲染后的画面显示在屏幕上。light-sdk 在这个 Texture 上绑定了一个 FBO；渲染结果会向这个 Texture 上渲染 
        mLightSurface = LightSurface.FromTexture(mSurfaceTexture, mRenderWidth, mRenderHeight);
        //创建 Light引擎
        RendererConfig rendererConfig = new RendererConfig(mAssetsDir);
        rendererConfig.bundlePath = mAssetsDir;
        mLightEngine = LightEngine.Make(null,null, rendererConfig);

        mLightEngine.setSurface(mLightSurface);
        //相机配置
        mCameraConfig = CameraConfig.make();
        mLightEngine.setConfig(mCameraConfig);
        //设置默认美颜资源
        mLightEngine.setDefaultBeautyVersion("defaultBeautyV6.json");
        //加载空模板
        loadEmptyTemplate();
        mCameraConfig.setDetectShorterEdgeLength(SHORT_EDGE_LENGTH,"");
        mVideoOutput = mLightEngine.videoOutput();
        mAudioOutput = mLightEngine.audioOutput();

        Map<String,String> map = new HashMap<>();
        // ResourceDir points the config at the same directory used as the renderer bundle path.
        map.put(Config.ConfigKeys.ResourceDir.value(),mAssetsDir);
        mCameraConfig.setConfigData(map);
        //渲染尺寸
        mCameraConfig.setRenderSize(mRenderWidth, mRenderHeight);
        //输入纹理
        mCameraConfig.setCameraTexture(
                mInputTexture, mInputWidth, mInputHeight,
                CameraConfig.DeviceCameraOrientation.ROTATION_0,
                CameraConfig.ImageOrigin.TopLeft
        );

        // Registers this object for tips, AI data and asset events, which it relays to the app
        // listeners.
        mCameraConfig.setTipsListener(this);
        mCameraConfig.setAIDataListener(this);
        mCameraConfig.setLightAssetListener(this);
    }

    public void updateCameraModel(final CameraModel cameraModel,int selectMask) {
        // The model is captured by the queued task, so changes made to it before the next render
        // are what get applied.
        if (mLightInit) {
            updateData(cameraModel,selectMask);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    updateData(cameraModel,selectMask);
                }
            });
        }
    }

    //selectMask: 0x2 魔法, 0x4 美妆, 0x8 美颜, 0x10 滤镜; -1 或 30 表示全部更新
    private void updateData(CameraModel cameraModel,int selectMask){
        // Bits are tested in the order magic, cosmetic, beauty, filter, and only the first set bit
        // is applied: a mask of 0x6 updates just the magic. -1 and 30 (0x2|0x4|0x8|0x10) go
        // through updateAll instead.
        if (selectMask == -1 || selectMask == 30) {
            updateAll(cameraModel);
        }else if ((selectMask & 2) != 0){
            updateMagic(cameraModel.getMagicModel());
        }else if ((selectMask & 4) != 0){
            updateCosmetic(cameraModel.getCosmeticModel());
        } else if ((selectMask & 8) != 0){
            updateBeauty(cameraModel.getBeautyModel());
        } else if ((selectMask & 0x10) != 0){
            updateLut(cameraModel.getLutModel());
        }
    }

    /**
     * A magic template takes priority over a makeup template, and with neither, the empty template
     * is loaded; beauty and filter settings are applied in every case.
     */
    private void updateAll(CameraModel cameraModel) {
        CameraMagicModel magicModel = cameraModel.getMagicModel();
        CameraCosmeticModel cosmeticModel = cameraModel.getCosmeticModel();
        CameraBeautyModel beautyModel = cameraModel.getBeautyModel();
        CameraLutModel lutModel = cameraModel.getLutModel();

        if (!TextUtils.isEmpty(magicModel.getMagicPath())) {//素材模板
            updateMagic(magicModel);
        } else if (!TextUtils.isEmpty(cosmeticModel.getCosmeticPath())) {//美妆模板
            updateCosmetic(cosmeticModel);
        } else {//空模板
            loadEmptyTemplate();
        }

        updateBeauty(beautyModel);

        updateLut(lutModel);
    }

    private void updateMagic(CameraMagicModel magicModel) {
        // An unchanged path returns before any reload and before the material callback.
        if (TextUtils.equals(magicModel.getMagicPath(), mTemplatePath)) {
            return;
        }
        if (TextUtils.isEmpty(magicModel.getMagicPath())) {
            //取消魔法, 加载空模板
            loadEmptyTemplate();
        } else {
            //选择新的魔法
            LightLog.i(TAG,"select magic template:" + magicModel.getMagicId());
            loadTemplate(magicModel.getMagicPath());
        }
        //通知加载完素材回调
        notifyMaterial(magicModel);
    }

    /**
     * Builds preset data from the current asset and controller plus the magic's combined music
     * ids, only when a listener is registered.
     */
    private void notifyMaterial(CameraMagicModel magicModel) {
        if (mMaterialPresetDataListener != null) {
            PresetData presetData = new PresetData(mLightAsset, mCameraController);
            presetData.getMusicPresetData().setCombineMagicMusicIDS(magicModel.getMagicCombineMusicIDs());
            mMaterialPresetDataListener.onMaterialInit(presetData);
        }
    }

    //选择了美妆魔法
    private void updateCosmetic(CameraCosmeticModel cosmeticModel) {
        String path = cosmeticModel.getCosmeticPath();
        if (TextUtils.isEmpty(path)) {
            loadEmptyTemplate();
            return;
        }
        // Appending here means mTemplatePath holds the full file path for makeup templates, so the
        // comparison below matches it on later calls.
        if (!path.contains(TEMPLATE_NAME)) {
            path = path + File.separator + TEMPLATE_NAME;
        }

        if (!TextUtils.equals(path, mTemplatePath)) {
            LightLog.i(TAG,"select cosmetic template");
            loadTemplate(path);
        }
        //设置强度
        setMakeUpStrength(cosmeticModel.getCosmeticStrength());
    }

    private void updateBeauty(CameraBeautyModel beautyModel) {
        // The integer-keyed map is converted to string config entries; an empty map sends nothing,
        // and clearing it after sending keeps the same entries from being sent again through it.
        HashMap<Integer, Integer> beautyData = beautyModel.getBeautyConfig();
        if (!beautyData.isEmpty()) {
            Map<String, String> configData = AIModelConfig.covertToCameraConfig(beautyData);
            mCameraConfig.setConfigData(configData);
            beautyData.clear();
        }
    }

    //设置滤镜
    private void updateLut(CameraLutModel lutModel){
        // An empty path is still sent; mFilterLut then becomes false, and updateLutState decides
        // again which LUT is active.
        mCameraConfig.setLutPath(lutModel.getLutPath());
        mCameraConfig.setLutStrength(lutModel.getLutStrength());
        //记录滤镜是否设置了lut
        mFilterLut = !TextUtils.isEmpty(lutModel.getLutPath());
        updateLutState();
    }

    /**
     * 设置美妆魔法强度
     *
     * @param value 强度
     */
    private void setMakeUpStrength(float value) {
        HashMap<String, String> params = new HashMap<>();
        // The float is sent as its decimal string, so 0.5 becomes "0.5".
        params.put("makeup.strength", String.valueOf(value));
        setPresetData(params);
    }

    private void loadEmptyTemplate() {
        // Skipped when the empty template is already loaded; reloadEmptyTemplate exists to force
        // it once.
        if (!TextUtils.equals(mTemplatePath, mEmptyTemplate)) {
            LightLog.i(TAG,"loadEmptyTemplate");
            loadTemplate(mEmptyTemplate);
        }
    }

    /**
     * 重新加载空素材（只执行一次）
     */
    public void reloadEmptyTemplate(){
        if (mLightInit) {
            doReloadEmptyTemplate();
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    doReloadEmptyTemplate();
                }
            });
        }
    }

    private void doReloadEmptyTemplate() {
        // Reloads only when the empty template is current and no forced reload has happened yet.
        if (TextUtils.equals(mTemplatePath, mEmptyTemplate) && !mReloaded) {
            LightLog.i(TAG,"reLoadEmptyTemplate");
            loadTemplate(mEmptyTemplate);
            mReloaded = true;
        }
    }

    private void loadTemplate(String templatePath) {
        // A missing file returns before anything changes, leaving the old asset, controller and
        // path in place. Otherwise the old asset is finalized before the new load, AI model paths
        // are set before the asset goes to the engine, beauty and LUT state follow from the new
        // asset, and the clock restarts at zero.
        String fullTemplatePath = templatePath;
        // A path without template.json is treated as a directory, so /a/b becomes
        // /a/b/template.json.
        if (!templatePath.contains(TEMPLATE_NAME)) {
            fullTemplatePath = templatePath + File.separator + TEMPLATE_NAME;
        }

        if (!FileUtils.exists(fullTemplatePath)) {
            LightLog.e(TAG,"template does not exist fullTemplatePath = " + fullTemplatePath);
            return;
        }
        //释放原来的素材
        if (mLightAsset != null) {
            mLightAsset.nativeFinalize();
        }
        //加载新的素材
        mLightAsset = LightAsset.Load(fullTemplatePath, 0);
        // A null result from Load leaves mMagicLut false, and the null asset is still passed to
        // setAssetForCamera.
        mMagicLut = mLightAsset != null && mLightAsset.hasLut();
        setAiModelPath();
        mCameraController = mLightEngine.setAssetForCamera(mLightAsset);
        updateBeautyAndLutOnLoadTemplate();

        mStampCalculator.reset();

        // Stores the path as given, not fullTemplatePath.
        mTemplatePath = templatePath;
    }

    //加载传入路径素材模板，美颜美型，LUT处理
    private void updateBeautyAndLutOnLoadTemplate(){
        //整体lut
        updateLutState();
        //美颜美型
        updateBasicBeauty();
    }

    //基础美颜美型开关，根据素材内容处理
    //素材带有美妆、美型，则关闭对应的基础效果，没有则使用基础效果
    private void updateBasicBeauty(){
        if(mLightAsset == null){
            return;
        }
        Map<String,String> configData = new HashMap<>();
        // The base mesh and face feature effects are turned off when the asset has its own mesh or
        // makeup: an asset with a mesh but no makeup sends basicMesh.enable=false and
        // beauty.faceFeature.enable=true.
        configData.put("basicMesh.enable",String.valueOf(!mLightAsset.hasMesh()));
        configData.put("beauty.faceFeature.enable", String.valueOf(!mLightAsset.hasMakeup()));
        mCameraConfig.setConfigData(configData);

        if (mMaterialPresetDataListener != null) {
            mMaterialPresetDataListener.onMaterialBeautyMesh(mLightAsset.hasMesh());
        }
    }

    //魔法lut/素材lut是否生效处理
    private void updateLutState() {
        // In effect, the base LUT is off only when the asset has a LUT and either the filter has
        // none or the preference is 0; the material LUT is always the opposite.
        int pre = LightConfig.getLUTPrefer();//lut偏好
        if (mMagicLut && mFilterLut){
            //lut&素材lut同时存在，判断偏好，为0时开启素材lut并关闭整体lut，否则开启整体lut并关闭素材lut
            if (pre == 0){
                enableLut(false, true);
            }else {
                enableLut(true, false);
            }
        } else if (mMagicLut){
            //只有素材lut强制关闭整体lut
            enableLut(false, true);
        } else{
            //其余情况开启整体lut
            enableLut(true, false);
        }
    }

    //是否开启素材/基础lut
    private void enableLut(boolean enableBaseLut,boolean enableMaterialLut){
        // Both switches are always sent together in one config call, and every call made here
        // passes opposite values.
        Map<String,String> configData = new HashMap<>();
        configData.put("basicLUT.enable",String.valueOf(enableBaseLut));//整体LUT开关
        configData.put("materialLUT.enable",String.valueOf(enableMaterialLut));//素材LUT开关
        mCameraConfig.setConfigData(configData);
        mBaseLutEnable = enableBaseLut;
    }

    /**
     * 设置算法模型
     *
     */
    private void setAiModelPath() {
        // 获取需要加载算法的model地址
        PresetData presetData = new PresetData().buildAbilityPresetData(mLightAsset);
        // Derives the abilities the asset needs from its preset data and registers the path and
        // agent of every matching model with the camera config.
        Map<String, String> mAIModelPathMap = CameraLightEngine.getInstance().getAiModelPathMap();
        List<AIUtils.AiModelInfo> modelInfoList = AIUtils.getALLModelPath(presetData, mAIModelPathMap);
        for (AIUtils.AiModelInfo modelInfo : modelInfoList) {
            mCameraConfig.setLightAIModelPath(modelInfo.modelPath, modelInfo.modelAgent);
        }

    }

    /**
     * Returns at once while no asset directory is set; otherwise it initializes on the first such
     * frame, then runs queued setters so they take effect before this frame is read.
     */
    public void render(long timeStamp) {
        if (TextUtils.isEmpty(mAssetsDir)){
            return;
        }

        if (!mLightInit){
            init();
        }

        runPendingTasks();

        this.mTimeStamp = timeStamp;
        // Passes the pause-adjusted time; mTimeStamp keeps the raw frame time for the bounds
        // callback.
        mVideoOutput.readSample(mStampCalculator.getTimeStamp(timeStamp));

        callbackBoundsData();
    }

    /**
     * -1 before init and after release.
     */
    public int getResultTexture() {
        return mSurfaceTexture;
    }

    private void runPendingTasks(){
        while (!mPendingTasks.isEmpty()) {
            // Each task is removed before it runs, so it never runs twice.
            mPendingTasks.remove(0).run();
        }
    }

    /**
     * With no asset or no bounds placeholders, the listener still gets a callback with null bounds
     * for this frame; otherwise it gets one BoundData per placeholder, in placeholder order.
     */
    private void callbackBoundsData() {
        if (mAIDataListener == null) {
            return;
        }

        String[] boundsTrackers = mLightAsset != null ? mLightAsset.getBoundsTrackerPlaceHolders() : null;
        if (boundsTrackers == null || boundsTrackers.length == 0) {
            mAIDataListener.onBoundsUpdated(mTimeStamp, null);
            return;
        }
        List<BoundData> boundDataList = new ArrayList<>();
        for (String key : boundsTrackers) {
            RectF rectF = mCameraController.getBoundsByKey(key);
            BoundData boundData = new BoundData();
            boundData.setBound(rectF);
            boundDataList.add(boundData);
        }
        mAIDataListener.onBoundsUpdated(mTimeStamp, boundDataList);
    }

    public void release() {
        LightLog.i(TAG,"release");
        if (mSurfaceTexture != -1) {
            // The GL delete acts on the current context, so this must run on the thread holding
            // the context that created the texture.
            GLES20.glDeleteTextures(1, new int[]{mSurfaceTexture}, 0);
            mSurfaceTexture = -1;
        }

        if (mLightSurface != null){
            mLightSurface.release();
            mLightSurface = null;
        }

        if (mLightAsset != null) {
            mLightAsset.nativeFinalize();
            mLightAsset = null;
        }

        if (mAudioOutput != null){
            mAudioOutput.release();
            mAudioOutput = null;
        }

        if (mVideoOutput != null) {
            mVideoOutput.release();
            mVideoOutput = null;
        }

        if (mCameraController != null) {
            mCameraController.release();
            mCameraController = null;
        }

        if (mLightEngine != null) {
            mLightEngine.release();
            mLightEngine = null;
        }

        if (mCameraConfig != null) {
            mCameraConfig.nativeFinalize();
            mCameraConfig = null;
        }

        // The queue, clock, loaded path and init flag are cleared so the next render with assets
        // builds everything again; the record listener and mReloaded are left as they are.
        mPendingTasks.clear();
        mStampCalculator.reset();
        mTemplatePath = null;
        mLightInit = false;

        mAIDataListener = null;
        mTipsListener = null;
        mMaterialPresetDataListener = null;
    }

    public void contrastWithOrigin(boolean isOrigin) {
        // Does nothing before init. Both switches go out in one config call, and the base LUT is
        // turned on only when isOrigin is true and updateLutState last enabled it.
        if (mCameraConfig != null) {
            String allBeautyMode = String.valueOf(isOrigin);
            boolean isEnableBaseLUTMode = isOrigin && mBaseLutEnable;

            Map<String, String> configs = new HashMap<>();
            configs.put("allBeauty.enable", allBeautyMode);
            configs.put("basicLUT.enable", String.valueOf(isEnableBaseLUTMode));
            mCameraConfig.setConfigData(configs);

            // isOrigin() then returns the inverse of the argument passed here.
            mIsOrigin = !isOrigin;
        }
    }

    public int getOriginTexture() {
        // Needs an initialized engine; mLightEngine is null before init and after release.
        return mLightEngine.getOriginTexture();
    }

    public boolean isOrigin() {
        return mIsOrigin;
    }
}
