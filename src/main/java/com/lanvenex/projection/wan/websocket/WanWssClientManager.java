/*
 * Keeps one secure websocket connection to the server's TV channel alive and routes its traffic.
 * Public calls such as connect, disconnect and scheduleRestart post their work onto one handler
 * thread. The client callback also posts each open, message, close and error event onto that
 * thread, so sequence lists, counters and run state are changed there. After the socket opens, a
 * bind request is sent and periodic heartbeat and ack tasks start, and incoming frames are
 * dispatched by their JSON "type" field. A close or error while connecting or connected cancels
 * those tasks, notifies connect listeners and schedules a reconnect whose delay grows with each
 * attempt.
 */
package com.lanvenex.projection.wan.websocket;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lanvenex.aiagent.base.net.NetworkUtils;
import com.lanvenex.aiagent.base.utils.AppContext;
import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.TransmissionException;
import com.lanvenex.java_websocket.exceptions.WebsocketNotConnectedException;
import com.lanvenex.java_websocket.handshake.ServerHandshake;
import com.lanvenex.projection.common.data.PlayData;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.inter.OnMessageListener;
import com.lanvenex.projection.wan.NetConstant;
import com.lanvenex.projection.wan.https.HttpsHelper;
import com.lanvenex.projection.wan.https.body.request.StateReq;
import com.lanvenex.projection.wan.manager.WanDataManager;
import com.lanvenex.projection.wan.websocket.body.request.AckReq;
import com.lanvenex.projection.wan.websocket.body.request.TVComReq;
import com.lanvenex.projection.wan.websocket.body.response.ConfigsRes;
import com.lanvenex.projection.wan.websocket.body.response.MsgRes;
import com.lanvenex.projection.wan.websocket.body.response.TvComRes;
import com.lanvenex.projection.wan.websocket.entity.Ack;
import com.lanvenex.projection.wan.websocket.entity.Config;
import com.lanvenex.projection.wan.websocket.entity.Heartbeat;
import com.lanvenex.projection.wan.websocket.entity.Msg;
import com.lanvenex.transmissionsdk.connect.TransportWssClient;
import com.lanvenex.transmissionsdk.utils.TMReport;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外网 wss 通道的连接管理：连接、重连、心跳、绑定及消息确认
 */
public class WanWssClientManager {

    private static final String TAG = "WanWssClientManager";

    /**
     * Default heartbeat interval in milliseconds, used until a config message replaces it.
     */
    private static final int HEARTBEAT_PERIOD = 15000;
    /**
     * Default number of received messages after which an ack is sent at once.
     */
    private static final int ACK_WINDOW = 20;
    /**
     * Default interval in milliseconds of the periodic ack.
     */
    private static final int ACK_PERIOD = 60000;
    /**
     * Milliseconds after client.connect() before connectTimeoutRunnable closes a socket that has
     * not opened.
     */
    private static final int CONNECT_TIME_OUT = 1500;
    /**
     * Number of bind resends allowed before the connection is restarted instead.
     */
    private static final int MAX_BIND_RETRY_COUNT = 3;

    /**
     * Values of the JSON "type" field: incoming frames are switched on them, and bind, heartbeat
     * and ack are also passed to the request builders.
     */
    private static final String BIND = "bind";
    private static final String CONFIG = "config";
    private static final String HEARTBEAT = "heartbeat";
    private static final String ACK = "ack";
    private static final String MSG = "msg";

    /**
     * Sequence numbers of received msg frames not yet acknowledged; filled by handleMessageBody
     * and emptied when an ack is built or an ack reply arrives.
     */
    private ArrayList<Long> receivedSeqs = new ArrayList<>();
    /**
     * Messages counted since the last window-triggered ack.
     */
    private int ackCount = 0;
    /**
     * Heartbeats sent with no heartbeat reply in between; each reply sets it back to zero.
     */
    private int heartbeatFailCount = 0;
    /**
     * Used as sets: each listener maps to itself, so adding the same listener twice keeps one
     * entry, and iteration stays valid while other threads add.
     */
    private ConcurrentHashMap<OnMessageListener, OnMessageListener> messageListeners = new ConcurrentHashMap<>();
    private ConcurrentHashMap<OnConnectedListener, OnConnectedListener> connectListeners = new ConcurrentHashMap<>();
    /**
     * Restart attempts since the last successful open; drives nextRetryDelay, is sent in the bind
     * request and is reported with each connection event.
     */
    private int reconnectCount = 0;

    /**
     * Bind resends made so far, compared against MAX_BIND_RETRY_COUNT.
     */
    private int bindRetryCount = 0;
    /**
     * Reconnect delays in milliseconds: row 0 for the second attempt, row 1 for the third, row 2
     * for the fourth and later, with one column picked at random.
     */
    private static final int[][] retryDelays={{20000, 30000, 40000},
            {50000, 60000, 70000},
            {110000, 120000, 130000}};
    private final int heartbeatFailNum = 3;
    private TransportWssClient client;
    private MyClientCallBack callBack;
    /**
     * One shared instance, so removeCallbacks(restartRunnable) cancels every pending restart at
     * once.
     */
    private Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            restartConnection();
        }
    };

    /**
     * Runs every heartbeat period after open. With failNum 3, the counter goes 1, 2, 3 across
     * three ticks that each send a heartbeat; if no reply resets it, the fourth tick (about 60 s
     * with the 15 s default) reports the close, stops rescheduling itself and schedules a restart.
     */
    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (heartbeatFailCount == config.heartbeat.failNum && client != null) {
                Map<String, String> reportParams = new HashMap<>();
                reportParams.put("reconnect_time", String.valueOf(reconnectCount));
                reportParams.put("category", "cast");
                reportParams.put("is_network_available", String.valueOf(NetworkUtils.isNetworkAvailable(AppContext.get())));
                reportParams.put("heartbeat_fail_count", String.valueOf(heartbeatFailCount));
                TMReport.reportEvent("tv_projection_wss_connect_close", reportParams);
                heartbeatFailCount = 0;
                scheduleRestart(nextRetryDelay());
            } else {
                heartbeatFailCount++;
                sendHeartbeat();
                handler.postDelayed(heartbeatRunnable, config.heartbeat.period);
            }
        }
    };

    /**
     * Sends an ack built from the gathered sequence numbers once per ack period, rescheduling
     * itself until removeAllRunnables or countAckWindow removes it.
     */
    private Runnable ackRunnable = new Runnable() {
        @Override
        public void run() {
            sendAck();
            handler.postDelayed(this, config.ack.period);
        }
    };

    /**
     * volatile so a thread that sees a non-null instance also sees its fully constructed fields.
     */
    private static volatile WanWssClientManager instance = null;
    /**
     * Handler on the "client_manager" thread; tasks posted here run one at a time in post order.
     */
    private Handler handler;
    private DeviceWrapper device;
    /**
     * Live timing settings: starts from the constants, is overwritten by handleConfigs, and is
     * read again at each reschedule so new values apply from the next tick.
     */
    private Config config;


    /**
     * Starts the dedicated handler thread and fills config with the default heartbeat and ack
     * values before any server config arrives.
     */
    private WanWssClientManager() {
        HandlerThread handlerThread = new HandlerThread("client_manager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        config = new Config();
        config.heartbeat = new Heartbeat();
        config.heartbeat.period = HEARTBEAT_PERIOD;
        config.heartbeat.failNum = heartbeatFailNum;
        config.ack = new Ack();
        config.ack.window = ACK_WINDOW;
        config.ack.period = ACK_PERIOD;
    }

    public static WanWssClientManager getInstance() {
        //这样写能确保多线程下只能有一个线程进来
        //只有初始化时才会锁，其他时候不会锁
        if (instance == null) {
            synchronized (WanWssClientManager.class) {
                if (instance == null) {
                    instance = new WanWssClientManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns at once; the listener callback and the close happen later on the handler thread.
     */
    public void disconnect(OnConnectedListener connectlistener) {
        handler.post(()->disconnectByUser(connectlistener));
    }

    /**
     * Calls the given listener's onConnected() before closing, then reports a user-close event.
     * Because closeClient marks the state Closing, the resulting handleClose neither notifies
     * failure nor reconnects.
     */
    private void disconnectByUser(OnConnectedListener connectlistener) {
        synchronized (WanWssClientManager.class) {
            if(connectlistener!=null){
                connectlistener.onConnected();
            }
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put("category", "cast");
            TMReport.reportEvent("tv_projection_wss_connect_user_close", reportParams);
            closeClient();
        }
    }

    /**
     * A call while the state is already Closing or Closed returns early. The Closing mark set here
     * is what lets handleClose and handleError recognise an intended close, and nulling client
     * makes isConnected report false at once.
     */
    private void closeClient() {
        // 如果client已经是断开状态了，表明早已经被断开了
        if (callBack!=null){
            if (callBack.runState == RunState.Closed || callBack.runState == RunState.Closing) {
                ICLog.i("WanWssClientManager", "close,has closed");
                return;
            }
            callBack.setRunState(RunState.Closing);
        }
        if (client != null) {
            client.close();
            client = null;
        }
    }

    /**
     * A delay of zero or less runs the restart as soon as the handler is free. Pending restarts
     * are removed only by removeAllRunnables.
     */
    public void scheduleRestart(long delayTime) {
        ICLog.i(TAG, "restart call,delay Time:" + delayTime);
        if (delayTime > 0) {
            handler.postDelayed(restartRunnable, delayTime);
        } else {
            handler.post(restartRunnable);
        }
    }

    /**
     * Without network no socket is opened; the restart is rescheduled with the next delay, so
     * repeated offline checks climb the delay tiers.
     */
    private void restartConnection() {
        if (NetworkUtils.isNetworkAvailable(AppContext.get())) {
            closeClient();
            connectInternal();
        } else {
            ICLog.i(TAG, "restart,network is not Available, cancel restart ");
            scheduleRestart(nextRetryDelay());
        }
    }

    /**
     * Reads client once into a local so a concurrent closeClient setting it to null cannot cause a
     * null dereference between the check and isOpen().
     */
    public boolean isConnected() {
        TransportWssClient localClient = client;
        if (localClient == null) {
            return false;
        }
        return localClient.isOpen();
    }

    /**
     * Based on the callback's run state rather than the socket, so a socket still opening counts
     * as connecting.
     */
    public boolean isConnectingOrConnected() {
        if (callBack!=null){
            ICLog.i(TAG, "isNotNeedConnect:"+String.valueOf(callBack.runState));
            if(callBack.runState== RunState.Connecting||callBack.runState==RunState.Connected){
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the device and listener, then posts connectInternal; the true result only means the
     * request was queued, and the outcome reaches the listener later.
     */
    public boolean connect(DeviceWrapper devInfo, OnConnectedListener connectlistener) {
        ICLog.i(TAG, "connect call " + devInfo);
        this.device = devInfo;
        if (connectlistener != null) {
            connectListeners.put(connectlistener, connectlistener);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                connectInternal();
            }
        });
        return true;
    }

    private void connectInternal() {
        // When a connection is already Connecting or Connected, listeners get
        // notifyConnectFailed(null); through the OnConnectedListener defaults this arrives as
        // onConnected(null), the same call a plain onConnected() makes.
        if (isConnectingOrConnected()) {
            // 已经有连接上了，直接回调
            ICLog.i(TAG, "connect: has connected");
            notifyConnectFailed(null);
            return;
        }

        try {
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put("reconnect_time", String.valueOf(reconnectCount));
            reportParams.put("category", "cast");
            TMReport.reportEvent("t_projection_wss_start_connect", reportParams);
            // The host is read from NetConstant on every attempt, so a changed host applies from
            // the next reconnect.
            URI host = new URI(String.format("wss://%s/tv/web-channel/connect", NetConstant.getWssHost()));
            // Each attempt gets a new callback with its own run state and timeout runnable.
            callBack = new MyClientCallBack();
            callBack.setRunState(RunState.Connecting);
            client = new TransportWssClient(host, callBack);
            client.setConnectionLostTimeout(0);
            client.connect();
            ICLog.i(TAG, client +" connect, wss_host:" + host.getHost());
            // If onOpen does not cancel it within 1500 ms, the timeout closes the socket;
            // handleClose then sees Connecting, notifies listeners and schedules a reconnect.
            handler.postDelayed(callBack.connectTimeoutRunnable, CONNECT_TIME_OUT);
        } catch (Throwable e) {
            ICLog.e(TAG, "connect error:" + e.getMessage());
            notifyConnectFailed(new TransmissionException(-1, e.getMessage()));
        }
    }

    /**
     * Passes the same exception, possibly null, to every registered connect listener.
     */
    private void notifyConnectFailed(TransmissionException exception) {
        for (OnConnectedListener listener : connectListeners.keySet()) {
            ICLog.e(TAG, "onConnected:" + listener);
            listener.onConnectFailed(exception);
        }
    }

    private void notifyConnected() {
        for (OnConnectedListener listener : connectListeners.keySet()) {
            ICLog.e(TAG, "onConnected:" + listener);
            listener.onConnected();
        }
    }

    /**
     * Reports receipt of a msg frame over HTTPS rather than the websocket, echoing its seq and
     * statusType; frames without a body are skipped.
     */
    private void sendStateReport(MsgRes msgBody) {
        if (msgBody==null||msgBody.msg==null){
            return;
        }
        StateReq wanMessage = new StateReq();
        wanMessage.type = "stats";
        wanMessage.scene = "";
        wanMessage.phone = PlayData.getInstance().getPhoneInfo();
        wanMessage.tv = PlayData.getInstance().getTvInfo();
        wanMessage.seq = msgBody.msg.seq;
        wanMessage.pushOp = "";
        wanMessage.reportOp = msgBody.msg.statusType;
        wanMessage.recv = true;
        HttpsHelper.sendStatRequest(JSON.gson().toJson(wanMessage), null);
    }

    /**
     * Queues the send on the handler thread so sends keep their order relative to other state
     * changes.
     */
    private void sendMessage(final String message) {
        handler.post(()->sendMessageNow(message));
    }

    /**
     * Empty messages and a missing or closed client are only logged. A not-connected error during
     * the send schedules a restart with the next delay.
     */
    private void sendMessageNow(String message) {
        TransportWssClient localClient = client;
        if (!TextUtils.isEmpty(message) && localClient != null) {
            if (localClient.isOpen()) {
                try {
                    localClient.send(message);
                    ICLog.i(TAG, "send Message:" + message);
                } catch (WebsocketNotConnectedException exception) {
                    ICLog.i(TAG, "send Message exception:" + exception.getMessage());
                    scheduleRestart(nextRetryDelay());
                }
            } else {
                ICLog.e(TAG, "send Message fail, client is close." +
                        "pls connect first");
            }
        } else {
            ICLog.i(TAG, "send Message fail," +
                    "pls check message or client");
        }
    }

    // 每收到 ack 窗口数量的消息就立即回一次 ack，并重新计时定时 ack
    private void countAckWindow() {
        // With window 20, the 20th call sends an ack at once and restarts the 60 s timer. Because
        // handleMessage calls this before handleMessageBody, that ack is built before the current
        // message's seq is added, so the seq goes out in the next ack.
        ++ackCount;
        if (ackCount == config.ack.window) {
            handler.removeCallbacks(ackRunnable);
            handler.postDelayed(ackRunnable, config.ack.period);
            ackCount = 0;
            sendAck();
        }
    }

    /**
     * When called from handleOpen, reconnectCount has just been reset, so the bind carries 0.
     */
    private void sendBindMessage() {
        TVComReq bind = new TVComReq();
        String data = bind.build(BIND, reconnectCount);
        sendMessage(data);
    }

    private void sendHeartbeat() {
        TVComReq heartbeat = new TVComReq();
        String data = heartbeat.build(HEARTBEAT, 0);
        sendMessage(data);
    }

    /**
     * The request string is built before the list is cleared, so it holds every sequence gathered
     * up to now.
     */
    private void sendAck() {
        AckReq wanMessage = new AckReq();
        String data = wanMessage.build(ACK, receivedSeqs);
        receivedSeqs.clear();
        sendMessage(data);
    }

    /**
     * Every bind reply that Gson parses to a non-null object triggers a resend while fewer than
     * three resends have been made, and otherwise schedules a restart.
     */
    private void handleBindResult(String result) {
        TvComRes bindResult = JSON.gson().fromJson(result, TvComRes.class);
        if (bindResult != null) {
            ICLog.i(TAG, "bind fail " + bindResult.result.toString());
            ICLog.i(TAG, "bind fail retry");
            if(bindRetryCount<MAX_BIND_RETRY_COUNT){
                bindRetryCount++;
                ICLog.e(TAG, "resendBindMsg ");
                sendBindMessage();
            }else {
                scheduleRestart(nextRetryDelay());
                ICLog.e(TAG, "bind fail, phone will probably  not receive tv message");
            }
        }
    }

    /**
     * Server values are in seconds and are stored in milliseconds: a period of 15 becomes 15000.
     * They take effect when each runnable next reschedules itself.
     */
    private void handleConfigs(String result) {
        ConfigsRes wanConfig = JSON.gson().fromJson(result, ConfigsRes.class);
        config.heartbeat.period = wanConfig.config.heartbeat.period * 1000;
        config.heartbeat.failNum = wanConfig.config.heartbeat.failNum;
        config.ack.window = wanConfig.config.ack.window;
        config.ack.period = wanConfig.config.ack.period * 1000;
    }

    private void resetHeartbeatFailCount() {
        heartbeatFailCount = 0;
    }

    /**
     * Listeners get the raw JSON before parsing. The received seq is queued for ack, and a missing
     * msg is replaced by an empty Msg with an empty TsVideoInfo so processMsg receives a non-null
     * body.
     */
    private MsgRes handleMessageBody(String result) {
        for (OnMessageListener listener : messageListeners.keySet()) {
            listener.onMessage(device, result, null);
        }

        MsgRes hub = JSON.gson().fromJson(result, MsgRes.class);
        receivedSeqs.add(hub.recvSeq);

        if (hub.msg == null){
            hub.msg = new Msg();
            hub.msg.video = new TsVideoInfo();
        }
        WanDataManager.getInstance().processMsg(hub);
        return hub;
    }

    /**
     * The listener receives the raw text of each msg frame together with the device passed to
     * connect.
     */
    public void addOnMessageListener(OnMessageListener listener) {
        if (listener != null) {
            messageListeners.put(listener, listener);
        }
    }

    // 首次重连延时 1 秒，之后按重连次数分档随机取延时
    private int nextRetryDelay(){
        // Count 1 gives 1000 ms; count 2 uses row 0 (20–40 s), count 3 row 1 (50–70 s), and count
        // 4 or more row 2 (110–130 s), since xFactor is capped at retryDelays.length + 1 = 4. Each
        // call increments reconnectCount, whether or not a connection is then tried.
        reconnectCount++;
        if(reconnectCount==1){
            return 1000;
        }else {
            try {
                int xFactor=Math.min(reconnectCount, retryDelays.length+1);
                Random random = new Random();
                int randomSendDelay = random.nextInt(3);
                if (randomSendDelay>2){
                    randomSendDelay=0;
                }
                return retryDelays[xFactor-2][randomSendDelay];
            }catch (Exception e){
                return 1000;
            }
        }
    }

    /**
     * The defaults chain: onConnectFailed(e) calls onConnected(e), and onConnected() calls
     * onConnected(null). An implementation that overrides only onConnected(TransmissionException)
     * therefore sees success as null and failure as a non-null exception, except where
     * notifyConnectFailed passes null.
     */
    public interface OnConnectedListener {
        default void onConnectFailed(TransmissionException exception){ onConnected(exception); };
        default void onConnected(){ onConnected(null); };
        default void onConnected(TransmissionException exception){};
        default void onDisconnected(){};
    }

    /**
     * One instance per connection attempt; the client invokes these methods, and each posts its
     * work to the handler thread.
     */
    private class MyClientCallBack implements TransportWssClient.Callback {

        /**
         * Goes from Invalid to Connecting (connectInternal) and Connected (handleOpen), then to
         * Closing (closeClient), Closed (handleClose) or Error (handleError).
         */
        private RunState runState = RunState.Invalid;

        /**
         * Closes the socket without changing run state, so the close callback still sees
         * Connecting and triggers notification and a reconnect.
         */
        private Runnable connectTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> reportParams = new HashMap<>();
                reportParams.put("reconnect_time", String.valueOf(reconnectCount));
                reportParams.put("category", "cast");
                reportParams.put("connect_time_out", String.valueOf(CONNECT_TIME_OUT));
                TMReport.reportEvent("tv_projection_wss_connect_time_out", reportParams);
                ICLog.i(TAG, "connect time out ,runState:"+String.valueOf(runState));
                if (client != null) {
                    client.close();
                }
            }
        };

        public void setRunState(RunState runState) {
            this.runState = runState;
        }

        @Override
        public void onOpen(ServerHandshake serverHandshake) {
            handler.post(()->handleOpen());
        }

        /**
         * Resets reconnectCount and cancels the timeout before binding, so the bind carries 0 and
         * the timeout cannot close an open socket. Heartbeat and ack first fire one full period
         * after open.
         */
        private void handleOpen(){
            ICLog.i(TAG, client +" websocket onOpen,runState:"+runState);
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put("reconnect_time", String.valueOf(reconnectCount));
            reportParams.put("category", "cast");
            TMReport.reportEvent("tv_projection_wss_connected", reportParams);
            runState = RunState.Connected;
            reconnectCount = 0;
            handler.removeCallbacks(connectTimeoutRunnable);
            sendBindMessage();
            handler.postDelayed(heartbeatRunnable, config.heartbeat.period);
            handler.postDelayed(ackRunnable, config.ack.period);
            notifyConnected();
        }

        @Override
        public void onMessage(String message) {
            handler.post(()->handleMessage(message));
        }

        /**
         * Non-JSON text leaves type null and the frame is dropped. A heartbeat reply clears the
         * failure counter, and an ack reply empties the pending sequence list.
         */
        private void handleMessage(String message){
            ICLog.i(TAG, client+" onMessage:" + message);
            String type = null;
            try {
                JSONObject head = new JSONObject(message);
                type = head.optString("type");
            } catch (JSONException e) {
                ICLog.i(TAG, "onMessage fail:" + e.getMessage());
            }

            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case BIND:
                        handleBindResult(message);
                        break;
                    case CONFIG:
                        handleConfigs(message);
                        break;
                    case HEARTBEAT:
                        resetHeartbeatFailCount();
                        break;
                    case ACK:
                        receivedSeqs.clear();
                        break;
                    case MSG:
                        countAckWindow();
                        MsgRes msgBody = handleMessageBody(message);
                        sendStateReport(msgBody); // report
                        break;
                    // Unknown types are reported to connect listeners as a failure, but the socket
                    // stays open.
                    default:
                        ICLog.i(TAG, "unknown message type");
                        notifyConnectFailed(new TransmissionException("unknown message type"));
                }
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            handler.post(()->handleClose(code,reason,remote));
        }

        /**
         * The previous state is saved before Closed is set, so only a close of a Connecting or
         * Connected socket notifies and reconnects; a Closing state left by closeClient ends here
         * without either.
         */
        private void handleClose(int code, String reason, boolean remote){
            ICLog.i(TAG, client+" onClose code=" + code + ", reason=" + reason + ", remote=" + remote + " runState:"+runState);
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put("reconnect_time", String.valueOf(reconnectCount));
            reportParams.put("category", "cast");
            reportParams.put("is_network_available", String.valueOf(NetworkUtils.isNetworkAvailable(AppContext.get())));
            TMReport.reportEvent("tv_projection_wss_connect_close", reportParams);
            removeAllRunnables();
            RunState currentRunState=runState;
            runState=RunState.Closed;
            if(currentRunState==RunState.Connecting||currentRunState==RunState.Connected){
                notifyConnectFailed(new TransmissionException(code, reason));
                scheduleRestart(nextRetryDelay());
            }

        }

        @Override
        public void onError(Exception e) {
            handler.post(()->handleError(e));
        }

        /**
         * Binary frames are ignored.
         */
        @Override
        public void onBinaryMessage(ByteBuffer byteBuffer) {

        }

        /**
         * Follows the same rule as handleClose, but the state becomes Error and the exception
         * carries code -1.
         */
        private void handleError(Exception e){
            ICLog.i(TAG, client+" onError:" + e.getMessage()+ " runState:"+runState);
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put("reconnect_time", String.valueOf(reconnectCount));
            reportParams.put("category", "cast");
            reportParams.put("is_network_available", String.valueOf(NetworkUtils.isNetworkAvailable(AppContext.get())));
            TMReport.reportEvent("tv_projection_wss_connect_error", reportParams);
            removeAllRunnables();
            RunState currentRunState=runState;
            runState=RunState.Error;
            if(currentRunState==RunState.Connecting||currentRunState==RunState.Connected){
                notifyConnectFailed(new TransmissionException(-1, e.getMessage()));
                scheduleRestart(nextRetryDelay());
            }
        }

        /**
         * The ack, heartbeat and restart runnables belong to the manager, not to this callback, so
         * removing them here cancels them whichever connection attempt posted them.
         */
        private void removeAllRunnables() {
            if (handler != null) {
                handler.removeCallbacks(ackRunnable);
                handler.removeCallbacks(heartbeatRunnable);
                handler.removeCallbacks(connectTimeoutRunnable);
                handler.removeCallbacks(restartRunnable);
            } else {
                ICLog.e(TAG, "removeAllRunnable can't find mHandler");
            }
        }
    }

    private enum RunState {
        Invalid(-1),
        Connecting(0),
        Connected(1),
        Closing(2),
        Closed(3),
        Error(4);
        private RunState(int state) {
            this.state=state;
        }

        public int state;
    }
}
