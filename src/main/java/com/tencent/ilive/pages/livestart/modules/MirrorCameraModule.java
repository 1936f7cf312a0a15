package com.tencent.ilive.pages.livestart.modules;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.ilive.pages.livestart.LivePreviewLogic;

/**
 * 镜像: the front camera's preview is shown mirrored, as the anchor sees himself in a mirror.
 * Applied once the preview has started on the laid-out preview view.
 */
public class MirrorCameraModule {
    private final LivePreviewLogic previewLogic;

    public MirrorCameraModule(LivePreviewLogic previewLogic) {
        this.previewLogic = previewLogic;
    }

    /** Call after the preview's own init, so that the preview exists when the mirror is set. */
    public void init(final FrameLayout previewView) {
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                previewLogic.mirrorCamera(true);
            }
        });
    }
}
