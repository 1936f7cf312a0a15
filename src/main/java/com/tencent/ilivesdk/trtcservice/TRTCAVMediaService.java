/*
 * Adapts the start page's media interface onto the TRTC media service. onCreate builds the beauty
 * status object, so it must run before getMediaBeautyStatusInterface or onDestroy. The inner
 * Preview starts the engine asynchronously in init, and its TRTC preview stays null until the init
 * callback fires. Until then, calls either do nothing or are recorded and replayed once the engine
 * is ready; the start request and the mirror flag are recorded this way.
 */
package com.tencent.ilivesdk.trtcservice;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.avmediaservice.MediaBeautyStatusImpl;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaPreviewInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyStatusInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCInitCallback;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCPreviewServiceInterface;

/**
 * The user engine's AVMediaServiceInterface (the start page's preview) on the TRTC media service,
 * the anchor's media in this build: the camera preview, camera switch, mirror and focus go to the
 * TRTC preview; the beauty and filter choices are kept and saved by MediaBeautyStatusImpl. Their
 * levels reach no renderer: the older path's beauty renderer (OpenSDK) is not in the build.
 */
public class TRTCAVMediaService implements AVMediaServiceInterface {
    private static final String TAG = "TRTCAVMediaService";

    private final TRTCMediaServiceInterface mediaService;
    private final LogInterface logger;
    private final Preview preview = new Preview();
    /**
     * Null until onCreate; onDestroy calls uninit on it, so onDestroy must not come before
     * onCreate.
     */
    private MediaBeautyStatusImpl beautyStatus;

    public TRTCAVMediaService(TRTCMediaServiceInterface mediaService, LogInterface logger) {
        this.mediaService = mediaService;
        this.logger = logger;
    }

    @Override
    public void onCreate(Context context) {
        beautyStatus = new MediaBeautyStatusImpl(context);
        beautyStatus.init();
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
        beautyStatus.uninit();
    }

    @Override
    public AVMediaPreviewInterface getPreviewInterface() {
        return preview;
    }

    @Override
    public MediaBeautyStatusInterface getMediaBeautyStatusInterface() {
        return beautyStatus;
    }

    /**
     * Serves as both the preview and its own beauty interface; getBeautyInterface returns this
     * same object.
     */
    private class Preview implements AVMediaPreviewInterface, MediaBeautyInterface {
        /**
         * Stays null until onInitComplete, which is why every forwarding method checks it first.
         */
        private TRTCPreviewServiceInterface trtcPreview;
        /**
         * Records that startPreview was asked for, so an engine that becomes ready later still
         * starts the preview. close clears it, so an init that completes after close does not
         * start the preview.
         */
        private boolean startRequested;
        /** The mirror asked for before the engine was up, set once it is. */
        private Boolean mirror;

        /** Starts the TRTC engine and puts its camera preview into the view. */
        @Override
        public void init(Context context, final ViewGroup renderView, int scaleMode,
                         final MediaBaseInterface.IPlayerStatusNotify statusNotify) {
            // The callback captures renderView and statusNotify, so the container chosen at init
            // time is the one used when the engine becomes ready.
            mediaService.initTRTC(new TRTCInitCallback() {
                @Override
                public void onInitComplete() {
                    trtcPreview = mediaService.getPreviewService();
                    // The container is set first, then the pending mirror, then the deferred
                    // start, so the replayed start runs with both already in place.
                    trtcPreview.setPreviewContainer(renderView);
                    // Null means mirrorCamera was never called, and the engine's own mirror
                    // setting is left alone.
                    if (mirror != null) {
                        trtcPreview.setMirror(mirror);
                    }
                    if (startRequested) {
                        trtcPreview.startPreview();
                    }
                }

                @Override
                public void onInitError(int code) {
                    logger.e(TAG, "TRTC init error " + code);
                    // There is no retry: the engine's error code goes straight to
                    // onPlayStartFailed, and trtcPreview stays null, so later preview calls do
                    // nothing.
                    statusNotify.onPlayStartFailed(code, "TRTC init error");
                }
            });
        }

        @Override
        public void startPreview() {
            // Set even when the engine is already up, so a later init completion also starts the
            // preview.
            startRequested = true;
            if (trtcPreview != null) {
                trtcPreview.startPreview();
            }
        }

        @Override
        public MediaBeautyInterface getBeautyInterface() {
            return this;
        }

        @Override
        public void resumeVideo() {
            if (trtcPreview != null) {
                trtcPreview.resumePreview();
            }
        }

        @Override
        public void pauseVideo() {
            if (trtcPreview != null) {
                trtcPreview.pausePreview();
            }
        }

        @Override
        public void close() {
            // Cleared before stopping, so a pending init completion will not restart what was just
            // closed.
            startRequested = false;
            if (trtcPreview != null) {
                trtcPreview.stopPreview();
            }
        }

        @Override
        public void switchCamera() {
            if (trtcPreview != null) {
                // The result code switchCamera returns is not used; a call before the engine is
                // ready is lost rather than deferred.
                trtcPreview.switchCamera();
            }
        }

        @Override
        public void mirrorCamera(boolean mirror) {
            // Stored every time, so a mirror chosen before the engine is ready is applied in
            // onInitComplete.
            this.mirror = mirror;
            if (trtcPreview != null) {
                trtcPreview.setMirror(mirror);
            }
        }

        @Override
        public boolean setFocus(Rect rect) {
            // Returns false both while the engine is not ready and when the engine returns any
            // code other than 0.
            return trtcPreview != null && trtcPreview.setFocus(rect) == 0;
        }

        @Override
        public void setupCosmeticsLevel(int type, int level) {
            // The level is only logged; nothing is forwarded to trtcPreview.
            logger.i(TAG, "beauty " + type + " = " + level + " (no beauty renderer)");
        }

        @Override
        public void setVideoFilter(String filterPath, float level) {
            logger.i(TAG, "filter " + filterPath + " = " + level + " (no beauty renderer)");
        }
    }
}
