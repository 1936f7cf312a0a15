/*
 * Runs the anchor's TRTC camera and room media for a live room page. onCreate finds the video
 * views, takes the TRTC services from the room engine, and registers player-status callbacks and
 * event observers. Once the video view has its first layout, the camera preview is started inside
 * it. Entering the room builds a request from the room context; the first frame hides the
 * background and starts network monitoring. Activity pause and resume stop and restart preview,
 * room control and music. The isExitRoom flag keeps exit from running twice and makes a later
 * resume close the page.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.SPUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicComponent;
import com.tencent.ilive.pages.room.events.AnchorVideoRectParamEvent;
import com.tencent.ilive.pages.room.events.CameraMirrorEvent;
import com.tencent.ilive.pages.room.events.FirstFrameEvent;
import com.tencent.ilive.pages.room.events.FocusEvent;
import com.tencent.ilive.pages.room.events.LinkMicMediaEvent;
import com.tencent.ilive.pages.room.events.LinkMicOppositeStatusEvent;
import com.tencent.ilive.pages.room.events.LiveStateEvent;
import com.tencent.ilive.pages.room.events.PlayOverEvent;
import com.tencent.ilive.pages.room.events.SwitchCameraEvent;
import com.tencent.ilive.uicomponent.custom.UICustomUtils;
import com.tencent.ilive.uicomponent.custom.ability.BaseUICustom;
import com.tencent.ilivesdk.basemediaservice.interfaces.CatonListener;
import com.tencent.ilivesdk.basemediaservice.interfaces.IPlayerStatusNotify;
import com.tencent.ilivesdk.basemediaservice.interfaces.MediaPlayerStatusNotify;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaRequestInfo;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCPreviewServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCRoomCtrlServiceInterface;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;

import java.util.List;

/**
 * Observers in this module only ever act through previewService, roomCtrlService and the video
 * views set up in onCreate, so those must exist before any event arrives.
 */
public class TRTCMediaModule extends RoomBizModule {
    private static final String TAG = "TRTCMediaModule";

    private ViewGroup videoBg;
    private ViewGroup videoView;

    /**
     * exitRoom sets this to true and a successful enterTRTCRoom sets it back to false; while it is
     * true, exitRoom does nothing and onActivityResume finishes the activity.
     */
    private boolean isExitRoom = false;
    /**
     * Replaced in initMediaService by the inverted "mirror_camera" preference, so the initializer
     * here only matters until onCreate runs.
     */
    private boolean isMirror = true;
    /**
     * Latches true on the first frame callback and never resets here; onActivityResume skips
     * resuming until it is set.
     */
    private boolean isFirstFrame = false;

    private TRTCMediaServiceInterface mediaService;
    private TRTCPreviewServiceInterface previewService;
    private TRTCRoomCtrlServiceInterface roomCtrlService;
    private MusicServiceInterface musicDubService;

    private SPUtil spCamera;

    private ToastInterface toastInterface;

    private Context curContext;

    /**
     * Once a supervision stop has been reported, a later onPlayOver does not post a second
     * PlayOverEvent.
     */
    private boolean mPlaySupervise = false;
    private boolean mPlayOver = false;

    /**
     * Registered through roomCtrlService.init in initMediaService; it turns player callbacks into
     * bus events, toasts or an error-exit dialog.
     */
    private IPlayerStatusNotify playerStatusNotify = new MediaPlayerStatusNotify() {
        @Override
        public void onAVStart() {
            super.onAVStart();
        }

        @Override
        public void onVideoScreenInfo(int width, int height) {
            super.onVideoScreenInfo(width, height);
        }

        @Override
        public void onPlayOver() {
            // A supervision stop already posted its own PlayOverEvent, so only a play-over that
            // was not preceded by one posts the anchor-close event.
            if (!mPlaySupervise){
                mPlayOver = true;
                getEvent().post(new PlayOverEvent("", PlayOverEvent.Source.ANCHOR_CLOSE));
            }
            // Network monitoring is stopped whether or not the event was posted.
            roomCtrlService.stopMonitoringNetwork();
        }

        @Override
        public void onPlaySupervise(int resultCode, final String resultMsg) {
            mPlaySupervise = true;
            getEvent().post(new PlayOverEvent(resultMsg, PlayOverEvent.Source.ANCHOR_SUPERVISION));
            roomCtrlService.stopMonitoringNetwork();
        }

        @Override
        public void onFirstFrameReady() {
            rspFirstFrameReady();
        }

        @Override
        public boolean isLandscape() {
            // Reports the landscape flag held by the base module.
            return landscape;
        }

        @Override
        public void onPlayFailed(int errorCode, String tips, String toastText, String reportText, boolean isShowDialog) {
            // Only toastText is shown, as a toast with duration code 1; the other arguments do not
            // change what happens here.
            toastInterface.showToast(toastText, 1);
        }

        @Override
        public void onAVDisconnect() {
            showErrExitDialog("直播异常，请重试");
            roomCtrlService.stopMonitoringNetwork();
        }

        @Override
        public void onPlayStartFailed(int errorCode, String errorMsg) {
            showErrExitDialog(errorMsg);
            roomCtrlService.stopMonitoringNetwork();
        }

        @Override
        public void onPlayPause() {
            // Pause and recover from the player become linked-mic opposite-status events for other
            // modules.
            getEvent().post(new LinkMicOppositeStatusEvent(LinkMicOppositeStatusEvent.OppositeStatus.PAUSE));
        }

        @Override
        public void onPlayRecover() {
            getEvent().post(new LinkMicOppositeStatusEvent(LinkMicOppositeStatusEvent.OppositeStatus.RESUME));
        }
    };

    /**
     * Registered in initLinkMicMediaEventObserver and removed by removeObserver when the room is
     * exited, unlike the other observers.
     */
    private Observer<LinkMicMediaEvent> mMediaEventObserver = new Observer<LinkMicMediaEvent>() {
        @Override
        public void onChanged(LinkMicMediaEvent linkMicMediaEvent) {
            onLinkMicMediaEvent(linkMicMediaEvent);
        }

        public void onLinkMicMediaEvent(LinkMicMediaEvent event){
            // Only events with linkMicType 0 resize the view; a null event or any other type is
            // ignored.
            if (event == null || event.linkMicType != 0) {
                return;
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)videoView.getLayoutParams();
            if (event.isLinckMicStart) {
                // With a screen width of 1080, the width becomes 540 and the height (int)(540 *
                // 1.44) = 777. For an odd width such as 1081, the integer division still gives 540
                // first.
                marginLayoutParams.width = UIUtil.getScreenWidth(context) / 2;
                marginLayoutParams.height = (int) (UIUtil.getScreenWidth(context) / 2 * 1.44);
                marginLayoutParams.topMargin = UIUtil.dp2px(context, 150);
                videoView.setLayoutParams(marginLayoutParams);
                // The link-mic UI customs are applied to rootView right after the view is tagged
                // and resized.
                videoView.setTag("link_mic_my_view_tag");
                updateLinkMicUICustoms();
            } else {
                // Ending the link restores the full-size view with no top margin.
                marginLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                marginLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                marginLayoutParams.topMargin = 0;
                videoView.setLayoutParams(marginLayoutParams);
            }
        }

        private void updateLinkMicUICustoms(){
            // Reads the customs registered for LinkMicComponent from the UI custom service and
            // applies each one to views under rootView.
            List<BaseUICustom> linkMicUICustoms = getRoomEngine().getService(UICustomServiceInterface.class)
                    .getUICustoms(LinkMicComponent.class);
            UICustomUtils.customAllViews(rootView, linkMicUICustoms);
        }
    };

    /**
     * Posts the toast as a UI task, and skips it if the toast service or context is null when the
     * task runs.
     */
    private void showAnchorLivingStuckToast(){
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                if (null != toastInterface && null != context) {
                    toastInterface.showToast("当前网络不稳定\n观众画面有可能卡顿", 1, true, 0);
                }
            }
        });
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        getLog().i(TAG, "onCreate");
        curContext = context;

        videoBg = (ViewGroup) getRootView().findViewById(R.id.ilive_video_bg);
        videoView = (ViewGroup) getRootView().findViewById(R.id.ilive_video_view);
        // The listener removes itself on its first call, so setCapturePreview runs once, after the
        // view has been laid out.
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setCapturePreview();
                    }
                }
        );

        // The services are read from the room engine before the observers are registered. Every
        // observer still null-checks previewService before using it.
        initMediaService();
        initListenerEvent();
        initLinkMicMediaEventObserver();
    }

    // 收到播放器的首帧渲染事件回调
    private void rspFirstFrameReady() {
        // Monitoring is restarted on every first-frame callback, before the latch check, so a
        // repeat callback after a stop turns it back on.
        roomCtrlService.startMonitoringNetwork();
        // The FirstFrameEvent, the online log and hiding the background happen only once per
        // module instance.
        if (isFirstFrame) {
            return;
        }
        LiveLogger.onlineLogImmediately().i("开播首帧事件", TAG, "onFirstFrameReady--");
        getEvent().post(new FirstFrameEvent());
        isFirstFrame = true;

        if (videoBg != null) {
            videoBg.setVisibility(View.GONE);
        }
    }

    private void listenerSwitchCameraEvent() {
        getEvent().observe(SwitchCameraEvent.class, new Observer<SwitchCameraEvent>() {
            @Override
            public void onChanged(SwitchCameraEvent switchCameraEvent) {
                onSwitchCameraEvent(switchCameraEvent);
            }

            public void onSwitchCameraEvent(SwitchCameraEvent event){
                if (previewService == null) {
                    return;
                }

                // The mirror setting is applied before switchCamera. Camera id 1 forces mirroring
                // off, and any other id restores the stored isMirror choice.
                if (previewService.getCameraId() == 1) {
                    previewService.setMirror(false);
                } else {
                    //设置回原先选择的状态
                    previewService.setMirror(isMirror);
                }
                previewService.switchCamera();
            }
        });
    }

    private void listenerCameraMirrorEvent() {
        getEvent().observe(CameraMirrorEvent.class, new Observer<CameraMirrorEvent>() {
            @Override
            public void onChanged(CameraMirrorEvent cameraMirrorEvent) {
                onCameraMirrorEvent(cameraMirrorEvent);
            }

            public void onCameraMirrorEvent(CameraMirrorEvent event){
                if (previewService == null) {
                    return;
                }
                // Toggling is allowed only when getCameraId returns 1; for other ids the state is
                // left unchanged and a toast is shown.
                if(previewService.getCameraId() == 1) {
                    getLog().i(TAG, "CameraMirrorEvent mIsMirror=" + isMirror);
                    isMirror = !isMirror;
                    previewService.setMirror(isMirror);
                    // The preference stores the negation of isMirror, matching the inverted read
                    // in initMediaService. For example, isMirror true is toggled to false and true
                    // is stored, which reloads as !true = false.
                    spCamera.putBoolean("mirror_camera", !isMirror);
                    toastInterface.showToast("观众与你看到一样的画面", 2);
                } else {
                    toastInterface.showToast("镜像功能仅支持前置摄像头", 0);
                }
            }
        });
    }

    private void listenerFocusEvent() {
        getEvent().observe(FocusEvent.class, new Observer<FocusEvent>() {
            @Override
            public void onChanged(FocusEvent focusEvent) {
                onFocusEvent(focusEvent);
            }

            public void onFocusEvent(FocusEvent event){
                if (previewService == null) {
                    return;
                }
                // The focus rectangle from the event is passed to the preview service unchanged.
                previewService.setFocus(event.rect);
            }
        });
    }

    private void initListenerEvent() {
        listenerSwitchCameraEvent();
        listenerCameraMirrorEvent();
        listenerFocusEvent();
    }

    private void initMediaService() {
        spCamera = SPUtil.get(context, "video_capture_camera");
        // When the key is absent, the default true gives isMirror = false, so mirroring starts off
        // until it is toggled.
        isMirror = !spCamera.getBoolean("mirror_camera", true);

        mediaService = getRoomEngine().getService(TRTCMediaServiceInterface.class);
        // Room control is initialised with the landscape flag before the preview, room-control and
        // music services are fetched from the media service.
        mediaService.initRoomCtrl(landscape);

        previewService = mediaService.getPreviewService();
        roomCtrlService = mediaService.getRoomCtrlService();
        musicDubService = mediaService.getTRTCMusicService();

        toastInterface = getRoomEngine().getService(ToastInterface.class);

        roomCtrlService.init(curContext, playerStatusNotify);
        // Each stutter report posts a VIDEO_CATON live-state event and then queues the
        // network-instability toast.
        roomCtrlService.setCatonListener(new CatonListener() {
            @Override
            public void onCaton() {
                getEvent().post(new LiveStateEvent(LiveStateEvent.LiveState.VIDEO_CATON));
                showAnchorLivingStuckToast();
            }
        });
    }

    private void setCapturePreview() {
        // Posted as a UI task with zero delay. The container is set before the preview starts, and
        // the mirror state is applied after it starts.
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                previewService.setPreviewContainer(videoView);
                previewService.startPreview();
                previewService.setMirror(isMirror);
            }
        }, 0);
    }

    private void enterTRTCRoom() {
        // If the live info is incomplete, nothing is sent, only an error is logged, and isExitRoom
        // keeps its previous value.
        if (roomBizContext.checkLiveInfoComplete()) {
            TRTCMediaRequestInfo mediaRequestInfo = new TRTCMediaRequestInfo();
            mediaRequestInfo.roleType = 0;
            mediaRequestInfo.rtcScene = 1;
            // roomId is narrowed to int here, while subRoomId receives the unconverted value.
            mediaRequestInfo.roomId = (int) roomBizContext.getRoomInfo().roomId;
            mediaRequestInfo.anchorUin = roomBizContext.getAnchorInfo().uid;
            mediaRequestInfo.mProgramId = roomBizContext.getRoomInfo().programId;
            mediaRequestInfo.subRoomId = roomBizContext.getRoomInfo().roomId;
            mediaRequestInfo.mRoomType = roomBizContext.getRoomInfo().roomType;
            mediaRequestInfo.mIsFreeFlow = roomBizContext.getRoomInfo().isFreeFlow;
            mediaRequestInfo.mFreeFlowSig = roomBizContext.getRoomInfo().freeFlowSig;
            mediaRequestInfo.mSwitchRoom = roomBizContext.getRoomState().isSwitchRoom;
            mediaRequestInfo.mContentType = roomBizContext.getRoomInfo().mRoomGameType;
            mediaRequestInfo.mSdkType = 2;
            mediaRequestInfo.rtcUserSig = roomBizContext.getTRTCInfo().sig;
            mediaRequestInfo.streamId = roomBizContext.getTRTCInfo().streamId;
            mediaRequestInfo.bussInfo = roomBizContext.getTRTCInfo().bussInfo;

            getLog().d(TAG, "roomId:" + mediaRequestInfo.roomId + ",program id:" + mediaRequestInfo.mProgramId + ",user id:" + mediaRequestInfo.anchorUin + ",stream id:" + mediaRequestInfo.streamId );
            roomCtrlService.enterRoom(mediaRequestInfo);
            // Clearing the flag after the request lets a later exitRoom run again and stops resume
            // from closing the page.
            isExitRoom = false;
        } else {
            getLog().e(TAG, "live info is error");
        }
    }

    @Override
    public void onEnterRoom(boolean isSwitchRoom) {
        super.onEnterRoom(isSwitchRoom);
        enterTRTCRoom();
    }

    @Override
    public void onExitRoom(boolean isSwitchRoom) {
        super.onExitRoom(isSwitchRoom);
        exitRoom();
    }

    @Override
    public void onActivityResume(LifecycleOwner owner) {
        super.onActivityResume(owner);
        LiveLogger.onlineLogImmediately().i("直播页面回到前台", TAG, "onActivityResume");

        // After an exit, coming back to the foreground finishes the hosting activity when the
        // context is a FragmentActivity; with any other context it only logs and returns.
        if (isExitRoom) {
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                activity.finish();
            }
            getLog().i(TAG, "av is exit!!!");
            return;
        }

        // Before the first frame there is nothing to resume, so the pause from onActivityPause
        // stays in effect.
        if (!isFirstFrame) {
            LiveLogger.onlineLogImmediately().i("直播页面回到前台-首帧没到", TAG, "first frame is not come not resume live");
            return;
        }
        // Resuming is delayed by 50 ms on the UI thread rather than run inline.
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                resumeLive();
            }
        }, 50);
    }

    @Override
    public void onActivityPause(LifecycleOwner owner) {
        super.onActivityPause(owner);
        LiveLogger.onlineLogImmediately().i("直播页面退到后台", TAG, "onActivityPause");
        // Pausing runs on every pause, whether or not the first frame or the room entry has
        // happened.
        pauseLive();
    }

    /**
     * Each service is null-checked, so a pause before initMediaService finishes does nothing for
     * the missing ones.
     */
    private void pauseLive() {
        if (previewService != null) {
            previewService.stopPreview();
        }
        if (roomCtrlService != null) {
            roomCtrlService.pause();
        }
        if(musicDubService != null) {
            musicDubService.pause();
        }
    }

    private void resumeLive() {
        if (previewService != null) {
            previewService.resumePreview();
        }
        if (roomCtrlService != null) {
            roomCtrlService.resume();
        }
        if (musicDubService != null) {
            // Music is started again with replay, as the counterpart of the pause in pauseLive.
            musicDubService.replay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // exitRoom returns at once if onExitRoom already ran, but network monitoring is always
        // stopped afterwards.
        exitRoom();

        roomCtrlService.stopMonitoringNetwork();
    }

    private void exitRoom() {
        if (isExitRoom) {
            return;
        }

        // The flag is set before calling exitRoom on the service, so a second call, for example
        // onExitRoom followed by onDestroy, returns early.
        isExitRoom = true;

        roomCtrlService.exitRoom();

        // Only the LinkMicMediaEvent observer is removed here; the camera, mirror, focus and
        // video-rect observers stay registered.
        removeObserver();
    }

    private void initLinkMicMediaEventObserver(){
        getEvent().observe(LinkMicMediaEvent.class, mMediaEventObserver);

        // Each AnchorVideoRectParamEvent resizes the video view through fixParam.
        getEvent().observe(AnchorVideoRectParamEvent.class, new Observer<AnchorVideoRectParamEvent>() {
            @Override
            public void onChanged(AnchorVideoRectParamEvent anchorVideoRectParamEvent) {
                onAnchorVideoRectParamEvent(anchorVideoRectParamEvent);
            }
            public void onAnchorVideoRectParamEvent(AnchorVideoRectParamEvent event){
                fixParam(event);
            }
        });
    }

    public void removeObserver() {
        getEvent().removeObserver(LinkMicMediaEvent.class, mMediaEventObserver);
    }

    /**
     * 按事件给出的大小、边距和对齐方式设置视频窗口
     *
     * @param event
     */
    protected void fixParam(AnchorVideoRectParamEvent event){
        // The cast requires videoView's parent to give it FrameLayout layout params. The seven
        // values are copied as they are, with no range checks, so zero or negative sizes pass
        // straight through.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)videoView.getLayoutParams();
        layoutParams.width = event.width;
        layoutParams.height = event.height;
        layoutParams.topMargin = event.topMargin;
        layoutParams.rightMargin = event.rightMargin;
        layoutParams.leftMargin = event.leftMargin;
        layoutParams.bottomMargin = event.bottomMargin;
        layoutParams.gravity = event.gravity;

        videoView.setLayoutParams(layoutParams);
    }
}
