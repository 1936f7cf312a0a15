/*
 * Wires TRTC-backed media sub-services (preview, room control, stream config, accompaniment
 * auxiliary effect) around one shared IRTCEngine taken from RTCEngineManager. The expected order
 * is setAdapter, then onCreate (creates mediaConfig and the preview service), then initTRTC, then
 * initRoomCtrl and the lazy getters. initTRTC checks the engine and user id, then starts the
 * beauty-filter SDK asynchronously. Only when that succeeds is the engine initialized, with the
 * result reported through TRTCInitCallback. Sub-services receive the engine reference current when
 * they are created, so creating them before initTRTC leaves them without it. releaseTRTC drops the
 * preview and room-control services and resets the engine.
 */
package com.tencent.ilivesdk.trtcservice;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.effect.loader.ResLoadListener;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.effect.light.render.utils.LightLog;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.trtcservice.config.TRTCMediaConfig;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCAccompanyAuxiliaryServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCConfigServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceAdapter;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCPreviewServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCRoomCtrlServiceInterface;
import com.tencent.rtcengine.api.IRTCEngine;
import com.tencent.rtcengine.api.RTCEngineManager;
import com.tencent.rtcengine.api.RTCEngineParams;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCCustomAuxiliaryEffect;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCQQMusicAccompany;
import com.tencent.rtcengine.core.trtc.audio.RTCAudioEffectFactory;
import com.tencent.rtcengine.core.utils.RTCLog;

/**
 * TRTC 服务类
 *
 * 提供预览、房间控制、推流参数配置、配乐及伴奏服务
 */
public class TRTCMediaService implements TRTCMediaServiceInterface {
    private static final String TAG = "TRTCMediaService";
    private TRTCPreviewService previewService;
    private TRTCRoomCtrlService roomCtrlService;

    private TRTCConfigService configService;
    private TRTCAccompanyAuxiliaryService accompanyAuxiliaryService;

    private TRTCMediaConfig mediaConfig;

    private String curUserId;
    private Context curContext;
    /**
     * Shared engine: assigned in initTRTC, passed to each sub-service at its creation, reset and
     * nulled by releaseTRTC.
     */
    private IRTCEngine trtcEngine;
    /**
     * onCreate tolerates this being null, but initTRTC, initRoomCtrl, getConfigService,
     * getCurUserId and releaseTRTC dereference it directly, so setAdapter must be called before
     * them.
     */
    private TRTCMediaServiceAdapter serviceAdapter;

    @Override
    public void setAdapter(TRTCMediaServiceAdapter adapter) {
        this.serviceAdapter = adapter;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreate(Context context) {
        curContext = context;
        mediaConfig = new TRTCMediaConfig();
        previewService = new TRTCPreviewService(context);
        if (serviceAdapter != null) {
            previewService.setLogInterface(serviceAdapter.getLogger());
            previewService.setEffectService(serviceAdapter.getBeautyFilterService());
        }
    }

    @Override
    public void clearEventOutput() {

    }

    //初始化房间控制服务
    @Override
    public void initRoomCtrl(boolean isLandscape) {
        // Stays 0 when the adapter has no enter-room info.
        int startLiveReportType = 0;
        EnterRoomInfo roomInfo = serviceAdapter.getEnterRoomInfo();
        if(roomInfo != null){
            startLiveReportType = roomInfo.startLiveReportType;
        }
        roomCtrlService = new TRTCRoomCtrlService();
        roomCtrlService.setStartLiveReportType(startLiveReportType);
        roomCtrlService.setTRTCEngine(trtcEngine);
        roomCtrlService.setServiceAdapter(serviceAdapter);
        roomCtrlService.setTRTCConfigService(getConfigService());
        roomCtrlService.setVideoLandscape(isLandscape);
        // Video parameters come from the config service for the adapter's gear level under the key
        // "anchor_video".
        roomCtrlService.setTRTCVideoParam(getConfigService().getVideoParam(serviceAdapter.getGearLevel(), "anchor_video"));

        //初始化trtc端的配乐功能
        MusicServiceInterface musicService = serviceAdapter.getMusicService();
        // Only a TRTCMusicDubService is given the engine and accompany effect; any other music
        // implementation is left untouched.
        if(musicService != null && musicService instanceof TRTCMusicDubService){
            ((TRTCMusicDubService)musicService).setTRTCEngine(trtcEngine);
            ((TRTCMusicDubService)musicService).setMusicAccompany(getMusicAccompany());
        }

    }

    /**
     * Returns the login uid as text, or an empty string when the login service or its info is
     * missing; an empty id makes initTRTC fail with 90000.
     */
    private String getCurUserId() {
        if (serviceAdapter.getLoginService() != null && serviceAdapter.getLoginService().getLoginInfo() != null) {
            return "" + serviceAdapter.getLoginService().getLoginInfo().uid;
        }
        return "";
    }

    /**
     * Runs only from the beauty SDK success callback, so engine init follows effect SDK init.
     */
    private void initTRTCEngine(TRTCInitCallback masterInitCallback) {
        // An engine already initialized is reset first, so a repeated initTRTC starts from a fresh
        // engine.
        if (this.trtcEngine.isEngineInitSuccess()) {
            this.trtcEngine.resetEngine();
        }
        RTCEngineParams engineParams = new RTCEngineParams.Builder().setSdkAppID(serviceAdapter.getRTCAppId())
                .setEngineType(1).build();
        int engineInitResult = this.trtcEngine.initEngine(engineParams);
        //设置事件回调的Looper，回调在主线程
        this.trtcEngine.setListenerLooper(Looper.getMainLooper());
        // With no callback the init result is not reported anywhere.
        if (masterInitCallback == null) {
            return;
        }
        onInitCompleted(engineInitResult, "result:" + engineInitResult, masterInitCallback);
    }

    @Override
    public TRTCPreviewServiceInterface getPreviewService() {
        return previewService;
    }

    @Override
    public TRTCRoomCtrlServiceInterface getRoomCtrlService() {
        return roomCtrlService;
    }

    @Override
    public TRTCConfigServiceInterface getConfigService() {
        // Created once on first call and cached; releaseTRTC does not clear it.
        if (configService == null) {
            configService = new TRTCConfigService();
            configService.setLogger(serviceAdapter.getLogger());
        }
        return configService;
    }

    @Override
    public MusicServiceInterface getTRTCMusicService() {
        return this.serviceAdapter.getMusicService();
    }

    @Override
    public TRTCAccompanyAuxiliaryServiceInterface getTRTCAccompanyAuxiliaryService() {
        // Created once and cached with the engine reference current at the first call; a later
        // initTRTC does not update it.
        if (accompanyAuxiliaryService == null) {
            accompanyAuxiliaryService = new TRTCAccompanyAuxiliaryService();
            accompanyAuxiliaryService.setLogInterface(serviceAdapter != null ? serviceAdapter.getLogger() : null);
            accompanyAuxiliaryService.setTRTCEngine(trtcEngine);
            accompanyAuxiliaryService.setRTCAuxiliaryEffect(getAccompanyAuxiliaryEffect());
        }
        return accompanyAuxiliaryService;
    }

    @Override
    public void initTRTC(final TRTCInitCallback initCallback) {
        LiveLogger.onlineLogImmediately().i("初始化TRTC", TAG, "start init TRTC");
        mediaConfig.setLogService(serviceAdapter.getLogger());
        mediaConfig.init(curContext);

        trtcEngine = RTCEngineManager.getRTCEngineInstance();
        curUserId = getCurUserId();
        // A missing engine or empty user id aborts with error code 90000 before any effect or
        // engine init happens.
        if (trtcEngine == null || TextUtils.isEmpty(curUserId)) {
            LiveLogger.onlineLogImmediately().e("初始化TRTC失败", TAG, "TRTC Engine is null");
            if (initCallback != null) {
                initCallback.onInitError(90000);
            }
            return;
        }
        // The preview service gets the engine now, before the asynchronous effect init completes.
        previewService.setTRTCEngine(trtcEngine);
        initEffectLog();
        // Completion or error is reported later from the ResLoadListener, not from this method.
        initEffectService(initCallback);
    }

    @Override
    public void releaseTRTC() {
        if (trtcEngine == null) {
            serviceAdapter.getLogger().e(TAG, "releaseTRTC trtc engine is null!!!");
            return;
        }
        // Because previewService is nulled, onCreate must run again before the next initTRTC,
        // which calls setTRTCEngine on it.
        previewService = null;
        roomCtrlService = null;
        trtcEngine.resetEngine();
        trtcEngine = null;
    }

    private void initEffectLog() {
        // The adapter returns serviceAdapter.getLogger() on each call, so it reads the current
        // adapter field rather than a logger captured now.
        LightLog.init(new LogInterface.LogAdapter() {
            @Override
            public LogInterface getLog() {
                return serviceAdapter.getLogger();
            }
        });
    }

    private void initEffectService(final TRTCInitCallback initCallback) {
        // Without a beauty service this returns without initializing the engine and without
        // invoking the callback.
        if (serviceAdapter.getBeautyFilterService() == null) {
            LiveLogger.onlineLogImmediately().i("初始化美颜滤镜失败", TAG, "SYNC getBeautyFilterService  is null");
            return;
        }
        serviceAdapter.getBeautyFilterService().getEffectInitService()
                .asyncInitSdk(curContext, serviceAdapter.getDownLoader(), new ResLoadListener() {
                    @Override
                    public void onSuccess() {
                        LiveLogger.onlineLogImmediately().i("初始化美颜滤镜成功", TAG, "init lightSDK ASYNC onSuccess");
                        initTRTCEngine(initCallback);
                    }

                    @Override
                    public void onFail() {
                        LiveLogger.onlineLogImmediately().i("初始化美颜滤镜失败", TAG, "asyncInit lightSDK  失败!!");
                        if (initCallback != null) {
                            // Effect SDK failure is reported with error code 0, and the engine is
                            // not initialized.
                            initCallback.onInitError(0);
                        }
                        serviceAdapter.getDataReporter()
                                .newTask().setPage("loading_page").setPageDesc("加载页面")
                                .setModule("loading").setModuleDesc("加载中")
                                .setActType("success").setActTypeDesc("开播准备页加载结果（后台）")
                                .addKeyValue("zt_str1", 2)
                                .send();
                    }
                });
    }

    private void onInitCompleted(int engineInitResult, String engineLog, TRTCInitCallback masterInitCallback) {
        // 0 from initEngine means success; any other value is passed to onInitError unchanged as
        // the error code.
        if (engineInitResult == 0) {
            masterInitCallback.onInitComplete();
            LiveLogger.onlineLogImmediately().i("初始化TRTC成功", TAG, "init TRTC success");
        } else {
            LiveLogger.onlineLogImmediately().e("初始化TRTC失败", TAG, "TRTC Engine Init Error:" + engineInitResult + "," + engineLog);
            masterInitCallback.onInitError(engineInitResult);
        }
    }


    /**
     * 获取music 对象
     */
    private IRTCQQMusicAccompany getMusicAccompany() {
        IRTCQQMusicAccompany musicAccompany = null;
        try {
            musicAccompany = trtcEngine.getAudioEffectCtrl().getAuxiliaryEffect(IRTCQQMusicAccompany.class);
        } catch (Exception e) {
            // An exception while looking up the effect is only logged, and the code falls through
            // to creating a new effect.
            RTCLog.e(TAG, e.getMessage());
        }
        if (musicAccompany == null) {
            musicAccompany = RTCAudioEffectFactory.getInstance().createAuxiliaryEffect(IRTCQQMusicAccompany.class);
            trtcEngine.getAudioEffectCtrl().setAuxiliaryEffect(musicAccompany);
        }
        return musicAccompany;
    }

    /**
     * Unlike getMusicAccompany, a newly created effect is not registered on the engine here; it is
     * only handed to the accompany auxiliary service.
     */
    private IRTCCustomAuxiliaryEffect getAccompanyAuxiliaryEffect() {
        IRTCCustomAuxiliaryEffect auxiliaryEffect = null;
        try {
            auxiliaryEffect = trtcEngine.getAudioEffectCtrl().getAuxiliaryEffect(IRTCCustomAuxiliaryEffect.class);
        } catch (Exception e) {
            RTCLog.e(TAG, e.getMessage());
        }
        if (auxiliaryEffect == null) {
            auxiliaryEffect = RTCAudioEffectFactory.getInstance().createAuxiliaryEffect(IRTCCustomAuxiliaryEffect.class);
        }
        return auxiliaryEffect;
    }
}
