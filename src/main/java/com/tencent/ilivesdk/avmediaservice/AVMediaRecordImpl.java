/*
 * Runs the anchor-side broadcast session around a RecordPlayerInterface and reacts to the events
 * that player reports back. init connects the player to eventCallback and builds the heartbeat
 * controller, the data reporter, the push manager and the network-state manager. The two managers
 * read and write this object's quality, status, network and first-frame fields through adapter
 * callbacks. openAVStream stores the request info; when the player reports onAVStart, the session
 * is marked as broadcasting and a start-live request is sent, and its success starts heartbeats
 * and media-info capture. close() sends a close-live request if broadcasting, then shuts down the
 * player, heartbeats, capture and both managers; init must run before the other methods.
 */
package com.tencent.ilivesdk.avmediaservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.data.SystemDictionary;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataReporter;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataServer;
import com.tencent.ilivesdk.avmediaservice.logic.MediaHeartController;
import com.tencent.ilivesdk.avmediaservice.logic.NetworkStateMgr;
import com.tencent.ilivesdk.avmediaservice.logic.VideoQuality;
import com.tencent.ilivesdk.avmediaservice.logic.VideoStatus;
import com.tencent.ilivesdk.avmediaservice.proxy.MediaCoreEventCallback;
import com.tencent.ilivesdk.avmediaservice.proxy.RecordPlayerInterface;
import com.tencent.ilivesdk.avmediaservice.push.AVMediaPushMgr;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;
import com.tencent.interfaces.IAVMediaInfo;

/**
 * Implements HandlerKeyable so this instance can be passed as the key to ThreadCenter.postUITask
 * in onFirstFrameReady.
 */
public class AVMediaRecordImpl implements AVMediaRecordInterface, ThreadCenter.HandlerKeyable {

    private final String TAG = "AVMediaRecordImpl";
    private RecordPlayerInterface mRecordPlayer;
    private AVMediaServiceAdapter mAdapter;
    private AVMediaPushMgr mAvMediaPushMgr;
    private AVMediaRequestInfo mMediaRequestInfo;

    private MediaBaseInterface.IPlayerStatusNotify mPlayerCallback;
    /**
     * Stays -1 until openAVStream copies info.mSdkType; only the value 1 lets requestStartLive and
     * requestCloseLive reach MediaDataServer, and any other value just logs an error.
     */
    private int mAVSDKType = -1;
    private boolean mIsFirstFrame = true;
    /**
     * Set true in onAVStart and false in init and requestCloseLive; it guards requestCloseLive so
     * one start produces at most one close request.
     */
    private boolean mIsBroadcasting = false;
    private boolean isAVExitRoomBySigException = false;
    private boolean isPullingNewestSig = false;
    private MediaHeartController heartController;
    private MediaDataReporter mediaDataReporter;
    private NetworkStateMgr mNetworkStateMgr;
    private Context mContext;
    /**
     * These three fields are shared state: the manager adapters below read and write them, and
     * onAVEvent reads them. Starting with network up, quality OK and status STOP means no network
     * notice fires until something moves the status to PLAY.
     */
    private boolean mNetwork = true;
    private VideoQuality mVideoQuality = VideoQuality.OK;
    private VideoStatus mVideoStatus = VideoStatus.STOP;

    /**
     * Only stores the collaborators; heartController, mediaDataReporter and the managers are
     * created in init, so resume, pause and close need init to have run first.
     */
    public AVMediaRecordImpl(AVMediaServiceAdapter service, RecordPlayerInterface playerInterface) {
        this.mAdapter = service;
        this.mRecordPlayer = playerInterface;
    }

    @Override
    public void init(Context context, View surfaceView, MediaBaseInterface.IPlayerStatusNotify playerCallback, int retry) {
        this.mContext = context;
        this.mPlayerCallback = playerCallback;
        // The player is given eventCallback here, so its core events (first frame, start, stop,
        // termination, network events) arrive in this class.
        mRecordPlayer.init(context, surfaceView, eventCallback);
        mIsBroadcasting = false;
        heartController = new MediaHeartController(mAdapter, mRecordPlayer.getHearMediaInfoInterface());
        mediaDataReporter = new MediaDataReporter();
        // Each getter reads the live field and each update writes it, so changes made by the push
        // manager are seen by onAVEvent, and the other way round.
        mAvMediaPushMgr = new AVMediaPushMgr(mAdapter, new AVMediaPushMgr.VideoStateAdapter() {
            @Override
            public VideoQuality getVideoQuality() {
                return mVideoQuality;
            }

            @Override
            public VideoStatus getVideStatus() {
                return mVideoStatus;
            }

            @Override
            public void updateVideoQuality(VideoQuality videoQuality) {
                mVideoQuality = videoQuality;
            }

            @Override
            public void updateVideoStatus(VideoStatus videoStatus) {
                mVideoStatus = videoStatus;
            }

            @Override
            public long getAnchorUin() {
                // Returns 0 when openAVStream has not yet stored request info; the two getters
                // below do the same.
                return mMediaRequestInfo != null ? mMediaRequestInfo.anchorUin : 0;
            }

            @Override
            public long getRoomId() {
                return mMediaRequestInfo != null ? mMediaRequestInfo.roomId : 0;
            }

            @Override
            public int getRoomType() {
                return mMediaRequestInfo != null ? mMediaRequestInfo.mRoomType : 0;
            }

            @Override
            public void onBeautyChange(int beauty, int whiteningFactor) {
                // The beauty level and the whitening factor are applied one after the other to the
                // same beauty interface of the player.
                mRecordPlayer.getBeautyInterface().setBeauty(beauty);
                mRecordPlayer.getBeautyInterface().setWhiten(whiteningFactor);
            }

            @Override
            public void onPlayOver(String reason) {
                // The listener is told before close() runs, because close() sets mPlayerCallback
                // to null.
                if (mPlayerCallback != null) {
                    mPlayerCallback.onPlayOver();
                }
                close();
            }
        }, mPlayerCallback, mediaDataReporter);

        // The network manager reads and writes mNetwork and can reset mIsFirstFrame. Its
        // stopVideoAndAudio request runs the full close(), not the private pause helper of the
        // same name.
        mNetworkStateMgr = new NetworkStateMgr(mContext, mAdapter, mPlayerCallback, new NetworkStateMgr.NetworkStateAdapter() {
            @Override
            public boolean getNetwork() {
                return mNetwork;
            }

            @Override
            public void updateNetwork(boolean network) {
                mNetwork = network;
            }

            @Override
            public void updateFirstFrame(boolean firstFrame) {
                mIsFirstFrame = firstFrame;
            }

            @Override
            public void stopVideoAndAudio() {
                close();
            }

            @Override
            public void getNewestSigAndAVEnterRoom(int appSign) {

            }
        }, mediaDataReporter);
        // Starts listening for network changes; close() undoes this through unInit().
        mNetworkStateMgr.initNetworkNotify();

    }

    @Override
    public void openAVStream(AVMediaRequestInfo info) {
        // The enter attempt is reported first. The info is stored before the player opens, so
        // onAVStart, which reads mRoomType, and the later start and close requests can use it.
        mAdapter.getDataReporter().newQualityTask().setActType("AVEnterRoom").send();
        mMediaRequestInfo = info;
        mAVSDKType = info.mSdkType;
        mRecordPlayer.openAVStream(info);
    }

    @Override
    public MediaBeautyInterface getBeautyInterface() {
        return mRecordPlayer.getBeautyInterface();
    }

    @Override
    public void switchRenderView(ViewGroup newRenderContainer) {

    }

    @Override
    public void resumeVideo() {
        // Heartbeat and capture restart before the player resumes; without request info the helper
        // returns early, but mRecordPlayer.resumeVideo() still runs.
        startVideoAndAudio();
        mRecordPlayer.resumeVideo();
    }

    @Override
    public void pauseVideo() {
        // Heartbeats and capture stop first, then the player pauses; without request info only the
        // player pause happens.
        stopVideoAndAudio();
        mRecordPlayer.pauseVideo();
    }

    @Override
    public void close() {
        // Runs first because it needs mIsBroadcasting and calls mPlayerCallback.isLandscape()
        // before the callback is cleared two lines below.
        requestCloseLive();
        mRecordPlayer.close();
        // Clearing the listener turns late async work into no-ops, such as a posted first-frame
        // task or a start-live success arriving after close.
        mPlayerCallback = null;
        heartController.cancelHeart();
        heartController.cancelStateHeart();
        mediaDataReporter.cancelMediaInfoCapture();
        // CPU info is reported after capture is cancelled, the same order stopVideoAndAudio uses.
        mediaDataReporter.reportAVCpuInfo();
        unInit();
    }

    @Override
    public int getRoomAVSDKType() {
        return mAVSDKType;
    }

    @Override
    public Bundle getVideoSize() {
        return null;
    }

    @Override
    public void setBackground(Bitmap backGroundBmp, Rect src) {

    }

    @Override
    public void setEnableFocus(boolean enable) {
        mRecordPlayer.setEnableFocus(enable);
    }

    @Override
    public void setRoomCoverBmpAndType(int type, Bitmap bmp) {
        mRecordPlayer.setRoomCoverBmpAndType(type, bmp);
    }

    @Override
    public Bitmap getLastFrame() {
        return null;
    }

    @Override
    public void setProfile(Object profile) {

    }

    @Override
    public String getQualityTips() {
        return null;
    }

    private void unInit() {
        if (mAvMediaPushMgr != null) {
            mAvMediaPushMgr.unInit();
        }
        if (mNetworkStateMgr != null) {
            mNetworkStateMgr.unInit();
        }
    }

    /**
     * Starts the regular heartbeat for the stored request, begins media-info capture and resumes
     * the player for the anchor's uin.
     */
    private void startVideoAndAudio() {
        mAdapter.getLogger().i(TAG, "->startVideoAndAudio().");
        if (mMediaRequestInfo == null) {
            mAdapter.getLogger().e(TAG, "->startVideoAndAudio().mMediaRequestInfo.isnull.");
            return;
        }
        heartController.startHeartbeat(mMediaRequestInfo);
        mediaDataReporter.startMediaInfoCapture();
        mRecordPlayer.resumeWithUin(mMediaRequestInfo.anchorUin);
    }

    /**
     * Cancels both the regular and the state heartbeat and capture, pauses the player for the
     * anchor's uin, then reports CPU info.
     */
    private void stopVideoAndAudio() {
        mAdapter.getLogger().i(TAG, "->stopVideoAndAudio().");
        if (mMediaRequestInfo == null) {
            mAdapter.getLogger().e(TAG, "->stopVideoAndAudio().mMediaRequestInfo.isnull.");
            return;
        }
        heartController.cancelHeart();
        heartController.cancelStateHeart();
        mediaDataReporter.cancelMediaInfoCapture();
        mRecordPlayer.pauseWithUin(mMediaRequestInfo.anchorUin);
        mediaDataReporter.reportAVCpuInfo();
    }

    /**
     * Called only from onAVStart. For SDK type 1 it sends request code 19 with the listener's
     * current orientation; on success heartbeats and capture start, and on failure the listener
     * and the quality reporter are told.
     */
    private void requestStartLive() {

        if (mMediaRequestInfo == null) {
            mAdapter.getLogger().e(TAG, "requestStartLive erro mMediaRequestInfo is NULL");
            return;
        }
        mAdapter.getDataReporter().newQualityTask().setActType("videoStart").send();
        mAdapter.getLogger().i(TAG, "requestStartLive,mAVSDKType:" + mAVSDKType);
        if (mAVSDKType == 1) {
            MediaDataServer.requestStartOrCloseLiveForOpenSdk(mContext, mAdapter, 19, mMediaRequestInfo, mPlayerCallback.isLandscape(), new MediaDataServer.RequestCallback() {
                @Override
                public void onSuccess() {
                    // A null listener means close() already ran, so a late success does not
                    // restart heartbeat or capture for a closed session.
                    if (mPlayerCallback == null) {
                        return;
                    }
                    heartController.startHeartbeat(mMediaRequestInfo);
                    mediaDataReporter.startMediaInfoCapture();
                    mAdapter.getDataReporter().newQualityTask().setActType("videoStartSuc").send();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (mPlayerCallback != null) {
                        // The failure goes to the listener twice, once through the general failure
                        // callback and once through the start-specific one; the quality report
                        // carries the error code as zt_int1.
                        mPlayerCallback.onPlayFailed(errorCode, "", "开播失败，请重试：" + errorMsg, "video break, errorCode=" + errorCode, false);
                        mPlayerCallback.onPlayStartFailed(errorCode, "开播失败，请重试");
                    }
                    mAdapter.getDataReporter().newQualityTask().setActType("videoStartSucFailed").addKeyValue("zt_int1", errorCode).send();
                }
            });
        } else {
            mAdapter.getLogger().e(TAG, "->requestStartLive().mAVSDKType=%d error." + mAVSDKType);
        }
    }

    /**
     * Sends the close request only when request info exists and the session is broadcasting.
     * Request code 20 is sent without a callback, so its result is not observed.
     */
    private void requestCloseLive() {
        if (mMediaRequestInfo == null) {
            mAdapter.getLogger().e(TAG, "requestCloseLive erro mMediaRequestInfo is NULL");
            return;
        }
        if (!mIsBroadcasting) {
            mAdapter.getLogger().e(TAG, "->requestCloseLive().mIsBroadcasting=" + mIsBroadcasting);
            return;
        }

        // Clearing the flag before sending means a second call, for example onAVStop followed by
        // close(), returns at the guard above and sends nothing.
        mIsBroadcasting = false;
        mAdapter.getLogger().i(TAG, "requestCloseLive,mAVSDKType:" + mAVSDKType);
        if (mAVSDKType == 1) {
            MediaDataServer.requestStartOrCloseLiveForOpenSdk(mContext, mAdapter, 20, mMediaRequestInfo, mPlayerCallback.isLandscape(), null);
        } else {
            mAdapter.getLogger().e(TAG, "->requestCloseLive().mAVSDKType=%d error." + mAVSDKType);
        }
    }


    /**
     * Receives the player's core events; handlers that notify the listener post that work to the
     * UI thread.
     */
    protected MediaCoreEventCallback eventCallback = new MediaCoreEventCallback() {
        @Override
        public void onFirstFrameReady() {
            mAdapter.getDataReporter().newQualityTask().setActType("videoUploadSuc").send();
            ThreadCenter.postUITask(AVMediaRecordImpl.this, new Runnable() {
                @Override
                public void run() {
                    // mIsFirstFrame is only logged here; the network manager is the only code
                    // shown that changes it.
                    mAdapter.getLogger().i(TAG, "triggerFirstFrame,mIsFirstFrame:" + mIsFirstFrame);
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onFirstFrameReady();
                    }
                }
            });
        }

        @Override
        public void onAVStart() {
            mAdapter.getDataReporter().newQualityTask().setActType("AVEnterRoomSuc").send();
            // Saves the previous roomtype as preroomtype, or -1 when none was stored, before
            // overwriting roomtype with the current room's type.
            SystemDictionary.instance().set("preroomtype", (Long) SystemDictionary.instance().loadLong("roomtype", -1l));
            SystemDictionary.instance().set("roomtype", mMediaRequestInfo.mRoomType);
            mAdapter.getLogger().i(TAG, "eventCallback,onAVStart:");
            // Set before requestStartLive, so a later stop or close still sends the close request
            // even if the start request fails.
            mIsBroadcasting = true;
            isAVExitRoomBySigException = false;
            requestStartLive();
        }

        @Override
        public void onAVStop() {
            mAdapter.getLogger().i(TAG, "eventCallback,onAVStop:");
            requestCloseLive();
        }

        @Override
        public void onAVTerminated(int error) {
            mAdapter.getLogger().i(TAG, "eventCallback,onAVTerminated:error code=" + error);
            // Every termination is reported with its code before the branching below decides what
            // the listener sees.
            mAdapter.getDataReporter().newQualityTask().setActType("AVEnterRoomFailed").addKeyValue("zt_int1", error).send();
            // 4: entering the room failed because of a sig exception
            if (error == 4) {
                mAdapter.getLogger().e(TAG, "onAVTerminated----Sig Excetion to AV EnterRoom Failed");
                isAVExitRoomBySigException = true;
                // Code 4 notifies the listener whatever the SDK type is, and marks the exit as
                // caused by the sig exception.
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerCallback != null) {
                            mPlayerCallback.onPlayFailed(0, "", "开播失败，请重试:" + error, "video break, errorCode=" + (int) error, false);
                            mPlayerCallback.onPlayStartFailed((int) error, "开播失败，请重试");
                            mediaDataReporter.reportRTR("mOpenSdkTypeExcep", "开播失败，请重试:" + error);
                            mAdapter.getLogger().e(TAG, "开播失败，请重试:" + error);
                        }
                    }
                });
            } else {
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        // For SDK type 1 every other code notifies the listener. For other types
                        // only 1002006 does, and only while the network is available; for example
                        // 1002006 while offline, or any other code, just logs a warning.
                        if (mAVSDKType == 1) {
                            if (mPlayerCallback != null) {
                                mPlayerCallback.onPlayFailed(0, "", "开播失败，请重试:" + error, "video break, errorCode=" + (int) error, false);
                                mPlayerCallback.onPlayStartFailed((int) error, "开播失败，请重试");
                                mediaDataReporter.reportRTR("mOpenSdkTypeExcep", "开播失败，请重试:" + error);
                                mAdapter.getLogger().e(TAG, "开播失败，请重试:" + error);
                            }
                        } else {
                            switch (error) {
                                case 1002006:
                                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                                        if (mPlayerCallback != null) {
                                            mPlayerCallback.onPlayFailed(0, "", "开播失败，请重试:" + error, "video break, errorCode=" + (int) error, false);
                                            mPlayerCallback.onPlayStartFailed((int) error, "开播失败，请重试");
                                            mediaDataReporter.reportRTR("AVERR_VIDEO_ENTER_FAILED", "开播失败，请重试:" + error);
                                            mAdapter.getLogger().e(TAG, "开播失败，请重试:" + error);
                                        }
                                    } else {
                                        mAdapter.getLogger().w(TAG, "onAVTerminated unknown errCode");
                                    }
                                    break;
                                default:
                                    mAdapter.getLogger().w(TAG, "onAVTerminated unknown errCode");
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onAVActionEvent(int actionId, int subActionId, String message) {

        }

        @Override
        public void onAVMediaInfoChange(IAVMediaInfo.IVideoInfo videoInfo) {
        }

        @Override
        public void onAVTimeEvent(int eventId, int subEventId, String message) {

        }

        // Returns true for every stream event without inspecting it.
        @Override
        public boolean onAVStreamEvent(int eventId, String message) {
            return true;
        }

        @Override
        public void onAVEvent(int eventId, int subEventId) {
            // Network events are handled on the UI thread; only eventId 2 with sub events 2 or 3
            // has any effect.
            mAdapter.getLogger().i(TAG, "onAVEvent id=" + eventId + ", subEventId=" + subEventId);
            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    // event 2: network check; sub event 2: unstable, 3: restored
                    switch (eventId) {
                        case 2:
                            switch (subEventId) {
                                case 2:
                                    // A notice needs the network up, status PLAY and a listener.
                                    // The quality field stops repeats: the first unstable event
                                    // sets CATON and notifies, another unstable event while CATON
                                    // is ignored, and a restore sets OK and notifies once.
                                    if (mNetwork) {
                                        if (mVideoQuality != VideoQuality.CATON && mVideoStatus == VideoStatus.PLAY && mPlayerCallback != null) {
                                            mVideoQuality = VideoQuality.CATON;
                                            mPlayerCallback.onPlayFailed(1001026, "", "你的网络不稳定", "network weak, errorCode=" + 1001026, true);
                                            mediaDataReporter.reportRTR("Re:EVENT_CHECK_NETWORK_INSTABILITY", "你的网络不稳定");
                                            mAdapter.getLogger().w(TAG, "->onAVEvent(eventId,subEventid).你的网络不稳定");
                                        }
                                    }
                                    break;
                                case 3:
                                    if (mNetwork) {
                                        // Restore is announced only when quality is not already
                                        // OK, so a restore without an earlier unstable notice
                                        // produces nothing.
                                        if (mVideoQuality != VideoQuality.OK && mVideoStatus == VideoStatus.PLAY && mPlayerCallback != null) {
                                            mVideoQuality = VideoQuality.OK;
                                            mPlayerCallback.onPlayFailed(1001027, "", "你的网络已恢复", "network recover, Code=" + 1001027, true);
                                            mediaDataReporter.reportRTR("Re:EVENT_CHECK_NETWORK_RESTORE", "你的网络已恢复");
                                            mAdapter.getLogger().w(TAG, "->onAVEvent(eventId,subEventid).你的网络已恢复");
                                        }
                                    }
                                    break;
                            }
                    }
                }
            });

        }
    };
}
