/*
 * Picks the danmaku drawing delegate that matches the concrete type of the view passed in.
 */
package com.tencent.qqsports.player.module.danmaku.core.utils;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.tencent.qqsports.player.module.danmaku.core.delegate.IDanmakuViewDelegate;
import com.tencent.qqsports.player.module.danmaku.core.delegate.SurfaceDanmakuDelegate;
import com.tencent.qqsports.player.module.danmaku.core.delegate.TextureDanmakuDelegate;
import com.tencent.qqsports.player.module.danmaku.core.delegate.ViewDanmakuDelegate;
import com.tencent.qqsports.player.module.danmaku.core.view.NormalDanmakuView;

public class DanmaKuViewFactory {


    /**
     * Checks SurfaceView, then TextureView, then NormalDanmakuView; isAlphaLimited is passed only
     * to the SurfaceView delegate and is ignored for the other two.
     */
    public static IDanmakuViewDelegate buildDanmakuView(View view, boolean isAlphaLimited) {
        if (view instanceof SurfaceView) {
            return new SurfaceDanmakuDelegate((SurfaceView) view, isAlphaLimited);
        } else if (view instanceof TextureView) {
            return new TextureDanmakuDelegate((TextureView) view);
        } else if (view instanceof NormalDanmakuView) {
            return new ViewDanmakuDelegate((NormalDanmakuView) view);
        } else {
            // Any other type fails here with the view in the message, and so does null, because
            // instanceof is false for null.
            throw new IllegalArgumentException("buildDanmakuView type is not supported : " + view);
        }
    }

}
