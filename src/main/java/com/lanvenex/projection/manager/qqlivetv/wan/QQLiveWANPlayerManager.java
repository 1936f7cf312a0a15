/*
 * Controls playback on a remote TV over the internet by posting HTTPS control requests, while a
 * shared websocket client carries the connection and incoming messages. setDevice must come first,
 * because it fetches the websocket client and connects it. The connected callback then registers a
 * network-change receiver once and checks the TV against the cloud device list. Each control call
 * builds a request stamped with the phone, the TV and a millisecond sequence, merges an op flag
 * into its direct message, reports it, and routes the reply to the connect and message listeners.
 * Network changes while connected schedule throttled websocket resets on a one-thread executor.
 */
package com.lanvenex.projection.manager.qqlivetv.wan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.lanvenex.aiagent.base.utils.AppContext;
import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.TransmissionException;
import com.lanvenex.projection.common.data.PlayData;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.Volume;
import com.lanvenex.projection.common.entity.urlmessage.SingleUrlVideo;
import com.lanvenex.projection.common.inter.IConnectListener;
import com.lanvenex.projection.common.inter.IPlayerManager;
import com.lanvenex.projection.common.inter.OnMessageListener;
import com.lanvenex.projection.common.util.ProjectionUtil;
import com.lanvenex.projection.lan.castmessage.LanPlay;
import com.lanvenex.projection.manager.ITsPlayerListener;
import com.lanvenex.projection.manager.QQLivePlayPos;
import com.lanvenex.projection.wan.https.HttpsHelper;
import com.lanvenex.projection.wan.https.IResponseCallback;
import com.lanvenex.projection.wan.https.body.request.ControlReq;
import com.lanvenex.projection.wan.https.body.response.CommonRes;
import com.lanvenex.projection.wan.manager.WanDataManager;
import com.lanvenex.projection.wan.websocket.WanWssClientManager;
import com.lanvenex.transmissionsdk.auth.AuthHelper;
import com.lanvenex.transmissionsdk.utils.TMReport;
import com.tencent.qqlive.core.RespErrorData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLiveWANPlayerManager implements IPlayerManager, ITsPlayerListener,
        WanWssClientManager.OnConnectedListener {
    private static final String TAG = "QQLiveWANPlayerManager";

    private DeviceWrapper device;
    private WanWssClientManager wssClient;
    private OnMessageListener messageListener;
    private ITsPlayerListener playerListener;
    private IConnectListener connectListener;

    private TsVideoInfo videoInfo;

    //用于重置wss的线程池
    private ExecutorService resetExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.MINUTES, new ArrayBlockingQueue(2));
    private AtomicInteger resetCount = new AtomicInteger(0); //重置wss请求到达次数
    private static final long[] resetWindowMillis = new long[]{90 * 1000, 3 * 60 * 1000, 10 * 60 * 1000}; //重置wss延迟界限
    private static final long[] resetBackoffMillis = new long[]{0, 5 * 1000, 60 * 1000, 5 * 60 * 1000}; //重置wss时长
    /**
     * Delay that each newly queued reset task sleeps before reconnecting. It starts at 0 and is
     * changed only by adjustResetDelay, on every sixth connected broadcast.
     */
    private volatile long resetDelay = 0;
    /**
     * Start of the current counting window in milliseconds; 0 means no window has been opened yet.
     */
    private long resetWindowStart = 0;

    /**
     * Keeps the connectivity receiver from being registered again on repeated onConnected calls.
     */
    private boolean receiverRegistered = false;
    /**
     * Set to true before registration so that the first connected broadcast after registering
     * triggers neither a reset nor a reconnect.
     */
    private boolean ignoreFirstConnectivity = true;

    /**
     * Shared handler for every control reply, called after the per-request result report. A reply
     * with code 500 and a message containing "offline" goes to the connect listener as a
     * connection error, not as a disconnect. The reply is then forwarded to the message listener
     * in either case.
     */
    private IResponseCallback controlCallback = new IResponseCallback<CommonRes>() {

        @Override
        public void onSuccess(CommonRes t, boolean fromCache) {
            if (t != null && t.result != null && t.result.code == 500 && t.result.msg != null &&
                    t.result.msg.contains("offline") && connectListener != null) {
                ICLog.e(TAG, "the device which was controlled is offline");
                connectListener.onConnect(device, new TransmissionException("device is offline"));
            }
            //通知逻辑
            if (messageListener != null) {
                messageListener.onMessage(device, t, null);
            }
        }

        @Override
        public void onFailure(RespErrorData error) {
            //通知逻辑
            if (messageListener != null) {
                messageListener.onMessage(device, error, new TransmissionException(error.errCode, error.errMsg));
            }
        }
    };

    /**
     * Registers with the shared WanDataManager so that its play, volume and JSON updates are
     * routed to the methods below.
     */
    public QQLiveWANPlayerManager() {
        WanDataManager.getInstance().setPlayerListener(this);
    }

    @Override
    public void onUrlPlayChange(String sessionId, SingleUrlVideo video) {

    }

    @Override
    public void onJsonMessage(String message, JSONObject jsonObject) {
        if (playerListener != null) {
            playerListener.onJsonMessage(message, jsonObject);
        }
    }

    @Override
    public void onConnected(TransmissionException exception) {
        // The receiver is registered only on the first connection; later connected callbacks reuse
        // it.
        if(!receiverRegistered) {
            ignoreFirstConnectivity = true;
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            AppContext.get().registerReceiver(connectivityReceiver, filter);
        }
        receiverRegistered = true;
        //检查异常设备是否在直连在线云端设备里
        WanDeviceConnectAction connectAction = new WanDeviceConnectAction(device);
        // The connect listener gets the result of this cloud check; the exception passed in here
        // is only logged.
        connectAction.connect(connectListener);

        ICLog.i(TAG, "onConnected e:" + exception);
    }

    @Override
    public void onDisconnected() {
        ICLog.i(TAG, "onDisconnected");
        if (connectListener != null) {
            connectListener.onDisconnect(device);
        }
    }

    @Override
    public void setDevice(DeviceWrapper device) {
        this.device = device;

        // The websocket client is a singleton fetched only here, so addMessageListener and the
        // reset logic see null until the first setDevice call.
        if (wssClient == null) {
            wssClient = WanWssClientManager.getInstance();
        }
        wssClient.connect(this.device, this);
    }

    @Override
    public boolean isPlaying() {
        // Reports the websocket connection state, not actual playback.
        return isWssConnected();
    }

    @Override
    public void addConnectListener(IConnectListener listener) {
        this.connectListener = listener;
    }

    @Override
    public void addPlayerListener(ITsPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Commands without their own flag are tagged "normal".
     */
    private void sendControl(final ControlReq req) {
        sendControl(req, "normal");
    }

    private void sendControl(final ControlReq req, final String opFlag) {
        // Reports the outgoing command with device id and name (empty when missing), op, flag and
        // seq. The result report below repeats these keys, so the two reports can be matched by
        // seq.
        Map<String, String> params = new HashMap<>(8);
        if (device != null) {
            params.put("tvguid", device.getId() != null ? device.getId() : "");
            params.put("name", device.getName() != null ? device.getName() : "");
        }
        params.put("op", req.op);
        params.put("op_flag", opFlag);
        params.put("seq", String.valueOf(req.seq));
        TMReport.report("t_projection_wan_send_msg", params);

        // Auth is rebuilt for every request.
        req.auth = AuthHelper.buildAuthJson();

        // Every caller passes a non-empty flag, so directMsg always gains a "flag" key. Valid JSON
        // in directMsg keeps its other keys. A missing or unparsable directMsg is replaced by an
        // object holding only the flag, e.g. null with "normal" becomes {"flag":"normal"}.
        if (!TextUtils.isEmpty(opFlag)) {
            JSONObject json = null;
            if (!TextUtils.isEmpty(req.directMsg)) {
                try {
                    json = new JSONObject(req.directMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json == null) {
                json = new JSONObject();
            }
            try {
                json.put("flag", opFlag);
                req.directMsg = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Serialized only after auth and directMsg are set, so both are in the body.
        String reqString = JSON.gson().toJson(req);
        HttpsHelper.sendControlRequest(reqString, new IResponseCallback<CommonRes>() {

            @Override
            public void onSuccess(CommonRes t, boolean fromCache) {
                // A reply with no result object is reported as code -1.
                if (t != null && t.result != null) {
                    report(t.result.code);
                } else {
                    report(-1);
                }

                controlCallback.onSuccess(t, fromCache);
            }

            @Override
            public void onFailure(RespErrorData error) {
                // Transport failures are offset by 10000 in the report, e.g. errCode 5 is reported
                // as 10005.
                report(error.errCode + 10000);

                controlCallback.onFailure(error);
            }

            private void report(int errCode) {
                Map<String, String> params = new HashMap<>(8);
                if (device != null) {
                    params.put("tvguid", device.getId() != null ? device.getId() : "");
                    params.put("name", device.getName() != null ? device.getName() : "");
                }
                params.put("op", req.op);
                params.put("seq", String.valueOf(req.seq));
                params.put("op_flag", opFlag);
                params.put("errcode", String.valueOf(errCode));
                TMReport.report("t_projection_wan_send_msg_result", params);
            }
        });
    }

    @Override
    public void playVideo(TsVideoInfo videoInfo) {
        // Keeps the caller's object, so the time conversions below change it in place; pause,
        // resume, seek and stop later resend it.
        this.videoInfo = videoInfo;
        this.videoInfo.duration = ProjectionUtil.toCastMillisLong(device, videoInfo.duration);
        this.videoInfo.offset = ProjectionUtil.toCastMillisLong(device, videoInfo.offset);

        ControlReq req;
        // With play URLs the command is sent as a generic "msg" op whose directMsg carries a
        // LanPlay built from the phone info and the TV guid. Otherwise the converted info goes out
        // in a "play_video" op.
        if (videoInfo.playUrls != null && !videoInfo.playUrls.isEmpty()) {
            req = buildRequest("msg");
            LanPlay lanPlay = new LanPlay(videoInfo, PlayData.getInstance().getPhoneInfo(), PlayData.getInstance().getTvInfo().guid);
            req.directMsg = lanPlay.toString();
        } else {
            req = buildRequest("play_video");
            req.video = this.videoInfo;
        }
        sendControl(req, "start");
    }

    @Override
    public void pause() {
        // An empty info is created on demand so that req.video is not null when nothing has been
        // played yet.
        if (videoInfo == null) {
            videoInfo = new TsVideoInfo();
        }

        ControlReq req = buildRequest("pause_video");
        req.video = videoInfo;
        sendControl(req);
    }

    @Override
    public void resume() {
        if (videoInfo == null) {
            videoInfo = new TsVideoInfo();
        }

        // Resume reuses the play_video op; only the "resume" flag tells it apart from start and
        // seek.
        ControlReq req = buildRequest("play_video");
        req.video = videoInfo;
        sendControl(req, "resume");
    }

    @Override
    public void seekTo(int time) {
        if (videoInfo == null) {
            videoInfo = new TsVideoInfo();
        }
        // Only the offset changes; the rest of the last played info is resent with the play_video
        // op and the "seekTo" flag.
        videoInfo.offset = ProjectionUtil.toCastMillis(device, time);

        ControlReq req = buildRequest("play_video");
        req.video = videoInfo;
        sendControl(req, "seekTo");
    }

    @Override
    public void setVolume(int percent) {
        // PlayData turns the percentage into the Volume object that is sent.
        Volume volume = PlayData.getInstance().setVolumePercent(percent);
        ControlReq req = buildRequest("set_volume");
        req.volume = volume;
        sendControl(req);
    }

    @Override
    public void stop() {
        ControlReq req = buildRequest("exit_video");
        req.video = videoInfo;
        sendControl(req);
    }

    @Override
    public void addMessageListener(OnMessageListener listener) {
        this.messageListener = listener;
        // Before setDevice the client is null, so the listener then gets only control replies and
        // no websocket messages.
        if (wssClient != null) {
            wssClient.addOnMessageListener(listener);
        }
    }

    /**
     * Reset task for the single-thread executor. If the websocket is connected when the task
     * starts, it sleeps for the delay fixed when it was queued, then drops and reopens the
     * websocket for the current device. It aborts without resetting when the phone guid is empty.
     * Queued tasks run one after another, each with its own sleep.
     */
    private class ResetConnectionRunnable implements Runnable {
        private long delayMillis;

        ResetConnectionRunnable(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            if (isWssConnected()) {
                try {
                    Thread.sleep(delayMillis);
                    String guid = "";
                    PhoneInfo info = PlayData.getInstance().getPhoneInfo();
                    if (info != null) {
                        guid = info.guid;
                    }
                    if (TextUtils.isEmpty(guid)) {
                        return;
                    }
                    ICLog.i(TAG, "ResetConnectionRunable restart guid:" + guid);
                    wssClient.disconnect((WanWssClientManager.OnConnectedListener) null);
                    wssClient.connect(device, null);
                } catch (InterruptedException e) {
                    ICLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Every command is a "push" with an empty scene, the current phone and TV info, and the
     * current time in milliseconds as seq; callers then fill in op-specific fields.
     */
    private ControlReq buildRequest(String op) {
        ControlReq controlReq = new ControlReq();
        controlReq.type = "push";
        controlReq.scene = "";
        controlReq.phone = PlayData.getInstance().getPhoneInfo();
        controlReq.tv = PlayData.getInstance().getTvInfo();
        controlReq.seq = System.currentTimeMillis();
        controlReq.op = op;
        return controlReq;
    }

    private boolean isWssConnected() {
        return wssClient != null ? wssClient.isConnected() : false;
    }

    /**
     * Broadcasts that report no connectivity are only logged; all work happens when connectivity
     * returns.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                if (noConnectivity) {
                    ICLog.e(TAG, "network no connection now!");
                } else {

                    if (ignoreFirstConnectivity) {
                        ignoreFirstConnectivity = false;
                        return;
                    }

                    // While connected, broadcasts are counted to throttle resets. The first one
                    // opens a window, and the first five raise the count to 5. The sixth sets the
                    // count back to 0, sets resetDelay from the window length and opens a new
                    // window. The queued task uses the delay current at that moment.
                    if (isWssConnected() && resetExecutor != null && !resetExecutor.isShutdown()) {
                        if (resetWindowStart == 0) {
                            resetWindowStart = System.currentTimeMillis();
                        }

                        if (resetCount.get() >= 5) {
                            resetCount.set(0);
                            long now = System.currentTimeMillis();
                            adjustResetDelay(now - resetWindowStart);
                            resetWindowStart = now;
                        } else {
                            resetCount.incrementAndGet();
                        }

                        try {
                            // The executor runs one task and queues two more; any further reset is
                            // rejected and only logged.
                            resetExecutor.execute(new ResetConnectionRunnable(resetDelay));
                        } catch (RejectedExecutionException e) {
                            ICLog.i(TAG, "too much reset to handle, queue full");
                        } catch (Exception e) {
                            ICLog.i(TAG, "Thread poll excute unknown exception");
                            ICLog.i(TAG, e.toString());
                        }
                    } else {
                        // When not connected, or when the executor is shut down, this reconnects
                        // at once without counting or delay.
                        if (wssClient != null && device != null) {
                            wssClient.connect(device, null);
                        }
                    }
                }
            }
        }
    };

    /**
     * Counts how many of the 90 s, 3 min and 10 min thresholds the window reached, then picks the
     * backoff from the end, so six broadcasts arriving faster give a longer delay. For example, 2
     * min reaches one threshold, giving index 3 - 1 = 2 and a 60 s delay; 30 s gives index 3 and 5
     * min; 15 min gives index 0 and no delay.
     */
    private void adjustResetDelay(long window) {
        int index = 0;
        for (int i = 0; i < resetWindowMillis.length; ++i) {
            if (window >= resetWindowMillis[i]) {
                index = i + 1;
            } else {
                break;
            }
        }

        index = resetWindowMillis.length - index;
        if (index >= 0 && index < resetBackoffMillis.length) {
            resetDelay = resetBackoffMillis[index];
        }
    }

    /**
     * Only the clarity list is cached across updates. A non-empty incoming list replaces the
     * cached one; otherwise the cached list is copied onto the update. Updates with no pid, cid,
     * vid or lid and no play URLs are dropped, while a null update passes straight through.
     */
    @Override
    public void onPlayChange(String sessionId, TsVideoInfo videoInfo) {
        if (this.videoInfo == null) {
            this.videoInfo = new TsVideoInfo();
        }
        if (videoInfo != null) {
            if (videoInfo.clarityList != null && videoInfo.clarityList.size() > 0) {
                this.videoInfo.clarityList = videoInfo.clarityList;
            } else {
                if (this.videoInfo.clarityList != null && this.videoInfo.clarityList.size() > 0) {
                    videoInfo.clarityList = this.videoInfo.clarityList;
                }
            }

            if (TextUtils.isEmpty(videoInfo.pid) && TextUtils.isEmpty(videoInfo.cid) && TextUtils.isEmpty(videoInfo.vid) && TextUtils.isEmpty(videoInfo.lid) &&
                    (videoInfo.playUrls == null || videoInfo.playUrls.isEmpty())) {
                ICLog.i(TAG, "onPlayChange,can\'t find id");
                return;
            }
        }

        if (playerListener != null) {
            playerListener.onPlayChange(sessionId, videoInfo);
        } else {
            ICLog.e(TAG, "can't find mIPlayerListener");
        }
        // Runs even when there is no player listener, so QQLivePlayPos sees every accepted update.
        QQLivePlayPos.onPlayChange(videoInfo, playerListener);
    }

    @Override
    public void onVolumeChanged(Volume volume) {
        if (playerListener != null) {
            playerListener.onVolumeChanged(volume);
        }
    }
}
