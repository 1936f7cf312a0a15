/*
 * Lets the thread-driven draw loop render through an ordinary View, which draws only in onDraw.
 * lockCanvasAndDraw requests a render, posts an invalidation, then blocks the calling thread on
 * mCanvasLock until onDraw has run the draw callback and notified. This makes each frame finish
 * before the caller goes on, so unlockCanvasAndPost has nothing to do. onLayout serves as the
 * lifecycle signal: the first layout reports created, and each later one reports changed.
 */
package com.tencent.qqsports.player.module.danmaku.delegate;

import android.graphics.Canvas;
import android.view.View;

import com.tencent.qqsports.player.module.danmaku.view.NormalDanmakuView;

/**
 * Custom View Danmaku Delegate
 * 
 *
 */
public class ViewDanmakuDelegate implements IDanmakuViewDelegate, NormalDanmakuView.OnCanvasListener {
	
	private final static String TAG = "ViewDanmakuDelegate";
	
	private NormalDanmakuView mView;
	private boolean isViewCreated;
	
	private CallBack mCallBack;
    
    private final Object mCanvasLock = new Object();
    /**
     * Written by onDraw and read by the waiting thread, so it is volatile.
     */
    private volatile boolean mDrawFinished = false;
    /**
     * Only invalidations asked for by lockCanvasAndDraw run the draw callback; other redraws of
     * the view skip it.
     */
    private volatile boolean mRequestRender;

    public ViewDanmakuDelegate(NormalDanmakuView view) {
        this.mView = view;
		this.mView.registerCanvasListener(this);
    }

	@Override
	public void lockCanvasAndDraw() {
		mRequestRender=true;
        mDrawFinished = false;
        mView.postInvalidateOnAnimation();
        
        
        synchronized(mCanvasLock){
        	while(!mDrawFinished && mCallBack != null && isViewCreated){
        		try {
					if (mView != null && mView.getVisibility() == View.VISIBLE){
						// The timed wait rechecks every 200 ms, so if the view is hidden during a
						// wait, the next pass stops waiting.
						mCanvasLock.wait(200);
						continue;
					}
					// view not visible: stop waiting for the draw
					mRequestRender=false;
					mDrawFinished=true;
				} catch (InterruptedException e) {
					// Restores the interrupt status so the caller can still see it.
					Thread.currentThread().interrupt();
					break;
				}
				break;
            }
        }
	}

	@Override
	public void unlockCanvasAndPost() {
		
	}

	@Override
	public void setCallBack(CallBack callBack) {
		this.mCallBack = callBack;
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener onTouchListener) {
		if(mView != null){
			mView.setOnTouchListener(onTouchListener);
		}
	}

	@Override
	public boolean isViewCreated() {
		return isViewCreated;
	}

	@Override
	public void onLayout() {
		if (isViewCreated == false){
			isViewCreated = true;
			if(mCallBack != null){
				mCallBack.onDanmakuViewCreated();
			}
		}else{
			if(mCallBack != null){
				mCallBack.onDanmakuViewChanged();
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Skips redraws that lockCanvasAndDraw did not request.
		if (!mRequestRender){
			return;
		}
		if (mCallBack != null) {
			mCallBack.onExecuteDraw(canvas);
		}
		
		mRequestRender=false;
		// Set before notifyAll, so the woken thread sees the draw as finished and leaves its loop.
		mDrawFinished = true;
		synchronized (mCanvasLock) {
			mCanvasLock.notifyAll();
		}
	}

	@Override
	public int getViewHeight() {
		return mView.getHeight();
	}

	@Override
	public int getViewWidth() {
		return mView.getWidth();
	}

}
