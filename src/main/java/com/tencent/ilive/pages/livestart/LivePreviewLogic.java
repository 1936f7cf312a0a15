/*
 * Wraps the preview service for the anchor side. The constructor resolves the preview,
 * beauty-status and log services. init stores the container and defers preview setup until the
 * container's first global layout, when the preview is set up and started. The remaining methods
 * pass calls straight to the preview service, its beauty interface, or the beauty-status
 * interface.
 */
package com.tencent.ilive.pages.livestart;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaPreviewInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyStatusInterface;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.liveengine.LiveEngine;

import java.util.List;

/**
 * 主播端预览逻辑，显示摄像头预览画面及本地美颜
 */
public class LivePreviewLogic {

    /**
     * The user engine comes from the BizEngineMgr singleton, while the logger comes from the
     * LiveEngine passed in.
     */
    UserEngine userEngine;
    AVMediaPreviewInterface previewService;
    MediaBeautyStatusInterface beautyStatusInterface;
    /**
     * Resolved in the constructor but not used by any method shown.
     */
    LogInterface logger;

    Context mContext;
    FrameLayout mPreviewView;


    /**
     * Both the preview and beauty-status interfaces are obtained from the same
     * AVMediaServiceInterface lookup, so that service must exist at construction time.
     */
    public LivePreviewLogic(Context context, LiveEngine liveEngine) {
        mContext = context;
        this.logger = liveEngine.getService(LogInterface.class);
        userEngine = BizEngineMgr.getInstance().getUserEngine();
        previewService = userEngine.getService(AVMediaServiceInterface.class).getPreviewInterface();
        beautyStatusInterface = userEngine.getService(AVMediaServiceInterface.class).getMediaBeautyStatusInterface();
    }

    /**
     * Must be called before the other preview methods take effect, since setup happens only after
     * the container's first layout.
     */
    public void init(FrameLayout previewView) {
        mPreviewView = previewView;
        initAV();

    }

    /**
     * Does nothing; stopPreview is what closes the preview service.
     */
    public void uninit() {
    }

    private void initAV() {
        // Setup waits for a layout pass so that the container has been measured and placed before
        // the preview is attached to it.
        mPreviewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                previewService.init(mContext, mPreviewView, 1, new DefaultPlayerStatusNotify() {
                    @Override
                    public void onCameraError() {
                        super.onCameraError();
                    }
                });
                startPreview();
                // The listener removes itself after the first layout; without this, every later
                // layout pass would set up and start the preview again.
                mPreviewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
    }

    public void startPreview() {
        previewService.startPreview();
    }

    /**
     * Closes the preview service rather than only stopping frames; use pausePreview for a
     * temporary stop.
     */
    public void stopPreview() {
        previewService.close();
    }

    public void resumePreview() {
        previewService.resumeVideo();
    }

    public void pausePreview() {
        previewService.pauseVideo();
    }

    public void switchCamera() {
        previewService.getBeautyInterface().switchCamera();
    }

    public void mirrorCamera(boolean mirror) {
        previewService.getBeautyInterface().mirrorCamera(mirror);
    }

    public boolean setFocus(Rect rect) {
        return previewService.getBeautyInterface().setFocus(rect);
    }

    public void setupCosmeticsLevel(int type, int level) {
        previewService.getBeautyInterface().setupCosmeticsLevel(type, level);
    }

    /**
     * The level is passed through unchanged; AVPreviewModule passes values scaled to 0–1 from a
     * percentage.
     */
    public void setVideoFilter(String filterPath, float level) {
        previewService.getBeautyInterface().setVideoFilter(filterPath, level);
    }

    /**
     * Beauty and filter lists come from the beauty-status interface, not from the live preview.
     */
    public List<PTFilterItemInfo> getBeautyData() {
        return beautyStatusInterface.getBeautyData();
    }

    public List<PTFilterItemInfo> getFilterData() {
        return beautyStatusInterface.getFilterData();
    }

    /**
     * Asks the beauty-status interface to save its current beauty and filter data.
     */
    public void saveBeautyFilterData() {
        beautyStatusInterface.save();
    }
}
