/*
 * Runs a screen-capture live room through the TRTC room-control service. On create it fetches the
 * media and room-control services and registers a player-status callback and a stutter listener.
 * On entering the room it fills a request from the room context, enters the room and starts screen
 * capture; on exit or destroy it leaves the room at most once. Player and capture callbacks become
 * posted events, toasts or an error-exit dialog. Network monitoring starts on each first-frame
 * notice and stops on the terminal callbacks, except permission denial. initMediaService must run
 * before the other paths, since they all use roomCtrlService.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.pages.room.events.FirstFrameEvent;
import com.tencent.ilive.pages.room.events.LinkMicOppositeStatusEvent;
import com.tencent.ilive.pages.room.events.LiveStateEvent;
import com.tencent.ilive.pages.room.events.PlayOverEvent;
import com.tencent.ilivesdk.basemediaservice.interfaces.CatonListener;
import com.tencent.ilivesdk.basemediaservice.interfaces.IPlayerStatusNotify;
import com.tencent.ilivesdk.basemediaservice.interfaces.MediaPlayerStatusNotify;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaRequestInfo;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCRoomCtrlServiceInterface;

public class TRTCScreenCapModule extends RoomBizModule {
    private static final String TAG = "TRTCMediaModule";

    private TRTCMediaServiceInterface mediaService;
    private TRTCRoomCtrlServiceInterface roomCtrlService;
    private ToastInterface toastInterface;

    private Context curContext;
    /**
     * Guards exitRoom so that onExitRoom followed by onDestroy calls roomCtrlService.exitRoom only
     * once; enterTRTCRoom sets it back to false after entering, so a later exit goes through
     * again.
     */
    private boolean isExitRoom = false;
    /**
     * Set after the first FirstFrameEvent and never cleared here, so that event is posted at most
     * once per module instance.
     */
    private boolean isFirstFrame = false;
    /**
     * Once onPlaySupervise sets this, a later onPlayOver skips its ANCHOR_CLOSE event, leaving the
     * supervision PlayOverEvent as the only one; if play-over arrives first, both events are
     * posted.
     */
    private boolean mPlaySupervise = false;
    private boolean mIsLandScape = false;
    private boolean mPlayOver = false;

    /**
     * The orientation given here is passed both to initRoomCtrl and to screenCapture.
     */
    public TRTCScreenCapModule(boolean isLandscape) {
        mIsLandScape = isLandscape;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        getLog().i(TAG, "onCreate");
        this.curContext = context;
        // Must follow the assignment of curContext, because initMediaService hands it to
        // roomCtrlService.init.
        initMediaService();
    }

    @Override
    public void onEnterRoom(boolean success) {
        super.onEnterRoom(success);
        enterTRTCRoom();
    }

    @Override
    public void onExitRoom(boolean success) {
        super.onExitRoom(success);
        exitRoom();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        exitRoom();
        // Runs even when exitRoom returned early because the room was already left.
        roomCtrlService.stopMonitoringNetwork();
    }

    /**
     * Registered through enableScreenSource before the room is entered; the start, pause, resume
     * and stop notices are ignored.
     */
    private TRTCRoomCtrlServiceInterface.TRTCScreenCapListener trtcScreenCapListener = new TRTCRoomCtrlServiceInterface.TRTCScreenCapListener() {
        @Override
        public void onScreenCaptureStarted() {
        }

        @Override
        public void onScreenCapturePaused(int reason) {
        }

        @Override
        public void onScreenCaptureResumed(int reason) {
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
        }

        @Override
        public void onScreenCaptureError(int errorCode, String errorMessage, Bundle extraInfo) {
            showErrExitDialog(errorMessage + ":" +  errorCode);
            roomCtrlService.stopMonitoringNetwork();
        }

        @Override
        public void onPermissionDeny(int code, String message, Bundle extraInfo) {
            // Unlike the error path, network monitoring is not stopped here.
            showErrExitDialog("用户未同意录屏权限\n" + message + ":" +  code);
        }
    };

    private IPlayerStatusNotify playerStatusNotify = new MediaPlayerStatusNotify(){
        @Override
        public void onAVStart() {
            super.onAVStart();
        }

        @Override
        public void onVideoScreenInfo(int width, int height) {
            super.onVideoScreenInfo(width, height);
        }

        // Called when playback ends; monitoring is stopped whether or not the event was posted.
        @Override
        public void onPlayOver() {
            if(!mPlaySupervise){//正常的结束播放事件
                mPlayOver = true;
                getEvent().post(new PlayOverEvent("", PlayOverEvent.Source.ANCHOR_CLOSE));
            }
            roomCtrlService.stopMonitoringNetwork();
        }

        @Override
        public void onPlaySupervise(int code, String message){
            mPlaySupervise = true;
            getEvent().post(new PlayOverEvent(message, PlayOverEvent.Source.ANCHOR_SUPERVISION));
            roomCtrlService.stopMonitoringNetwork();
        }

        @Override
        public void onFirstFrameReady() {
            rspFirstFrameReady();
        }

        @Override
        public boolean isLandscape() {
            return landscape;
        }

        // Only a long toast is shown; the room is not left and monitoring keeps running.
        @Override
        public void onPlayFailed(int errCode, String errMsg, String msg, String channelUrl, boolean needQuitLoop) {
            toastInterface.showToast(msg, Toast.LENGTH_LONG);
        }

        @Override
        public void onAVDisconnect() {
            showErrExitDialog("直播异常，请重试");
            roomCtrlService.stopMonitoringNetwork();
        }

        @Override
        public void onPlayStartFailed(int code, String msg) {
            showErrExitDialog(msg);
            roomCtrlService.stopMonitoringNetwork();
        }

        // Pause and recover are forwarded as PAUSE and RESUME opposite-status events for other
        // modules.
        @Override
        public void onPlayPause() {
            getEvent().post(new LinkMicOppositeStatusEvent(LinkMicOppositeStatusEvent.OppositeStatus.PAUSE));
        }

        @Override
        public void onPlayRecover() {
            getEvent().post(new LinkMicOppositeStatusEvent(LinkMicOppositeStatusEvent.OppositeStatus.RESUME));
        }
    };



    private void enterTRTCRoom() {
        // With incomplete live info nothing is entered, no capture starts and isExitRoom keeps its
        // old value; only an error is logged.
        if(roomBizContext.checkLiveInfoComplete()) {
            roomCtrlService.enableScreenSource(trtcScreenCapListener);
            TRTCMediaRequestInfo requestInfo = new TRTCMediaRequestInfo();
            requestInfo.roleType = 0;
            requestInfo.rtcScene = 0;
            // The room id is narrowed to int here, while subRoomId below receives the value
            // without the cast.
            requestInfo.roomId = (int)roomBizContext.getRoomInfo().roomId;
            requestInfo.anchorUin = roomBizContext.getAnchorInfo().uid;
            requestInfo.mProgramId = roomBizContext.getRoomInfo().programId;
            requestInfo.subRoomId = roomBizContext.getRoomInfo().roomId;
            requestInfo.mRoomType = roomBizContext.getRoomInfo().roomType;
            requestInfo.mIsFreeFlow = roomBizContext.getRoomInfo().isFreeFlow;
            requestInfo.mFreeFlowSig = roomBizContext.getRoomInfo().freeFlowSig;
            requestInfo.mSwitchRoom = roomBizContext.getRoomState().isSwitchRoom;

            requestInfo.mContentType = roomBizContext.getRoomInfo().mRoomGameType;
            requestInfo.mSdkType = 2;
            requestInfo.rtcUserSig = roomBizContext.getTRTCInfo().sig;
            requestInfo.streamId = roomBizContext.getTRTCInfo().streamId;
            requestInfo.bussInfo = roomBizContext.getTRTCInfo().bussInfo;
            requestInfo.upstreamType = 9;
            getLog().d(TAG, "roomId:" + requestInfo.roomId +",program id:" + requestInfo.mProgramId  + ",user id:" + requestInfo.anchorUin + ",stream id:" + requestInfo.streamId );
            // Entering comes first, then the exit guard is reset, then capture starts in the
            // orientation given to the constructor.
            roomCtrlService.enterRoom(requestInfo);
            isExitRoom = false;
            roomCtrlService.screenCapture(mIsLandScape);
        } else {
            getLog().e(TAG, "live info is error");
        }
    }

    private void exitRoom() {
        if (isExitRoom) {
            return;
        }
        isExitRoom = true;
        roomCtrlService.exitRoom();
    }

    /**
     * 检测到卡顿，出toast文案
     */
    private void showAnchorLivingStuckToast() {
        // The toast is shown on the UI thread; it is skipped if the toast service or context is
        // null at run time.
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                if (toastInterface == null || context == null) {
                    return;
                }
                toastInterface.showToast("当前网络不稳定\n观众画面有可能卡顿", Toast.LENGTH_LONG, true, 0);
            }
        });
    }

    private void initMediaService() {
        mediaService = (getRoomEngine().getService(TRTCMediaServiceInterface.class));
        mediaService.initRoomCtrl(mIsLandScape);
        roomCtrlService = mediaService.getRoomCtrlService();
        toastInterface = getRoomEngine().getService(ToastInterface.class);

        roomCtrlService.init(curContext, playerStatusNotify);
        // Each stutter notice posts a VIDEO_CATON state event and queues a toast, so repeated
        // notices give repeated toasts.
        roomCtrlService.setCatonListener(new CatonListener() {//当前观看直播卡顿时回调
            @Override
            public void onCaton() {
                getEvent().post(new LiveStateEvent(LiveStateEvent.LiveState.VIDEO_CATON));
                showAnchorLivingStuckToast();
            }
        });
    }

    private void rspFirstFrameReady() {
        // Called on every first-frame notice, before the once-only guard, so monitoring restarts
        // even after the event has been posted.
        roomCtrlService.startMonitoringNetwork();
        if (isFirstFrame) {
            return;
        }

        getLog().i(TAG, "onFirstFrameReady--");
        getEvent().post(new FirstFrameEvent());
        isFirstFrame = true;
    }


}
