package com.tencent.qqsports.player.module.danmaku.delegate;

import android.graphics.Canvas;
import android.view.View;

/**
 * The drawing happens inside lockCanvasAndDraw through CallBack.onExecuteDraw. Callers pair it
 * with unlockCanvasAndPost.
 */
public interface IDanmakuViewDelegate {
	/**
	 * Callback for Danmaku View
	 *
	 */
	public static interface CallBack {
		
		/**
		 * the view is created
		 */
		void onDanmakuViewCreated();
		
		/**
		 * the view is changed
		 */
		void onDanmakuViewChanged();
		
		/**
		 * The view is destroyed
		 */
		void onDanmakuViewDestroyed();

		/**
		 * The interface provided to Danmu View for render
		 * @param canvas the canvas for view
		 */
		void onExecuteDraw(Canvas canvas);
		
		/**
		 * Is playing the video?
		 * @return true/false
		 */
		boolean isPlaying();
	}

	/**
	 * The callback may be unset; every shown implementation then skips its notifications and
	 * drawing.
	 */
	void setCallBack(CallBack callBack);

	void setOnTouchListener(View.OnTouchListener onTouchListener);

	/**
	 * Get the width of Danmaku View
	 */
	int getViewWidth();

	/**
	 * Get the height of Danmaku View
	 *
	 */
	int getViewHeight();

	/**
	 * Is the Danmaku View created?
	 *
	 */
	boolean isViewCreated();

	/**
	 * Lock the canvas
	 **/
	void lockCanvasAndDraw();

	/**
	 * unlock the canvas and show the results to the View
	 */
	void unlockCanvasAndPost();
}
