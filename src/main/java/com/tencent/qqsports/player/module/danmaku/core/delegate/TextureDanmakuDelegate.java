/*
 * Draws danmaku on a non-opaque TextureView. lockCanvasAndDraw locks the view's canvas only while
 * its SurfaceTexture is available, clears it with a CLEAR-mode paint and lets the callback draw;
 * unlockCanvasAndPost posts the stored canvas. TextureView lifecycle callbacks keep the created
 * flag and forward to the callback, with availability reported as both created and changed.
 */
package com.tencent.qqsports.player.module.danmaku.core.delegate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import com.tencent.qqsports.logger.Loger;

/**
 * 基于 TextureView 实现的弹幕代理
 */
public class TextureDanmakuDelegate implements TextureView.SurfaceTextureListener, IDanmakuViewDelegate {
    public static final String TAG = "TextureDanmakuDelegate";

    private TextureView mTextureView;
    private Canvas mDrawingCanvas;
    private Paint mClearPaint;

    private boolean isViewCreated;

    private CallBack mCallBack;

    public TextureDanmakuDelegate(TextureView textureView) {
        mTextureView = textureView;
        // Non-opaque so pixels left clear show the content beneath; set again once the texture
        // becomes available.
        mTextureView.setOpaque(false);
        mClearPaint = new Paint();
        isViewCreated = false;
        mTextureView.setSurfaceTextureListener(this);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void lockCanvasAndDraw() {
        // Until the SurfaceTexture exists the frame is skipped, and mDrawingCanvas keeps its
        // previous value.
        if (mTextureView != null && mTextureView.isAvailable()) {
            mDrawingCanvas = mTextureView.lockCanvas();
            if (mCallBack != null && mDrawingCanvas != null) {
                // 填充透明色
                mDrawingCanvas.drawPaint(mClearPaint);
                mCallBack.onExecuteDraw(mDrawingCanvas);
            }
        }
    }

    @Override
    public void unlockCanvasAndPost() {
        // Posts whatever lockCanvasAndDraw last stored; mDrawingCanvas is not reset after posting.
        mTextureView.unlockCanvasAndPost(mDrawingCanvas);
    }

    @Override
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        mTextureView.setOnTouchListener(onTouchListener);
    }

    @Override
    public boolean isViewCreated() {
        return isViewCreated;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Loger.d(TAG, ".......onSurfaceTextureAvailable.......");
        isViewCreated = true;
        mTextureView.setOpaque(false);
        if (mCallBack != null) {
            // Reporting a change right after creation gives the callback the initial size at once,
            // since no size-changed event arrives for the first size.
            mCallBack.onDanmakuViewCreated();
            mCallBack.onDanmakuViewChanged();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Loger.d(TAG, ".......onSurfaceTextureSizeChanged.......");
        if (mCallBack != null)
            mCallBack.onDanmakuViewChanged();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Loger.d(TAG, ".......onSurfaceTextureDestroyed.......");
        isViewCreated = false;
        if (mCallBack != null)
            mCallBack.onDanmakuViewDestroyed();
        // Returning true means TextureView releases the SurfaceTexture after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Loger.d(TAG, ".......onSurfaceTextureUpdated.......");
        // Runs on each texture update, setting the created flag back to true every time.
        isViewCreated = true;
    }

    @Override
    public int getViewWidth() {
        return mTextureView.getWidth();
    }

    @Override
    public int getViewHeight() {
        return mTextureView.getHeight();
    }
}
