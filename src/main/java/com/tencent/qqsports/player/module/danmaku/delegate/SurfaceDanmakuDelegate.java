/*
 * Adapts a SurfaceView to the danmaku view interface. The constructor registers itself as the
 * holder's callback, makes the surface transparent and, when asked, moves it into the
 * media-overlay layer above the video. Surface lifecycle callbacks keep the created flag in step
 * and forward each event to the CallBack. Drawing is a pair of calls: lockCanvasAndDraw locks the
 * holder's canvas and passes it to onExecuteDraw, then unlockCanvasAndPost must follow to post
 * that canvas and forget it.
 */
package com.tencent.qqsports.player.module.danmaku.delegate;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.qqsports.logger.Loger;

public class SurfaceDanmakuDelegate implements IDanmakuViewDelegate, SurfaceHolder.Callback {
	
	private static final String TAG = "SurfaceDanmakuDelegate";
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	
	private CallBack mCallBack;
	private boolean isSurfaceCreated;
	private boolean isMediaOverlay;
	/**
	 * Canvas opened by lockCanvasAndDraw and kept until unlockCanvasAndPost; it is null when no
	 * frame is open.
	 */
	private Canvas mDrawingCanvas;
	
	public SurfaceDanmakuDelegate(SurfaceView view, boolean isMediaOver) {
		mSurfaceView = view;
		isMediaOverlay = isMediaOver;
		isSurfaceCreated = false;
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		if(isMediaOverlay){
			mSurfaceView.setZOrderMediaOverlay(isMediaOverlay);
		}
	}

	@Override
	public void lockCanvasAndDraw() {
		// SurfaceHolder.lockCanvas returns null when no surface is ready, and then no draw
		// callback runs.
		mDrawingCanvas = mSurfaceHolder != null ? mSurfaceHolder.lockCanvas() : null;
		if(mCallBack != null && mDrawingCanvas != null){
			mCallBack.onExecuteDraw(mDrawingCanvas);
		}
	}

	@Override
	public void unlockCanvasAndPost() {
		if(mSurfaceHolder != null && mDrawingCanvas != null){
			mSurfaceHolder.unlockCanvasAndPost(mDrawingCanvas);
		}
		// Cleared even when nothing was posted, so a second unlock without a new lock does
		// nothing.
		mDrawingCanvas = null;
	}

	@Override
	public void setCallBack(CallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener onTouchListener) {
		if(mSurfaceView != null){
			mSurfaceView.setOnTouchListener(onTouchListener);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Loger.d(TAG, ".......surfaceCreated.......");
		isSurfaceCreated = true;
		if(mCallBack != null){
			mCallBack.onDanmakuViewCreated();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Loger.d(TAG, ".......surfaceChanged.......");
		// Also set here, so the flag reads true after any change event.
		isSurfaceCreated = true;
		if(mSurfaceHolder != null){
			// Format and overlay order are applied again on every change, not only in the
			// constructor.
			mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		}
		if(isMediaOverlay && mSurfaceView != null){
			mSurfaceView.setZOrderMediaOverlay(true);
		}
		if(mCallBack != null){
			mCallBack.onDanmakuViewChanged();
		}
	}

	@Override
	public boolean isViewCreated() {
		return isSurfaceCreated;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Loger.d(TAG, ".......surfaceDestroyed.......");
		isSurfaceCreated = false;
		if(mCallBack != null){
			mCallBack.onDanmakuViewDestroyed();
		}
	}

	@Override
	public int getViewHeight() {
		return mSurfaceView.getHeight();
	}

	@Override
	public int getViewWidth() {
		return mSurfaceView.getWidth();
	}
}
