/*
 * Runs a voice session with one remote device over the transport client. It covers the connect
 * handshake, starting, stopping and cancelling streamed audio, sending text commands, and passing
 * the device's replies to a status listener. Each device's connection state is a string in
 * connectStates, and it becomes "connected" only when the device answers the voice_connect message
 * with code 0, not when the transport link comes up. A 10-second timeout helper is posted on the
 * proxy handler during connect and again during the handshake. Transport callbacks are reposted to
 * the proxy thread before they touch state, and listener notifications go to the main looper.
 */
package com.lanvenex.remotedevicehelp.sdk.core.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvenex.aiagent.base.utils.AppContext;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.remotedevicehelp.sdk.core.ConnectManager;
import com.lanvenex.remotedevicehelp.sdk.core.transport.TransportClient;
import com.lanvenex.remotedevicehelp.sdk.core.voice.permission.PermissionsActivity;
import com.lanvenex.remotedevicehelp.sdk.enternal.RDSDKMgr;
import com.lanvenex.transmissionsdk.api.model.Business;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;
import com.lanvenex.transmissionsdk.api.model.TmFrame;
import com.lanvenex.transmissionsdk.api.model.TmMessage;
import com.lanvenex.transmissionsdk.api.model.TmReplyMessage;
import com.lanvenex.transmissionsdk.api.model.TransmissionException;
import com.lanvenex.transmissionsdk.connect.IOnConnectedListener;
import com.lanvenex.transmissionsdk.connect.IOnMessageListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A single instance is shared. The proxy drives its public operations, and it receives transport
 * callbacks as a registered listener.
 */
public class VoiceRecognizer implements IOnConnectedListener, IOnMessageListener {
    private static final String TAG = "VoiceRecognizer";
    /**
     * Volatile, so the double-checked locking in getInstance never returns a half-built object.
     */
    private static volatile VoiceRecognizer instance;
    private Context context;
    /**
     * The device the session targets. connect sets it before the transport connects. It is cleared
     * to null after a failed connect or a disconnect of this device.
     */
    private volatile DeviceInfo currentDevice;
    /**
     * At most one timeout is pending. Any earlier helper is removed from the proxy handler before
     * a new one is posted.
     */
    private ConnectTimeoutHelper connectTimeoutHelper;
    /**
     * Reset to 0 by start and incremented before each frame, so the first audio frame of a session
     * has sequence 1.
     */
    private int frameSeq;
    /**
     * Bound to the main looper. postStatus uses it so that every listener callback runs on the UI
     * thread.
     */
    private Handler handler;
    private VoiceRecorder recorder;
    private OnVoiceStatusChangeListener statusListener;
    static final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
    // keyed by "ip_port"
    private Map<String, String> connectStates = new HashMap();
    /**
     * 0 is idle, 1 started, 2 stopped and 3 cancelled. Audio frames are sent only while it is 1.
     */
    private volatile int voiceState = 0;
    /**
     * Built once, so the same callback object is handed to every ConnectTimeoutHelper.
     */
    private ConnectTimeoutHelper.ConnectTimeoutCallback timeoutCallback = info -> {
        onConnectTimeout(info);
    };

    /**
     * status is the operation type: 0 connect, 1 start, 2 stop, 3 cancel, 4 command, 5 device
     * speech, feedback or state, 6 error, 7 disconnect. For results produced locally, errCode is 0
     * on success and 1 on failure.
     */
    public interface OnVoiceStatusChangeListener {
        void onStatusChanged(DeviceInfo deviceInfo, int status, int errCode, Object data);
    }

    private static native int cancelJNI(DeviceInfo deviceInfo);

    private static native int connectJNI(DeviceInfo deviceInfo);

    private static native int connectVoiceJNI(DeviceInfo deviceInfo);

    private static native int disconnectJNI(DeviceInfo deviceInfo);

    private static native int initJNI();

    private static native int sendAudioDataJNI(DeviceInfo deviceInfo, byte[] audioData, int length);

    private static native int sendInputCommandJNI(DeviceInfo deviceInfo, String command);

    private static native void setSvrMsgCallbackJNI(DeviceInfo deviceInfo);

    private static native int startJNI(DeviceInfo deviceInfo);

    private static native int stopJNI(DeviceInfo deviceInfo);

    /**
     * Runs when the 10-second window passes without a connect event or handshake reply. Marking
     * the key "connect_timeout" lets a late transport connect or voice_connect reply for the same
     * device be turned into "disconnect" instead of a second, conflicting result.
     */
    private void onConnectTimeout(final DeviceInfo tmpDevice) {
        ICLog.info(TAG, "onConnectTimeoutCallback");
        if (tmpDevice != null) {
            String deviceKey = tmpDevice.ipAddr + "_" + tmpDevice.port;
            this.connectStates.put(deviceKey, "connect_timeout");
            notifyResult(tmpDevice, 0, 1, "connect timeout");
        }
    }

    /**
     * Double-checked locking: only the first caller to get the lock creates the instance, so the
     * constructor's registrations happen once.
     */
    public static VoiceRecognizer getInstance() {
        if (instance == null) {
            synchronized (VoiceRecognizer.class) {
                if (instance == null) {
                    instance = new VoiceRecognizer();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the "voice" business at version 1 and subscribes this object to transport connect
     * and message events before any connect is tried.
     */
    private VoiceRecognizer() {
        this.handler = new Handler(Looper.getMainLooper());
        this.frameSeq = 0;
        Business business = new Business();
        business.type = "voice";
        business.version = 1;
        RDSDKMgr.getInstance().register(business);
        TransportClient.getInstance().addConnectedListener(this);
        TransportClient.getInstance().addMessageListener(this);
    }

    /**
     * Returns false when init has not set a context, and start then returns without notifying
     * anyone. Otherwise it returns what PermissionsActivity.startForPermissions reports for the
     * two permissions.
     */
    private boolean hasPermissions() {
        if (this.context != null) {
            return PermissionsActivity.startForPermissions(this.context, 0, permissions);
        }
        return false;
    }

    /**
     * Message 0 on the proxy calls this. It must run before start, stopVoice or cancel, because
     * those use the recorder it creates. A second call replaces the recorder.
     */
    public void init(Context context, OnVoiceStatusChangeListener listener, VoiceRecorder.OnVoiceRecordListener recordListener) {
        this.context = context.getApplicationContext();
        AppContext.init(this.context);
        ConnectManager.getInstance().init(this.context);
        setStatusListener(listener);
        this.recorder = new VoiceRecorder();
        this.recorder.setListener(recordListener);
    }

    private void setStatusListener(OnVoiceStatusChangeListener listener) {
        this.statusListener = listener;
    }

    /**
     * With no saved device it reports a failed connect (type 0, code 1) against currentDevice,
     * which may be null.
     */
    public void connectLastDevice() {
        DeviceInfo deviceInfo = ConnectManager.getInstance().getLastConnectedDevice();
        if (deviceInfo != null) {
            ICLog.info(TAG, "connectLastDevice deviceInfo ip: " + deviceInfo.ipAddr + ", port: " + deviceInfo.port);
            connect(deviceInfo);
            return;
        }
        notifyResult(this.currentDevice, 0, 1, "no device has been connected");
    }

    /**
     * Checks run in this order: null device, address and port range (for example port 0 or 70000
     * fails), a connect or disconnect already in progress for the same ip_port, then already
     * connected to this same device, which reports success with code 0.
     */
    public void connect(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            ICLog.error(TAG, "connect fail,empty device");
            notifyResult(this.currentDevice, 0, 1, "deviceInfo is null");
            return;
        }
        ICLog.info(TAG, "connect " + deviceInfo.toString());
        if (TextUtils.isEmpty(deviceInfo.ipAddr) || deviceInfo.port <= 0 || deviceInfo.port > 65535) {
            notifyResult(this.currentDevice, 0, 1, "ip or port is invalid");
            return;
        }
        String deviceKey = deviceInfo.ipAddr + "_" + deviceInfo.port;
        String status = this.connectStates.get(deviceKey);
        if (TextUtils.equals(status, "connecting") || TextUtils.equals(status, "disconnecting")) {
            notifyResult(this.currentDevice, 0, 1, "last connect state is " + status);
            return;
        }
        if (isConnected(deviceInfo) && this.currentDevice != null && this.currentDevice.equals(deviceInfo)) {
            notifyResult(this.currentDevice, 0, 0, "already connected");
            return;
        }
        // Set before the transport call, so onConnectionEvent and dispatchReply treat events from
        // any previously targeted device as coming from another device.
        this.currentDevice = deviceInfo;
        this.connectStates.put(deviceKey, "connecting");
        // Drops the previous attempt's timeout so it cannot fire against the new target.
        if (this.connectTimeoutHelper != null) {
            VoiceRecognizerProxy.getInstance().removeCallbacks(this.connectTimeoutHelper);
            this.connectTimeoutHelper = null;
        }
        this.connectTimeoutHelper = new ConnectTimeoutHelper(deviceInfo, this.timeoutCallback);
        // The window covers only the transport connect. onConnectionEvent removes this helper and
        // posts a fresh 10-second one for the voice_connect handshake.
        VoiceRecognizerProxy.getInstance().postDelayed(this.connectTimeoutHelper, 10000L);
        TransportClient.getInstance().connect(deviceInfo);
    }

    /**
     * Only a device whose key is "connected" is disconnected. A device still "connecting" reports
     * "already disconnected" with code 0. The success or failure result comes later from
     * onConnectionEvent with event 2.
     */
    public void disconnect() {
        ICLog.info(TAG, "disconnect");
        if (!isConnected(this.currentDevice)) {
            notifyResult(this.currentDevice, 7, 0, "already disconnected");
            return;
        }
        String deviceKey = this.currentDevice.ipAddr + "_" + this.currentDevice.port;
        this.connectStates.put(deviceKey, "disconnecting");
        TransportClient.getInstance().disconnect(this.currentDevice);
    }

    /**
     * Checks run in order: permissions, a completed handshake, then not already started. The state
     * is set to 1 before the recorder starts, so the first recorded chunks pass the check in
     * sendAudioData.
     */
    public void start() {
        ICLog.info(TAG, "start");
        if (!hasPermissions()) {
            return;
        }
        if (!isConnected(this.currentDevice)) {
            notifyResult(this.currentDevice, 1, 1, "no connection");
            return;
        }
        if (this.voiceState == 1) {
            notifyResult(this.currentDevice, 1, 0, "already started");
            return;
        }
        // Restarts frame numbering for each session.
        this.frameSeq = 0;
        TmMessage message = new TmMessage();
        message.head.cmd = "voice_start";
        TransportClient.getInstance().sendMessage(message, this.currentDevice);
        this.voiceState = 1;
        this.recorder.start();
    }

    /**
     * The recorder is stopped and the state set to 2 before the connection check, so recording
     * ends locally even when the link is gone. That case is then reported as a stop failure.
     */
    public void stopVoice() {
        ICLog.info(TAG, "stop");
        if (this.voiceState != 1) {
            notifyResult(this.currentDevice, 2, 0, "not started");
            return;
        }
        this.recorder.stop();
        this.voiceState = 2;
        if (!isConnected(this.currentDevice)) {
            notifyResult(this.currentDevice, 2, 1, "no connection");
            return;
        }
        TmMessage message = new TmMessage();
        message.head.cmd = "voice_stop";
        TransportClient.getInstance().sendMessage(message, this.currentDevice);
    }

    /**
     * Allowed from started or stopped (1 or 2), for example after stopVoice while the result is
     * still pending. From idle or an earlier cancel it reports "not started".
     */
    public void cancel() {
        ICLog.info(TAG, "cancel");
        if (this.voiceState != 1 && this.voiceState != 2) {
            notifyResult(this.currentDevice, 3, 0, "not started");
            return;
        }
        this.recorder.stop();
        this.voiceState = 3;
        if (!isConnected(this.currentDevice)) {
            notifyResult(this.currentDevice, 3, 1, "no connection");
            return;
        }
        TmMessage message = new TmMessage();
        message.head.cmd = "voice_cancel";
        TransportClient.getInstance().sendMessage(message, this.currentDevice);
    }

    /**
     * Does the same as cancel but notifies nobody. Connection failure and disconnect handling use
     * it so the listener sees only the connection result.
     */
    private void cancelInner() {
        ICLog.info(TAG, "cancelInner");
        if (this.voiceState != 1 && this.voiceState != 2) {
            return;
        }
        this.recorder.stop();
        this.voiceState = 3;
        if (!isConnected(this.currentDevice)) {
            return;
        }
        TmMessage message = new TmMessage();
        message.head.cmd = "voice_cancel";
        TransportClient.getInstance().sendMessage(message, this.currentDevice);
    }

    /**
     * Connection is checked before input, so an empty command on an unconnected device reports "no
     * connection".
     */
    public void sendCommand(String command) {
        if (!isConnected(this.currentDevice)) {
            notifyResult(this.currentDevice, 4, 1, "no connection");
            return;
        }
        if (TextUtils.isEmpty(command)) {
            notifyResult(this.currentDevice, 4, 1, "no input");
            return;
        }
        TmMessage message = new TmMessage();
        message.head.cmd = "voice_command";
        message.put("command", command);
        TransportClient.getInstance().sendMessage(message, this.currentDevice);
    }

    /**
     * Runs on the proxy thread for each recorded chunk. It checks only for a non-null device and
     * state 1, not for "connected".
     */
    public void sendAudioData(byte[] audioData, int len) {
        if (this.currentDevice == null) {
            ICLog.warn(TAG, "mCurrentDeviceInfo is null, skip send");
            return;
        }
        if (this.voiceState != 1) {
            ICLog.warn(TAG, "mVoiceState is not STATE_START, skip send");
            return;
        }
        // Incremented before building, so frames are numbered 1, 2, 3 and so on within a session.
        this.frameSeq++;
        byte[] frame = TmFrame.buildFrame(this.frameSeq, audioData);
        TransportClient.getInstance().sendBytes(frame, this.currentDevice);
    }

    /**
     * Transport callbacks are forwarded through dispatchReply, which reposts them to the proxy
     * thread before any state is read.
     */
    @Override
    public void onMessage(final DeviceInfo deviceInfo, final TmReplyMessage replyMessage, final TransmissionException exception) {
        dispatchReply(deviceInfo, replyMessage, exception);
    }

    /**
     * Event code 1 marks a transport connect result for onConnectionEvent.
     */
    @Override
    public void onConnectResult(final DeviceInfo deviceInfo, final TransmissionException exception) {
        onConnectionEvent(1, deviceInfo, exception);
    }

    /**
     * Event code 2 marks a disconnect, and no exception is passed.
     */
    @Override
    public void onDisconnected(final DeviceInfo deviceInfo) {
        onConnectionEvent(2, deviceInfo, null);
    }

    /**
     * Turns a device reply into a listener status. A reply from a device other than currentDevice
     * is never reported. For voice_connect it still records "connected" or "disconnect" for that
     * device, so later connect and isConnected calls see the right state.
     */
    public void dispatchReply(final Object deviceInfo, final Object replyMessage, final Object exception) {
        VoiceRecognizerProxy.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DeviceInfo device = (DeviceInfo) VoiceRecognizer.this.castOrNull(deviceInfo);
                TmReplyMessage message = (TmReplyMessage) VoiceRecognizer.this.castOrNull(replyMessage);
                TransmissionException exceptionObj = (TransmissionException) VoiceRecognizer.this.castOrNull(exception);
                if (device != null && VoiceRecognizer.this.currentDevice != null && !VoiceRecognizer.this.currentDevice.equals(device)) {
                    ICLog.info(VoiceRecognizer.TAG, "voice connect other device, so return");
                    if (message != null && TextUtils.equals(message.head.cmd, "voice_connect")) {
                        String deviceKey = device.ipAddr + "_" + device.port;
                        if (message.head.code == 0) {
                            VoiceRecognizer.this.connectStates.put(deviceKey, "connected");
                        } else {
                            VoiceRecognizer.this.connectStates.put(deviceKey, "disconnect");
                        }
                    }
                    return;
                }
                // -1 means nothing is posted. A command not handled below leaves it unchanged, so
                // the reply is dropped.
                int status = -1;
                int retCode = 0;
                Object result = null;
                if (exceptionObj == null) {
                    if (message != null) {
                        switch (message.head.cmd) {
                            case "voice_connect":
                                // Any handshake reply ends the timeout window, whatever its code.
                                if (VoiceRecognizer.this.connectTimeoutHelper != null) {
                                    VoiceRecognizerProxy.getInstance().removeCallbacks(VoiceRecognizer.this.connectTimeoutHelper);
                                    VoiceRecognizer.this.connectTimeoutHelper = null;
                                }
                                if (device != null && VoiceRecognizer.this.currentDevice != null && VoiceRecognizer.this.currentDevice.equals(device)) {
                                    String deviceKey = device.ipAddr + "_" + device.port;
                                    String oldConnectState = VoiceRecognizer.this.connectStates.get(deviceKey);
                                    // The timeout has already reported failure for this device, so
                                    // the late reply only marks it "disconnect" and is not
                                    // reported.
                                    if (TextUtils.equals("connect_timeout", oldConnectState)) {
                                        VoiceRecognizer.this.connectStates.put(deviceKey, "disconnect");
                                        return;
                                    }
                                }
                                retCode = message.head.code;
                                VoiceOpResult opResult = VoiceOpResult.fromReply(0, message);
                                // Code 0 completes the connection and saves the device for
                                // connectLastDevice. Any other code marks it "disconnect". Both
                                // cases are reported as status 0 with the parsed result.
                                if (retCode == 0 && device != null) {
                                    String deviceKey = device.ipAddr + "_" + device.port;
                                    VoiceRecognizer.this.connectStates.put(deviceKey, "connected");
                                    ConnectManager.getInstance().saveLastConnectedDevice(device);
                                } else if (device != null) {
                                    VoiceRecognizer.this.connectStates.put(device.ipAddr + "_" + device.port, "disconnect");
                                }
                                result = opResult;
                                status = 0;
                                break;
                            case "voice_start":
                                retCode = message.head.code;
                                result = VoiceOpResult.fromReply(1, message);
                                status = 1;
                                break;
                            case "voice_stop":
                                retCode = message.head.code;
                                result = VoiceOpResult.fromReply(2, message);
                                status = 2;
                                break;
                            case "voice_cancel":
                                retCode = message.head.code;
                                result = VoiceOpResult.fromReply(3, message);
                                status = 3;
                                break;
                            case "voice_command":
                                retCode = message.head.code;
                                result = VoiceOpResult.fromReply(4, message);
                                status = 4;
                                break;
                            // These three device-initiated messages all go out as status 5
                            // carrying the parsed VoiceReplyMessage.
                            case "voice_speech":
                            case "voice_feedback":
                            case "voice_state":
                                retCode = message.head.code;
                                result = VoiceReplyMessage.parse(message);
                                status = 5;
                                break;
                            case "voice_error":
                                retCode = message.head.code;
                                // errCode comes from the message body and defaults to 0. retCode
                                // stays the header code.
                                int errCode = message.getInt("errCode", 0);
                                ICLog.info(VoiceRecognizer.TAG, "dbgtest CMD_VOICE_ERROR code=" + retCode + ", errCode=" + errCode);
                                // these error codes are ignored
                                if (errCode == 10002 || errCode == 3101 || errCode == 3104) {
                                    return;
                                }
                                String errMsg = message.getString("errMsg");
                                // Other error codes are reported as status 6 with a
                                // TransmissionException built from the body's errCode and errMsg.
                                result = new TransmissionException(errCode, errMsg);
                                status = 6;
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // A transport-level exception is reported as status 6 with retCode 0, whatever
                    // the message holds.
                    status = 6;
                    result = exceptionObj;
                }
                if (status != -1) {
                    VoiceRecognizer.this.postStatus(device, status, retCode, result);
                }
            }
        });
    }

    /**
     * Runs on the proxy thread. It first removes any pending timeout, so a connect or disconnect
     * event always closes the current window.
     */
    public void onConnectionEvent(final int event, final Object deviceInfo, final Object exception) {
        VoiceRecognizerProxy.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (VoiceRecognizer.this.connectTimeoutHelper != null) {
                    VoiceRecognizerProxy.getInstance().removeCallbacks(VoiceRecognizer.this.connectTimeoutHelper);
                    VoiceRecognizer.this.connectTimeoutHelper = null;
                }
                if (event == 1) {
                    // A connect result for a device that is no longer the target is recorded as
                    // "disconnect" and not reported.
                    if (deviceInfo instanceof DeviceInfo && VoiceRecognizer.this.currentDevice != null && !VoiceRecognizer.this.currentDevice.equals(deviceInfo)) {
                        ICLog.info(VoiceRecognizer.TAG, "connect other device, so return");
                        DeviceInfo device = VoiceRecognizer.this.castOrNull(deviceInfo);
                        String deviceKey = device.ipAddr + "_" + device.port;
                        VoiceRecognizer.this.connectStates.put(deviceKey, "disconnect");
                        return;
                    }
                    if (deviceInfo instanceof DeviceInfo && exception == null) {
                        ICLog.info(VoiceRecognizer.TAG, "onConnectedListener ON_CONNECT deviceInfo: " + deviceInfo);
                        DeviceInfo device = VoiceRecognizer.this.castOrNull(deviceInfo);
                        // A key already in "connect_timeout" is downgraded and dropped. One
                        // already "connected" means a repeated event, and it is ignored so the
                        // handshake is not sent twice.
                        if (VoiceRecognizer.this.currentDevice != null && VoiceRecognizer.this.currentDevice.equals(deviceInfo)) {
                            String deviceKey = device.ipAddr + "_" + device.port;
                            String oldConnectState = VoiceRecognizer.this.connectStates.get(deviceKey);
                            if (TextUtils.equals("connect_timeout", oldConnectState)) {
                                VoiceRecognizer.this.connectStates.put(deviceKey, "disconnect");
                                return;
                            } else if (TextUtils.equals("connected", oldConnectState)) {
                                return;
                            }
                        }
                        VoiceRecognizer.this.currentDevice = (DeviceInfo) VoiceRecognizer.this.castOrNull(deviceInfo);
                        // Opens a second 10-second window for the voice_connect handshake.
                        // dispatchReply sets "connected" and reports success when the reply
                        // arrives.
                        VoiceRecognizer.this.connectTimeoutHelper = new ConnectTimeoutHelper(VoiceRecognizer.this.currentDevice, VoiceRecognizer.this.timeoutCallback);
                        VoiceRecognizerProxy.getInstance().postDelayed(VoiceRecognizer.this.connectTimeoutHelper, 10000L);
                        VoiceRecognizer.this.sendConnectMessage(VoiceRecognizer.this.currentDevice);
                    } else {
                        ICLog.info(VoiceRecognizer.TAG, "onConnectedListener ON_CONNECT Failure");
                        String msg = "";
                        if (deviceInfo instanceof DeviceInfo) {
                            DeviceInfo device = VoiceRecognizer.this.castOrNull(deviceInfo);
                            String deviceKey = device.ipAddr + "_" + device.port;
                            VoiceRecognizer.this.connectStates.put(deviceKey, "disconnect");
                        }
                        if (exception instanceof TransmissionException) {
                            TransmissionException e = (TransmissionException) exception;
                            msg = e.getMessage();
                        }
                        // Notified before currentDevice is cleared, so the listener still receives
                        // the device that failed.
                        VoiceRecognizer.this.notifyResult(VoiceRecognizer.this.currentDevice, 0, 1, msg);
                        VoiceRecognizer.this.cancelInner();
                        VoiceRecognizer.this.currentDevice = null;
                    }
                } else {
                    // An early return when the key is already "disconnect" keeps a repeated
                    // disconnect, or one after a failed or timed-out connect, from notifying
                    // twice.
                    if (deviceInfo instanceof DeviceInfo) {
                        DeviceInfo device = VoiceRecognizer.this.castOrNull(deviceInfo);
                        String deviceKey = device.ipAddr + "_" + device.port;
                        String oldConnectState = VoiceRecognizer.this.connectStates.get(deviceKey);
                        if (TextUtils.equals("disconnect", oldConnectState)) {
                            return;
                        }
                        VoiceRecognizer.this.connectStates.put(deviceKey, "disconnect");
                    }
                    // Another device's disconnect only updates its state and leaves the current
                    // session alone.
                    if (deviceInfo instanceof DeviceInfo && VoiceRecognizer.this.currentDevice != null && !VoiceRecognizer.this.currentDevice.equals(deviceInfo)) {
                        ICLog.info(VoiceRecognizer.TAG, "disconnect other device, so return");
                        return;
                    }
                    if (exception == null) {
                        ICLog.info(VoiceRecognizer.TAG, "onConnectedListener ON_DISCONNECT Success");
                        VoiceRecognizer.this.notifyResult(VoiceRecognizer.this.currentDevice, 7, 0, "succ");
                    } else {
                        ICLog.info(VoiceRecognizer.TAG, "onConnectedListener ON_DISCONNECT Failure");
                        String msg = "";
                        if (exception instanceof TransmissionException) {
                            TransmissionException e = (TransmissionException) exception;
                            msg = e.getMessage();
                        }
                        VoiceRecognizer.this.notifyResult(VoiceRecognizer.this.currentDevice, 7, 1, msg);
                    }
                    // When the current device's key was just set to "disconnect", cancelInner
                    // sends nothing. It only stops the recorder and sets the state to 3.
                    VoiceRecognizer.this.cancelInner();
                    VoiceRecognizer.this.currentDevice = null;
                }
            }
        });
    }

    /**
     * Only the exact value "connected" counts. A null device or a key never seen returns false.
     */
    private boolean isConnected(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            String deviceKey = deviceInfo.ipAddr + "_" + deviceInfo.port;
            return TextUtils.equals(this.connectStates.get(deviceKey), "connected");
        }
        return false;
    }

    /**
     * The operation type is passed both as the status and inside the VoiceOpResult, so listeners
     * can read it from either.
     */
    private void notifyResult(DeviceInfo deviceInfo, int type, int code, String msg) {
        ICLog.info(TAG, "notifyVoiceOpResult type" + type + " code:" + code + " msg:" + msg);
        VoiceOpResult result = new VoiceOpResult();
        result.type = type;
        result.code = code;
        result.msg = msg;
        postStatus(deviceInfo, type, code, result);
    }

    /**
     * Uses whatever currentDevice is at call time. The proxy's recorder error path calls it with
     * status 6.
     */
    public void notifyStatus(int status, int errCode, Object data) {
        postStatus(this.currentDevice, status, errCode, data);
    }

    /**
     * The listener is read when the runnable runs on the main thread, so events posted before init
     * sets a listener are dropped.
     */
    private void postStatus(final DeviceInfo deviceInfo, final int status, final int errCode, final Object data) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (VoiceRecognizer.this.statusListener != null) {
                    VoiceRecognizer.this.statusListener.onStatusChanged(deviceInfo, status, errCode, data);
                }
            }
        });
    }

    /**
     * Sends the handshake with the protocol version fields. The device's answer is the
     * "voice_connect" reply handled in dispatchReply.
     */
    private void sendConnectMessage(DeviceInfo deviceInfo) {
        TmMessage message = new TmMessage();
        message.head.cmd = "voice_connect";
        message.put("remote_voice_ver", "1.2.1");
        message.put("min_agent_ver", "1.3.0");
        TransportClient.getInstance().sendMessage(message, deviceInfo);
    }

    /**
     * The cast is unchecked because of erasure, so a wrong type fails only where the caller uses
     * the result as a concrete type.
     */
    private <T> T castOrNull(Object messageObj) {
        T msg = null;
        if (messageObj != null) {
            msg = (T) messageObj;
        }
        return msg;
    }
}
