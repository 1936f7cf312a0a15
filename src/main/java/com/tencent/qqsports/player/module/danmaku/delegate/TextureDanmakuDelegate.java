/*
 * Adapts a TextureView to the danmaku view interface. The view is made non-opaque so danmaku drawn
 * on it show over what lies beneath. Texture listener events set the created flag and forward to
 * the CallBack. Drawing is a pair of calls: lockCanvasAndDraw locks a canvas only while the
 * texture is available and passes it to onExecuteDraw, and unlockCanvasAndPost hands that stored
 * canvas back to the view.
 */
package com.tencent.qqsports.player.module.danmaku.delegate;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import com.tencent.qqsports.logger.Loger;

public class TextureDanmakuDelegate implements IDanmakuViewDelegate, TextureView.SurfaceTextureListener {
	
	public static final String TAG = "TextureDanmakuDelegate";
	
	private TextureView mTextureView;
	private boolean isViewCreated ;
    
    private CallBack mCallBack;
    /**
     * Canvas set by lockCanvasAndDraw and handed back to the view by unlockCanvasAndPost.
     */
    private Canvas mDrawingCanvas;
	
	public TextureDanmakuDelegate(TextureView textureView) {
		this.mTextureView = textureView;
		this.mTextureView.setOpaque(false);
		isViewCreated = false;
		this.mTextureView.setSurfaceTextureListener(this);
	}

	@Override
	public void lockCanvasAndDraw() {
		// isAvailable stays false until the SurfaceTexture exists, so before
		// onSurfaceTextureAvailable no canvas is locked and nothing is drawn.
		if (mTextureView != null && mTextureView.isAvailable()) {
			mDrawingCanvas = mTextureView.lockCanvas();
			if(mCallBack != null && mDrawingCanvas != null){
				mCallBack.onExecuteDraw(mDrawingCanvas);
			}
		}
		
	}

	@Override
	public void unlockCanvasAndPost() {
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
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		Loger.d(TAG, ".......onSurfaceTextureAvailable.......");
		isViewCreated = true;
		// Opacity is set again once the texture exists, as in the constructor.
		mTextureView.setOpaque(false);
		if(mCallBack != null){
			// TextureView has a single availability event, so both created and changed are
			// reported, giving the listener the same size setup it gets after a resize.
			mCallBack.onDanmakuViewCreated();
			mCallBack.onDanmakuViewChanged();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		Loger.d(TAG, ".......onSurfaceTextureSizeChanged.......");
		if(mCallBack != null){
			mCallBack.onDanmakuViewChanged();
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Loger.d(TAG, ".......onSurfaceTextureDestroyed.......");
		isViewCreated = false;
		if(mCallBack != null){
			mCallBack.onDanmakuViewDestroyed();
		}
		// Returning true means TextureView releases the SurfaceTexture after this
		// callback.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		Loger.d(TAG, ".......onSurfaceTextureUpdated.......");
		// Every frame update also sets the created flag.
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
