/*
 * Drives TV playback over a LAN transport. It connects through the TransportClient singleton,
 * sends play, control, seek and volume messages, and forwards connection and reply events to one
 * connect, one message and one player listener. The deviceWrapper set by setDevice is the shared
 * state: events are filtered against its IP and port, and sendMessage reports an error when it is
 * absent. Transport events only arrive after addConnectListener and addMessageListener register
 * the inner listeners. A failed connection or a disconnect restarts LAN discovery, and
 * onDeviceFound reconnects when the current device reappears while disconnected.
 */
package com.lanvenex.projection.manager.qqlivetv.lan;

import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.common.data.PlayData;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.inter.IConnectListener;
import com.lanvenex.projection.common.inter.IPlayerManager;
import com.lanvenex.projection.common.inter.OnMessageListener;
import com.lanvenex.projection.common.util.ProjectionUtil;
import com.lanvenex.projection.common.util.VolumeUtil;
import com.lanvenex.projection.lan.LanConnectMessage;
import com.lanvenex.projection.lan.castmessage.LanPlay;
import com.lanvenex.projection.lan.castmessage.LanPlayControl;
import com.lanvenex.projection.manager.ITsPlayerListener;
import com.lanvenex.projection.manager.QQLivePlayPos;
import com.lanvenex.projection.manager.TmMessageProcessor;
import com.lanvenex.remotedevicehelp.sdk.core.IScanTaskCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.device.LanDiscovery;
import com.lanvenex.remotedevicehelp.sdk.core.transport.TransportClient;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;
import com.lanvenex.transmissionsdk.api.model.TmMessage;
import com.lanvenex.transmissionsdk.api.model.TmReplyMessage;
import com.lanvenex.transmissionsdk.api.model.TransmissionException;
import com.lanvenex.transmissionsdk.connect.IOnConnectedListener;
import com.lanvenex.transmissionsdk.connect.IOnMessageListener;
import com.lanvenex.transmissionsdk.utils.TMReport;

import java.util.HashMap;
import java.util.Map;

public class QQLiveLANPlayerManager implements IPlayerManager, IScanTaskCallBack {
    private static final String TAG = "QQLiveLANPlayerManager";

    private DeviceWrapper deviceWrapper;
    private OnMessageListener messageListener;
    private ITsPlayerListener playerListener;
    private TsVideoInfo videoInfo;
    /**
     * Set only from connect and disconnect events, so isPlaying reports the connection state, not
     * whether media is playing.
     */
    private boolean connected = false;


    /**
     * Registering with discovery lets onDeviceFound and onResult reach this instance for
     * auto-reconnect and loss detection.
     */
    public QQLiveLANPlayerManager() {
        LanDiscovery.getInstance().addCallback(this);
    }


    @Override
    public void setDevice(DeviceWrapper wrapper) {
        ICLog.info(TAG, "connect:" + wrapper.toString());
        this.deviceWrapper = wrapper;
        // The wrapped device must be a DeviceInfo; the connect outcome arrives later through
        // connectedListener, and connected is not changed here.
        DeviceInfo device = (DeviceInfo) wrapper.getDevice();
        ICLog.info(TAG, "connect:" + device.ipAddr + ":" + device.port);
        TransportClient.getInstance().connect(device);
    }

    @Override
    public boolean isPlaying() {
        return connected;
    }

    private IConnectListener connectListener = null;

    @Override
    public void addConnectListener(IConnectListener listener) {
        // Only the latest listener is kept, so a second call replaces the first.
        this.connectListener = listener;
        TransportClient.getInstance().addConnectedListener(connectedListener);
    }

    private void reset() {
        // Restarting the search is what lets onDeviceFound trigger an automatic reconnect later.
        LanDiscovery.getInstance().startSearch();
        QQLivePlayPos.resetOnStop();
    }

    private IOnConnectedListener connectedListener = new IOnConnectedListener() {
        @Override
        public void onConnectResult(DeviceInfo deviceInfo, TransmissionException e) {
            if (isDifferentDevice(deviceInfo)) {
                //不是同一个设备,不做处理
                return;
            }
            connected = e == null;

            if (connected) {
                // The connect message goes out before the connect listener is notified.
                QQLiveLANPlayerManager.this.sendMessage(new LanConnectMessage());
            }

            DeviceWrapper deviceWrapper = QQLiveLANPlayerManager.this.deviceWrapper;
            DeviceInfo tvInfo = (DeviceInfo) deviceWrapper.getDevice();
            // Merges the reported fields into the stored DeviceInfo, so the wrapper handed to the
            // listener carries the updated data.
            tvInfo.update(deviceInfo);
            if (connectListener != null) {
                com.lanvenex.icsdk.common.TransmissionException result = null;
                // The transport exception is converted to the icsdk type, and discovery restarts
                // only on failure.
                if (e != null) {
                    result = new com.lanvenex.icsdk.common.TransmissionException(e.getErrCode(), e.getMessage());
                    reset();
                }
                connectListener.onConnect(deviceWrapper, result);
            }

        }

        @Override
        public void onDisconnected(DeviceInfo deviceInfo) {
            if (isDifferentDevice(deviceInfo)){
                //不是同一个设备,不做处理
                return;
            }
            connected = false;
            // The listener gets a new wrapper built around the reported device, not the stored
            // deviceWrapper.
            DeviceWrapper deviceWrapper = new DeviceWrapper(1, 1, deviceInfo);
            if (connectListener != null) {
                connectListener.onDisconnect(deviceWrapper);
            }
            reset();
        }
    };

    @Override
    public void addPlayerListener(ITsPlayerListener listener) {
        this.playerListener = listener;
    }

    @Override
    public void playVideo(TsVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        // The caller's object is converted in place and kept, so passing the same object again
        // would convert its values a second time.
        videoInfo.duration = ProjectionUtil.toCastMillisLong(deviceWrapper, videoInfo.duration);
        videoInfo.offset = ProjectionUtil.toCastMillisLong(deviceWrapper, videoInfo.offset);
        sendMessage(new LanPlay(videoInfo, PlayData.getInstance().getPhoneInfo(),
                PlayData.getInstance().getTvInfo().guid));
    }


    private void sendMessage(TmMessage message) {
        Map<String, String> map = new HashMap<String, String>(8);
        // With no device nothing is sent; only the message listener learns of it, with a null
        // wrapper and reply, and the report records errcode 1.
        if (deviceWrapper == null || deviceWrapper.getDevice() == null) {
            map.put("errcode", String.valueOf(1));//未连接设备
            if (messageListener != null) {
                com.lanvenex.icsdk.common.TransmissionException transmissionException =
                        new com.lanvenex.icsdk.common.TransmissionException("设备未连接");
                messageListener.onMessage(null, null, transmissionException);
            }
        } else {
            DeviceInfo tvInfo = (DeviceInfo) deviceWrapper.getDevice();

            // Null id, name, cmd or msgid become empty strings so the report map holds no nulls.
            map.put("tvguid", tvInfo.getId() != null ? tvInfo.getId() : "");
            map.put("name", tvInfo.getName() != null ? tvInfo.getName() : "");

            map.put("cmd", message.head.cmd != null ? message.head.cmd : "");
            map.put("msgid", message.head.id != null ? message.head.id : "");


            // errcode 0 is recorded before the transport call, so it marks a hand-off, not
            // confirmed delivery.
            map.put("errcode", String.valueOf(0));//发送成功

            ICLog.info(TAG, "sendMessage " + tvInfo.ipAddr + ":" + tvInfo.port + " " + message.toString());
            TransportClient.getInstance().sendMessage(message, tvInfo);
        }
        TMReport.report("t_projection_client_send_msg", map);
    }

    @Override
    public void pause() {
        sendMessage(new LanPlayControl("pause"));
    }

    @Override
    public void resume() {
        sendMessage(new LanPlayControl("play"));
    }

    @Override
    public void seekTo(int pos) {
        TmMessage messageInfo = new TmMessage();
        messageInfo.head.from = "cast";
        messageInfo.head.cmd = "seek_to";
        // The position is converted through toCastMillis for this device before sending.
        messageInfo.put("pos", ProjectionUtil.toCastMillis(deviceWrapper, pos));
        sendMessage(messageInfo);

    }

    @Override
    public void setVolume(int volume) {
        // Negative values are dropped entirely, before the percent is stored in PlayData.
        if (volume < 0) {
            return;
        }
        PlayData.getInstance().setVolumePercent(volume);
        TmMessage messageInfo = new TmMessage();
        messageInfo.head.from = "cast";
        messageInfo.head.cmd = "volume";
        // Legacy devices get the percentage converted by percentToVolume; newer ones receive the
        // percentage unchanged.
        if (isLegacyCastVersion()) {
            messageInfo.put("cell", VolumeUtil.percentToVolume(volume));
        } else {
            messageInfo.put("cell", volume);
        }
        sendMessage(messageInfo);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Object result) {
        // A scan result matching the current device goes through the same disconnect path:
        // connected becomes false, the listener is told, and discovery restarts.
        if (result instanceof DeviceInfo && deviceWrapper != null) {
            DeviceInfo deviceInfo = (DeviceInfo) deviceWrapper.getDevice();
            DeviceInfo device = (DeviceInfo) result;
            if (ProjectionUtil.isSameDeviceInfo(deviceInfo, device)) {
                connectedListener.onDisconnected((DeviceInfo) result);
            }
        }


    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onFinish() {
    }

    @Override
    public void stop() {
        sendMessage(new LanPlayControl("exit"));
    }

    private IOnMessageListener transmissionMessageListener = new IOnMessageListener() {
        @Override
        public void onMessage(DeviceInfo deviceInfo, TmReplyMessage tmReplyMessage,
                              TransmissionException transmissionException) {
            if (isDifferentDevice(deviceInfo)){
                //不是同一个设备,不做处理
                return;
            }
            ICLog.info(TAG, "onMessage:" + tmReplyMessage.toString());
            // Only a reply with a non-empty cmd, no error and a player listener is dispatched; the
            // message listener still receives every reply from the current device, errors
            // included.
            if (tmReplyMessage.head!=null && !TextUtils.isEmpty(tmReplyMessage.head.cmd) &&
                    transmissionException == null && playerListener != null) {
                TmMessageProcessor.dispatch(playerListener, tmReplyMessage);
            }

            if (messageListener != null) {
                com.lanvenex.icsdk.common.TransmissionException e = null;
                if (transmissionException != null) {
                    e = new com.lanvenex.icsdk.common.TransmissionException(transmissionException.getErrCode(),
                            transmissionException.getMessage());
                }
                messageListener.onMessage(deviceWrapper, tmReplyMessage, e);
            }

        }

    };

    @Override
    public void addMessageListener(OnMessageListener listener) {
        this.messageListener = listener;
        TransportClient.getInstance().addMessageListener(transmissionMessageListener);
    }

    private boolean isDifferentDevice(DeviceInfo deviceInfo) {
        // With no device set every event counts as foreign and is dropped; matching compares only
        // IP address and port.
        if (this.deviceWrapper == null) {
            return true;
        }
        DeviceInfo current = (DeviceInfo) this.deviceWrapper.getDevice();
        if (!TextUtils.equals(current.ipAddr, deviceInfo.ipAddr) || current.port != deviceInfo.port) {
            return true;
        }
        return false;
    }

    @Override
    public void onDeviceFound(DeviceInfo deviceInfo) {
        if (this.deviceWrapper != null) {
            DeviceInfo current = (DeviceInfo) this.deviceWrapper.getDevice();
            // Reconnects only while disconnected; the stored device is updated first so the
            // connect uses the latest address.
            if (!connected && current.equals(deviceInfo)) {
                current.update(deviceInfo);
                ICLog.info(TAG, "onDeviceFound " + current.name + " disconnected,auto connect");
                TransportClient.getInstance().connect(current);
            }
        }

    }

    private boolean isLegacyCastVersion() {
        // No device, a device that is not a DeviceInfo, or no cast business entry all count as
        // non-legacy.
        if (deviceWrapper != null && deviceWrapper.getDevice() instanceof DeviceInfo) {
            // 认为版本号小于20的 cast，为老版本
            return ((DeviceInfo) deviceWrapper.getDevice()).businesses.get("cast") != null && ((DeviceInfo) deviceWrapper.getDevice()).businesses.get("cast").version < 20;
        }
        return false;
    }
}
