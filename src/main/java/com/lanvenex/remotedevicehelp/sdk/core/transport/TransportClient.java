/*
 * Single shared connection client that passes connect, disconnect and send requests to one
 * LanWssClientManager and fans the manager's connection and message callbacks out to every
 * registered listener. The constructor registers this object as the manager's connected and
 * message listener, so manager events arrive in onConnectResult, onDisconnected and onMessage,
 * which loop over the listener maps. Each public method wraps its work in a Runnable but calls
 * run() directly, so the work happens on the caller's thread rather than on the handler thread's
 * looper.
 */
package com.lanvenex.remotedevicehelp.sdk.core.transport;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lanvenex.remotedevicehelp.sdk.utils.Tools;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;
import com.lanvenex.transmissionsdk.api.model.TmMessage;
import com.lanvenex.transmissionsdk.api.model.TmReplyMessage;
import com.lanvenex.transmissionsdk.api.model.TransmissionException;
import com.lanvenex.transmissionsdk.connect.IOnConnectedListener;
import com.lanvenex.transmissionsdk.connect.IOnMessageListener;
import com.lanvenex.transmissionsdk.connect.LanWssClientManager;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * control client
 */

public class TransportClient extends Handler implements IOnConnectedListener, IOnMessageListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static TransportClient instance = null;

    private native int sendMessageJni(DeviceInfo deviceInfo, String content);
    private native int connectJni(DeviceInfo deviceInfo);

    private LanWssClientManager wssClientManager;
    /**
     * Key and value are the same listener, so the map acts as a concurrent set: adding the same
     * listener twice keeps one entry, and iterating during dispatch never throws
     * ConcurrentModificationException.
     */
    private ConcurrentHashMap<IOnConnectedListener,IOnConnectedListener> connectedListeners = new ConcurrentHashMap<IOnConnectedListener, IOnConnectedListener>();
    ConcurrentHashMap<IOnMessageListener,IOnMessageListener> messageListeners = new ConcurrentHashMap<>();

    private TransportClient(Looper looper) {
        super(looper);

        this.wssClientManager = new LanWssClientManager();
        // Registering this object with the manager is what routes manager events into the dispatch
        // methods below.
        this.wssClientManager.setConnectedListener(this);
        this.wssClientManager.setMessageListener(this);
    }

    static public TransportClient getInstance(){
        // The unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two threads from each creating a thread and an instance.
        if(instance == null){
            synchronized (TransportClient.class){
                if(instance == null){
                    HandlerThread thread = new HandlerThread("TransportClient_thread");
                    // The thread must be started before getLooper, which waits until the thread's
                    // looper is ready.
                    thread.start();
                    instance = new TransportClient(thread.getLooper());
                }
            }
        }
        return instance;
    }

    public void connect(final DeviceInfo device){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                wssClientManager.connect( device);
            }
        };
        r.run();
    }

    public void disconnect(final DeviceInfo device){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                wssClientManager.disconnect(device);
            }
        };
        r.run();
    }

    public void addConnectedListener(IOnConnectedListener listener){
        // Null is skipped because ConcurrentHashMap rejects null keys.
        if(listener != null){
            connectedListeners.put(listener, listener);
        }
    }


    /**
     * 向设备发送消息
     */
    public void sendMessage(final TmMessage message, final DeviceInfo device){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                wssClientManager.sendMessage(device,message);
            }
        };
        r.run();
    }

    public void sendBytes(final byte[] data, final DeviceInfo deviceInfo){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                wssClientManager.sendBytes( deviceInfo, data);
            }
        };
        r.run();
    }

    public void addMessageListener(IOnMessageListener listener){
        if(listener != null){
            messageListeners.put(listener, listener);
        }
    }

    @Override
    public void onMessage(final DeviceInfo deviceInfo, final TmReplyMessage messageReply, final TransmissionException e) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Iterator<IOnMessageListener> iterator = messageListeners.values().iterator();
                while (iterator.hasNext()){
                    IOnMessageListener listener = iterator.next();
                    // Every registered listener gets the same reply and exception; a listener that
                    // throws stops the loop for the ones after it.
                    listener.onMessage(deviceInfo,messageReply,e);
                }
            }
        };
        r.run();
    }

    /**
     * wss连接状态变化：state 为 1 时是连接结果，为 2 时是断开连接
     */
    public void dispatchConnectEvent(final int state, final Object arg1, final Object arg2){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                DeviceInfo deviceInfo = Tools.cast(arg1);
                TransmissionException e = Tools.cast( arg2) ;

                Collection<IOnConnectedListener> listeners = connectedListeners.values();
                for(IOnConnectedListener c: listeners){
                    // State 1 reports a connect result with its exception, state 2 a disconnect,
                    // and any other state notifies no listener; for example onDisconnected(device)
                    // passes 2, so each listener gets onDisconnected(device).
                    if(state == 1){
                        c.onConnectResult(deviceInfo, e);
                    }else if(state == 2){
                        c.onDisconnected(deviceInfo);
                    }
                }
            }
        };
        r.run();
    }

    @Override
    public void onConnectResult(DeviceInfo device, TransmissionException exception) {
        dispatchConnectEvent(1,device, exception);
    }

    @Override
    public void onDisconnected(DeviceInfo device) {
        // Disconnects carry no exception, so null fills the third argument.
        dispatchConnectEvent(2,device,null);
    }
}
