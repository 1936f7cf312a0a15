/*
 * Wraps a TRTCCloud instance behind the engine's room-control interfaces. Public calls validate
 * their arguments, check the room state kept in RTCRoomStateMgr and that a cloud is present,
 * convert RTC types to TRTC types through RTCConvertHelper, call the SDK and publish the action to
 * RTCRoomEventPublisher. SDK callbacks arrive through the inner listener methods. These update
 * that state, the cached volume list and the quality statistics, publish result events, and
 * re-post user-facing callbacks to the IRTCRoomListener through the listener Handler. Many calls
 * throw IllegalStateException unless enterRoom has run. resetRoomCtrl drops the cloud, context,
 * handler and listener, so later calls that reach the SDK throw.
 */
package com.tencent.rtcengine.core.trtc.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.rtcengine.api.render.data.RTCRenderParams;
import com.tencent.rtcengine.api.room.IRTCRemoteAudioFrameListener;
import com.tencent.rtcengine.api.room.IRTCRemoteVideoRenderListener;
import com.tencent.rtcengine.api.room.IRTCRoomCtrl;
import com.tencent.rtcengine.api.room.IRTCRoomListener;
import com.tencent.rtcengine.api.room.data.RTCQualityStatistics;
import com.tencent.rtcengine.api.room.data.RTCRoomParams;
import com.tencent.rtcengine.api.room.data.RTCTranscodingConfig;
import com.tencent.rtcengine.core.trtc.engine.IRTCAudioFrameManager;
import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;
import com.tencent.rtcengine.core.trtc.plugin.api.RTCEventParams;
import com.tencent.rtcengine.core.trtc.utils.RTCConvertHelper;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.rtcengine.core.utils.thread.RTCListenerThreadHelper;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudDef.TRTCParams;
import com.tencent.trtc.TRTCCloudDef.TRTCQuality;
import com.tencent.trtc.TRTCCloudDef.TRTCRenderParams;
import com.tencent.trtc.TRTCCloudDef.TRTCSwitchRoomConfig;
import com.tencent.trtc.TRTCCloudDef.TRTCTranscodingConfig;
import com.tencent.trtc.TRTCCloudDef.TRTCVolumeInfo;
import com.tencent.trtc.TRTCStatistics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements the public control API, the inner control API and the inner callback sink, so one
 * object both issues SDK calls and receives their results. Room state lives in mRoomStateMgr and
 * is changed from both sides.
 */
@SuppressWarnings("unused")
public class RTCRoomCtrl implements IRTCRoomCtrl, IRTCInnerRoomCtrl, IRTCInnerRoomListener {
    private static final String TAG = "RTCRoomCtrl";
    /**
     * Inclusive bounds for the fps of setVideoMuteImage: 5 and 20 pass, 4 and 21 throw.
     */
    private static final int MIN_FPS = 5;
    private static final int MAX_FPS = 20;
    /**
     * Inclusive range checked by isValidRoomId: 0 and 0xFFFFFFFF (4294967295) are rejected, while
     * 1 and 4294967294 are accepted.
     */
    private static final long MIN_ROOMID = 1;
    private static final long MAX_ROOMID = 0xFFFFFFFEL;

    private int mSdkAppId;
    private TRTCCloud mTrtcCloud;
    private Context mContext;
    private Handler mListenerHandler;
    /**
     * Latest per-user volume list from onRemoteUserVoiceVolume. The reference is replaced on each
     * callback, and getDynamicVolume scans whichever list is current.
     */
    private ArrayList<TRTCVolumeInfo> mTrtcVolumeInfo = new ArrayList<>();
    /**
     * A single instance that onStatistics fills in place and getQualityStatistics hands out, so
     * callers see later updates. Writers lock on it.
     */
    private final RTCQualityStatistics mRtcQualityStatistics = new RTCQualityStatistics();
    /**
     * Starts as the default listener, and setRoomListener rejects null, so posted callbacks always
     * have a receiver.
     */
    private IRTCRoomListener mRoomListener = RTCDefaultRoomListener.getInstance();
    /**
     * Read only when enterRoom runs, so a change while in a room affects the next entry. exitRoom
     * turns custom capture off in the SDK but leaves this flag unchanged.
     */
    private boolean mEnableCustomVideoCapture = true;
    private IRTCAudioFrameManager mAudioFrameManager;
    private final RTCRoomStateMgr mRoomStateMgr = new RTCRoomStateMgr();

    /**
     * Holds 1 or 2, as setVideoEncodeType enforces. A value of 2 makes enterRoom enable HEVC
     * encoding through the experimental API. It is read only at enterRoom.
     */
    private int mEncodeType = 1;


    /**
     * Takes the cloud, context, app id and audio frame manager from the engine context and gives
     * the plugin manager to the shared event publisher. With a null context it only logs and
     * leaves mTrtcCloud null, so SDK-facing calls throw IllegalStateException.
     */
    public RTCRoomCtrl(ITRTCEngineContext trtcEngineContext) {
        if (trtcEngineContext == null) {
            RTCLog.e(TAG, "RTCRoomCtrl: trtcEngineContext = null!");
            return;
        }
        mTrtcCloud = trtcEngineContext.getTRTCCloud();
        mContext = trtcEngineContext.getContext();
        mSdkAppId = trtcEngineContext.getSdkAppID();
        mAudioFrameManager = trtcEngineContext.getRTCAudioFrameManager();
        RTCRoomEventPublisher.getInstance().setPluginManager(trtcEngineContext.getRTCPluginManager());
        RTCLog.i(TAG, "RTCRoomCtrl: " + mTrtcCloud + "/" + mSdkAppId + "/" + mContext);
    }

    /**
     * Handler on which RTCListenerThreadHelper posts the listener callbacks.
     */
    public void setListenerHandler(Handler handler) {
        this.mListenerHandler = handler;
    }

    /**
     * Drops the SDK references and restores the default listener, then empties the cached
     * statistics and volume list under their own locks. Room state, encode type and the
     * custom-capture flag are kept.
     */
    public void resetRoomCtrl() {
        mTrtcCloud = null;
        mContext = null;
        mListenerHandler = null;
        mRoomListener = RTCDefaultRoomListener.getInstance();
        synchronized (mRtcQualityStatistics) {
            mRtcQualityStatistics.localStatistics.clear();
            mRtcQualityStatistics.remoteStatistics.clear();
        }
        synchronized (mTrtcVolumeInfo) {
            mTrtcVolumeInfo.clear();
        }
    }

    // ---------- 视频通话接口 -----------------------------------------------------------
    @Override
    public void setRoomListener(IRTCRoomListener roomListener) throws IllegalArgumentException {
        RTCLog.i(TAG, "setRoomListener: " + roomListener);
        if (roomListener == null) {
            throw new IllegalArgumentException("listener == null");
        }
        mRoomListener = roomListener;
    }

    /**
     * Delegates straight to the audio frame manager from the engine context, with no room or cloud
     * check.
     */
    @Override
    public void setRemoteAudioFrameListener(IRTCRemoteAudioFrameListener audioFrameListener) {
        RTCLog.i(TAG, "setRemoteAudioFrameListener: " + audioFrameListener);
        mAudioFrameManager.setRemoteAudioFrameListener(audioFrameListener);
    }

    /**
     * Order matters here. Arguments are validated before any state check, and the app id from the
     * engine context overrides whatever the conversion produced. The state must be 1, and the HEVC
     * and custom-capture settings are pushed before the SDK's enterRoom. The state moves to 2 only
     * after the SDK call returns; onEnterRoom later moves it to 3 or back to 1.
     */
    @Override
    public void enterRoom(RTCRoomParams roomParams) throws IllegalStateException, IllegalArgumentException {
        if (roomParams == null) {
            RTCLog.e(TAG, "enterRoom, param == null. ");
            throw new IllegalArgumentException("param == null");
        }
        if (!isValidRoomId(roomParams.getRoomId())) {
            RTCLog.e(TAG, "enterRoom, invaild roomid. " + roomParams.getRoomId());
            throw new IllegalArgumentException("invaild roomid.");
        }
        TRTCParams trtcParams = RTCConvertHelper.convertRoomParams(roomParams);
        trtcParams.sdkAppId = mSdkAppId;
        RTCLog.i(TAG, "enterRoom userId:" + trtcParams.userId + " role:" + trtcParams.role + " roomId:" + trtcParams.roomId + " scene:" + roomParams.getScene());
        isValidToEnterRoom();
        makeSureValidTrtcCloud(mTrtcCloud);
        // Encode type 2 enables HEVC before entering. Type 1 sends no call here.
        if (mEncodeType == 2) {
            mTrtcCloud.callExperimentalAPI("{\"api\": \"enableHevcEncode\",\"params\": {\"enable\":1}}");
            RTCLog.i(TAG, "enableHevcEncode");
        }

        mTrtcCloud.enableCustomVideoCapture(mEnableCustomVideoCapture);
        mTrtcCloud.enterRoom(trtcParams, RTCConvertHelper.convertRTCScene(roomParams.getScene()));

        RTCRoomEventPublisher.getInstance().notifyEnterRoom(trtcParams, roomParams.getScene());
        // Reached only when every earlier step returned normally. If anything above throws, the
        // state stays as it was.
        changeToState(2);
    }

    /**
     * Requires a cloud but not room membership. Custom capture is switched off before leaving. The
     * state drops to 1 at once instead of waiting for onExitRoom, which sets 1 again.
     */
    @Override
    public void exitRoom() throws IllegalStateException {
        RTCLog.i(TAG, "exitRoom enter.");
        makeSureValidTrtcCloud(mTrtcCloud);
        mTrtcCloud.enableCustomVideoCapture(false);
        mTrtcCloud.exitRoom();
        changeToState(1);

        RTCRoomEventPublisher.getInstance().notifyExitRoom();
    }

    /**
     * Builds a JSON string of roomId and userId for ConnectOtherRoom with no room-id range check.
     * The id is cast to int, which keeps its low 32 bits, so 4294967294 is written as -2. A JSON
     * error is logged and the method returns without throwing. The JSON is built before the
     * in-room check.
     */
    @Override
    public void connectOtherRoom(RTCRoomParams roomParams) throws IllegalStateException, IllegalArgumentException {
        if (roomParams == null) {
            RTCLog.e(TAG, "connectOtherRoom, param == null. ");
            throw new IllegalArgumentException("param == null");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", (int) roomParams.getRoomId());
            jsonObject.put("userId", roomParams.getUserId());
        } catch (Exception e) {
            RTCLog.e(TAG, e.getMessage());
            return;
        }
        RTCLog.i(TAG, "connectOtherRoom json:" + jsonObject.toString());
        makeSureInRoom("connectOtherRoom");
        makeSureValidTrtcCloud(mTrtcCloud);
        mTrtcCloud.ConnectOtherRoom(jsonObject.toString());

        RTCRoomEventPublisher.getInstance().notifyConnectOtherRoom(jsonObject.toString());
    }

    /**
     * Requires being in a room but does not check that connectOtherRoom was called. The result
     * arrives through onDisConnectOtherRoom.
     */
    @Override
    public void disconnectOtherRoom() throws IllegalStateException {
        RTCLog.i(TAG, "disconnectOtherRoom.");
        makeSureInRoom("disconnectOtherRoom");
        makeSureValidTrtcCloud(mTrtcCloud);
        mTrtcCloud.DisconnectOtherRoom();

        RTCRoomEventPublisher.getInstance().notifyDisConnectOtherRoom();
    }

    /**
     * Only roles 0 and 1 are accepted, and any other value throws before the state check. The SDK
     * gets the converted role type, while the publisher gets the original int.
     */
    @Override
    public void switchRole(int role) throws IllegalStateException, IllegalArgumentException {
        if (role != 0 && role != 1) {
            RTCLog.e(TAG, "switchRole, get Error role value: " + role);
            throw new IllegalArgumentException("Error role value");
        }
        RTCLog.i(TAG, "switchRole role:" + role);
        makeSureInRoom("switchRole");
        makeSureValidTrtcCloud(mTrtcCloud);
        mTrtcCloud.switchRole(RTCConvertHelper.convertRTCRoleType(role));
        RTCRoomEventPublisher.getInstance().notifySwitchRole(role);
    }

    /**
     * Unlike enterRoom, there is no room-id range check and no event is published. The result
     * arrives only through onSwitchRoom.
     */
    @Override
    public void switchRoom(RTCRoomParams roomParams) throws IllegalStateException, IllegalArgumentException {
        if (roomParams == null) {
            RTCLog.e(TAG, "switchRoom, param == null. ");
            throw new IllegalArgumentException("param == null");
        }
        TRTCSwitchRoomConfig trtcRoomParams = RTCConvertHelper.convertToTRTCSwitchRoomConfig(roomParams);
        RTCLog.i(TAG, "switchRoom roomId:" + trtcRoomParams.roomId);
        makeSureInRoom("switchRoom");
        makeSureValidTrtcCloud(mTrtcCloud);
        mTrtcCloud.switchRoom(trtcRoomParams);
    }

    /**
     * Requires being in a room. A null config is passed to the SDK as null instead of being
     * converted.
     */
    @Override
    public void setMixTranscodingConfig(RTCTranscodingConfig config) throws IllegalStateException {
        makeSureInRoom("setMixTranscodingConfig");
        makeSureValidTrtcCloud(mTrtcCloud);
        TRTCTranscodingConfig trtcTranscodingConfig = config == null ? null : RTCConvertHelper.convertRTCTranscodingConfig(config);
        mTrtcCloud.setMixTranscodingConfig(trtcTranscodingConfig);
    }

    /**
     * Pixel format and buffer type are converted first. A converted value of 0 counts as
     * unsupported and, like an empty user id, throws IllegalArgumentException before the state
     * checks. The listener is wrapped in RTCRemoteVideoDataWrapper before it is handed to the SDK.
     */
    @Override
    public void setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType, IRTCRemoteVideoRenderListener listener) throws IllegalStateException, IllegalArgumentException {
        int pf = RTCConvertHelper.convertRTCPixelFormat(pixelFormat);
        int bf = RTCConvertHelper.convertToTRTCBufferType(bufferType);
        if (TextUtils.isEmpty(userId) || pf == 0 || bf == 0) {
            String strError = "setRemoteVideoRenderListener,parms error." + userId + "|" + pixelFormat + "|" + bufferType + "|" + listener;
            RTCLog.e(TAG, strError);
            throw new IllegalArgumentException(strError);
        }
        makeSureInRoom("setRemoteVideoRenderListener");
        makeSureValidTrtcCloud(mTrtcCloud);
        mTrtcCloud.setRemoteVideoRenderListener(userId, pf, bf, new RTCRemoteVideoDataWrapper(listener));
    }

    /**
     * Resets any view held for this user before the context check, so a null context throws after
     * that reset has happened. RTCRemoteViewManager supplies the TXCloudVideoView for the
     * container, and only the big stream is started.
     */
    @Override
    public void startRemoteView(String userId, WeakReference<ViewGroup> weakContainer) throws IllegalStateException, IllegalArgumentException {
        RTCLog.i(TAG, "startRemoteView. " + userId + "/ " + weakContainer);
        makeSureInRoom("startRemoteView");
        makeSureValidTrtcCloud(mTrtcCloud);
        RTCRemoteViewManager.resetView(userId);

        if (mContext == null) {
            RTCLog.e(TAG, "startRemoteView. mContext == null");
            throw new IllegalArgumentException("mContext == null");
        }
        TXCloudVideoView videoView = RTCRemoteViewManager.getTxCloudVideoView(userId, weakContainer, mContext);
        mTrtcCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView);
    }

    /**
     * Converts the params before checking the state and applies them to the big stream only,
     * matching startRemoteView.
     */
    @Override
    public void setRemoteRenderParams(String userId, RTCRenderParams renderParams) throws IllegalStateException, IllegalArgumentException {
        RTCLog.i(TAG, "setRemoteRenderParams. " + userId);
        if (renderParams == null) {
            RTCLog.e(TAG, "setRemoteRenderParams, param == null. ");
            throw new IllegalArgumentException("param == null");
        } else {
            TRTCRenderParams trtcRenderParams = RTCConvertHelper.convertRenderParams(renderParams);
            makeSureInRoom("setRemoteRenderParams");
            makeSureValidTrtcCloud(mTrtcCloud);
            mTrtcCloud.setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, trtcRenderParams);
        }
    }

    /**
     * Clears the local view record first, so it is cleared even when the state or cloud check then
     * throws.
     */
    @Override
    public void stopRemoteView(String userId) throws IllegalStateException, IllegalArgumentException {
        RTCLog.i(TAG, "stopRemoteView. " + userId);
        RTCRemoteViewManager.clearView(userId);
        makeSureInRoom("stopRemoteView");
        makeSureValidTrtcCloud(mTrtcCloud);
        mTrtcCloud.stopRemoteView(userId);
    }

    @Override
    public void stopAllRemoteView() throws IllegalStateException {
        RTCLog.d(TAG, "stopAllRemoteView. ");
        makeSureInRoom("stopAllRemoteView");
        makeSureValidTrtcCloud(mTrtcCloud);
        mTrtcCloud.stopAllRemoteView();
    }

    /**
     * Needs only a cloud, not room membership.
     */
    @Override
    public void disableSendLocalVideo(boolean disable) {
        makeSureValidTrtcCloud(mTrtcCloud);
        mTrtcCloud.muteLocalVideo(disable);
    }

    /**
     * Like disableSendLocalVideo, this needs no room. The fps must lie in [MIN_FPS, MAX_FPS], and
     * the bitmap is passed on without a null check.
     */
    @Override
    public void setVideoMuteImage(Bitmap image, int fps) throws IllegalArgumentException {
        if (fps < MIN_FPS || fps > MAX_FPS) {
            throw new IllegalArgumentException("fps except [5, 20]. but " + fps);
        }
        makeSureValidTrtcCloud(mTrtcCloud);
        mTrtcCloud.setVideoMuteImage(image, fps);
    }

    @Override
    public void muteRemoteAudio(String userId, boolean mute) throws IllegalStateException, IllegalArgumentException {
        RTCLog.d(TAG, "muteRemoteAudio. " + userId + " / " + mute);
        makeSureInRoom("muteRemoteAudio");
        makeSureValidTrtcCloud(mTrtcCloud);
        mTrtcCloud.muteRemoteAudio(userId, mute);
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) throws IllegalStateException, IllegalArgumentException {
        RTCLog.d(TAG, "muteAllRemoteAudio. " + mute);
        makeSureInRoom("muteAllRemoteAudio");
        makeSureValidTrtcCloud(mTrtcCloud);
        mTrtcCloud.muteAllRemoteAudio(mute);
    }

    /**
     * Searches the latest volume list by user id. It returns 0 when the user is absent or no
     * volume callback has arrived yet, so an unknown user and a silent one look the same.
     */
    @Override
    public long getDynamicVolume(String userId) {
        RTCLog.d(TAG, "getDynamicVolume. " + userId);
        synchronized (mTrtcVolumeInfo) {
            for (TRTCVolumeInfo trtcVolumeInfo : mTrtcVolumeInfo) {
                if (trtcVolumeInfo.userId.equals(userId)) {
                    return trtcVolumeInfo.volume;
                }
            }
        }
        return 0;
    }

    /**
     * Stores 1 or 2 for the next enterRoom, and any other value throws. Nothing is sent to the SDK
     * here.
     */
    @Override
    public void setVideoEncodeType(int codecType) throws IllegalArgumentException {
        RTCLog.i(TAG, "setVideoEncodeType. " + codecType);
        if (codecType != 1 && codecType != 2) {
            throw new IllegalArgumentException("invalid codec type " + codecType);
        }

        mEncodeType = codecType;
    }

    /**
     * Returns the live shared object. Synchronizing on it gives a consistent view against
     * concurrent onStatistics updates.
     */
    @Override
    public RTCQualityStatistics getQualityStatistics() {
        return mRtcQualityStatistics;
    }

    /**
     * Only stored here; it takes effect at the next enterRoom.
     */
    @Override
    public void enableCustomVideoCapture(boolean enable) {
        mEnableCustomVideoCapture = enable;
    }


    /*
     * IRTCInnerRoomListener：
     */

    @Override
    public void onEnterRoom(long result, String reason) {
        // A positive result moves the state to 3, and anything else moves it back to 1. For
        // example, 1200 gives state 3, -3 gives state 1 with -3 reported, and 0 gives state 1
        // while the listener also sees 0. The publisher always gets the raw result.
        RTCLog.i(TAG, "onEnterRoom. errCode:" + result + ",msg: " + reason);
        changeToState(result > 0 ? 3 : 1);
        RTCRoomEventPublisher.getInstance().notifyEnterRoomResult(result);

        long resultCode = result > 0 ? 0 : result; // a positive result is reported to the listener as 0
        // Listener calls are posted with mListenerHandler. The lambda reads mRoomListener when it
        // runs, so a listener set between the post and its run is the one called.
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onEnterRoom(resultCode, reason));
    }

    /**
     * Sets state 1 even if exitRoom already did, so the state is 1 whichever path ends the room.
     */
    @Override
    public void onExitRoom(int reason) {
        RTCLog.i(TAG, "onExitRoom. reason:" + reason);
        changeToState(1);
        RTCRoomEventPublisher.getInstance().notifyExitRoomResult(reason);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onExitRoom(reason));
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        RTCLog.i(TAG, "onSwitchRole. errCode: " + errCode + ",msg: " + errMsg);
        RTCRoomEventPublisher.getInstance().notifySwitchRoleResult(errCode, errMsg);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onSwitchRole(errCode, errMsg));
    }

    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
        RTCLog.i(TAG, "onConnectOtherRoom. userId: " + userId + ",errCode: " + errCode + ",msg: " + errMsg);
        RTCRoomEventPublisher.getInstance().notifyConnectOtherRoomResult(userId, errCode, errMsg);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onConnectOtherRoom(userId, errCode, errMsg));
    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {
        RTCLog.i(TAG, "onDisConnectOtherRoom. errCode: " + errCode + ",msg: " + errMsg);
        RTCRoomEventPublisher.getInstance().notifyDisConnectRoomResult(errCode, errMsg);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onDisConnectOtherRoom(errCode, errMsg));
    }

    /**
     * Unlike the enter, exit, role and connect results, switch-room and mix results are forwarded
     * without publishing an event.
     */
    @Override
    public void onSwitchRoom(int errCode, String errMsg) {
        RTCLog.i(TAG, "onSwitchRoom. errCode: " + errCode + ",msg: " + errMsg);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onSwitchRoom(errCode, errMsg));
    }

    @Override
    public void onMixTranscodingConfig(int errCode, String errMsg) {
        RTCLog.i(TAG, "onMixTranscodingConfig. errCode: " + errCode + ",msg: " + errMsg);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onMixTranscodingConfig(errCode, errMsg));
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        RTCLog.i(TAG, "onRemoteUserEnterRoom. id:" + userId);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onRemoteUserEnterRoom(userId));
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        RTCLog.d(TAG, "onRemoteUserLeaveRoom. id:" + userId + " / " + reason);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onRemoteUserLeaveRoom(userId, reason));
    }

    /**
     * Left empty. Encoder changes reach the listener through onEvent and onEncodeTypeChangedEvent
     * instead.
     */
    @Override
    public void onEncodeTypeChanged(int codecType) {

    }

    @Override
    public void onRemoteUserVideoAvailable(String userId, boolean available) {
        RTCLog.i(TAG, "onRemoteUserVideoAvailable. id:" + userId + " / " + available);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onRemoteUserVideoAvailable(userId, available));
    }

    @Override
    public void onRemoteUserAudioAvailable(String userId, boolean available) {
        RTCLog.i(TAG, "onRemoteUserAudioAvailable. id:" + userId + " / " + available);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onRemoteUserAudioAvailable(userId, available));
    }

    @Override
    public void onRemoteUserFirstVideoFrameReceived(String userId, int codecType, int width, int height) {
        RTCLog.d(TAG, "onRemoteUserFirstVideoFrameReceived. id:" + userId + " / " + codecType + " / " + width + "x" + height);
        // The codec type argument becomes the stream type of the plugin event, while the listener
        // receives all four values unchanged.
        RTCEventParams.FirstVideoFrameRecvParam param = new RTCEventParams.FirstVideoFrameRecvParam.Builder()
                .setUserId(userId).setStreamType(codecType).setWidth(width).setHeight(height).build();

        RTCRoomEventPublisher.getInstance().notifyFirstVideoFrameReceived(param);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onRemoteUserFirstVideoFrameReceived(userId, codecType, width, height));
    }

    @Override
    public void onFirstAudioFrameReceived(String userId) {
        RTCLog.i(TAG, "onFirstAudioFrameReceived. id:" + userId);
        RTCRoomEventPublisher.getInstance().notifyFirstAudioFrameReceived(userId);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onFirstAudioFrameReceived(userId));
    }

    @Override
    public void onFirstLocalVideoFrameSent(int streamType) {
        RTCLog.i(TAG, "onFirstLocalVideoFrameSent. streamType:" + streamType);
        RTCRoomEventPublisher.getInstance().notifyFirstVideoFrameSent(streamType);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onFirstLocalVideoFrameSent(streamType));
    }

    @Override
    public void onFirstLocalAudioFrameSent() {
        RTCLog.i(TAG, "onFirstLocalAudioFrameSent. ");
        RTCRoomEventPublisher.getInstance().notifyFirstAudioFrameSent();
        // A method reference binds mRoomListener when this line runs, not when the post executes,
        // unlike the lambdas used elsewhere.
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, mRoomListener::onFirstLocalAudioFrameSent);
    }

    @Override
    public void onRecvCustomCmdMsgReceived(String userId, int cmdId, int seq, byte[] message) {
        RTCLog.d(TAG, "onRecvCustomCmdMsgReceived. userId:" + userId + ",cmdID: " + cmdId + ",seq: " + seq);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onRecvCustomCmdMsgReceived(userId, cmdId, seq, message));
    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdId, int errCode, int missed) {
        RTCLog.d(TAG, "onMissCustomCmdMsg. userId:" + userId + ",cmdID: " + cmdId + ",errCode: " + errCode);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onMissCustomCmdMsg(userId, cmdId, errCode, missed));
    }

    @Override
    public void onReceivedSEIMsg(String userId, byte[] data) {
        RTCLog.d(TAG, "onReceivedSEIMsg. id:" + userId);
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onReceivedSEIMsg(userId, data));
    }

    @Override
    public void onEvent(int type, int errCode, String errMsg, Object extra) {
        RTCLog.i(TAG, "onEvent. eventId: " + type + ",errorCode: " + errCode + ",msg: " + errMsg);
        // Every type 1001 event goes to the publisher as a warning. The 1001/1104 pair is then
        // diverted to onEncodeTypeChangedEvent and not passed to the listener's onEvent, while all
        // other events are forwarded.
        if (type == 1001) {
            RTCRoomEventPublisher.getInstance().notifyWarning(errCode, errMsg, extra);
        }
        if (type == 1001 && errCode == 1104) {
            onEncodeTypeChangedEvent(extra);
            return;
        }
        RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onEvent(type, errCode, errMsg, extra));
    }

    /**
     * Maps the bundle's "type" value to this class's codec numbering: 1 becomes 2, logged as h265.
     * Anything else, including a missing key (which reads as 0), becomes 1, logged as h264. Extras
     * that are null or not a Bundle are dropped without notifying the listener.
     */
    private void onEncodeTypeChangedEvent(Object extra){
        if (extra!=null && extra instanceof Bundle){
            Bundle bundle = (Bundle) extra;
            int code = bundle.getInt("type");
            if (code == 1){
                RTCLog.i(TAG,"current encoder is h265");
                code = 2;
            }else {
                RTCLog.i(TAG,"current encoder is h264");
                code = 1;
            }
            // Copied into a final local so the lambda can capture it.
            final int codecType = code;
            RTCListenerThreadHelper.runOnListenerThread(mListenerHandler, () -> mRoomListener.onEncodeTypeChanged(codecType));
        }
    }

    @Override
    public void onRemoteUserVoiceVolume(ArrayList<TRTCVolumeInfo> userVolumes, int totalVolume) {
        // Keeps the SDK's list object itself rather than copying its entries, and ignores
        // totalVolume.
        synchronized (mTrtcVolumeInfo) {
            this.mTrtcVolumeInfo = userVolumes;
        }
    }


    @Override
    public void onStatistics(TRTCStatistics statistics) {
        // Publishes before the null check, so the publisher also receives null input. Conversion
        // fills the shared statistics object in place under its lock.
        RTCRoomEventPublisher.getInstance().notifyStatistics(statistics);
        synchronized (mRtcQualityStatistics) {
            if (statistics != null) {
                RTCConvertHelper.convertToRTCQuality(mRtcQualityStatistics, statistics);
            }
        }
    }

    @Override
    public void onNetworkQuality(TRTCQuality localQuality, ArrayList<TRTCQuality> remoteQuality) {
        // Only published; it is not forwarded to the room listener.
        RTCRoomEventPublisher.getInstance().notifyNetQuality(localQuality, remoteQuality);
    }

    /**
     * Shared guard that turns a null cloud, left by a null engine context or by resetRoomCtrl,
     * into IllegalStateException.
     */
    private void makeSureValidTrtcCloud(TRTCCloud trtcCloud) throws IllegalStateException {
        if (trtcCloud == null) {
            RTCLog.e(TAG, "trtcCloud == null!");
            throw new IllegalStateException("trtcCloud == null!");
        }
    }

    /**
     * Entry is allowed only from state 1, which exitRoom, onExitRoom and a non-positive
     * onEnterRoom result set. A second enterRoom before exiting throws, because the state is then
     * 2 or 3.
     */
    private void isValidToEnterRoom() throws IllegalStateException {
        if (mRoomStateMgr.getRoomState() != 1) {
            throw new IllegalStateException("enterRoom mInRoom: " + mRoomStateMgr.getRoomState());
        }
    }

    /**
     * Membership is decided by RTCRoomStateMgr.isInRoom, and the thrown message names the calling
     * method.
     */
    private void makeSureInRoom(String funcName) throws IllegalStateException {
        if (!mRoomStateMgr.isInRoom()) {
            throw new IllegalStateException(funcName + " state: " + "not in room!");
        }
    }

    /**
     * Logs the old and new state before delegating the change.
     */
    private void changeToState(int state) {
        RTCLog.d(TAG, "changeToState: mInRoom: " + mRoomStateMgr.getRoomState() + " -> " + state);
        mRoomStateMgr.changeToState(state);
    }

    private boolean isValidRoomId(long roomId) {
        return roomId >= MIN_ROOMID && roomId <= MAX_ROOMID;
    }

}
