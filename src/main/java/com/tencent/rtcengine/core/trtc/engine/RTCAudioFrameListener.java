/*
 * Bridges TRTC audio frame callbacks to the engine's listeners on a dedicated handler thread. At
 * most one listener is held per key: a capture (outer) listener and a remote listener. This object
 * is registered with TRTC only while at least one of them is present. Each TRTC callback converts
 * the frame on the calling thread and posts it with a type code, and handleMessage then routes
 * codes 1 and 2 to the outer listener and codes 3, 4 and 5 to the remote listener. resetListener
 * clears everything, unregisters from TRTC and returns the thread to the shared pool.
 */
package com.tencent.rtcengine.core.trtc.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.rtcengine.api.audio.IRTCAudioFrameListener;
import com.tencent.rtcengine.api.audio.audiosource.IRTCAudioBaseSource;
import com.tencent.rtcengine.api.audio.data.RTCAudioFrame;
import com.tencent.rtcengine.api.room.IRTCRemoteAudioFrameListener;
import com.tencent.rtcengine.core.trtc.utils.RTCConvertHelper;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.rtcengine.core.utils.thread.RTCThreadPool;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.HashMap;

public class RTCAudioFrameListener
        implements Handler.Callback, IRTCAudioFrameManager, TRTCCloudListener.TRTCAudioFrameListener {

    private static final String TAG = "RTCAudioFrameListener";

    /**
     * Map keys; setting a listener under a key replaces the previous one.
     */
    private static final String KEY_OUTER_LISTENER = "IRTCAudioFrameOutListener";
    private static final String KEY_REMOTE_LISTENER = "IRTCRemoteAudioFrameListener";

    private TRTCCloud mTRTCCloud;
    /**
     * Bound to the looper of the pooled thread, so every listener call runs on that thread.
     */
    private final Handler mEventHandler;
    private HandlerThread mHandlerThread;

    /**
     * Guarded by this object's lock: setters write it on caller threads while handleMessage reads
     * it on the handler thread through getListener.
     */
    private final HashMap<String, IRTCAudioFrameListener> mAudioFrameListenerMap = new HashMap<>();

    public RTCAudioFrameListener(TRTCCloud trtcCloud) {
        mTRTCCloud = trtcCloud;
        mHandlerThread =
                RTCThreadPool.shareInstance().obtainHandleThread("RTC_AudioFrameListener_Thread");
        mEventHandler = new Handler(mHandlerThread.getLooper(), this);
        RTCLog.i(TAG, "RTCAudioFrameListener init");
    }

    /**
     * Clearing the map and nulling the cloud means later setter calls skip TRTC registration in
     * internalSetListener; the thread is then handed back to the pool together with its handler.
     */
    public synchronized void resetListener() {
        mAudioFrameListenerMap.clear();
        mTRTCCloud.setAudioFrameListener(null);
        mTRTCCloud = null;
        if (mHandlerThread != null) {
            RTCThreadPool.shareInstance().recycle(mHandlerThread, mEventHandler);
            mHandlerThread = null;
        }
        RTCLog.i(TAG, "resetListener");
    }

    @Override
	public synchronized void setAudioFrameOutListener(IRTCAudioBaseSource.IRTCAudioFrameOutListener listener) {
        RTCLog.i(TAG, "setAudioFrameOutListener: " + listener);
        // Passing null removes the key; if that leaves the map empty, internalSetListener
        // unregisters from TRTC.
        if (listener != null) {
            mAudioFrameListenerMap.put(KEY_OUTER_LISTENER, listener);
        } else {
            mAudioFrameListenerMap.remove(KEY_OUTER_LISTENER);
        }
        internalSetListener();
    }

    @Override
	public synchronized void setRemoteAudioFrameListener(IRTCRemoteAudioFrameListener
                                                                 remoteAudioFrameListener) {
        RTCLog.i(TAG, "setRemoteAudioFrameListener: " + remoteAudioFrameListener);
        if (remoteAudioFrameListener != null) {
            mAudioFrameListenerMap.put(KEY_REMOTE_LISTENER, remoteAudioFrameListener);
        } else {
            mAudioFrameListenerMap.remove(KEY_REMOTE_LISTENER);
        }
        internalSetListener();
    }

    private synchronized IRTCAudioFrameListener getListener(String key) {
        return mAudioFrameListenerMap.get(key);
    }

    /**
     * Runs under the setters' lock. For example, removing the only remaining listener passes null
     * to TRTC so frame callbacks stop; adding the first one registers this object. Does nothing
     * once resetListener has nulled the cloud.
     */
    private void internalSetListener() {
        if (mTRTCCloud == null) {
            return;
        }
        if (mAudioFrameListenerMap.isEmpty()) {
            mTRTCCloud.setAudioFrameListener(null);
        } else {
            mTRTCCloud.setAudioFrameListener(this);
        }
    }

    @Override
    public void onCapturedRawAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        // The listener is looked up only when the message is handled, so a listener removed in
        // between receives nothing.
        RTCAudioFrame audioFrame = RTCConvertHelper.convertToRTCAudioFrame(trtcAudioFrame);
        mEventHandler
                .obtainMessage(1, audioFrame)
                .sendToTarget();
    }

    @Override
    public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        RTCAudioFrame audioFrame = RTCConvertHelper.convertToRTCAudioFrame(trtcAudioFrame);
        mEventHandler
                .obtainMessage(2, audioFrame)
                .sendToTarget();
    }

    @Override
    public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame, String remoteUserId) {
        // Frame and user id are bundled because a Message carries a single obj.
        RemoteUserAudioDescription remoteUserAudioDescription = new RemoteUserAudioDescription();
        remoteUserAudioDescription.remoteUserId = remoteUserId;
        remoteUserAudioDescription.rtcAudioFrame =
                RTCConvertHelper.convertToRTCAudioFrame(trtcAudioFrame);
        mEventHandler.obtainMessage(5, remoteUserAudioDescription)
                .sendToTarget();
    }

    @Override
    public void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        RTCAudioFrame audioFrame = RTCConvertHelper.convertToRTCAudioFrame(trtcAudioFrame);
        mEventHandler
                .obtainMessage(3, audioFrame)
                .sendToTarget();
    }

    @Override
    public void onMixedAllAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        RTCAudioFrame audioFrame = RTCConvertHelper.convertToRTCAudioFrame(trtcAudioFrame);
        mEventHandler
                .obtainMessage(4, audioFrame)
                .sendToTarget();
    }

    // 1 采集原始帧，2 本地处理后帧，3 混音播放帧，4 全部混音帧，5 远端用户帧
    @Override
    public boolean handleMessage(Message msg) {
        // msg.what is passed as the first argument of onFrameReceived, so a listener can tell
        // which kind of frame it got.
        switch (msg.what) {
            case 5:
                IRTCAudioFrameListener remoteAudioFrameListenerInner =
                        getListener(KEY_REMOTE_LISTENER);
                if (remoteAudioFrameListenerInner != null) {
                    remoteAudioFrameListenerInner.onFrameReceived(
                            msg.what,
                            ((RemoteUserAudioDescription) msg.obj).rtcAudioFrame,
                            ((RemoteUserAudioDescription) msg.obj).remoteUserId);
                }
                break;
            case 4:
            // Mixed frames go to the remote listener with a null user id.
            case 3:
                IRTCAudioFrameListener remoteAudioFrameListener =
                        getListener(KEY_REMOTE_LISTENER);
                if (remoteAudioFrameListener != null) {
                    remoteAudioFrameListener.onFrameReceived(
                            msg.what, (RTCAudioFrame) msg.obj, null);
                }
                break;
            case 2:
            case 1:
                IRTCAudioFrameListener audioFrameListener = getListener(KEY_OUTER_LISTENER);
                if (audioFrameListener != null) {
                    audioFrameListener.onFrameReceived(msg.what, (RTCAudioFrame) msg.obj, null);
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // the plain Handler built here.
        return false;
    }

    /**
     * Carrier for remote frames: filled in onRemoteUserAudioFrame and read back by handleMessage
     * for code 5.
     */
    public static class RemoteUserAudioDescription {

        RTCAudioFrame rtcAudioFrame;
        String remoteUserId;
    }
}
