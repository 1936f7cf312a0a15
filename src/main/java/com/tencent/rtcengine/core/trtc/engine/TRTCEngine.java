/*
 * Runs the RTC engine around the shared TRTCCloud instance. initEngine builds the room controller,
 * the cloud listener, local rendering, an OpenGL ES context and a video pre-processor, and
 * resetEngine tears them down and destroys the shared instance. The same object also acts as the
 * audio effect, audio source and video source controller, so those getters return this. Video
 * frames go from the current video source to the pre-processor through mRTCFrameAvailableListener,
 * and its done callback renders them locally and sends them to TRTCCloud as custom video data.
 * mEngineState moves from 0 to 1 to 2 during init and back to 0 on reset, and setListenerLooper
 * only takes effect while it is 0.
 */
package com.tencent.rtcengine.core.trtc.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtcengine.api.IRTCProxyFactory;
import com.tencent.rtcengine.api.RTCEngineManager;
import com.tencent.rtcengine.api.RTCEngineParams;
import com.tencent.rtcengine.api.audio.IRTCAudioEffectCtrl;
import com.tencent.rtcengine.api.audio.IRTCAudioSourceCtrl;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCAudioEffect;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCAuxiliaryEffect;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCVoiceChanger;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCVoiceReverb;
import com.tencent.rtcengine.api.audio.audiosource.IRTCAudioBaseSource;
import com.tencent.rtcengine.api.common.RTCOptionalParam;
import com.tencent.rtcengine.api.render.IRTCLocalRenderCtrl;
import com.tencent.rtcengine.api.room.IRTCRoomCtrl;
import com.tencent.rtcengine.api.room.data.RTCVideoQualityParams;
import com.tencent.rtcengine.api.video.IRTCVideoSourceCtrl;
import com.tencent.rtcengine.api.video.data.RTCTextureFrame;
import com.tencent.rtcengine.api.video.data.RTCVideoFrameBase;
import com.tencent.rtcengine.api.video.videosource.IRTCScreenCaptureSource;
import com.tencent.rtcengine.api.video.videosource.IRTCVideoBaseSource;
import com.tencent.rtcengine.api.videoprocess.IRTCVideoPreProcessorCtrl;
import com.tencent.rtcengine.core.bridge.TRTCProxyFactoryInstance;
import com.tencent.rtcengine.core.commondata.RTCSize;
import com.tencent.rtcengine.core.enginewrapper.RTCBaseEngine;
import com.tencent.rtcengine.core.trtc.audio.audioeffect.IRTCInnerAudioEffect;
import com.tencent.rtcengine.core.trtc.audio.audiosource.IRTCInnerAudioSource;
import com.tencent.rtcengine.core.trtc.opengl.IRTCOpenGLContext;
import com.tencent.rtcengine.core.trtc.opengl.RTCOpenGLESContext;
import com.tencent.rtcengine.core.trtc.plugin.api.IRTCParamGetter;
import com.tencent.rtcengine.core.trtc.plugin.api.IRTCPluginBase;
import com.tencent.rtcengine.core.trtc.plugin.api.RTCPluginCreateFactory;
import com.tencent.rtcengine.core.trtc.plugin.api.RTCPluginManager;
import com.tencent.rtcengine.core.trtc.render.RTCLocalRenderCtrl;
import com.tencent.rtcengine.core.trtc.room.RTCRemoteViewManager;
import com.tencent.rtcengine.core.trtc.room.RTCRoomCtrl;
import com.tencent.rtcengine.core.trtc.utils.RTCConvertHelper;
import com.tencent.rtcengine.core.trtc.utils.RTCOptionalConfigHelper;
import com.tencent.rtcengine.core.trtc.video.videosource.IRTCFrameAvailableListener;
import com.tencent.rtcengine.core.trtc.video.videosource.IRTCInnerVideoSource;
import com.tencent.rtcengine.core.trtc.video.videosource.screen.IRTCInnerScreenCaptureEventListener;
import com.tencent.rtcengine.core.trtc.videoprocess.IRTCFrameProcessDoneListener;
import com.tencent.rtcengine.core.trtc.videoprocess.RTCVideoPreProcessorCtrl;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;

/**
 * Implements IRTCParamGetter so the report plugin can query values through setParamGetter(this);
 * the getters at the bottom return null or zero for any id.
 */
public class TRTCEngine extends RTCBaseEngine implements IRTCAudioEffectCtrl, IRTCAudioSourceCtrl,
        IRTCVideoSourceCtrl, ITRTCEngineContext,IRTCParamGetter {

    private static final String TAG = "TRTCEngine";
    /**
     * Tag handed to RTCEngineLogListener, which receives TRTCCloud's log output once initEngine
     * registers it through the static TRTCCloud.setLogListener.
     */
    private static final String TRTCTAG = "TRTCCloud";

    // 0: not inited, 1: initing, 2: inited
    private int mEngineState = 0;

    /**
     * Set in initEngine and nulled in resetEngine; the frame-done callback checks it for null so
     * frames that arrive after a reset are not sent.
     */
    private TRTCCloud mTRTCCloud;
    private Context mContext;
    private RTCRoomCtrl mRoomCtrl;
    /**
     * Copied from RTCEngineParams at init; resetEngine does not clear it, so it keeps the last
     * init's value.
     */
    private int mSdkAppID = 0;
    /**
     * Caller-chosen callback looper. It is cleared on reset, so it must be set again before each
     * initEngine to take effect.
     */
    private Looper mListenerLooper;
    /**
     * Passed to the room controller and to inner sources and effects so their callbacks post to
     * one thread; it is null before initEngine and again after reset.
     */
    private Handler mListenerHandler;

    // audio frame & cloud listener
    private RTCAudioFrameListener mTrtcAudioFrameListener;
    /**
     * Forwards TRTCCloud events to mRoomCtrl; setVideoSource also points its screen-capture
     * listener at the current source when that source is a screen capture.
     */
    private RTCInnerCloudListener mCloudListener;

    // audio source
    private IRTCAudioBaseSource mCurrentAudioSource;

    // audio effect
    private IRTCAuxiliaryEffect mAuxiliaryAccompany;
    private IRTCVoiceChanger mVoiceChanger;
    private IRTCVoiceReverb mVoiceReverb;

    // video source
    private IRTCVideoBaseSource mCurrentVideoSource;
    /**
     * Stays null if RTCOpenGLESContext construction throws; it is still handed to the
     * pre-processor inside a WeakReference and to video sources as their surface provider.
     */
    private IRTCOpenGLContext mOpenGLESContext;
    private RTCLocalRenderCtrl mRTCLocalRenderCtrl;
    private RTCVideoPreProcessorCtrl mVideoProcessorCtrl;

    /**
     * Last params given to setVideoQuality, kept so a video source set later receives the same
     * capture size, fps and resolution mode.
     */
    private RTCVideoQualityParams mCurrentVideoQuality;

    // Plugin
    private RTCPluginManager mRTCPluginManager;
    /**
     * Created by the factory with type 0, registered with mRTCPluginManager, and released in
     * resetAllIfNeed.
     */
    private IRTCPluginBase mRTCReportManagerPlugin;

    //******************************************
    //For Setting Purpose
    //******************************************
    @Override
    public boolean setListenerLooper(Looper listenerLooper) {
        // Returns false without storing anything once init has started or finished.
        if (getEngineState() != 0) {
            return false;
        }
        //只能在Engine reset 状态下调用
        mListenerLooper = listenerLooper;
        return true;
    }

    private void initRTCLocalRenderCtrl(Context context) {
        mRTCLocalRenderCtrl = new RTCLocalRenderCtrl(context);
    }

    //******************************************
    //PLugin enhancement
    //******************************************


    private void createRTCPluginManager() {
        // A new manager and plugin are created on every initEngine call that gets past the early
        // returns.
        mRTCPluginManager = new RTCPluginManager();
        // type 0: report plugin
        mRTCReportManagerPlugin = RTCPluginCreateFactory.
                createPluginByType(0);
    }

    private void initRTCPluginManager() {

        // The plugin gets this engine as its param getter before it is added to the manager; a
        // null plugin skips this step.
        if (mRTCReportManagerPlugin != null) {
            mRTCReportManagerPlugin.init();
            mRTCReportManagerPlugin.setParamGetter(this);
        }

        if (mRTCPluginManager != null) {
            mRTCPluginManager.init();
            mRTCPluginManager.addPlugin(mRTCReportManagerPlugin);
        }
    }

    /**
     * Only detaches the plugin from the manager; releasing it happens in resetAllIfNeed, which
     * resetEngine calls right after.
     */
    private void removeRTCPluginManager() {
        if (mRTCPluginManager != null) {
            mRTCPluginManager.removePlugin(mRTCReportManagerPlugin);
        }
    }

    //******************************************
    //For Engine Base
    //******************************************
    @Override
    synchronized public int initEngine(Context context, RTCEngineParams param) {
        // A null context or null params fail with -2001002 before any field changes.
        if (!isValidContext(context) || !isValidEngineParams(param)) {
            RTCLog.i(TAG, "initEngine: context == null || param == null");
            return -2001002;
        }

        // Repeated calls after a successful init return 0 without rebuilding anything.
        if (isEngineInitSuccess()) {
            RTCLog.i(TAG, "initEngine: Already inited!");
            return 0;
        }

        RTCLog.i(TAG, "initEngine RTCEngineVer:" + RTCEngineManager.getSDKVersion()
                + " SdkAppID:" + param.getSdkAppID() + " TRTCSdkVer:" + TRTCCloud.getSDKVersion());

        // State 1 marks init in progress, and setListenerLooper rejects changes from here on.
        mEngineState = 1;

        if (context != null) {
            // Stores the application context, which lives as long as the process rather than a
            // single component.
            mContext = context.getApplicationContext();
        }

        createRTCPluginManager();
        initRTCPluginManager();

        mTRTCCloud = TRTCCloud.sharedInstance(context);
        mSdkAppID = param.getSdkAppID();
        mTrtcAudioFrameListener = new RTCAudioFrameListener(mTRTCCloud);

        // A caller-supplied looper is used only if its thread is still alive. Otherwise, or when
        // none was set, callbacks go to the main looper.
        if (mListenerLooper != null && mListenerLooper.getThread().isAlive()) {
            mListenerHandler = new Handler(mListenerLooper);
        } else {
            mListenerHandler = new Handler(Looper.getMainLooper());
        }

        // The room controller takes this engine as its context and must exist before the cloud
        // listener, which forwards events to it.
        mRoomCtrl = new RTCRoomCtrl(this);
        mRoomCtrl.setListenerHandler(mListenerHandler);

        mCloudListener = new RTCInnerCloudListener(mRoomCtrl);
        mTRTCCloud.setListener(mCloudListener);
        // Turns off TRTCCloud's gravity-sensor orientation handling.
        mTRTCCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        TRTCCloud.setLogListener(mTrtcEngineLogListener);

        initRTCLocalRenderCtrl(mContext);
        // The GL context must exist before the pre-processor is built, because the pre-processor
        // holds it through a WeakReference; if creation failed, that reference wraps null.
        initRTCOpenGLESContext();
        mVideoProcessorCtrl = new RTCVideoPreProcessorCtrl(new WeakReference<>(mOpenGLESContext));
        // Processed frames come back through mFrameProcessDoneListener for local rendering and
        // sending.
        mVideoProcessorCtrl.setFrameProcessDoneListener(mFrameProcessDoneListener);

        // The state becomes 2, which isEngineInitSuccess checks, only after every component is
        // built.
        mEngineState = 2;
        return 0;
    }

    private void initRTCOpenGLESContext() {
        try {
            mOpenGLESContext = new RTCOpenGLESContext();
        } catch (Exception e) {
            //Just return, mOpenGLESContext remains null, and the video process function can not be used
            RTCLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Built once when the engine object is constructed, so the same listener instance is
     * registered on every init.
     */
    private TRTCCloudListener.TRTCLogListener mTrtcEngineLogListener = new RTCEngineLogListener(TRTCTAG);

    @Override
    synchronized public void resetEngine() {
        RTCLog.i(TAG, "releaseEngine.");
        // State drops to 0 first, so isEngineInitSuccess is false during teardown and
        // setListenerLooper accepts a new looper afterwards.
        mEngineState = 0;

        if (mTRTCCloud != null) {
            // Listeners are detached before components are reset, so TRTCCloud stops calling into
            // objects that are being torn down.
            mTRTCCloud.setListener(null);
            mTRTCCloud.setAudioFrameListener(null);
        }

        if (mRoomCtrl != null) {
            mRoomCtrl.resetRoomCtrl();
        }

        // The report plugin is detached from the manager before resetAllIfNeed releases it.
        removeRTCPluginManager();

        resetAllIfNeed();

        mRoomCtrl = null;
        mTRTCCloud = null;
        // The shared instance is destroyed after the local reference is dropped; the next
        // initEngine calls sharedInstance again.
        TRTCCloud.destroySharedInstance();
    }


    @Override
    public int getEngineState() {
        return mEngineState;
    }


    @Override
    public boolean isEngineInitSuccess() {
        return (mEngineState == 2);
    }


    @Override
    public IRTCRoomCtrl getRoomCtrl() {
        return mRoomCtrl;
    }


    @Override
    public IRTCLocalRenderCtrl getLocalRenderCtrl() {
        return mRTCLocalRenderCtrl;
    }


    @Override
    public IRTCVideoPreProcessorCtrl getVideoPreProcessorCtrl() {
        return mVideoProcessorCtrl;
    }


    @Override
    public void setOptionalParam(RTCOptionalParam optionalParam) throws IllegalStateException {
        RTCLog.i(TAG, "setOptionalParam, optionID:" + optionalParam.getOptionalID());
        RTCOptionalConfigHelper.setOptionalParam(optionalParam);
    }

    //******************************************
    //Force: Audio
    //******************************************
    @Override
    public void setAudioSource(IRTCAudioBaseSource audioSource) {
        RTCLog.i(TAG, "setAudioSource: " + audioSource);

        // Passing the current source again is an identity match and does nothing, so the source is
        // not reset and re-initialised. Passing null clears the source after the old one is reset.
        if (audioSource == mCurrentAudioSource) {
            RTCLog.w(TAG, "setAudioSource: ignore. set the same audio source.");
            return;
        }

        // Only IRTCInnerAudioSource implementations are reset or initialised; other
        // implementations are stored as they are.
        if (mCurrentAudioSource instanceof IRTCInnerAudioSource) {
            ((IRTCInnerAudioSource) mCurrentAudioSource).resetSource();
        }

        if (audioSource instanceof IRTCInnerAudioSource) {
            IRTCInnerAudioSource innerSource = (IRTCInnerAudioSource) audioSource;
            innerSource.initSource(this);
            innerSource.setListenerHandler(mListenerHandler);
        }

        mCurrentAudioSource = audioSource;
    }

    @Override
    public <T extends IRTCAudioBaseSource> T getCurrentAudioSource(Class<T> cls)
            throws IllegalArgumentException {
        if (cls == null) {
            throw new IllegalArgumentException("class is null");
        }

        // isInstance is false for null, so asking while no source is set throws
        // IllegalArgumentException instead of returning null.
        if (!cls.isInstance(mCurrentAudioSource)) {
            throw new IllegalArgumentException("no audio source of the specified type");
        }
        // The cast cannot fail because isInstance passed above.
        return (T) mCurrentAudioSource;
    }

    @Override
    public void setAuxiliaryEffect(IRTCAuxiliaryEffect audioEffect) {
        RTCLog.i(TAG, "setAuxiliaryEffect: " + audioEffect);

        // Same identity rule as setAudioSource. Null is accepted and clears the effect after the
        // old one is reset, because initEffectIfNeed ignores null.
        if (audioEffect == mAuxiliaryAccompany) {
            RTCLog.w(TAG, "setAuxiliaryEffect: ignore. set the same audioEffect.");
            return;
        }

        if (mAuxiliaryAccompany instanceof IRTCInnerAudioEffect) {
            ((IRTCInnerAudioEffect) mAuxiliaryAccompany).resetEffect();
        }

        initEffectIfNeed(audioEffect);
        mAuxiliaryAccompany = audioEffect;
    }

    @Override
    public <T extends IRTCAudioEffect> T getAuxiliaryEffect(Class<T> cls)
            throws IllegalArgumentException {
        if (cls == null) {
            throw new IllegalArgumentException("class is null");
        }
        if (!cls.isInstance(mAuxiliaryAccompany)) {
            throw new IllegalArgumentException("no AuxiliaryEffect of the specified type");
        }
        return (T) mAuxiliaryAccompany;
    }

    @Override
    public void setVoiceChanger(IRTCVoiceChanger effect) {
        if (effect == mVoiceChanger) {
            RTCLog.w(TAG, "setVoiceChanger: ignore. set the same VoiceChanger.");
            return;
        }

        // The outgoing changer is reset before the new one is initialised with this engine and the
        // current handler.
        if (mVoiceChanger instanceof IRTCInnerAudioEffect) {
            ((IRTCInnerAudioEffect) mVoiceChanger).resetEffect();
        }

        initEffectIfNeed(effect);
        mVoiceChanger = effect;
    }

    @Override
    public IRTCVoiceChanger getVoiceChanger() {
        return mVoiceChanger;
    }

    @Override
    public void setVoiceReverb(IRTCVoiceReverb effect) {
        if (effect == mVoiceReverb) {
            RTCLog.w(TAG, "setVoiceChanger: ignore. set the same VoiceChanger.");
            return;
        }

        // Same swap order as the voice changer: reset the old inner reverb, then initialise the
        // new one.
        if (mVoiceReverb instanceof IRTCInnerAudioEffect) {
            ((IRTCInnerAudioEffect) mVoiceReverb).resetEffect();
        }

        initEffectIfNeed(effect);
        mVoiceReverb = effect;
    }

    @Override
    public IRTCVoiceReverb getVoiceReverb() {
        return mVoiceReverb;
    }

    /**
     * Tears down what init and the setters created, in this order: the plugin, the video and audio
     * sources, the GL context, the audio frame listener, remote views, the effects, and finally
     * the handler and looper.
     */
    private void resetAllIfNeed() {
        // Reset Base Related
        if (mRTCReportManagerPlugin != null) {
            mRTCReportManagerPlugin.release();
            mRTCReportManagerPlugin = null;
        }

        if (mCurrentVideoSource != null) {
            ((IRTCInnerVideoSource) mCurrentVideoSource).resetSource();
            // Clearing the reference means the next initEngine starts with no video source.
            mCurrentVideoSource = null;
        }

        if (mCurrentAudioSource instanceof IRTCInnerAudioSource) {
            ((IRTCInnerAudioSource) mCurrentAudioSource).resetSource();
        }
        // The audio source reference is cleared even when it is not an inner source.
        mCurrentAudioSource = null;

        if (mOpenGLESContext != null) {
            // The GL context is destroyed, but the field keeps the object until the next
            // initEngine replaces it.
            mOpenGLESContext.destroy();
        }

        if (mTrtcAudioFrameListener != null) {
            // The audio frame listener is reset but kept, so getRTCAudioFrameManager still returns
            // it after reset.
            mTrtcAudioFrameListener.resetListener();
        }

        // RTCRemoteViewManager is reached through a static call, so its views are cleared here
        // rather than through mRoomCtrl.
        RTCRemoteViewManager.clearAllView();

        // Reset Audio Related
        resetAudioEffectsIfNeed();

        // Reset Handler & looper
        mListenerLooper = null;
        // Clearing both makes the next initEngine use the main looper unless setListenerLooper is
        // called again.
        mListenerHandler = null;
    }

    /**
     * Each inner effect is reset before all three fields are cleared.
     */
    private void resetAudioEffectsIfNeed() {

        if (mVoiceReverb instanceof IRTCInnerAudioEffect) {
            ((IRTCInnerAudioEffect) mVoiceReverb).resetEffect();
        }

        if (mVoiceChanger instanceof IRTCInnerAudioEffect) {
            ((IRTCInnerAudioEffect) mVoiceChanger).resetEffect();
        }

        if (mAuxiliaryAccompany instanceof IRTCInnerAudioEffect) {
            ((IRTCInnerAudioEffect) mAuxiliaryAccompany).resetEffect();
        }

        mVoiceReverb = null;
        mVoiceChanger = null;
        mAuxiliaryAccompany = null;
    }

    /**
     * Inner effects get this engine and the current handler; external effects and null pass
     * through untouched.
     */
    private void initEffectIfNeed(IRTCAudioEffect audioEffect) {
        if (audioEffect == null) {
            return;
        }
        if (audioEffect instanceof IRTCInnerAudioEffect) {
            IRTCInnerAudioEffect innerEffect = (IRTCInnerAudioEffect) audioEffect;
            innerEffect.initEffect(this);
            innerEffect.setListenerHandler(mListenerHandler);
        }
    }


    @Override
    public IRTCProxyFactory getRTCProxyFactory() throws IllegalStateException {
        // Returns the factory's shared instance whatever the engine state is.
        return TRTCProxyFactoryInstance.shareInstance();
    }

    //******************************************
    //Force: Video
    //******************************************

    @Override
    public void setVideoSource(IRTCVideoBaseSource source) {
        RTCLog.i(TAG, "setVideoSource: " + source);
        // Identity check as for audio. Null is allowed and clears the source after the old one is
        // reset.
        if (mCurrentVideoSource == source) {
            RTCLog.w(TAG, "setVideoSource: is the same.");
            return;
        }

        if (mCurrentVideoSource != null) {
            ((IRTCInnerVideoSource) mCurrentVideoSource).resetSource();
        }

        // The field is updated before the null check, so passing null leaves no source set.
        mCurrentVideoSource = source;
        if (mCurrentVideoSource == null) {
            RTCLog.w(TAG, "setVideoSource: videoSource is null.");
            return;
        }

        ((IRTCInnerVideoSource) mCurrentVideoSource).initSource(this);
        ((IRTCInnerVideoSource)mCurrentVideoSource).setSurfaceProvider(mOpenGLESContext);
        ((IRTCInnerVideoSource) mCurrentVideoSource).setFrameAvailableListener(mRTCFrameAvailableListener);
        ((IRTCInnerVideoSource) mCurrentVideoSource).setListenerHandler(mListenerHandler);

        // RTC must distinguish between screen sharing and not.
        if (mCurrentVideoSource instanceof IRTCScreenCaptureSource) {
            RTCLog.i(TAG, "setVideoSource: disable customVideoCapture.");
            // Screen-capture sources turn custom video capture off and, cast to
            // IRTCInnerScreenCaptureEventListener, receive screen-capture events from the cloud
            // listener.
            mRoomCtrl.enableCustomVideoCapture(false);

            if (mCloudListener != null) {
                mCloudListener.setScreenCaptureListener((IRTCInnerScreenCaptureEventListener) mCurrentVideoSource);
            }

        } else {
            RTCLog.i(TAG, "setVideoSource: enable customVideoCapture.");
            // Any other source turns custom capture on, the mode that sendCustomVideoData in
            // mFrameProcessDoneListener feeds, and drops any screen-capture listener left by an
            // earlier screen source.
            mRoomCtrl.enableCustomVideoCapture(true);

            if (mCloudListener != null) {
                mCloudListener.setScreenCaptureListener(null);
            }
        }

        // Applies any quality set earlier, so setVideoQuality and setVideoSource can be called in
        // either order.
        setVideoQualityToSource();
    }

    /**
     * Frames from the current source go to the pre-processor. They are dropped when it or the room
     * controller is null, as after resetEngine nulls mRoomCtrl.
     */
    private IRTCFrameAvailableListener mRTCFrameAvailableListener = new IRTCFrameAvailableListener() {
        @Override
        public void onRTCFrameAvailable(RTCVideoFrameBase rtcVideoFrameBase) {
            if (mVideoProcessorCtrl == null || mRoomCtrl == null) {
                return;
            }
            mVideoProcessorCtrl.processFrame(rtcVideoFrameBase);
        }
    };

    /**
     * Renders each processed frame locally, then converts it and sends it through TRTCCloud unless
     * mTRTCCloud is null after a reset.
     */
    private IRTCFrameProcessDoneListener mFrameProcessDoneListener = new IRTCFrameProcessDoneListener() {
        @Override
        public void onFrameProcessDone(RTCTextureFrame processedFrame) {
            mRTCLocalRenderCtrl.renderFrame(processedFrame);

            if (mTRTCCloud != null) {
                TRTCCloudDef.TRTCVideoFrame trtcFrame = RTCConvertHelper.convertTextureFrame(processedFrame);
                mTRTCCloud.sendCustomVideoData(trtcFrame);
            }
        }
    };


    private void setVideoQualityToSource() {
        // Nothing happens until both a source and a quality exist; whichever of setVideoSource or
        // setVideoQuality comes second applies them.
        if (mCurrentVideoSource == null || mCurrentVideoQuality == null) {
            RTCLog.d(TAG, "setVideoQualityToSource: no default parmas.");
            return;
        }
        // RTCConvertHelper maps the resolution value to a width and height before they are passed
        // to the source.
        RTCSize rtcSize = RTCConvertHelper.getResolutionSize(mCurrentVideoQuality.getVideoResolution());

        IRTCInnerVideoSource realSource = (IRTCInnerVideoSource) mCurrentVideoSource;
        realSource.setCaptureSize(rtcSize.getWidth(), rtcSize.getHeight());
        realSource.setCaptureFps(mCurrentVideoQuality.getVideoFps());
        realSource.setVideoResolutionMode(mCurrentVideoQuality.getVideoResolutionMode());
        RTCLog.i(TAG, "setVideoQualityToSource: done.");
    }

    @Override
    public <T extends IRTCVideoBaseSource> T getCurrentVideoSource(Class<T> cls) throws IllegalStateException, IllegalArgumentException {
        // Unlike the audio getter, this one checks init state and throws IllegalStateException
        // when no source is set; IllegalArgumentException means a type mismatch.
        if (!isEngineInitSuccess()) {
            throw new IllegalStateException("getCurrentVideoSource: not init.");
        }

        if (mCurrentVideoSource == null) {
            RTCLog.w(TAG, "getCurrentVideoSource: video source not set.");
            throw new IllegalStateException("getCurrentVideoSource: video source not set.");
        }

        if (!cls.isInstance(mCurrentVideoSource)) {
            throw new IllegalArgumentException("getCurrentVideoSource: cls type different.");
        }

        return (T) mCurrentVideoSource;
    }

    @Override
    public void setVideoQuality(RTCVideoQualityParams params) {
        RTCLog.i(TAG, "setVideoQuality. resolution:" + params.getVideoResolution()
                + ", mode:" + params.getVideoResolutionMode()
                + ", fps:" + params.getVideoFps()
                + ", bitrate:" + params.getVideoBitRate()
                + ", minBitrate:" + params.getMinVideoBitRate());

        // Stored first so a later setVideoSource can reuse it; the encoder is only configured if
        // TRTCCloud exists at the time of this call.
        mCurrentVideoQuality = params;

        TRTCCloudDef.TRTCVideoEncParam encParams = RTCConvertHelper.convertVideoQualityToEncodeParams(params);
        if (mTRTCCloud != null) {
            mTRTCCloud.setVideoEncoderParam(encParams);
        }

        setVideoQualityToSource();
    }

    //******************************************
    //Optimization: Audio Enhancement
    //******************************************
    @Override
    public IRTCAudioEffectCtrl getAudioEffectCtrl() {
        // One object fills the audio effect, audio source and video source controller roles.
        return this;
    }

    @Override
    public IRTCAudioSourceCtrl getAudioSourceCtrl() {
        return this;
    }


    //******************************************
    //Optimization: Video Enhancement
    //******************************************

    @Override
    public IRTCVideoSourceCtrl getVideoSourceCtrl() {
        return this;
    }

    //******************************************
    //Optimization: TRTCCloud Enhancement( Original SDK)
    //******************************************
    @Override
    public TRTCCloud getTRTCCloud() {
        // Null before initEngine and after resetEngine.
        return mTRTCCloud;
    }

    @Override
    public Context getContext() {
        // Application context from the last init; reset does not clear it.
        return mContext;
    }

    @Override
    public int getSdkAppID() {
        return mSdkAppID;
    }

    //********************************************
    //Plugin Manager
    //********************************************

    @Override
    public RTCPluginManager getRTCPluginManager() {
        return mRTCPluginManager;
    }


    //********************************************
    //AUDIO BIZ: Audio Frame Listener （原始音频业务的入口）
    //********************************************

    @Override
    public IRTCAudioFrameManager getRTCAudioFrameManager() {
        // Audio frame listener built around TRTCCloud at init; resetEngine resets it but does not
        // null it.
        return mTrtcAudioFrameListener;
    }

    //********************************************
    //Private Function
    //********************************************

    private boolean isValidContext(Context context) {
        return context != null;
    }

    private boolean isValidEngineParams(RTCEngineParams param) {
        return param != null;
    }

    @Override
    public String getStringValue(String id) {
        // The report plugin reads values through these getters, and each one returns null or zero
        // whatever the id.
        return null;
    }

    @Override
    public int getIntValue(String id) {
        return 0;
    }

    @Override
    public float getFloatValue(String id) {
        return 0;
    }

    @Override
    public long getLongValue(String id) {
        return 0;
    }

    @Override
    public Object getObjectValue(String id) {
        return null;
    }
}
