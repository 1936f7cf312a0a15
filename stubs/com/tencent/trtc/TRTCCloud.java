/*
 * Stand-in for the TRTC SDK's cloud object (com.tencent.trtc). The real one runs a native media
 * engine, which cannot run here. This one keeps the room state it is given and reports on the
 * main thread what the SDK reports: entering a room succeeds (onEnterRoom with the time taken),
 * leaving, role and room switches, linking rooms, mix configs and the first sent video frame.
 * No audio or video is captured, encoded or sent.
 */
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    private static TRTCCloud sInstance;
    private static TRTCCloudListener.TRTCLogListener sLogListener;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager mAudioEffectManager = new TXAudioEffectManager();
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();
    private final Set<String> mMutedRemoteAudio = new HashSet<>();
    private TRTCCloudListener mListener;
    private TRTCCloudListener.TRTCAudioFrameListener mAudioFrameListener;
    private TRTCCloudDef.TRTCParams mRoomParams;
    private TRTCCloudDef.TRTCVideoEncParam mVideoEncParam;
    private boolean mInRoom;
    private boolean mCustomVideoCapture;
    private boolean mFirstVideoFrameSent;
    private boolean mLocalVideoMuted;
    private boolean mLocalAudioStarted;
    private boolean mLocalAudioMuted;
    private boolean mAllRemoteAudioMuted;
    private boolean mScreenCapturing;
    private int mAudioCaptureVolume = 100;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        sInstance = null;
    }

    public static String getSDKVersion() {
        // This stub always returns a fixed string, where the TRTC SDK returns its own version
        // number.
        return "stand-in";
    }

    public static void setLogListener(TRTCCloudListener.TRTCLogListener listener) {
        sLogListener = listener;
    }

    private void log(String text) {
        TRTCCloudListener.TRTCLogListener listener = sLogListener;
        if (listener != null) {
            listener.onLog(text, 2, "TRTCCloud");
        }
    }

    private void post(Runnable runnable) {
        mMainHandler.post(() -> {
            if (mListener != null) {
                runnable.run();
            }
        });
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
        mAudioFrameListener = listener;
    }

    public void setGSensorMode(int mode) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        mVideoEncParam = param;
    }

    public void enableCustomVideoCapture(boolean enable) {
        mCustomVideoCapture = enable;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        mRoomParams = params;
        mFirstVideoFrameSent = false;
        log("enterRoom room:" + params.roomId + " user:" + params.userId + " scene:" + scene);
        // Entering always succeeds in this stub: onEnterRoom gets the elapsed milliseconds, at
        // least 1, on the main thread, whereas the TRTC SDK contacts its servers and can report a
        // negative error code instead.
        post(() -> {
            mInRoom = true;
            mListener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
        });
    }

    public void exitRoom() {
        log("exitRoom");
        post(() -> {
            mInRoom = false;
            mListener.onExitRoom(0);
        });
    }

    public void switchRole(int role) {
        if (mRoomParams != null) {
            mRoomParams.role = role;
        }
        post(() -> mListener.onSwitchRole(0, ""));
    }

    public void switchRoom(TRTCCloudDef.TRTCSwitchRoomConfig config) {
        if (mRoomParams != null) {
            mRoomParams.roomId = config.roomId;
        }
        post(() -> mListener.onSwitchRoom(0, ""));
    }

    public void ConnectOtherRoom(String param) {
        String userId = "";
        try {
            userId = new JSONObject(param).optString("userId");
        } catch (Exception e) {
            log("ConnectOtherRoom bad param " + param);
        }
        final String otherUser = userId;
        post(() -> mListener.onConnectOtherRoom(otherUser, 0, ""));
    }

    public void DisconnectOtherRoom() {
        post(() -> mListener.onDisConnectOtherRoom(0, ""));
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        post(() -> mListener.onSetMixTranscodingConfig(0, ""));
    }

    public String callExperimentalAPI(String jsonStr) {
        log("callExperimentalAPI " + jsonStr);
        return "";
    }

    /** The first frame sent while in the room is reported once per room. */
    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
        // No frame is encoded or sent here, unlike the TRTC SDK; the stub only reports
        // onSendFirstLocalVideoFrame for the first frame after entering a room, while custom
        // capture is on and local video is not muted.
        if (!mInRoom || !mCustomVideoCapture || mLocalVideoMuted || mFirstVideoFrameSent) {
            return;
        }
        mFirstVideoFrameSent = true;
        post(() -> mListener.onSendFirstLocalVideoFrame(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
    }

    public void muteLocalVideo(boolean mute) {
        mLocalVideoMuted = mute;
    }

    public void setVideoMuteImage(Bitmap image, int fps) {
    }

    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType,
            TRTCCloudListener.TRTCVideoRenderListener listener) {
        return 0;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        // Only the view is recorded here; no remote video is drawn into it, unlike the TRTC SDK.
        mRemoteViews.put(userId, view);
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void stopRemoteView(String userId) {
        mRemoteViews.remove(userId);
    }

    public void stopAllRemoteView() {
        mRemoteViews.clear();
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mMutedRemoteAudio.add(userId);
        } else {
            mMutedRemoteAudio.remove(userId);
        }
    }

    public void muteAllRemoteAudio(boolean mute) {
        mAllRemoteAudioMuted = mute;
    }

    public void startLocalAudio(int quality) {
        mLocalAudioStarted = true;
    }

    public void stopLocalAudio() {
        mLocalAudioStarted = false;
    }

    public void muteLocalAudio(boolean mute) {
        mLocalAudioMuted = mute;
    }

    public void enableAudioEarMonitoring(boolean enable) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void setAudioCaptureVolume(int volume) {
        mAudioCaptureVolume = volume;
    }

    public int getAudioCaptureVolume() {
        return mAudioCaptureVolume;
    }

    public void setAudioRoute(int route) {
    }

    public void setSystemVolumeType(int type) {
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return mAudioEffectManager;
    }

    public void enableMixExternalAudioFrame(boolean enablePublish, boolean enablePlayout) {
    }

    public int mixExternalAudioFrame(TRTCCloudDef.TRTCAudioFrame frame) {
        // This stub checks only for null and mixes no audio, whereas the TRTC SDK mixes the frame
        // into the local stream.
        return frame == null || frame.data == null ? -1 : 0;
    }

    public void startScreenCapture(TRTCCloudDef.TRTCVideoEncParam encParams, TRTCCloudDef.TRTCScreenShareParams shareParams) {
        mScreenCapturing = true;
        post(() -> mListener.onScreenCaptureStarted());
    }

    public void stopScreenCapture() {
        if (mScreenCapturing) {
            mScreenCapturing = false;
            post(() -> mListener.onScreenCaptureStopped(0));
        }
    }

    public void pauseScreenCapture() {
        post(() -> mListener.onScreenCapturePaused(0));
    }

    public void resumeScreenCapture() {
        post(() -> mListener.onScreenCaptureResumed(0));
    }
}
