/*
 * Routes remote video preview frames from the SDK video control to callbacks grouped by
 * identifier. One lazily created manager registers a single shared preview callback. That callback
 * looks up each frame's identifier in a concurrent map and passes the frame to every callback in
 * that identifier's list, in insertion order. Callers add callbacks per identifier, remove one, or
 * drop an identifier with its whole list. Every list operation synchronizes on one shared lock,
 * and frames flow only after registerAVReceiverCallback finds an AV context and video control.
 */
package com.tencent.pe.impl.opensdk;

import android.text.TextUtils;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.impl.AVContextModel;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * 接收方预览视频帧数据回调管理类
 */
public class AVReceiverCallBackManager {


    static final  String TAG = "OpenSdk|AVReceiverCallBackManager";

    /**
     * 单例对象
     */
    private volatile static AVReceiverCallBackManager sInstance;

    /**
     * 单例对象获取函数
     */
    public static AVReceiverCallBackManager getInstance(){
        // The outer check skips locking once the instance exists, and volatile lets the inner
        // check see a fully built object.
        if (sInstance == null){
            synchronized (AVReceiverCallBackManager.class) {
                if (sInstance == null)
                    sInstance = new AVReceiverCallBackManager();
            }
        }
        return sInstance;
    }


    /**
     * 注册到OpenSDk
     */
    public void registerAVReceiverCallback()
    {
        LogUtils.getLogger().i(TAG, "registerToOpenSdk");

        // Without both the context and its video control, only an error is logged, and no frame
        // reaches the map until a later call succeeds.
        if(AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getVideoCtrl() != null ){
            AVContextModel.getInstance().getAVContext().getVideoCtrl().setRemoteVideoPreviewCallbackWithByteBuffer(remoteVideoPreviewCallbackWithByteBuffer);
            return;
        }
        else{
            LogUtils.getLogger().e(TAG, "av context is null or video ctrl is null");
            return;
        }
    }

    /**
     * 回调列表操作的同步锁
     */
    private Integer atomic = 0;

    /**
     * Holds one identifier's callbacks, guarded by the outer atomic lock. Duplicates are kept: a
     * callback added twice gets each frame twice, and one removal drops only the first copy.
     */
    private class AVReceiverCallbackList{
        private ArrayList<AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer> list = new ArrayList<>();

        public void addCallback(AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer callback){
            synchronized (atomic) {
                list.add(callback);
            }
        }

        public void removeCallback(AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer callback){
            synchronized (atomic) {
                list.remove(callback);
            }
        }

        public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer videoFrameWithByteBuffer){
            // The lock spans the loop so adds and removes cannot change the list mid-iteration.
            // Callbacks run while it is held, so a slow one delays edits to every identifier's
            // list.
            synchronized (atomic) {
                {
                    for (AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer item : list) {
                        item.onFrameReceive(videoFrameWithByteBuffer);
                    }
                }
            }
        }

        public void clear(){
            synchronized (atomic) {
                list.clear();
                LogUtils.getLogger().i(TAG, "clear()");
            }
        }
    }

    /**
     * 类似于 identifier 映射的回调 map
     */
    private   Map<String, AVReceiverCallbackList> remoteVideoPreviewCallbackMap = new ConcurrentHashMap<>();

    /**
     *预览视频帧回调
     */
    private AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer remoteVideoPreviewCallbackWithByteBuffer = new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer() {
        @Override
        public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer videoFrameWithByteBuffer) {
            // Exceptions from the lookup or the callbacks are logged, not passed back to the SDK,
            // and callbacks after a failing one miss that frame.
            try {

                if (remoteVideoPreviewCallbackMap.containsKey(videoFrameWithByteBuffer.identifier)) {

                    if(remoteVideoPreviewCallbackMap.get(videoFrameWithByteBuffer.identifier) != null) {
                        remoteVideoPreviewCallbackMap.get(videoFrameWithByteBuffer.identifier).onFrameReceive(videoFrameWithByteBuffer);
                    }

                }
            } catch (Exception e) {
                LogUtils.getLogger().printException(e);
            }
        }
    };

    public void addCallback(String identifier, AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer callback){

        LogUtils.getLogger().i(TAG, "addCallback identifier =" + identifier );

        if (TextUtils.isEmpty(identifier)){
            LogUtils.getLogger().e(TAG, "addCallback identifier = null");
            return;
        }

        // Example: addCallback("u1", a) then addCallback("u1", b) reuses one list [a, b], so a
        // frame with identifier "u1" reaches a, then b.
        AVReceiverCallbackList infoMap = remoteVideoPreviewCallbackMap.get(identifier);
        if (infoMap != null){
            infoMap.addCallback(callback);
        }else {
            AVReceiverCallbackList  value = new AVReceiverCallbackList();
            value.addCallback(callback);
            remoteVideoPreviewCallbackMap.put(identifier, value);
        }
    }

    public void removeCallback(String identifier){

        LogUtils.getLogger().i(TAG, "removeCallback identifier= "  + identifier );

        if (TextUtils.isEmpty(identifier)){
            LogUtils.getLogger().e(TAG, "removeCallback identifier = null");
            return;
        }

        if(remoteVideoPreviewCallbackMap == null)
        {
            LogUtils.getLogger().e(TAG, "removeCallback remoteVideoPreviewCallbackMap is null");
            return;
        }

        if ( remoteVideoPreviewCallbackMap.containsKey(identifier)){
            AVReceiverCallbackList value = remoteVideoPreviewCallbackMap.get(identifier);
            if (value != null){
                // Clearing first means a delivery that already fetched this list either finishes
                // under the lock or then finds it empty.
                value.clear();
            }
            remoteVideoPreviewCallbackMap.remove(identifier);
            LogUtils.getLogger().i(TAG, "removeCallback remoteVideoPreviewCallbackMap identifier = " + identifier);
        }else{
            LogUtils.getLogger().e(TAG, "removeCallback identifier not exist");
        }
    }

    /**
     * The entry stays even if its list becomes empty, and a callback not in the list is ignored.
     */
    public void removeCallback(String identifier, AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer callback){
        LogUtils.getLogger().i(TAG, "removeCallback identifier = "  + identifier );

        if (TextUtils.isEmpty(identifier)){
            LogUtils.getLogger().e(TAG, "removeCallback identifier = null");
            return;
        }

        if ( remoteVideoPreviewCallbackMap.containsKey(identifier)){
            AVReceiverCallbackList value = remoteVideoPreviewCallbackMap.get(identifier);
            if (value != null){
                value.removeCallback(callback);
            }
        }else{
            LogUtils.getLogger().e(TAG, "removeCallback identifier not exist");
        }
    }
}
