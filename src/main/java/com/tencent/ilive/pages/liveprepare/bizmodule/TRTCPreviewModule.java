/*
 * Drives the camera preview through the TRTC services. onCreate finds the video container, gets
 * the media service and subscribes to camera-switch and focus events. onAVInitSucceed starts TRTC,
 * and its completion binds the preview service to the container and starts the preview; pause and
 * resume are forwarded to that service. Until the preview service exists, every event and
 * lifecycle call here does nothing.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.pages.room.events.FocusEvent;
import com.tencent.ilive.pages.room.events.SwitchCameraEvent;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCInitCallback;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCPreviewServiceInterface;

/**
 * The camera preview at the bottom of the prepare page. Once the media SDK is ready it starts the
 * TRTC engine, then shows the camera in ilive_video_view; the room reuses the same engine and
 * starts its own preview, so leaving this page only pauses this one.
 */
public class TRTCPreviewModule extends LivePrepareBaseModule {
    private static final String TAG = "TRTCPreviewModule";

    private TRTCMediaServiceInterface mediaService;
    /**
     * Null until TRTC init completes; a non-null value also marks that the preview has already
     * been set up.
     */
    private TRTCPreviewServiceInterface previewService;
    private ViewGroup videoView;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        videoView = (ViewGroup) getRootView().findViewById(R.id.ilive_video_view);
        mediaService = getUserEngine().getService(TRTCMediaServiceInterface.class);
        getEvent().observe(SwitchCameraEvent.class, new Observer<SwitchCameraEvent>() {
            @Override
            public void onChanged(SwitchCameraEvent event) {
                // A camera switch that arrives before init completes is dropped, not queued.
                if (previewService != null) {
                    previewService.switchCamera();
                }
            }
        });
        getEvent().observe(FocusEvent.class, new Observer<FocusEvent>() {
            @Override
            public void onChanged(FocusEvent event) {
                if (previewService != null) {
                    previewService.setFocus(event.rect);
                }
            }
        });
    }

    @Override
    public void onAVInitSucceed() {
        super.onAVInitSucceed();
        // Skips when the user engine has no media service, and when a preview service is already
        // held, so a repeated AV init does not start the preview a second time.
        if (mediaService == null || previewService != null) {
            return;
        }
        mediaService.initTRTC(new TRTCInitCallback() {
            @Override
            public void onInitComplete() {
                previewService = mediaService.getPreviewService();
                previewService.setPreviewContainer(videoView);
                previewService.startPreview();
            }

            @Override
            public void onInitError(int code) {
                // On error previewService stays null, so switch, focus, pause and resume remain
                // no-ops and a later onAVInitSucceed can try again.
                LiveLogger.onlineLogImmediately().e("预览失败", TAG, "TRTC init error " + code);
            }
        });
    }

    @Override
    public void onActivityPause(LifecycleOwner owner) {
        super.onActivityPause(owner);
        if (previewService != null) {
            previewService.pausePreview();
        }
    }

    @Override
    public void onActivityResume(LifecycleOwner owner) {
        super.onActivityResume(owner);
        if (previewService != null) {
            previewService.resumePreview();
        }
    }
}
