/*
 * Serves as the single entry point an app uses to cast video to TV or DLNA devices. init must run
 * first; until then almost every public method logs and returns. search creates device managers
 * that report to the app's scan callback. connect stores the device, starts auth, takes a player
 * manager from ManagerFactory and hooks internal listeners. startPlay and startUrlPlay record the
 * video, may fetch an openid first, then call tryStartPlay. tryStartPlay either plays at once or
 * sets pendingPlay and waits for onConnect; on connect failures the internal listeners may switch
 * to a WAN connection before passing events to the app's listeners.
 */
package com.lanvenex.projection.api;

import android.content.Context;
import android.text.TextUtils;

import com.lanvenex.aiagent.base.utils.AppContext;
import com.lanvenex.aiagent.base.utils.Caller;
import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.icsdk.common.CommonHelp;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.OnLogListener;
import com.lanvenex.icsdk.common.OnMtaReportListener;
import com.lanvenex.icsdk.common.TransmissionException;
import com.lanvenex.icsdk.common.auth.ProjectionAuthManager;
import com.lanvenex.icsdk.common.status.NetworkEngine;
import com.lanvenex.icsdk.common.utils.StringUtils;
import com.lanvenex.projection.api.inter.IScanDeviceCallBack;
import com.lanvenex.projection.auth.AuthRequestProvider;
import com.lanvenex.projection.common.data.DataManager;
import com.lanvenex.projection.common.data.PlayData;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.UserDetailInfo;
import com.lanvenex.projection.common.entity.VideoInfo;
import com.lanvenex.projection.common.entity.urlmessage.UrlVideo;
import com.lanvenex.projection.common.inter.IConnectListener;
import com.lanvenex.projection.common.inter.IPlayerListener;
import com.lanvenex.projection.common.inter.IPlayerManager;
import com.lanvenex.projection.common.inter.OnMessageListener;
import com.lanvenex.projection.common.util.DiscoveryReportHelper;
import com.lanvenex.projection.common.util.ProjectionUtil;
import com.lanvenex.projection.manager.IDeviceManager;
import com.lanvenex.projection.manager.PlayerListenerDispatcher;
import com.lanvenex.projection.manager.QQLivePlayPos;
import com.lanvenex.projection.manager.dlna.DlnaDeviceManager;
import com.lanvenex.projection.manager.qqlivetv.ManagerFactory;
import com.lanvenex.projection.manager.qqlivetv.QQLiveTVDeviceManager;
import com.lanvenex.projection.synctv.SyncTv;
import com.lanvenex.projection.wan.https.HttpsHelper;
import com.lanvenex.projection.wan.https.IResponseCallback;
import com.lanvenex.projection.wan.https.body.request.UinToOpenidReq;
import com.lanvenex.remotedevicehelp.sdk.enternal.RDSDKMgr;
import com.lanvenex.transmissionsdk.api.model.TmReplyMessage;
import com.lanvenex.transmissionsdk.utils.DiscoveryReporter;
import com.lanvenex.transmissionsdk.utils.TMReport;
import com.tencent.qqlive.core.RespErrorData;

import java.util.HashMap;
import java.util.List;

public class ProjectionHelp {

    /**
     * Monitor for reading initialized in isInitialized and for the inner check in init.
     */
    private static final Object lock = new Object();
    /**
     * Set true only as the last step of init, so a failure partway through leaves it false and the
     * next init call repeats every step.
     */
    private static volatile boolean initialized = false;
    /**
     * Null until the first connect, so playback controls called earlier log an error and return.
     * Replaced on each connect and again after a successful onConnect for link types 1 and 3.
     */
    private IPlayerManager playerManager;
    private IDeviceManager qqLiveTvManager;
    private IDeviceManager dlnaManager;
    /**
     * Handed to a device manager only when search calls startScan on it.
     */
    private IScanDeviceCallBack scanCallBack;
    /**
     * App listeners; the internal listeners below forward events to them unless a WAN switch takes
     * over the event.
     */
    private OnMessageListener messageListener;
    private IConnectListener connectListener;
    /**
     * Set by startPlay or startUrlPlay; supplies vid, cid, pid and url to every report map.
     */
    private TsVideoInfo currentVideo;
    /**
     * Set by connect and by switchToWan; supplies tvguid, name and type to report maps.
     */
    private DeviceWrapper currentDevice;
    /**
     * True while tryStartPlay waits for onConnect before sending the video (link types 1 and 3).
     * It is cleared on every onConnect path except a WAN fallback.
     */
    private boolean pendingPlay = false;

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call.
     */
    private static class ProjectionHelpHolder {
        static final ProjectionHelp instance = new ProjectionHelp();
    }

    public static ProjectionHelp getInstance() {
        return ProjectionHelpHolder.instance;
    }

    /**
     * Routes Volley's logging into ICLog and creates the bridge that later receives the app's
     * player listener.
     */
    private ProjectionHelp() {
        new VolleyBridge().register();
        playListenerBridge = new PlayListenerBridge();
    }

    /**
     * 设置手机信息，账号未变化时沿用上次的openid与accessToken
     * @param phoneInfo 手机信息
     */
    public void setPhoneInfo(PhoneInfo phoneInfo){

        // Before init the phone info is dropped rather than stored.
        if (!isInitialized()){

            return;
        }

        ICLog.info("ProjectionHelp", "setPhoneInfo");
        PhoneInfo lastPhoneInfo = PlayData.getInstance().getPhoneInfo();
        // Keeps the stored openid and accessToken when type, uin and skey all match the last
        // stored user, so startPlay will not ask for a new openid. phoneInfo must not be null,
        // because phoneInfo.user is read here.
        if (lastPhoneInfo != null
                && lastPhoneInfo.user != null
                 && phoneInfo.user != null
                && !TextUtils.isEmpty(lastPhoneInfo.user.openid)
                && !TextUtils.isEmpty(lastPhoneInfo.user.accessToken)
                && StringUtils.isEqual(phoneInfo.user.type, lastPhoneInfo.user.type)
                && StringUtils.isEqual(phoneInfo.user.uin, lastPhoneInfo.user.uin)
                && StringUtils.isEqual(phoneInfo.user.skey, lastPhoneInfo.user.skey)) {

            ICLog.info("ProjectionHelp", "setPhoneInfo use last openid");
            phoneInfo.user.openid = lastPhoneInfo.user.openid;
            phoneInfo.user.accessToken = lastPhoneInfo.user.accessToken;
        }

        PlayData.getInstance().setPhoneInfo(phoneInfo);
    }

    /**
     * 设置MTA上报的监听接口
     * @param mtaReportListener 上报的监听接口
     */
    public void setMtaReportListener(OnMtaReportListener mtaReportListener){

        TMReport.setReportListener(mtaReportListener);
    }

    /**
     * 设置日志监听
     * @param logListener 日志监听
     */
    public void setLogListener(OnLogListener logListener){

        ICLog.setLogListener(logListener);
    }

    /**
     * 设置连接监听接口
     * @param connectListener 连接监听接口
     */
    public void setConnectListener(IConnectListener connectListener){

        this.connectListener = connectListener;
    }

    /**
     * 设置扫描监听接口
     * @param iScanDeviceCallBack 扫描监听接口
     */
    public void setScanDeviceCallBack(IScanDeviceCallBack iScanDeviceCallBack){

        this.scanCallBack = iScanDeviceCallBack;
    }

    /**
     * 设置消息监听接口
     * @param messageListener 消息监听接口
     */
    public void setMessageListener(OnMessageListener messageListener){

        this.messageListener = messageListener;
    }

    /**
     * Created in the constructor; setPlayerListener only changes the listener it holds.
     */
    private PlayListenerBridge playListenerBridge;

    public void setPlayerListener(IPlayerListener listener){
        playListenerBridge.setListener(listener);
    }

    /**
     * Repeat calls after success only log. The application context is stored first because
     * NetworkEngine.init below reads it back through AppContext.
     */
    public synchronized void init(
            String alias, String appToken, Context context, PhoneInfo phoneInfo){

        ICLog.info("ProjectionHelp", "init");
        if (!initialized){

            synchronized (lock){

                if (!initialized){

                    ICLog.info("ProjectionHelp", "appid:" + alias);
                    AppContext.setContext(context.getApplicationContext());
                    PlayData.getInstance().syncVolumeFromSystem();
                    PlayData.getInstance().setPhoneInfo(phoneInfo);

                    RDSDKMgr.getInstance().register(CommonHelp.getConfigSource());

                    // 初始化SyncTV
                    SyncTv.getInstance().init();

                    ProjectionAuthManager.getInstance().initCommonHelp(alias,  appToken);
                    CommonHelp.initConfig();
                    NetworkEngine.getInstance().init(AppContext.getContext());

                    TMReport.init();

                    ICLog.info("ProjectionHelp", "Qua:" + CommonHelp.getQua(true));

                    initialized = true;
                }
            }
        }
    }

    /** 请求openid */
    private void requestOpenId(final boolean play){

        // Runs only when uin and skey are present. Otherwise it logs, and when play is true
        // playback is not started either.
        final PhoneInfo phoneInfo = PlayData.getInstance().getPhoneInfo();
        if (phoneInfo != null
                && phoneInfo.user != null
                && !TextUtils.isEmpty(phoneInfo.user.uin)
                && !TextUtils.isEmpty(phoneInfo.user.skey)) {

            ICLog.info("ProjectionHelp", "requestOpenId");

            UinToOpenidReq uinToOpenidReq = new UinToOpenidReq();
            uinToOpenidReq.type = "uin_to_openid";
            uinToOpenidReq.scene = "";
            uinToOpenidReq.appid = phoneInfo.user.appid;
            uinToOpenidReq.uin = phoneInfo.user.uin;
            uinToOpenidReq.skey = phoneInfo.user.skey;
            // Reports the request with the video and device fields plus appid and uin, using ""
            // for nulls.
            HashMap<String,String> map = buildReportParams();
            map.put("appid", uinToOpenidReq.appid == null ? "" : uinToOpenidReq.appid);
            map.put("uin", uinToOpenidReq.uin == null ? "" : uinToOpenidReq.uin);
            TMReport.report("t_projection_request_openid", map);

            // Result codes reported: the server's result code, -1 when the body has no result, -2
            // when the body is null, and errCode + 10000 on failure (errCode 5 gives 10005). -3 is
            // reported in addition when openid or accessToken is empty. In every case playback
            // continues when play is set, even without an openid.
            HttpsHelper.sendUinToOpenidRequest(JSON.gson().toJson(uinToOpenidReq), new IResponseCallback<UserDetailInfo>() {
                @Override
                public void onSuccess(UserDetailInfo userDetailInfo, boolean isFromCache) {

                    if (userDetailInfo != null) {

                        if (userDetailInfo.result != null){

                            reportOpenIdResult(userDetailInfo.result.code, uinToOpenidReq);
                        } else {

                            reportOpenIdResult(-1, uinToOpenidReq);
                        }

                        ICLog.info("ProjectionHelp", "requestOpenId onSuccess");
                        if (!TextUtils.isEmpty(userDetailInfo.openid)
                                && !TextUtils.isEmpty(userDetailInfo.accessToken)){

                            // Writes into the same PhoneInfo object read at the start, then stores
                            // it again.
                            phoneInfo.user.appid = userDetailInfo.appid;
                            phoneInfo.user.openid = userDetailInfo.openid;
                            phoneInfo.user.accessToken = userDetailInfo.accessToken;
                            PlayData.getInstance().setPhoneInfo(phoneInfo);
                        } else {
                            reportOpenIdResult(-3, uinToOpenidReq);
                        }
                    } else {
                        reportOpenIdResult(-2, uinToOpenidReq);
                    }

                    if (play){

                        tryStartPlay();
                    }
                }

                @Override
                public void onFailure(RespErrorData respErrorData) {
                    reportOpenIdResult(respErrorData.errCode + 10000, uinToOpenidReq);
                    ICLog.info("ProjectionHelp", "requestOpenId onFailure" + respErrorData.toString());

                    if (play){

                        tryStartPlay();
                    }
                }
            });
        } else {

            ICLog.info("ProjectionHelp", "phone info uin or skey is null");
        }
    }

    private void reportOpenIdResult(int code, UinToOpenidReq uinToOpenidReq){

        HashMap<String,String> map = buildReportParams();
        map.put("appid", uinToOpenidReq.appid == null ? "" : uinToOpenidReq.appid);
        map.put("uin", uinToOpenidReq.uin == null ? "" : uinToOpenidReq.uin);
        map.put("code", String.valueOf(code));
        TMReport.report("t_projection_request_openid_result", map);

    }

    /**
     * Builds a fresh map on each call so callers can add their own keys. Null strings become "",
     * and keys for video or device appear only once those are set.
     */
    private HashMap<String,String> buildReportParams (){

        HashMap<String,String> map = new HashMap<>(8);

        if (currentVideo != null) {

            map.put("vid", currentVideo.vid == null ? "" : currentVideo.vid);
            map.put("cid", currentVideo.cid == null ? "" : currentVideo.cid);
            map.put("pid", currentVideo.pid == null ? "" : currentVideo.pid);
            map.put("url", currentVideo.url == null ? "" : currentVideo.url);
        }

        if (currentDevice != null){

            map.put("tvguid", currentDevice.getId() == null ? "" : currentDevice.getId());
            map.put("name", currentDevice.getName() == null ? "" : currentDevice.getName());
            map.put("type", String.valueOf(currentDevice.getLinkType()));
        }

        return map;
    }

    /**
     * 开始搜索投屏设备
     * @param type 1搜索TV设备，2搜索DLNA设备，4搜索全部
     */
    public void search(int type){

        // Any positive type is reported as a search, but only 1, 2 and 4 reach a manager.
        ICLog.info("ProjectionHelp", "search:" + type);

        if (!isInitialized()){

            return;
        }

        // 播报
        if (type > 0){

            DiscoveryReporter.reportSearch();
        }

        // For type 1, startScan runs on every call with the current scanCallBack. For types 2 and
        // 4, startScan runs only when the manager is first created, so a callback set later is not
        // passed along by those branches.
        if (type == 1){

            if (qqLiveTvManager == null){

                qqLiveTvManager = new QQLiveTVDeviceManager();
            }
            qqLiveTvManager.startScan(scanCallBack);
            qqLiveTvManager.stopScan();
        } else if (type == 2){

            if (dlnaManager == null){

                dlnaManager = new DlnaDeviceManager();
                dlnaManager.startScan(scanCallBack);
            }
            dlnaManager.stopScan();
        } else if (type == 4){

            if (qqLiveTvManager == null){

                qqLiveTvManager = new QQLiveTVDeviceManager();
                qqLiveTvManager.startScan(scanCallBack);
            }

            if (dlnaManager == null){

                dlnaManager = new DlnaDeviceManager();
                dlnaManager.startScan(scanCallBack);
            }

            qqLiveTvManager.stopScan();
            dlnaManager.stopScan();
        }
    }

    /**
     * 获取当前扫描到的TV设备列表
     * @return 扫描TV设备列表，未初始化或未搜索过TV设备时返回null
     */
    public List<DeviceWrapper> getDevices(){

        // Returns null before init, or if no type 1 or 4 search has created the TV manager.
        if (!isInitialized()){

            return null;
        }

        if (qqLiveTvManager != null) {

            return qqLiveTvManager.getDeviceList();
        }

        return null;
    }

    /**
     * 获取当前扫描到的DLNA设备列表
     * @return 扫描DLNA设备列表，未初始化或未搜索过DLNA设备时返回null
     */
    public List<DeviceWrapper> getDlnaDevices(){

        // Returns null before init, or if no type 2 or 4 search has created the DLNA manager.
        if (!isInitialized()){

            return null;
        }

        if (dlnaManager != null) {

            return dlnaManager.getDeviceList();
        }

        return null;
    }

    /**
     * 获取当前连接的设备
     * @return DeviceWrapper 当前连接的设备
     */
     public DeviceWrapper getCurrentDevice(){

        // Read without a lock; may be replaced by switchToWan after a connect failure.
        return currentDevice;
    }

    /**
     * 连接设备
     * @param deviceWrapper 包含设备相关信息
     */
    public void connect(DeviceWrapper deviceWrapper){

        // Starts auth and registers the internal listeners on every call. The connection result
        // comes back through connectListenerInternal.
        ICLog.info("ProjectionHelp", "connect:" + (deviceWrapper != null ? deviceWrapper.toString(): deviceWrapper));
        if (!isInitialized()){

            return;
        }

        if (deviceWrapper == null){

            ICLog.error("ProjectionHelp", "connect fail,info is empty");
            return;
        }

        ProjectionAuthManager.getInstance().startAuth(AuthRequestProvider.INSTANCE);
        ICLog.info("ProjectionHelp", "connect " + deviceWrapper.getName() + ":" + deviceWrapper.getLinkType());
        // Set before the report below so the report carries the new device's id, name and type.
        currentDevice = deviceWrapper;
        PlayData.getInstance().setTvInfo(deviceWrapper);

        TMReport.report("t_projection_start_connect", buildReportParams());

        playerManager = ManagerFactory.getPlayerManager(currentDevice);
        playerManager.addMessageListener(messageListenerInternal);
        playerManager.addConnectListener(connectListenerInternal);
        playerManager.setDevice(currentDevice);
    }

    /**
     * 开始播放视频
     * @param urlVideo 需要播放的视频
     */
    public void startUrlPlay(UrlVideo urlVideo){

        ICLog.info("ProjectionHelp", "start:" + (urlVideo != null ? urlVideo.toString(): urlVideo));
        if (!isInitialized()){

            return;
        }

        if (urlVideo == null){

            ICLog.error("ProjectionHelp", "start fail,can' find video");
            return;
        }

        // Unlike startPlay, a URL video never triggers the openid request.
        currentVideo = new TsVideoInfo(urlVideo);

        HashMap<String,String> map = buildReportParams();
        map.put("mode", "url");
        TMReport.report("t_projection_start_play", map);

        tryStartPlay();
    }

    /**
     * 开始播放视频
     * @param videoInfo 需要播放视频
     */
    public void startPlay(VideoInfo videoInfo){

        ICLog.info("ProjectionHelp", "start:" + (videoInfo != null ? videoInfo.toString(): videoInfo));
        if (!isInitialized()){

            return;
        }

        if (videoInfo == null){

            ICLog.error("ProjectionHelp", "start fail,can' find info");
            return;
        }

        // Example: a user with uin and skey but an empty accessToken sets request_openid to 1, and
        // playback waits for the openid callback. A user without skey goes straight to
        // tryStartPlay with request_openid 0.
        currentVideo = new TsVideoInfo(videoInfo);

        PhoneInfo phoneInfo = PlayData.getInstance().getPhoneInfo();
        HashMap<String,String> map = buildReportParams();
        map.put("mode", "id");
        if (phoneInfo != null
                && phoneInfo.user != null
                && (TextUtils.isEmpty(phoneInfo.user.openid)
                || TextUtils.isEmpty(phoneInfo.user.accessToken))
                && !TextUtils.isEmpty(phoneInfo.user.skey)
                && !TextUtils.isEmpty(phoneInfo.user.uin)){

            ICLog.info("ProjectionHelp", "requestOpenId true");
            map.put("request_openid", "1");
            requestOpenId(true);
        } else {

            map.put("request_openid", "0");
            tryStartPlay();
        }

        // Sent after the branch, so the openid request report goes out before this one.
        TMReport.report("t_projection_start_play", map);
    }

    /**
     * Needs both connect and a start call. If either is missing it logs and returns, so startPlay
     * before connect does nothing.
     */
    private void tryStartPlay(){

        if (!isInitialized()){

            return;
        }

        if (playerManager == null || currentDevice == null || currentVideo == null){

            ICLog.error("ProjectionHelp", "playerManager or currentDevice  or mPlayVideo is null");
            return;
        }

        DiscoveryReportHelper.reportDiscovery("start_cast");

        // If already playing, the video is sent at once. Otherwise link types 1 and 3 reconnect
        // and leave the send to onConnect, while other types send right after setDevice.
        if (playerManager.isPlaying()){

            ICLog.info("ProjectionHelp", "start directly");
            dispatchPlay();
        } else {

            ICLog.info("ProjectionHelp", "start first connect");

            if (currentDevice.getLinkType() == 1
                    || currentDevice.getLinkType() == 3){

                pendingPlay = true;
                playerManager.setDevice(currentDevice);
            } else {

                pendingPlay = false;
                playerManager.setDevice(currentDevice);
                dispatchPlay();
            }
        }
    }

    /**
     * Sends the video, then registers the same video, device and manager with
     * PlayerListenerDispatcher.
     */
    private void dispatchPlay() {
        playerManager.playVideo(currentVideo);

        PlayerListenerDispatcher.getInstance().startPlay(currentVideo, currentDevice, playerManager);
    }

    /**
     * 暂停播放
     */
    public void pause(){

        ICLog.info("ProjectionHelp", "pause");

        if (!isInitialized()){

            return;
        }

        // Before any connect there is no manager, so the call is only logged.
        if (playerManager == null){
            ICLog.error("ProjectionHelp", "playerManager is null");
            return;
        }
        playerManager.pause();
    }

    /**
     * 继续播放
     */
    public void resume(){

        ICLog.info("ProjectionHelp", "resume");

        if (!isInitialized()){

            return;
        }

        if (playerManager == null){
            ICLog.error("ProjectionHelp", "playerManager is null");
            return;
        }
        playerManager.resume();
    }

    /**
     * 停止播放
     */
    public void stop(){

        ICLog.info("ProjectionHelp", "stop");

        if (!isInitialized()){

            return;
        }

        if (playerManager == null){
            ICLog.error("ProjectionHelp", "playerManager is null");
            return;
        }
        playerManager.stop();
        // Also resets the stored QQLive play position.
        QQLivePlayPos.resetPlayPos();
    }

    /**
     * 跳转到指定点播放
     * @param time 播放位置
     */
    public void seekTo(int time){

        ICLog.info("ProjectionHelp", "seekTo:" + time);

        if (!isInitialized()){

            return;
        }

        if (playerManager == null){
            ICLog.error("ProjectionHelp", "playerManager is null");
            return;
        }
        playerManager.seekTo(time);
    }

    /**
     * 设置音量播放
     * @param volume 音量
     */
    public void setVolume(int volume){

        ICLog.info("ProjectionHelp",  "setVolume:" + volume);

        if (!isInitialized()){

            return;
        }

        if (playerManager == null){
            ICLog.error("ProjectionHelp", "playerManager is null");
            return;
        }
        playerManager.setVolume(volume);
    }

    /**
     * Switches only when the device supports WAN, is the current device and does not already have
     * link type 2. The new wrapper reuses the same underlying device, and connect then fetches a
     * new player manager for it. Returns true when a reconnect was started.
     */
    private boolean switchToWan(DeviceWrapper deviceWrapper){

        ICLog.info("ProjectionHelp", "switchToWan " + deviceWrapper.getName() + ":" + deviceWrapper.getLinkType());
        if (deviceWrapper.isSupportWan() && ProjectionUtil.isSameDevice(currentDevice, deviceWrapper)
                && deviceWrapper.getLinkType() != 2){

            ICLog.info("ProjectionHelp", "switchToWan, try to wan connect");
            currentDevice = new DeviceWrapper(1, 2,
                    currentDevice.getDevice());
            connect(currentDevice);
            return true;
        }

        return false;
    }

    /**
     * Returns true only if the switch happened and a play was pending, and then restarts it. When
     * the switch happens with nothing pending it returns false, so the caller still passes the
     * event to the app.
     */
    private boolean tryWanFallback(DeviceWrapper deviceWrapper) {
        if (switchToWan(deviceWrapper) && pendingPlay) {
            pendingPlay = false;
            tryStartPlay();
            return true;
        }
        return false;
    }

    /**
     * Most public methods call this first and become no-ops until init finishes.
     */
    private boolean isInitialized(){

        synchronized (lock) {

            return initialized;
        }
    }

    /**
     * Internal connect listener: it reports the result, handles pending play and WAN fallback,
     * then forwards to the app's connectListener.
     */
    private IConnectListener connectListenerInternal = new IConnectListener() {
        @Override
        public void onConnect(DeviceWrapper deviceWrapper, TransmissionException exception) {

            ICLog.info("ProjectionHelp", "onConnect :" + deviceWrapper.getName()
                    +" deviceType:" + deviceWrapper.getLinkType() + " Ex:" + exception);

            HashMap<String,String> reportParams = buildReportParams();
            if (exception == null) {

                // On success: reports result 1, saves the device as the last one used, and for
                // link types 1 and 3 on the current device replaces playerManager.
                reportParams.put("result", String.valueOf(1));

                if (currentDevice != null){

                    DataManager.saveLastDevice(currentDevice);
                }

                // 当前设备连接成功后重新获取对应的播放管理器
                if ((deviceWrapper.getLinkType() == 1
                        || deviceWrapper.getLinkType() == 3)
                        && ProjectionUtil.isSameDevice(currentDevice, deviceWrapper)){

                    playerManager = ManagerFactory.getPlayerManager(deviceWrapper);
                }

                TMReport.report("t_projection_start_connected", reportParams);

                if (pendingPlay) {
                    // Runs 1000 ms later on the main thread. pendingPlay is cleared right below,
                    // and the retry sends the video on the connected manager.
                    Caller.postToMainDelayed(this::retryStartPlay, 1000L);
                }
            } else {

                // On failure: reports result 0. If the WAN fallback restarted playback, the app
                // listener is not told about this failure.
                reportParams.put("result", String.valueOf(0));
                TMReport.report("t_projection_start_connected", reportParams);
                if (tryWanFallback(deviceWrapper)) {
                    return;
                }
            }
            pendingPlay = false;
            if (connectListener != null) {
                connectListener.onConnect(deviceWrapper, exception);
            }
        }

        // Uses whatever currentVideo and playerManager hold when it runs, 1000 ms after onConnect.
        private void retryStartPlay() {
            dispatchPlay();
        }

        // Reports a disconnect under the same event as a failed connect, with result 0, then tries
        // the WAN fallback before telling the app.
        @Override
        public void onDisconnect(DeviceWrapper deviceWrapper) {
            HashMap<String,String> reportParams = buildReportParams();
            reportParams.put("result", String.valueOf(0));
            TMReport.report("t_projection_start_connected", reportParams);
            ICLog.info("ProjectionHelp", "onDisconnect :" + deviceWrapper.getName() + " deviceType:" + deviceWrapper.getLinkType());
            if (tryWanFallback(deviceWrapper)) {
                return;
            }
            if (connectListener != null) {
                connectListener.onDisconnect(deviceWrapper);
            }
        }
    };

    /**
     * Internal message listener; it may turn a failed play reply into a WAN retry instead of
     * forwarding it.
     */
    private OnMessageListener messageListenerInternal = new OnMessageListener() {
        @Override
        public void onMessage(DeviceWrapper deviceWrapper, Object o, TransmissionException e) {

            if (o instanceof TmReplyMessage) {
                TmReplyMessage tmReplyMessage = (TmReplyMessage) o;

                // switchToWan comes last in the check, so it only runs when the reply carries an
                // exception, a non-empty head msg and body state "play". In that case playback
                // restarts and the app never sees the message.
                if (e != null
                        && tmReplyMessage.head != null
                        && !TextUtils.isEmpty(tmReplyMessage.head.msg)
                        && TextUtils.equals(tmReplyMessage.body.optString("state"), "play")
                        && switchToWan(deviceWrapper)) {
                    tryStartPlay();
                    return;
                }
            }

            if (messageListener != null){

                messageListener.onMessage(deviceWrapper, o, e);
            }
        }
    };
}
