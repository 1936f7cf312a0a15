/*
 * Manages one WebSocket client per remote device, keyed by the device's "ip:port" string, and
 * reports opens, errors, closes and text messages to two optional listeners. connect and
 * disconnect are synchronized and change the map, while the socket callbacks run without that lock
 * and also remove entries. Each client gets its own LanCallback, so a callback finds its entry by
 * identity rather than by address. An entry ties together the client, its callback and the
 * DeviceInfo handed back to listeners; a separate list of weak references tracks clients until
 * they are garbage collected.
 */
package com.lanvenex.transmissionsdk.connect;

import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.java_websocket.handshake.ServerHandshake;
import com.lanvenex.remotedevicehelp.sdk.core.device.LanDiscovery;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;
import com.lanvenex.transmissionsdk.api.model.TmMessage;
import com.lanvenex.transmissionsdk.api.model.TmReplyMessage;
import com.lanvenex.transmissionsdk.api.model.TransmissionException;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LanWssClientManager {
    /**
     * At most one entry per "ip:port"; a later put under the same key replaces the earlier entry.
     */
    private ConcurrentHashMap<String, ConnectObject> connectObjects = new ConcurrentHashMap<>();
    /**
     * Only read by removeClearedReferences; a reference leaves this list only after its client has
     * been collected, not on disconnect.
     */
    private CopyOnWriteArrayList<WeakReference<TransportWssClient>> clientRefs = new CopyOnWriteArrayList<>();
    /**
     * Both listeners are read on callback threads without locking; while null, events are only
     * logged.
     */
    private IOnConnectedListener connectedListener;
    private IOnMessageListener messageListener;

    /**
     * A new instance is made for every connect, which is what lets findConnectObjectByCallback
     * match the right entry with ==.
     */
    private class LanCallback implements TransportWssClient.Callback {

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            // A null result means the entry is gone, e.g. replaced by a newer connect for the same
            // key or removed by an earlier onError.
            ConnectObject connectObject = findConnectObjectByCallback(this);
            if (connectObject != null) {
                ICLog.info("LanWssClientManager", "onOpen " + connectObject.info.ipAddr + ":" + connectObject.info.port);
                // A null exception reports success.
                if (connectedListener != null)
                    connectedListener.onConnectResult(connectObject.info, null);
            } else {
                ICLog.error("LanWssClientManager", "onOpen can't find device");
            }
        }

        @Override
        public void onMessage(String message) {
            ConnectObject connectObject = findConnectObjectByCallback(this);
            if (connectObject != null) {
                ICLog.info("LanWssClientManager", "onMessage:" + connectObject.info.ipAddr + ":" + connectObject.info.port + " " + message);
                if (messageListener != null)
                    messageListener.onMessage(connectObject.info, TmReplyMessage.build(message), null);
            } else {
                ICLog.error("LanWssClientManager", "onMessage can't find device");
            }
        }

        /**
         * Binary frames are ignored.
         */
        @Override
        public void onBinaryMessage(ByteBuffer message) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            ConnectObject connectObject = findConnectObjectByCallback(this);
            if (connectObject != null) {
                ICLog.info("LanWssClientManager", "onClose " + connectObject.info.ipAddr + ":" + connectObject.info.port + ""
                        + " code:" + code + " reason:" + reason + " remote:" + remote);
                if (connectedListener != null)
                    connectedListener.onDisconnected(connectObject.info);
                // The client is still set when the close did not come through disconnect, e.g. a
                // remote close; disconnect has already closed it and nulled the field.
                removeConnectObject(connectObject);
                if (null != connectObject.client) {
                    connectObject.client.close();
                    connectObject.client = null;
                }
            } else {
                ICLog.error("LanWssClientManager", "onClose can't find device");
            }
        }

        @Override
        public void onError(Exception ex) {
            ConnectObject connectObject = findConnectObjectByCallback(this);
            if (connectObject != null) {
                ICLog.info("LanWssClientManager", "onError " + connectObject.info.ipAddr + ":" + connectObject.info.port + " " + ex.getMessage());
                if (connectedListener != null) {
                    TransmissionException transmissionException = new TransmissionException(ex.getMessage());
                    connectedListener.onConnectResult(connectObject.info, transmissionException);
                }
                // The entry goes but the client is not closed here; any later callback from this
                // client finds no entry and only logs.
                removeConnectObject(connectObject);
            } else {
                ICLog.warn("LanWssClientManager", "onError can't find device,maybe removed");
            }
        }
    }


    public void setConnectedListener(IOnConnectedListener connectedListener) {
        this.connectedListener = connectedListener;
    }

    public void setMessageListener(IOnMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * Port must be 0 to 65535, so e.g. 70000 or -1 is rejected with a log and no listener call.
     */
    public synchronized void connect(DeviceInfo info) {
        if (null == info || TextUtils.isEmpty(info.ipAddr) || info.port < 0 || info.port > 65535) {
            ICLog.error("LanWssClientManager", "connect fail,check params");
            return;
        }
        //追加LanDiscovery缓存的info数据
        refreshFromDiscovery(info);
        ConnectObject connectObject = findConnectObject(info);
        if (connectObject != null && connectObject.client != null) {
            TransportWssClient client = connectObject.client;
            ICLog.info("LanWssClientManager", "connect,find last connect:" + client.getURI().getHost()+ " ,ReadyState:" + client.getReadyState());
            // An already open client reports success again without reconnecting, passing the
            // caller's info object rather than the stored one.
            if (client.isOpen()) {
                ICLog.info("LanWssClientManager", "connect this is device has connected");
                //已经打开就算成功
                if (null != connectedListener)
                    connectedListener.onConnectResult(info, null);
                return;
            }
            // Removing the entry before close means the old client's onClose no longer finds it,
            // so no onDisconnected is reported for the replaced connection.
            removeConnectObject(connectObject);
            client.close();
            connectObject.client = null;
        }
        URI url;
        try {
            // Always plain ws, so TransportWssClient installs no SSL factory for these clients.
            url = new URI("ws://" + info.ipAddr + ":" + info.port);
        } catch (URISyntaxException e) {
            ICLog.info("LanWssClientManager", "connect fail:" + e.getMessage());
            return;
        }
        ICLog.info("LanWssClientManager", "connect :" + url.toString());
        LanCallback callback = new LanCallback();
        TransportWssClient client = new TransportWssClient(url, callback);

        // The entry is stored before client.connect() so callbacks, which can arrive on other
        // threads at once, can find it.
        connectObject = new ConnectObject(client, callback, info);
        clientRefs.add(new WeakReference<TransportWssClient>(client));
        connectObjects.put(deviceKey(info), connectObject);
        client.connect();
    }

    /**
     * 如果还在LanDiscovery，继续追加数据
     */
    private void refreshFromDiscovery(DeviceInfo info) {
        // Updates the caller's DeviceInfo in place from the first discovered device with the same
        // ip:port; nothing happens when none matches.
        List<DeviceInfo> list = LanDiscovery.getInstance().getDevices();
        for (DeviceInfo deviceInfo : list) {
            if (TextUtils.equals(deviceKey(info), deviceKey(deviceInfo))) {
                info.update(deviceInfo);
                return;
            }
        }
    }


    /**
     * Gathers dead references into a separate list and removes them together; the returned count
     * of still-reachable clients can exceed the map size while closed clients await collection.
     */
    public int removeClearedReferences() {
        CopyOnWriteArrayList<WeakReference<TransportWssClient>> toremove = new CopyOnWriteArrayList<>();
        Iterator<WeakReference<TransportWssClient>> it = clientRefs.iterator();
        while (it.hasNext()) {
            WeakReference<TransportWssClient> ref = it.next();
            if (ref == null || ref.get() == null) {
                toremove.add(ref);
            }
        }
        clientRefs.removeAll(toremove);
        ICLog.info("LanWssClientManager", "reference:" + clientRefs.size() + " hold:" + connectObjects.size());
        return clientRefs.size();
    }

    /**
     * Closes the client and clears its field but keeps the entry; the later onClose removes it,
     * still finding it because the callback matches. A client already closing or closed is left as
     * it is.
     */
    public synchronized void disconnect(DeviceInfo info) {
        if (null == info) {
            ICLog.error("LanWssClientManager", "close fail,info is empty");
            return;
        }
        ConnectObject connectObject = findConnectObject(info);
        if (connectObject != null) {
            TransportWssClient client = connectObject.client;
            if (client != null) {
                ICLog.info("LanWssClientManager", "close," + connectObject.info.ipAddr + ":" + connectObject.info.port + " state:" + client.getReadyState());
                if (client.isClosing() || client.isClosed()) {
                    ICLog.info("LanWssClientManager", "close,this connect has closed");
                    return;
                }
                client.close();
                connectObject.client = null;
            }
        } else {
            ICLog.error("LanWssClientManager", "close fail,can't find connectObject");
        }

    }

    /**
     * Not synchronized; a message for a device that is absent or not open is dropped with only a
     * log, and the caller is not told.
     */
    public void sendMessage(DeviceInfo info, TmMessage message) {

        ConnectObject connectObject = findConnectObject(info);
        if (connectObject != null) {
            TransportWssClient client = connectObject.client;
            if (client != null && client.isOpen()) {
                client.send(message.toString());
            } else {
                ICLog.error("LanWssClientManager", "sendMessage fail,this device:" + deviceKey(info) + " is no open");
            }
        } else {
            ICLog.error("LanWssClientManager", "sendMessage fail,this device:" + deviceKey(info) + " can't find connected");
        }
    }

    public void sendBytes(DeviceInfo info, byte[] bytes) {
        ConnectObject connectObject = findConnectObject(info);
        if (connectObject != null) {
            TransportWssClient client = connectObject.client;
            if (client != null && client.isOpen()) {
                client.send(bytes);
            } else {
                ICLog.error("LanWssClientManager", "sendMessage fail,this device:" + deviceKey(info) + " is no open");
            }
        } else {
            ICLog.error("LanWssClientManager", "sendMessage fail,this device:" + deviceKey(info) + " can't find connected");
        }
    }

    private ConnectObject findConnectObject(DeviceInfo device) {
        return connectObjects.get(deviceKey(device));
    }

    /**
     * Linear scan comparing callbacks by identity; returns null once the callback's entry has been
     * removed.
     */
    private ConnectObject findConnectObjectByCallback(LanCallback callback) {
        Iterator<ConnectObject> it = connectObjects.values().iterator();
        while (it.hasNext()) {
            ConnectObject connectObject = it.next();
            if (connectObject.callback == callback) {
                return connectObject;
            }
        }
        return null;
    }

    /**
     * Removes by the entry's own ip:port key; a null entry is ignored.
     */
    private void removeConnectObject(ConnectObject connectObject) {
        if (null != connectObject) {
            connectObjects.remove(deviceKey(connectObject.info));
        }
    }

    /**
     * E.g. a device with port 11111 keys as its ipAddr followed by ":11111"; changing either field
     * changes the key.
     */
    private String deviceKey(DeviceInfo deviceInfo) {
        return deviceInfo.ipAddr + ":" + deviceInfo.port;
    }

    /**
     * client is nulled once disconnect closes it or a new connect replaces it, while callback and
     * info stay fixed.
     */
    private static class ConnectObject {
        TransportWssClient client;
        LanCallback callback;
        DeviceInfo info;

        ConnectObject(TransportWssClient client, LanCallback callback, DeviceInfo info) {
            this.client = client;
            this.callback = callback;
            this.info = info;
        }
    }

}
