/*
 * Draws danmaku on a transparent SurfaceView. Each frame, lockCanvasAndDraw locks the holder's
 * canvas, wipes it with a CLEAR-mode paint and lets the callback draw, and unlockCanvasAndPost
 * then posts the canvas and drops the reference, so the two calls must come in that order.
 * SurfaceHolder lifecycle events set the created flag and are forwarded to the callback.
 */
package com.tencent.qqsports.player.module.danmaku.core.delegate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.logger.Loger;

/**
 * 基于 SurfaceView 实现的弹幕代理
 */
public class SurfaceDanmakuDelegate implements SurfaceHolder.Callback, IDanmakuViewDelegate {
    private static final String TAG = "SurfaceDanmakuDelegate";

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private Canvas mDrawingCanvas;
    private Paint mClearPaint;

    private boolean isSurfaceCreated;
    /**
     * When true, the view is set as a media overlay in the constructor and again on every
     * surfaceChanged.
     */
    private boolean isMediaOverlay;

    private CallBack mCallBack;

    public SurfaceDanmakuDelegate(SurfaceView surfaceView, boolean isMediaOverlay) {
        mSurfaceView = surfaceView;
        mClearPaint = new Paint();
        this.isMediaOverlay = isMediaOverlay;
        isSurfaceCreated = false;
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        // A transparent format lets the content beneath show wherever the cleared canvas is left
        // undrawn.
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        if (isMediaOverlay) {
            mSurfaceView.setZOrderMediaOverlay(true);
        }
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void lockCanvasAndDraw() {
        // lockHardwareCanvas exists only from Oreo on, so earlier releases fall back to the
        // software lockCanvas.
        if (VersionUtils.hasOreo()) {
            mDrawingCanvas = mSurfaceHolder != null ? mSurfaceHolder.lockHardwareCanvas() : null;
        } else {
            mDrawingCanvas = mSurfaceHolder != null ? mSurfaceHolder.lockCanvas() : null;
        }
        // With no callback, the locked canvas is still posted unchanged by unlockCanvasAndPost; a
        // null canvas from a failed lock skips drawing.
        if (mCallBack != null && mDrawingCanvas != null) {
            // 填充透明色
            mDrawingCanvas.drawPaint(mClearPaint);
            mCallBack.onExecuteDraw(mDrawingCanvas);
        }
    }

    @Override
    public void unlockCanvasAndPost() {
        if (mSurfaceHolder != null && mDrawingCanvas != null) {
            mSurfaceHolder.unlockCanvasAndPost(mDrawingCanvas);
        }
        // Cleared so that an unlock with no fresh successful lock posts nothing.
        mDrawingCanvas = null;
    }

    @Override
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        if (mSurfaceView != null) {
            mSurfaceView.setOnTouchListener(onTouchListener);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Loger.d(TAG, ".......surfaceCreated.......");
        isSurfaceCreated = true;
        if (mCallBack != null)
            mCallBack.onDanmakuViewCreated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Loger.d(TAG, ".......surfaceChanged.......");
        // Format and z-order are applied again on each change, matching the constructor.
        isSurfaceCreated = true;
        if (mSurfaceHolder != null)
            mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        if (isMediaOverlay) {
            if (mSurfaceView != null)
                mSurfaceView.setZOrderMediaOverlay(true);
        }
        if (mCallBack != null)
            mCallBack.onDanmakuViewChanged();
    }

    @Override
    public boolean isViewCreated() {
        return isSurfaceCreated;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Loger.d(TAG, ".......surfaceDestroyed.......");
        // From here isViewCreated reports false until the next surfaceCreated or surfaceChanged.
        isSurfaceCreated = false;
        if (mCallBack != null)
            mCallBack.onDanmakuViewDestroyed();
    }

    @Override
    public int getViewWidth() {
        return mSurfaceView.getWidth();
    }

    @Override
    public int getViewHeight() {
        return mSurfaceView.getHeight();
    }
}
