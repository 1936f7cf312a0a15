/*
 * Drives the camera preview on the live-prepare page. onCreate looks up the preview service, the
 * preview container and the toast service, and sends a page-exposure report. onAVInitSucceed then
 * sets up and starts the preview once, and registers observers that pass beauty, filter,
 * camera-switch and mirror events to the preview's beauty interface. The previewInit and isClose
 * flags gate the later lifecycle calls. Resume, pause and close reach the service only after
 * setup, and close runs at most once per setup whether finish or onDestroy triggers it.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.pages.livestart.DefaultPlayerStatusNotify;
import com.tencent.ilive.pages.room.events.CameraMirrorEvent;
import com.tencent.ilive.pages.room.events.FaceBeautyChangeEvent;
import com.tencent.ilive.pages.room.events.FaceFilterChangeEvent;
import com.tencent.ilive.pages.room.events.SwitchCameraEvent;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaPreviewInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyStatusInterface;

/**
 * 视频预览控制模块
 * */
public class AVPreviewModule extends LivePrepareBaseModule {
    private static final String TAG = "AVPreviewModule";
    AVMediaPreviewInterface previewService;
    MediaBeautyStatusInterface mBeautyStatusInterface;
    private ViewGroup previewView;
    /**
     * Cleared on each successful AV init and set once close has run, so finish and onDestroy
     * cannot both close the same preview and pause is skipped after close.
     */
    private boolean isClose = false;
    /**
     * Mirror state kept for camera id 0: it is re-applied when switching back to that camera and
     * toggled by the mirror event.
     */
    private boolean mIsMirror = true;
    private ToastInterface mToastInterface;

    /**
     * True from the first successful setup until close; it stops a repeated onAVInitSucceed from
     * setting up again, and it keeps resume, pause and close from reaching a preview that was
     * never started.
     */
    private boolean previewInit = false;
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // The service chain is resolved eagerly, so the user engine and its media service must
        // already exist when the module is created.
        previewService = BizEngineMgr.getInstance().getUserEngine().getService(AVMediaServiceInterface.class).getPreviewInterface();
        previewView = (ViewGroup) getRootView().findViewById(R.id.ilive_video_view);
        mToastInterface = BizEngineMgr.getInstance().getUserEngine().getService(ToastInterface.class);
         // Page exposure report; the cast requires the biz logic context to be a
         // LivePrepareBizContext so that programId can be read.
         BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                .newTask().setPage("setting_page")
                .setPageDesc("开播准备页面")
                .setModule("page")
                .setModuleDesc("开播准备页面")
                .setActType("view")
                .setActTypeDesc("开播准备页面曝光")
                .addKeyValue("program_id", ((LivePrepareBizContext) getBizLogicContext()).programId)
                .send();

    }

    @Override
    public void onAVInitSucceed() {
        super.onAVInitSucceed();
        isClose = false;
        // Setup, preview start and listener registration happen together and only while no preview
        // is active.
        if(!previewInit){
            // The callback only overrides onCameraError to call the empty default, so camera
            // errors are ignored here.
            previewService.init(context, previewView, 1, new DefaultPlayerStatusNotify() {
                @Override
                public void onCameraError() {
                    super.onCameraError();
                }
            });
            previewService.startPreview();
            listenBeautyAndFilterEvent();
            listenSwitchCameraEvent();
            listenMirrorEvent();
            previewInit = true;
        }
    }

    private void listenBeautyAndFilterEvent() {
        getEvent().observe(FaceBeautyChangeEvent.class, new Observer<FaceBeautyChangeEvent>() {
            @Override
            public void onChanged(FaceBeautyChangeEvent event) {
                // Type -1 resets beauty by setting levels for types 0, 4, 2 and 20 to zero; any
                // other type is applied directly with its level.
                if (event.type == -1) {//reset
                    previewService.getBeautyInterface().setupCosmeticsLevel(0, 0);
                    previewService.getBeautyInterface().setupCosmeticsLevel(4, 0);
                    previewService.getBeautyInterface().setupCosmeticsLevel(2, 0);
                    previewService.getBeautyInterface().setupCosmeticsLevel(20, 0);
                } else {
                    previewService.getBeautyInterface().setupCosmeticsLevel(event.type, event.level);
                }
            }
        });
        getEvent().observe(FaceFilterChangeEvent.class, new Observer<FaceFilterChangeEvent>() {
            @Override
            public void onChanged(FaceFilterChangeEvent event) {
                // A null or empty path clears the filter with an empty path and zero strength;
                // otherwise the 0–100 level is scaled to 0–1, e.g. level 75 becomes 0.75F.
                if (TextUtils.isEmpty(event.filterPath)) {
                    previewService.getBeautyInterface().setVideoFilter("", 0.0F);
                } else {
                    previewService.getBeautyInterface().setVideoFilter(event.filterPath, event.level * 1.0F / 100.0F);
                }
            }
        });

    }

    private void listenSwitchCameraEvent() {
        getEvent().observe(SwitchCameraEvent.class, new Observer<SwitchCameraEvent>() {
            @Override
            public void onChanged(SwitchCameraEvent event) {
                if (previewService != null) {
                    // Leaving camera 0 switches and forces mirroring off; switching from any other
                    // camera restores the saved mIsMirror, so camera 0 gets its earlier mirror
                    // state back.
                    if (previewService.getBeautyInterface().getCameraId() == 0) {
                        previewService.getBeautyInterface().switchCamera();
                        previewService.getBeautyInterface().mirrorCamera(false);
                    } else {
                        previewService.getBeautyInterface().switchCamera();
                        previewService.getBeautyInterface().mirrorCamera(mIsMirror);
                    }
                }

            }
        });
    }

    private void listenMirrorEvent() {
        getEvent().observe(CameraMirrorEvent.class, new Observer<CameraMirrorEvent>() {
            @Override
            public void onChanged(CameraMirrorEvent event) {
                if (previewService != null) {
                    if (previewService.getBeautyInterface().getCameraId() == 0) {
                        // The current state is read from the service rather than trusted from the
                        // field and then inverted, e.g. isMirror true leads to mirrorCamera(false)
                        // and mIsMirror false.
                        mIsMirror = previewService.getBeautyInterface().isMirror();
                        Log.i(TAG, "CameraMirrorEvent mIsMirror=" + mIsMirror);
                        mIsMirror = !mIsMirror;
                        previewService.getBeautyInterface().mirrorCamera(mIsMirror);
                        mToastInterface.showToast("观众与你看到一样的画面");
                    } else {
                        mToastInterface.showToast("镜像功能仅支持前置摄像头");
                    }

                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same guard as finish: only an active, not yet closed preview is closed, and clearing
        // previewInit lets a later onAVInitSucceed set it up again.
        if (!isClose&&previewInit) {
            previewService.close();
            isClose = true;
            previewInit = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (!isClose&&previewInit) {
            previewService.close();
            isClose = true;
            previewInit = false;
        }
    }

    @Override
    public void onActivityResume(LifecycleOwner owner) {
        super.onActivityResume(owner);
        // Resume needs only previewInit, which close clears, so a closed preview is never resumed.
        if(previewInit){
            previewService.resumeVideo();
        }
    }

    @Override
    public void onActivityStop(LifecycleOwner owner) {
        super.onActivityStop(owner);
        if (!isClose&&previewInit) {
            previewService.pauseVideo();

        }
    }

    @Override
    public void onActivityPause(LifecycleOwner owner) {
        // Nothing is paused here; pausing happens in onActivityStop and when the page becomes
        // invisible.
        super.onActivityPause(owner);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes use the same gates as resume and stop: becoming visible resumes,
        // becoming hidden pauses.
        if (isVisibleToUser) {
            if(previewInit){
                previewService.resumeVideo();
            }
        } else {
            if (!isClose&&previewInit) {
                previewService.pauseVideo();
            }
        }
    }
}
