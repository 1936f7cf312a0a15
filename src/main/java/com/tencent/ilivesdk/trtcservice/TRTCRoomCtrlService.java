/*
 * Runs an anchor's live broadcast on an RTC engine and acts as the engine's room listener. The
 * engine, service adapter and config service are injected through setters, then init builds the
 * heartbeat, request, gear and network helpers, and enterRoom joins the room, starts the
 * microphone and requests a gear. A successful onEnterRoom asks the server to start the live, and
 * that request's success starts heartbeats and media capture. Engine events become player
 * notifications, with a 20-second grace timer for lost connections. Video quality comes from the
 * current TRTCVideoParam plus the landscape flag, and exitRoom sends a close request at most once
 * per successful entry before tearing the helpers down.
 */
package com.tencent.ilivesdk.trtcservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.basemediaservice.interfaces.CatonListener;
import com.tencent.ilivesdk.basemediaservice.interfaces.IPlayerStatusNotify;
import com.tencent.ilivesdk.basemediaservice.interfaces.VideoQualityAdapter;
import com.tencent.ilivesdk.basemediaservice.interfaces.model.VideoQualityStats;
import com.tencent.ilivesdk.basemediaservice.logic.MediaDataReporter;
import com.tencent.ilivesdk.basemediaservice.logic.MediaDataServer;
import com.tencent.ilivesdk.basemediaservice.logic.MediaHeartController;
import com.tencent.ilivesdk.basemediaservice.logic.NetworkStateMgr;
import com.tencent.ilivesdk.basemediaservice.pb.LinkMicMediaHeartBeat;
import com.tencent.ilivesdk.basemediaservice.proxy.HearMediaInfoInterface;
import com.tencent.ilivesdk.basemediaservice.push.BaseMediaPushMgr;
import com.tencent.ilivesdk.linkmicavservice_interface.LinkMicAvServiceInterface;
import com.tencent.ilivesdk.trtcservice.config.TRTCRoomListener;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCConfigServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCGearParam;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaRequestInfo;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceAdapter;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCQualityStatistics;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCRoomCtrlServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCVideoParam;
import com.tencent.ilivesdk.trtcservice.logic.TRTCMediaGearController;
import com.tencent.ilivesdk.trtcservice.logic.TRTCNetworkMonitor;
import com.tencent.ilivesdk.trtcservice.req.RoomCtrlRequest;
import com.tencent.ilivesdk.trtcservice.state.TRTCVideoStateAdapter;
import com.tencent.rtcengine.api.IRTCEngine;
import com.tencent.rtcengine.api.audio.audiosource.IRTCMicSource;
import com.tencent.rtcengine.api.room.data.RTCRoomParams;
import com.tencent.rtcengine.api.room.data.RTCVideoQualityParams;
import com.tencent.rtcengine.api.video.data.RTCScreenCaptureParams;
import com.tencent.rtcengine.api.video.videosource.IRTCScreenCaptureEventListener;
import com.tencent.rtcengine.api.video.videosource.IRTCScreenCaptureSource;
import com.tencent.rtcengine.core.utils.RTCLog;

/**
 * 主播使用TRTC直播admin
 */
public class TRTCRoomCtrlService extends  TRTCRoomListener implements
        HearMediaInfoInterface,
        TRTCRoomCtrlServiceInterface {
    /**
     * Stored by init and passed to the start-live and close-live server requests.
     */
    private Context curContext;
    private IPlayerStatusNotify playerCallback;
    /**
     * Null until enterRoom stores it; requestCloseLive returns early while it is null, and resume
     * hands it to the heartbeat as it is.
     */
    private TRTCMediaRequestInfo mediaRequestInfo;


    /**
     * Injected by setTRTCEngine; most engine-facing methods return early or catch the exception
     * when it is null.
     */
    private IRTCEngine trtcEngine;//TRTC对象
    /**
     * Shared by the push manager, the network state manager, pause/resume and the start-live
     * callback; created in initNetWorkState.
     */
    private MediaDataReporter mediaDataReporter;
    private BaseMediaPushMgr mediaPushMgr;
    private TRTCMediaServiceAdapter serviceAdapter;
    private TRTCVideoStateAdapter videoStateAdapter;
    private NetworkStateMgr networkStateMgr;
    private MediaHeartController mediaHeartController;
    private TRTCMediaGearController gearController;
    private TRTCConfigServiceInterface trtcConfigService;
    /**
     * The last video parameters applied through setGear or setTRTCVideoParam, and null before
     * either runs; while null, requestGearSet does nothing, the link-mic callbacks skip their
     * quality change and screen capture falls back to the default constants.
     */
    private TRTCVideoParam currentVideoParam;
    /**
     * The pending 20-second loss timer; each new post first removes the previous one, so at most
     * one is queued through this field.
     */
    private Runnable reconnectRunnable;
    private RoomCtrlRequest roomCtrlRequest;

    private TRTCNetworkMonitor netWorkMonitor;
    private int startLiveReportType;
    private static final String TAG = "TRTCRoomCtrlService";

    /**
     * These constants feed getQualityParams when no currentVideoParam exists; ENABLE_ADJUST_RES is
     * also used for every parsed parameter set.
     */
    private static final boolean ENABLE_ADJUST_RES = true;
    private static final int VIDEO_BIT_RATE = 2200;
    private static final int MIN_VIDEO_BIT_RATE = 1200;
    private static final int RESOLUTION_LEVEL = 3;

    private static final int VIDEO_FPS = 20;

    /**
     * Chosen by the isLandScape flag at each quality conversion: true gives 0, false gives 1.
     */
    private static final int RESOLUTION_MODE_LANDSCAPE = 0;
    private static final int RESOLUTION_MODE_PORTRAIT = 1;

    private IRTCMicSource micSource = null;
    /**
     * Set true by enterRoom and by the recovery event, false by the disconnect event; the loss
     * timer checks it when it fires to decide whether to report failure.
     */
    private boolean connectFlag = false;
    /**
     * Written only by NetworkStateMgr through the adapter built in initNetWorkState.
     */
    private boolean isFirstFrame = true;
    /**
     * Starts true; NetworkStateMgr reads and writes it through its adapter.
     */
    private boolean netWorkConnected = true;
    /**
     * Starts true so a close request is not sent before a successful room entry; onEnterRoom
     * clears it and requestCloseLive sets it again before sending.
     */
    private boolean requestLiveClose = true;

    /**
     * Read by every video-quality conversion; changing it only takes effect at the next
     * conversion, not on the running stream.
     */
    private boolean isLandScape = false;

    /**
     * Builds the state adapter first because the push manager takes it, and shares one
     * MediaDataReporter between the push and network managers. Needs playerCallback and
     * serviceAdapter already set, which init guarantees for the callback.
     */
    private void initNetWorkState(Context curContext) {
        // 网络状态改变回调
        videoStateAdapter = new TRTCVideoStateAdapter();

        // When playback ends, the player is told first and then the room is left, which also sends
        // the close-live request.
        videoStateAdapter.setPlayOverListener(new TRTCVideoStateAdapter.VideoPlayOverListener() {

            @Override
            public void onPlayOver(String desc) {
                if (playerCallback != null) {
                    playerCallback.onPlayOver();
                }
                exitRoom();
            }
        });
        mediaDataReporter = new MediaDataReporter();
        mediaPushMgr = new BaseMediaPushMgr(serviceAdapter, videoStateAdapter, playerCallback, mediaDataReporter);

        // The anonymous adapter lets NetworkStateMgr read and update this class's connection and
        // first-frame flags and leave the room; the re-enter hook does nothing here.
        networkStateMgr = new NetworkStateMgr(curContext, serviceAdapter, playerCallback,
                new NetworkStateMgr.NetworkStateAdapter() {

                    @Override
                    public boolean getNetwork() {
                        return netWorkConnected;
                    }

                    @Override
                    public void updateNetwork(boolean network) {
                        netWorkConnected = network;
                    }

                    @Override
                    public void updateFirstFrame(boolean firstFrame) {
                        isFirstFrame = firstFrame;
                    }

                    @Override
                    public void stopVideoAndAudio() {
                        exitRoom();
                    }

                    @Override
                    public void getNewestSigAndAVEnterRoom(final int roomId) {

                    }
                }, mediaDataReporter);
        networkStateMgr.initNetworkNotify();
        // The monitor receives whatever engine is set at this moment, so setTRTCEngine must run
        // before init for the monitor to get it.
        netWorkMonitor = new TRTCNetworkMonitor(curContext, serviceAdapter, trtcEngine);
    }


    /**
     * Requires setServiceAdapter to have run first, since the gear controller is seeded from
     * serviceAdapter.getGearLevel(). The heartbeat controller gets a quality adapter that supplies
     * no stats and drops reports. Network setup runs last because it passes the playerCallback
     * stored just above.
     */
    @Override
    public void init(Context context, IPlayerStatusNotify playerCallback) {
        this.curContext = context;
        this.playerCallback = playerCallback;
        mediaHeartController = new MediaHeartController(serviceAdapter, this, new VideoQualityAdapter() {
            @Override
            public VideoQualityStats getVideoQualityStats() {
                return null;
            }

            @Override
            public void reportVideoQualityStats(VideoQualityStats videoQualityStats) {

            }
        });
        roomCtrlRequest = new RoomCtrlRequest(serviceAdapter);
        gearController = new TRTCMediaGearController(serviceAdapter.getGearLevel());
        initNetWorkState(context);
    }

    public void setTRTCEngine(IRTCEngine trtcEngine) {
        this.trtcEngine = trtcEngine;
    }

    public void setStartLiveReportType(int startLiveReportType) {
        this.startLiveReportType = startLiveReportType;
    }

    @Override
    public void startMonitoringNetwork() {
        if (netWorkMonitor != null) {
            netWorkMonitor.startMonitoringNetwork();
        }
    }

    /**
     * Also routes the inherited listener's logging to the adapter's logger; the adapter is
     * dereferenced here, so null is not accepted.
     */
    public void setServiceAdapter(TRTCMediaServiceAdapter serviceAdapter) {
        this.serviceAdapter = serviceAdapter;
        setLogService(serviceAdapter.getLogger());
    }


    public void setTRTCConfigService(TRTCConfigServiceInterface configService) {
        this.trtcConfigService = configService;
    }

    @Override
    public void stopMonitoringNetwork() {
        if (netWorkMonitor != null) {
            netWorkMonitor.stopMonitoringNetwork();
        }
    }

    @Override
    public void setCatonListener(CatonListener catonListener) {
        if (mediaHeartController != null) {
            mediaHeartController.setCatonListener(catonListener);
        }
    }


    /**
     * 将TRTCVideoParam解析为RTCVideoQualityParams
     */
    private RTCVideoQualityParams parserRTCVideoQualityParams(TRTCVideoParam qualityParams, boolean isLandScape) {
        RTCVideoQualityParams.Builder videoQualityParamsBuilder = new RTCVideoQualityParams.Builder();
        videoQualityParamsBuilder.setEnableAdjustRes(ENABLE_ADJUST_RES);
        videoQualityParamsBuilder.setVideoFps(qualityParams.fps);
        videoQualityParamsBuilder.setVideoResolution(qualityParams.resolutionLevel);
        videoQualityParamsBuilder.setVideoBitRate(qualityParams.bitRate);
        videoQualityParamsBuilder.setMinVideoBitRate(qualityParams.minBitRate);
        // Example: isLandScape true selects mode 0, false selects mode 1.
        videoQualityParamsBuilder.setVideoResolutionMode(isLandScape ? RESOLUTION_MODE_LANDSCAPE : RESOLUTION_MODE_PORTRAIT);

        serviceAdapter.getLogger().d(TAG, "video param,fps:" + qualityParams.fps + ",bitRate:" + qualityParams.bitRate + ",minBitRate:" + qualityParams.minBitRate + "reloutionMode:" + (isLandScape ? RESOLUTION_MODE_LANDSCAPE : RESOLUTION_MODE_PORTRAIT));
        return videoQualityParamsBuilder.build();
    }

    /**
     * Does nothing unless the listener, gear controller and config service are all present, so a
     * null listener also skips the engine change. Otherwise the parameters for the new level and
     * scene become currentVideoParam, are applied to the engine and only then is the gear
     * controller told; trtcEngine is used without a null check.
     */
    @Override
    public void setGear(TRTCGearParam gearParam, OnChangeAnchorGearListener changeAnchorGearListener) {
        if (changeAnchorGearListener != null && gearController != null && trtcConfigService != null) {
            currentVideoParam = trtcConfigService.getVideoParam(gearParam.newLevel, gearParam.scene);
            RTCVideoQualityParams videoQualityParams = parserRTCVideoQualityParams(currentVideoParam, isLandScape);
            trtcEngine.setVideoQuality(videoQualityParams);
            serviceAdapter.getLogger().d(TAG, "set video quality:" + currentVideoParam);
            gearController.setGear(gearParam, changeAnchorGearListener, serviceAdapter);
        }
    }

    /**
     * Before init creates the gear controller, the level comes from the service adapter instead.
     */
    @Override
    public int getGear() {
        if (gearController != null) {
            return gearController.getGearLevel();
        } else {
            return serviceAdapter.getGearLevel();
        }
    }

    /**
     * Stops both heartbeats and media capture, sends one CPU report, then stops the microphone if
     * startAudio obtained one; resume reverses these steps in the same order.
     */
    @Override
    public void pause() {
        if (mediaHeartController != null) {
            mediaHeartController.cancelHeart();
            mediaHeartController.cancelStateHeart();
        }
        if (mediaDataReporter != null) {
            mediaDataReporter.cancelMediaInfoCapture();
            mediaDataReporter.reportAVCpuInfo();
        }

        if (micSource != null) {
            micSource.stopMic();
        }

    }

    @Override
    public void resume() {
        if (mediaHeartController != null) {
            // Before enterRoom, this passes a null request info to the heartbeat.
            mediaHeartController.startHeartbeat(this.mediaRequestInfo);
        }
        if (mediaDataReporter != null) {
            mediaDataReporter.startMediaInfoCapture();
        }
        if (micSource != null) {
            // Qav的音频模式。
            micSource.startMic(2);
        }
    }

    /**
     * Only the send-side loss is filled, scaled by 100 from the engine's uplink loss; without an
     * engine the object is returned with its defaults.
     */
    @Override
    public TRTCQualityStatistics getQualityStatistics() {
        TRTCQualityStatistics trtcQualityStatistics = new TRTCQualityStatistics();

        if (trtcEngine != null) {
            trtcQualityStatistics.lossRateSend = trtcEngine.getRoomCtrl().getQualityStatistics().networkStatistics.upLoss * 100L;
        }

        return trtcQualityStatistics;
    }

    @Override
    public TRTCVideoParam getTRTCVideoParam() {
        return currentVideoParam;
    }

    /**
     * Reuses the microphone source already installed on the engine; a failed lookup counts as
     * none, and only then a new source is created and installed. The mic is then started in mode
     * 2.
     */
    @Override
    public void startAudio() {
        if (trtcEngine == null) {
            return;
        }
        try {
            micSource = trtcEngine.getAudioSourceCtrl().getCurrentAudioSource(IRTCMicSource.class);
        } catch (Exception e) {
            micSource = null;
        }
        if (micSource == null) {
            micSource = trtcEngine.getRTCProxyFactory().getAudioSourceFactory().createAudioSource(IRTCMicSource.class);
            trtcEngine.getAudioSourceCtrl().setAudioSource(micSource);
        }
        if (micSource != null) {
            // Qav的音频模式。
            micSource.startMic(2);
        }

    }

    /**
     * A null engine or a null current mic source ends in the catch and is only logged.
     */
    @Override
    public void stopAudio() {
        try {
            trtcEngine.getAudioSourceCtrl().getCurrentAudioSource(IRTCMicSource.class).stopMic();
        } catch (Exception e) {
            logE(e.toString());
        }
    }

    /**
     * Failures, including a missing engine, are logged and swallowed; the same holds for
     * setVideoMuteImage.
     */
    @Override
    public void disableSendLocalVideo(boolean disable) {
        try {
            trtcEngine.getRoomCtrl().disableSendLocalVideo(disable);
        } catch (Exception e) {
            logE(e.toString());
        }
    }

    @Override
    public void setVideoMuteImage(Bitmap image) {
        try {
            trtcEngine.getRoomCtrl().setVideoMuteImage(image, 10);
        } catch (Exception e) {
            logE(e.toString());
        }
    }

    /**
     * 进入trtc房间
     * @param requestInfo 进房请求信息
     */
    @Override
    public void enterRoom(TRTCMediaRequestInfo requestInfo) {
        // Without an engine nothing happens, not even storing the request info. connectFlag is set
        // so a loss timer left from a previous session stays silent.
        if (trtcEngine == null) {
            return;
        }
        connectFlag = true;
        this.mediaRequestInfo = requestInfo;
        if (videoStateAdapter != null) {
            videoStateAdapter.setMediaRequestInfo(mediaRequestInfo);
        }
        // Example: bussInfo "abc" yields {"Str_uc_params":{"userdefine_push_args":"abc"}}.
        String userdefineDataString = "{\"Str_uc_params\":{\"userdefine_push_args\":\"" + requestInfo.bussInfo + "\"}}";

        // The anchor uin becomes the string user id.
        RTCRoomParams roomParams = new RTCRoomParams.Builder().setRoomId((int) requestInfo.roomId)
                .setUserId(requestInfo.anchorUin + "")
                .setRoleType(requestInfo.roleType)
                .setUserSig(requestInfo.rtcUserSig)
                .setScene(requestInfo.rtcScene)
                .setStreamId(requestInfo.streamId)
                .setBussinessInfo(userdefineDataString)
                .build();

        LiveLogger.onlineLogImmediately().d("TRTC请求进房", TAG, "userId:" + requestInfo.anchorUin
                + ",bussInfo:" + userdefineDataString
                + ",streamId:" + requestInfo.streamId);
        // After entering, this object is registered as the room listener, the mic is started and a
        // gear request is sent; requestGearSet only acts if video parameters were set before this
        // call.
        trtcEngine.getRoomCtrl().enterRoom(roomParams);
        trtcEngine.getRoomCtrl().setRoomListener(this);
        startAudio();
        requestGearSet();
    }

    /**
     * The close request goes out first, even when no engine is set; after that, reporting is
     * paused, the room is left and the push and network managers are uninitialised. Both the
     * play-over listener and NetworkStateMgr call this.
     */
    @Override
    public void exitRoom() {
        requestCloseLive();
        if (trtcEngine == null) {
            return;
        }
        pause();
        trtcEngine.getRoomCtrl().exitRoom();
        if (mediaPushMgr != null) {
            mediaPushMgr.unInit();
        }
        if (networkStateMgr != null) {
            networkStateMgr.unInit();
        }
    }


    /**
     * Ignored without an engine, in which case currentVideoParam also stays unchanged.
     */
    @Override
    public void setTRTCVideoParam(TRTCVideoParam videoParam) {
        if (trtcEngine == null) {
            return;
        }
        this.currentVideoParam = videoParam;
        RTCVideoQualityParams videoQualityParams = parserRTCVideoQualityParams(videoParam, isLandScape);
        trtcEngine.setVideoQuality(videoQualityParams);
        serviceAdapter.getLogger().d(TAG, "set video quality:" + videoParam);
    }



    /**
     * Reports the move from the current gear to the level of currentVideoParam, with no listener;
     * it dereferences mediaRequestInfo, which enterRoom sets before calling this.
     */
    private void requestGearSet() {
        if (gearController != null && currentVideoParam != null) {
            TRTCGearParam trtcGearParam = new TRTCGearParam();
            trtcGearParam.anchorId = mediaRequestInfo.anchorUin;
            trtcGearParam.roomId = mediaRequestInfo.roomId;
            trtcGearParam.oldLevel = getGear();
            trtcGearParam.newLevel = currentVideoParam.gearLevel;
            gearController.setGear(trtcGearParam, null, serviceAdapter);
        }
    }

    /**
     * Only code 0 counts as success: it arms the close request by clearing requestLiveClose and
     * asks the server to start the live. Any other code is just logged, so a later exitRoom sends
     * no close.
     */
    @Override
    public void onEnterRoom(long code, String result) {
        if (0 == code) {
            requestLiveClose = false;
            requestStartLive();
            LiveLogger.onlineLogImmediately().i("TRTC进房成功", "TRTCRoomListener", "enter room ok。cost time:" + code);
        } else {
            LiveLogger.onlineLogImmediately().e("TRTC进房失败", "TRTCRoomListener", "enter room error:" + code + "," + result);
        }
    }


    /**
     * Notifies the player twice (failure, then start failure) and sends a quality report carrying
     * the error code.
     */
    private void requestStartLiveError(int errorCode, String message) {
        if (playerCallback != null) {
            playerCallback.onPlayFailed(errorCode, "", "开播失败，请重试：" + message, "video break, errorCode=" + errorCode, false);
            playerCallback.onPlayStartFailed(errorCode, "开播失败，请重试");
        }
        serviceAdapter.getDataReporter().newQualityTask().setActType("videoStartSucFailed").addKeyValue("zt_int1", errorCode).send();
    }


    /**
     * Heartbeats and media capture start only after the server accepts the start request; a
     * failure goes to requestStartLiveError.
     */
    private void requestStartLive() {

        roomCtrlRequest.requestStartLive(curContext, mediaRequestInfo, playerCallback, startLiveReportType, new MediaDataServer.RequestCallback() {
            @Override
            public void onSuccess() {
                mediaHeartController.startHeartbeat(mediaRequestInfo);
                mediaDataReporter.startMediaInfoCapture();
            }

            @Override
            public void onFail(int errorCode, String message) {
                requestStartLiveError(errorCode, message);
            }
        });
    }

    /**
     * Returns without sending when there is no request info or a close was already sent; the flag
     * is set before sending, so repeated exitRoom calls send at most one close per successful
     * entry.
     */
    private void requestCloseLive() {
        //主播请求和没请求都调用
        if (mediaRequestInfo == null) {
            serviceAdapter.getLogger().e(TAG, "requestCloseLive erro mMediaRequestInfo is NULL");
            return;
        }
        if (requestLiveClose) {
            serviceAdapter.getLogger().e(TAG, "->requestCloseLive().liveClose=" + requestLiveClose);
            return;
        }
        requestLiveClose = true;
        LiveLogger.onlineLogImmediately().i("请求关播协议", TAG, "requestCloseLive,mAVSDKType:" + mediaRequestInfo.mSdkType);
        // Only SDK type 2 sends the close request, and it reads orientation from playerCallback;
        // other types are just logged.
        if (mediaRequestInfo.mSdkType == 2) {
            MediaDataServer.requestStartOrCloseLiveForOpenSdk(curContext, serviceAdapter,
                    20,
                    mediaRequestInfo, playerCallback.isLandscape(),
                    startLiveReportType, null);
        } else
            serviceAdapter.getLogger().e(TAG, "->requestCloseLive().mAVSDKType=%d error." + mediaRequestInfo.mSdkType);
    }

    @Override
    public void setVideoLandscape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }


    /**
     * The base listener runs first, then the player hears that the first frame is ready.
     */
    @Override
    public void onFirstLocalVideoFrameSent(int width) {
        super.onFirstLocalVideoFrameSent(width);
        if (playerCallback != null) {
            playerCallback.onFirstFrameReady();
        }
    }

    /**
     * Reporting and logging sit inside the callback null check, so with no callback nothing is
     * reported. Example: code 7 is reported under the key "trtcException_7".
     */
    private void playErrorCallback(int code, int errorCode, String desc) {
        if (playerCallback != null) {
            playerCallback.onPlayFailed(0, "", desc + ":" + errorCode, "video break, errorCode=" + errorCode, false);
            playerCallback.onPlayStartFailed(errorCode, desc);
            mediaDataReporter.reportRTR("trtcException_"+ code, desc + ":" + errorCode);
            LiveLogger.onlineLogImmediately().e("TRTC事件-开播失败", "TRTCRoomCtrlService", desc + ":" + errorCode);
        }
    }

    /**
     * Any earlier timer is removed, then a new one fires on the UI thread after 20,000 ms. If a
     * recovery event or a new enterRoom has set connectFlag by then, it does nothing; otherwise
     * the player gets a failure plus an exception finish and the loss is reported.
     */
    private void playLostCallback(int code, int errorCode, String msg, String desc) {
        if (reconnectRunnable != null) {
            ThreadCenter.removeDefaultUITask(reconnectRunnable);
        }
        reconnectRunnable = new Runnable() {
            @Override
            public void run() {
                //20秒内，如果没重连成功，提示失败
                if (connectFlag) {
                    return;
                }
                if (playerCallback != null) {
                    playerCallback.onPlayFailed(code, errorCode + "", msg + ":" + code, desc, false);
                    playerCallback.onPlayExceptionFinish(code, msg);
                }
                LiveLogger.onlineLogImmediately().e("TRTC事件-直播异常", "TRTCRoomCtrlService", "直播异常，请重新开播:eventId=" + code + ",errorCode=" + errorCode);
                mediaDataReporter.reportRTR("trtcException", "直播异常，请重新开播:eventId=" + code + ",errorCode=" + errorCode);
            }
        };
        ThreadCenter.postDefaultUITask(reconnectRunnable, 20 * 1000L);
    }

    /**
     * Removes the pending loss timer so a loss followed by recovery never reaches the failure
     * report, then tells the player the network recovered, with the last flag true.
     */
    private void playRecoveryCallback() {
        if (reconnectRunnable != null) {
            ThreadCenter.removeDefaultUITask(reconnectRunnable);
        }
        if (playerCallback != null) {
            playerCallback.onPlayFailed(0, "", "你的网络已恢复", "network recover, Code=0", true);
        }
        mediaDataReporter.reportRTR("Re:EVENT_CHECK_NETWORK_RESTORE", "你的网络已恢复");
        LiveLogger.onlineLogImmediately().w("TRTC事件-网络恢复", "TRTCRoomCtrlService", "->onAVEvent(eventId,subEventid).你的网络已恢复");
    }

    /**
     * Only warns the player and reports; unlike a loss, it starts no timer and leaves connectFlag
     * alone.
     */
    private void playReconnectCallback() {
        if (playerCallback != null) {
            playerCallback.onPlayFailed(0, "", "你的网络不稳定", "network weak, errorCode=0", true);
        }
        mediaDataReporter.reportRTR("Re:EVENT_CHECK_NETWORK_INSTABILITY", "你的网络不稳定");
        LiveLogger.onlineLogImmediately().w("TRTC事件-网络不稳定", "TRTCRoomCtrlService", "->onAVEvent(eventId,subEventid).你的网络不稳定");
    }


    /**
     * Mapping: 1002 clears connectFlag and starts the grace timer, 1004 sets it and cancels the
     * timer, 1003 warns, 1001 and 0 are ignored, and every other id is a start failure. Example:
     * 1002 then 1004 within 20 seconds shows the player only the recovery notice.
     */
    @Override
    public void onEvent(int eventId, int errorCode, String errorMsg, Object extraInfo) {
        serviceAdapter.getLogger().i(TAG, "eventId:" + eventId + ",errorCode:" + errorCode + ",message:" + errorMsg);
        if (eventId == 1002) {
            //视频连接断开，当前连接状态
            connectFlag = false;
            playLostCallback(eventId, errorCode, "连接异常，请退出直播后重新开播", errorMsg);
        } else if (eventId == 1004) {
            //正常状态
            connectFlag = true;
            playRecoveryCallback();
        } else if (eventId == 1003) {
            //网络拥塞提醒
            playReconnectCallback();
        } else if (eventId != 1001 && eventId != 0) {
            //其他错误提示用户开播失败，重试
            playErrorCallback(eventId, errorCode, "开播失败，请重试");
        }

    }

    @Override
    public void onConnectOtherRoom(String userId, int errorCode, String errMsg) {
        super.onConnectOtherRoom(userId, errorCode, errMsg);
        LiveLogger.onlineLogImmediately().i("TRTC接受到连麦", "TRTCRoomCtrlService", "onConnectOtherRoom() uid : " + userId
                + " result : " + errorCode + " message : " + errMsg);
        // Uses the link-mic scene at the current gear level without replacing currentVideoParam,
        // so getTRTCVideoParam keeps returning the pre-link-mic parameters.
        if (currentVideoParam != null) {
            TRTCVideoParam videoParam = trtcConfigService.getVideoParam(currentVideoParam.gearLevel, "anchor_linkmic");
            RTCVideoQualityParams videoQualityParams = parserRTCVideoQualityParams(videoParam, isLandScape);
            trtcEngine.setVideoQuality(videoQualityParams);
        }
        LinkMicAvServiceInterface avServiceInterface = serviceAdapter.getTRTCLinkMicAvService();
        if (avServiceInterface != null) {
            serviceAdapter.getLogger().i(TAG, "onConnectOtherRoom() avServiceInterface is not null");
            avServiceInterface.onConnectOtherRoom(userId, errorCode, errMsg);
        }
    }

    /**
     * Restores the normal anchor scene at the current gear; unlike connecting, this is not
     * forwarded to the link-mic service.
     */
    @Override
    public void onDisConnectOtherRoom(int errorCode, String errMsg) {
        super.onDisConnectOtherRoom(errorCode, errMsg);
        LiveLogger.onlineLogImmediately().i("TRTC断开连麦", "TRTCRoomCtrlService", "result : " + errorCode + ",message : " + errMsg);
        if (currentVideoParam != null) {
            TRTCVideoParam videoParam = trtcConfigService.getVideoParam(currentVideoParam.gearLevel, "anchor_video");
            RTCVideoQualityParams videoQualityParams = parserRTCVideoQualityParams(videoParam, isLandScape);
            trtcEngine.setVideoQuality(videoQualityParams);
        }
    }

    @Override
    public LinkMicMediaHeartBeat.MediaInfo getHeartBeatMediaInfo() {
        return null;
    }

    /**
     * Installs a screen-capture video source if the engine has none, ignoring lookup exceptions.
     * The listener is attached only to a newly created source, so when a source already exists the
     * given listener is not attached. Error -1308 goes to onPermissionDeny, others to
     * onScreenCaptureError. Capture itself starts in screenCapture.
     */
    @Override
    public void enableScreenSource(TRTCScreenCapListener screenCapListener) {
        if (trtcEngine == null) {
            return;
        }
        IRTCScreenCaptureSource screenSource = null;
        try {
            screenSource = trtcEngine.getVideoSourceCtrl().getCurrentVideoSource(IRTCScreenCaptureSource.class);
        } catch (Exception e) {

        }
        if (screenSource == null) {
            screenSource = trtcEngine.getRTCProxyFactory().getVideoSourceFactory().createVideoSource(IRTCScreenCaptureSource.class);
            if (screenSource != null) {
                screenSource.setScreenCaptureListener(new IRTCScreenCaptureEventListener() {
                    @Override
                    public void onScreenCaptureError(int errorCode, String errorMsg, Bundle extraInfo) {
                        if (screenCapListener == null) {
                            return;
                        }
                        if (errorCode == -1308) {
                            screenCapListener.onPermissionDeny(errorCode, errorMsg, extraInfo);
                        } else {
                            screenCapListener.onScreenCaptureError(errorCode, errorMsg, extraInfo);
                        }
                    }

                    @Override
                    public void onScreenCaptureStarted() {
                        if (screenCapListener != null) {
                            screenCapListener.onScreenCaptureStarted();
                        }
                    }

                    @Override
                    public void onScreenCapturePaused(int i) {
                        if (screenCapListener != null) {
                            screenCapListener.onScreenCapturePaused(i);
                        }
                    }

                    @Override
                    public void onScreenCaptureResumed(int i) {
                        if (screenCapListener != null) {
                            screenCapListener.onScreenCaptureResumed(i);
                        }
                    }

                    @Override
                    public void onScreenCaptureStopped(int i) {
                        if (screenCapListener != null) {
                            screenCapListener.onScreenCaptureStopped(i);
                        }
                    }
                });
                trtcEngine.getVideoSourceCtrl().setVideoSource(screenSource);
            }
        }
    }

    /**
     * Stores the orientation first so getQualityParams and later conversions use it.
     */
    @Override
    public void screenCapture(boolean isLandScape) {
        setVideoLandscape(isLandScape);
        startScreen(getQualityParams(isLandScape), new RTCScreenCaptureParams(null));
    }

    /**
     * With no current parameters it uses the class defaults: resolution level 3, 20 fps, bit rate
     * 2200, minimum 1200, resolution adjustment on.
     */
    private RTCVideoQualityParams getQualityParams(boolean isLandScape) {
        if (currentVideoParam != null) {
            return parserRTCVideoQualityParams(currentVideoParam, isLandScape);
        }
        RTCVideoQualityParams.Builder videoQualityParamsBuilder = new RTCVideoQualityParams.Builder();
        RTCVideoQualityParams videoQualityParams = videoQualityParamsBuilder.setVideoResolution(RESOLUTION_LEVEL)
                .setVideoFps(VIDEO_FPS)
                .setVideoBitRate(VIDEO_BIT_RATE)
                .setMinVideoBitRate(MIN_VIDEO_BIT_RATE)
                .setVideoResolutionMode(isLandScape ? RESOLUTION_MODE_LANDSCAPE : RESOLUTION_MODE_PORTRAIT)
                .setEnableAdjustRes(true)
                .build();
        return videoQualityParams;
    }

    /**
     * Expects enableScreenSource to have installed a screen source; otherwise the lookup or start
     * fails inside the try and is only logged.
     */
    public void startScreen(RTCVideoQualityParams videoQualityParams, RTCScreenCaptureParams screenCaptureParams) {
        try {
            IRTCScreenCaptureSource screenSource = trtcEngine.getVideoSourceCtrl().getCurrentVideoSource(IRTCScreenCaptureSource.class);
            screenSource.startScreenCapture(videoQualityParams, screenCaptureParams);
        } catch (Exception e) {
            RTCLog.e(TAG, e.toString());
        }
    }
}
