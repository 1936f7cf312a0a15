/*
 * Wraps a danmaku host view in the IDanmakuViewDelegate that matches its type, checking
 * SurfaceView, then TextureView, then NormalDanmakuView. Any other view is rejected with
 * IllegalArgumentException.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.tencent.qqsports.player.module.danmaku.delegate.IDanmakuViewDelegate;
import com.tencent.qqsports.player.module.danmaku.delegate.SurfaceDanmakuDelegate;
import com.tencent.qqsports.player.module.danmaku.delegate.TextureDanmakuDelegate;
import com.tencent.qqsports.player.module.danmaku.delegate.ViewDanmakuDelegate;
import com.tencent.qqsports.player.module.danmaku.view.NormalDanmakuView;

class DanmaKuViewFactory {
    /**
     * The GIF flag reaches only the SurfaceView delegate; the other two branches ignore it. A null
     * view fails every instanceof check and so also throws.
     */
    static IDanmakuViewDelegate buildDanmaKuView(View danmaKuView, final boolean isGifEnable) {
        IDanmakuViewDelegate danmakuViewDelegate = null;
        if (danmaKuView instanceof SurfaceView) {
            danmakuViewDelegate = new SurfaceDanmakuDelegate((SurfaceView) danmaKuView, isGifEnable);
        } else if (danmaKuView instanceof TextureView) {
            danmakuViewDelegate = new TextureDanmakuDelegate((TextureView) danmaKuView);
        } else if (danmaKuView instanceof NormalDanmakuView) {
            danmakuViewDelegate = new ViewDanmakuDelegate((NormalDanmakuView) danmaKuView);
        } else {
            throw new IllegalArgumentException("buildDanmaKuView danmaKuView type is error");
        }
        return danmakuViewDelegate;
    }
}
