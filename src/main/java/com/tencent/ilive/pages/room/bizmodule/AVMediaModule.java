/*
 * Drives the anchor's camera recorder and AV stream for a live room: onCreate looks up the media
 * service and its recorder, initialises the recorder on the video view after its first layout, and
 * wires room events to camera, beauty, filter and link-mic layout changes. Entering the room opens
 * the stream from the room context, and exiting or destroying closes it once, guarded by isExitAV.
 * Player callbacks in mPlayerStatusNotify set mIsFirstFrame and mPlaySupervise, post play-over,
 * first-frame and link-mic status events, and start or stop network monitoring. Activity resume is
 * ignored until the first frame has arrived.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.config.AVConfig;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.DefaultPlayerStatusNotify;
import com.tencent.ilive.pages.room.events.CameraMirrorEvent;
import com.tencent.ilive.pages.room.events.FaceBeautyChangeEvent;
import com.tencent.ilive.pages.room.events.FaceFilterChangeEvent;
import com.tencent.ilive.pages.room.events.FirstFrameEvent;
import com.tencent.ilive.pages.room.events.FocusEvent;
import com.tencent.ilive.pages.room.events.LinkMicMediaEvent;
import com.tencent.ilive.pages.room.events.LinkMicOppositeStatusEvent;
import com.tencent.ilive.pages.room.events.PlayOverEvent;
import com.tencent.ilive.pages.room.events.SwitchCameraEvent;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;
import com.tencent.livesdk.roomengine.RoomEngine;

public class AVMediaModule extends RoomBizModule {

    private final String TAG = "AVMediaMoudle";
    private AVMediaServiceInterface mAVMediaServiceInterface;
    private ViewGroup mVideoBg;
    private ViewGroup mVideoView;
    private boolean mAudioFocus = false;
    private boolean mBackground = false;
    private boolean mPlayOver = false;
    /**
     * Set by the first onFirstFrameReady and cleared when the recorder is closed; activity resume
     * does nothing while it is false.
     */
    private boolean mIsFirstFrame = false;
    private boolean mIsSupportNewSkin = false;
    private AVMediaRecordInterface recordInterface;
    private RoomEngine roomEngine;
    /**
     * Starts true and is reapplied each time the camera switches onto camera id 0; only the mirror
     * event handler changes it.
     */
    private boolean mIsMirror = true;//是否开启画面镜像
    /**
     * Once a supervise stop has been reported, onPlayOver skips posting its own PlayOverEvent, so
     * the room gets only one.
     */
    private boolean mPlaySupervise = false;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        getLog().i(TAG, "onCreate");
        mIsFirstFrame = false;
        // Cleared so the first exit or destroy after creation actually closes the recorder.
        isExitAV = false;
        mVideoView = (ViewGroup) getRootView().findViewById(R.id.ilive_video_view);
        mVideoBg = (ViewGroup) getRootView().findViewById(R.id.ilive_video_bg);

        mAVMediaServiceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(AVMediaServiceInterface.class);
        recordInterface = BizEngineMgr.getInstance().getRoomEngine().getService(AVMediaServiceInterface.class).getRecordInterface();

        toastInterface = BizEngineMgr.getInstance().getRoomEngine().getService(ToastInterface.class);
        // Recorder init waits for the video view's first global layout, and the listener removes
        // itself so init runs once rather than on every later layout pass.
        mVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recordInterface.init(context, mVideoView, mPlayerStatusNotify, 1);
                mVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        getEvent().observe(SwitchCameraEvent.class, new Observer<SwitchCameraEvent>() {
            @Override
            public void onChanged(SwitchCameraEvent switchCameraEvent) {
                if (recordInterface != null) {
                    // Camera id 0 is the one the mirror handler treats as the front camera:
                    // switching away from it turns mirroring off, and switching onto it restores
                    // the stored mIsMirror choice.
                    if (recordInterface.getBeautyInterface().getCameraId() == 0) {
                        recordInterface.getBeautyInterface().switchCamera();
                        recordInterface.getBeautyInterface().mirrorCamera(false);
                    } else {
                        recordInterface.getBeautyInterface().switchCamera();
                        recordInterface.getBeautyInterface().mirrorCamera(mIsMirror);
                    }
                }
            }
        });

        getEvent().observe(CameraMirrorEvent.class, new Observer<CameraMirrorEvent>() {
            @Override
            public void onChanged(CameraMirrorEvent cameraMirrorEvent) {
                if (recordInterface != null) {
                    //前置摄像头翻转画面
                    if (recordInterface.getBeautyInterface().getCameraId() == 0) {
                        // Reads the recorder's current mirror state before toggling, so the flip
                        // follows the camera rather than a stale field; for example isMirror()
                        // true leads to mIsMirror false.
                        mIsMirror = recordInterface.getBeautyInterface().isMirror();
                        getLog().i(TAG, "CameraMirrorEvent mIsMirror=" + mIsMirror);
                        mIsMirror = !mIsMirror;
                        recordInterface.getBeautyInterface().mirrorCamera(mIsMirror);
                        toastInterface.showToast("观众与你看到一样的画面");
                    } else {
                        toastInterface.showToast("镜像功能仅支持前置摄像头");
                    }
                }
            }
        });

        getEvent().observe(FocusEvent.class, new Observer<FocusEvent>() {
            @Override
            public void onChanged(FocusEvent focusEvent) {
                if (recordInterface != null) {
                    recordInterface.getBeautyInterface().setFocus(focusEvent.rect);
                }
            }
        });

        getEvent().observe(FaceBeautyChangeEvent.class, new Observer<FaceBeautyChangeEvent>() {
            @Override
            public void onChanged(FaceBeautyChangeEvent faceBeautyChangeEvent) {
                // Type -1 resets four cosmetic types to level 0 in one event; any other type sets
                // only that type to the event's level.
                if (faceBeautyChangeEvent.type == -1) {
                    recordInterface.getBeautyInterface().setupCosmeticsLevel(0, 0);
                    recordInterface.getBeautyInterface().setupCosmeticsLevel(4, 0);
                    recordInterface.getBeautyInterface().setupCosmeticsLevel(2, 0);
                    recordInterface.getBeautyInterface().setupCosmeticsLevel(20, 0);
                } else {
                    recordInterface.getBeautyInterface().setupCosmeticsLevel(faceBeautyChangeEvent.type, faceBeautyChangeEvent.level);
                }

            }
        });

        getEvent().observe(FaceFilterChangeEvent.class, new Observer<FaceFilterChangeEvent>() {
            @Override
            public void onChanged(FaceFilterChangeEvent event) {
                // An empty or null path clears the filter; otherwise the level is divided by 100,
                // so a level of 60 becomes 0.6f.
                if (TextUtils.isEmpty(event.filterPath)) {
                    recordInterface.getBeautyInterface().setVideoFilter("", 0);
                } else {
                    recordInterface.getBeautyInterface().setVideoFilter(event.filterPath, event.level * 1.0f / 100);
                }

            }
        });

        getEvent().observe(LinkMicMediaEvent.class, new Observer<LinkMicMediaEvent>() {
            @Override
            public void onChanged(LinkMicMediaEvent linkMicMediaEvent) {
                // Only link-mic type 0 resizes the local preview; other types and null events
                // leave the layout alone.
                if (linkMicMediaEvent != null && linkMicMediaEvent.linkMicType == 0) {

                    if (linkMicMediaEvent.isLinckMicStart) {
                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mVideoView.getLayoutParams();
                        // On link-mic start the preview shrinks to half the screen width with a
                        // height 1.44 times that, 150dp from the top; a 1080px-wide screen gives
                        // 540 by 777 (540 * 1.44 = 777.6, truncated by the int cast).
                        p.width = UIUtil.getScreenWidth(context) / 2;
                        p.height = (int) ((UIUtil.getScreenWidth(context) / 2) * 1.44);
                        p.topMargin = UIUtil.dp2px(context, 150);
                        mVideoView.setLayoutParams(p);

                    } else {
                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mVideoView.getLayoutParams();
                        // On link-mic end the preview returns to full size with no top margin.
                        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        p.topMargin = 0;
                        mVideoView.setLayoutParams(p);
                    }

                }
            }
        });

    }

    private ToastInterface toastInterface;

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
        getLog().i(TAG, "onEnterRoom--");
        startLiveStreaming();
    }


    @Override
    public void onExitRoom() {
        super.onExitRoom();
        getLog().i(TAG, "onExitRoom--");
        // Closes the stream before stopping network monitoring; the guard in unInitRecordAv turns
        // the later onDestroy call into a no-op.
        unInitRecordAv();
        mAVMediaServiceInterface.stopMonitoringNetwork();
    }

    public void startLiveStreaming() {
        // Without complete live info no stream is opened and only an error is logged.
        if (roomBizContext.checkLiveInfoComplete()) {
            AVMediaRequestInfo avMediaRequestInfo = new AVMediaRequestInfo();
            avMediaRequestInfo.anchorUin = roomBizContext.getAnchorInfo().uid;
            avMediaRequestInfo.roomId = roomBizContext.getRoomInfo().roomId;
            // The sub-room id is filled with the main room id.
            avMediaRequestInfo.subRoomId = roomBizContext.getRoomInfo().roomId;
            avMediaRequestInfo.mRoomType = roomBizContext.getRoomInfo().roomType;
            avMediaRequestInfo.roomSig = roomBizContext.getMediaInfo().sig;
            avMediaRequestInfo.mIsFreeFlow = roomBizContext.getRoomInfo().isFreeFlow;
            avMediaRequestInfo.mFreeFlowSig = roomBizContext.getRoomInfo().freeFlowSig;
            avMediaRequestInfo.mSwitchRoom = roomBizContext.getRoomState().isSwitchRoom;
            avMediaRequestInfo.mContentType = roomBizContext.getRoomInfo().mRoomGameType;
            avMediaRequestInfo.mSdkType = 1;
            avMediaRequestInfo.mProgramId = roomBizContext.getRoomInfo().programId;
            avMediaRequestInfo.currentRoles = AVConfig.getAnchorRolesValue();
            byte[] sig = roomBizContext.getMediaInfo().sig;
            // Only the signature length is logged, with 0 standing for a null signature.
            getLog().i(TAG, "startLiveStreaming--roomId" + avMediaRequestInfo.roomId + "--roomSigLength=" + (sig == null ? 0 : sig.length));
            // Re-arms the close guard so the next exit or destroy after this open closes the
            // stream.
            isExitAV = false;
            recordInterface.openAVStream(avMediaRequestInfo);
        } else {
            getLog().e(TAG, "liveinfo is error");
        }
    }


    @Override
    public void onActivityResume(LifecycleOwner owner) {
        super.onActivityResume(owner);
        // Returns early until the first frame has arrived, while pause below has no such guard and
        // always reaches the recorder.
        if (mIsFirstFrame == false) {
            getLog().i(TAG, "first frame is not come not resume live");
            return;
        }
        resumeLive();
    }

    @Override
    public void onActivityPause(LifecycleOwner owner) {
        super.onActivityPause(owner);
        pauseLive();
    }

    public void resumeLive() {
        if (recordInterface != null) {
            recordInterface.resumeVideo();
        }
    }

    public void pauseLive() {
        if (recordInterface != null) {
            recordInterface.pauseVideo();
        }
    }

    private boolean isExitAV = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers teardown when the module is destroyed without onExitRoom; if exit already ran,
        // the guard skips a second close.
        unInitRecordAv();
    }

    /**
     * Both onExitRoom and onDestroy call this. The isExitAV flag makes the recorder close only
     * once per opened stream. Clearing mIsFirstFrame stops a later resume from touching the closed stream.
     */
    private void unInitRecordAv() {
        if (!isExitAV) {
            mIsFirstFrame = false;
            if (recordInterface != null) {
                recordInterface.close();
            }
            isExitAV = true;
        }
    }

    MediaBaseInterface.IPlayerStatusNotify mPlayerStatusNotify = new DefaultPlayerStatusNotify() {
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
            // A prior onPlaySupervise already posted a PlayOverEvent carrying its message, so only
            // an ordinary end posts one here, with an empty message; monitoring stops either way.
            if (!mPlaySupervise) {
                mPlayOver = true;
                getEvent().post(new PlayOverEvent(""));
            }
            mAVMediaServiceInterface.stopMonitoringNetwork();
        }

        @Override
        public void onPlaySupervise(int errorCode, final String errorMsg) {
            // The flag is set before posting so a following onPlayOver does not post a second
            // event.
            mPlaySupervise = true;
            getEvent().post(new PlayOverEvent(errorMsg));
            mAVMediaServiceInterface.stopMonitoringNetwork();
        }

        @Override
        public void onFirstFrameReady() {
            // Network monitoring is started on every call, but the event and the background hiding
            // happen only on the first call until the recorder is closed.
            mAVMediaServiceInterface.startMonitoringNetwork();
            if (mIsFirstFrame)
                return;
            getLog().i(TAG, "onFirstFrameReady--");
            getEvent().post(new FirstFrameEvent());
            mIsFirstFrame = true;
            if (mVideoBg != null) {
                // Hides the background view behind the video once frames are showing.
                mVideoBg.setVisibility(View.GONE);
            }

        }

        @Override
        public boolean isLandscape() {
            return landscape;
        }

        @Override
        public void onPlayFailed(int errorCode, String errorMsg, String extInfo, String downstreamInfo, boolean canRecover) {
            // Only shows extInfo as a long toast; unlike onPlayStartFailed, it neither opens the
            // exit dialog nor stops monitoring.
            toastInterface.showToast(extInfo, Toast.LENGTH_LONG);
        }


        @Override
        public void onPlayStartFailed(int errorCode, final String errorMsg) {
            // A failure to start shows the exit dialog with the error message and also stops
            // network monitoring.
            showErrExitDialog(errorMsg);
            mAVMediaServiceInterface.stopMonitoringNetwork();

        }


        @Override
        public void onPlayPause() {
            // Player pause and recover are forwarded as LinkMicOppositeStatusEvent with PAUSE and
            // RESUME respectively.
            getEvent().post(new LinkMicOppositeStatusEvent(LinkMicOppositeStatusEvent.OppositeStatus.PAUSE));
        }

        @Override
        public void onPlayRecover() {
            getEvent().post(new LinkMicOppositeStatusEvent(LinkMicOppositeStatusEvent.OppositeStatus.RESUME));
        }


    };


}
