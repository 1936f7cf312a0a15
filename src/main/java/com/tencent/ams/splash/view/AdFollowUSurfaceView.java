/*
 * Draws a follow-gift splash on a transparent, top-ordered surface and plays its animations on
 * pool threads. The full image is painted once when the surface is first created; start() then
 * runs the image animation and, if it reports success, the icon animation, or runs only the icon
 * animation when there is no image. setAnimParams must come before start(), since it builds the
 * animations and each run step skips one that is null. A start() that arrives before the surface
 * exists is recorded in flags and carried out by surfaceCreated. hideIcon, showIcon and removeIcon
 * share one busy flag, so only one icon transition runs at a time, and results come back through
 * AnimListener.
 */
package com.tencent.ams.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.anim.followu.FollowUIconAnim;
import com.tencent.ams.splash.anim.followu.FollowUSplashIconAnim;
import com.tencent.ams.splash.anim.followu.FollowUSplashImageAnim;
import com.tencent.ams.splash.utility.TadUtil;

/**
 * 关注有礼开屏广告
 * Ad小图三种状态(展开，收起，收起后消失)
 */
public class AdFollowUSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "AdFollowUSurfaceView";
	private SurfaceHolder mHolder;
	private Bitmap imgBitmap;
	private Bitmap closeBitmap;
	private Bitmap iconBitmap;
	private Rect targetRect;
	private Rect iconRect;
	private FollowUIconAnim followUIconAnim;
	private FollowUSplashIconAnim followUSplashIconAnim;
	private FollowUSplashImageAnim followUSplashImageAnim;
	private boolean isAnimRunning;
	private boolean isIconAnimPlaying;
	private Matrix mMatrix = null;
	/**
	 * isStartCalled and isStartIconCalled remember a start() made before the surface existed.
	 * isSurfaceCreated is never reset, so a recreated surface only redraws a last frame.
	 */
	private boolean isStartCalled = false;
	private boolean isStartIconCalled = false;
	private boolean isSurfaceCreated = false;
	private AnimListener animListener;
	private boolean isIconHided;
	private int animType;
	/**
	 * Defaults of 200 and 120 apply until setExtraParams overrides them; each hide, show or remove
	 * reads the current values when it builds its animation.
	 */
	private int iconAnimDuration = ICON_ANIM_DURATION;
	private int iconAnimDestAlpha = ICON_ANIM_DEST_ALPHA;

	private static final int ICON_ANIM_DURATION = 200;
	private static final int ICON_ANIM_DEST_ALPHA = 120;

	public AdFollowUSurfaceView(Context context, Bitmap imgBitmap, Bitmap iconBitmap) {
		super(context);
		this.imgBitmap = imgBitmap;
		this.iconBitmap = iconBitmap;
		mHolder = getHolder();
		mHolder.addCallback(this);
		// On-top z-order with a translucent format and a transparent background lets the areas the
		// bitmaps do not cover show the content underneath.
		setZOrderOnTop(true);
		setBackgroundColor(0);
		mHolder.setFormat(PixelFormat.TRANSLUCENT);
		closeBitmap = AdCoreUtils.bitmapFromAssets(context, "splash/images/followu_close.png");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A repeat surfaceCreated restarts nothing: it repaints the last frame of the hide, show
		// or remove animation if one was built, otherwise that of the icon animation.
		if (isSurfaceCreated) {
			if (followUIconAnim != null) {
				followUIconAnim.drawLastFrame();
			} else if (followUSplashIconAnim != null) {
				followUSplashIconAnim.drawLastFrame();
			}
			return;
		}
		isSurfaceCreated = true;
		SLog.d(TAG, "surfaceCreated, imgBitmap: " + imgBitmap + ", targetRect: " + targetRect);
		if (imgBitmap != null) {
			// Computed lazily because the view size is only known once it is laid out; startAnim
			// later hands this same matrix to the image animation.
			if (mMatrix == null) {
				mMatrix = computeMatrix();
			}
			Canvas canvas = TadUtil.lockCanvas(holder);
			canvas.drawBitmap(imgBitmap, mMatrix, null);
			holder.unlockCanvasAndPost(canvas);
		}
		// Resumes a start() that came in before the surface existed; the image path wins if both
		// flags are set.
		if (isStartCalled) {
			startAnim();
		} else if (isStartIconCalled) {
			startIconAnim();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		SLog.d(TAG, "surfaceChanged, width: " + width + ", height: " + height);
		// Only the image animation gets the new size and recomputes its steps; the icon animations
		// get no update here.
		if (followUSplashImageAnim != null) {
			followUSplashImageAnim.setViewInfo(width, height);
			followUSplashImageAnim.calcuteSteps();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		SLog.d(TAG, "surfaceDestroyed");
		if (this.followUSplashImageAnim != null) {
			this.followUSplashImageAnim.stop();
		}
		if (this.followUSplashIconAnim != null) {
			this.followUSplashIconAnim.stop();
		}
		if (this.followUIconAnim != null) {
			this.followUIconAnim.stop();
		}
	}

	/**
	 * 计算大图绘制矩阵
	 */
	private Matrix computeMatrix() {
		// The area excludes padding, e.g. a 1080-wide view with 20 px padding on each side gives
		// 1040. With no image the drawable size is 0 by 0. A null result becomes an identity
		// matrix, which draws the image unscaled at the top-left.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();

		int drawableW = 0;
		int drawableH = 0;
		if (imgBitmap != null) {
			drawableW = imgBitmap.getWidth();
			drawableH = imgBitmap.getHeight();
		}

		Matrix matrix = TadUtil.computeMatrix(width, height, drawableW, drawableH);
		SLog.d(TAG, "computeMatrix, matrix: " + matrix);

		return null == matrix ? new Matrix() : matrix;
	}

	/**
	 * 设置动画位置，大小等参数
	 * @param targetRect 广告小图目标位置大小
	 */
	public void setAnimParams(Rect targetRect, float scale, int extraDuration, int iconExtraHeight,
							  int extraViewShowDuration) {
		this.targetRect = targetRect;
		// The icon rectangle is targetRect shortened at the top and narrowed at the right by
		// iconExtraHeight: (100, 200, 300, 400) with 20 gives (100, 220, 280, 400). targetRect
		// must not be null, and each call replaces both animations.
		this.iconRect = new Rect(
				targetRect.left,
				targetRect.top + iconExtraHeight,
				targetRect.right - iconExtraHeight,
				targetRect.bottom
		);
		followUSplashImageAnim = new FollowUSplashImageAnim(mHolder, iconRect, 
				scale, extraDuration, imgBitmap, extraViewShowDuration, 1);
		followUSplashIconAnim = new FollowUSplashIconAnim(mHolder, iconRect, 
				targetRect, iconBitmap, closeBitmap);
	}

	public void setExtraParams(int extraViewShowDuration, int iconShowDuration, int destAlpha) {
		this.iconAnimDuration = iconShowDuration;
		this.iconAnimDestAlpha = destAlpha;

		// extraViewShowDuration is dropped if setAnimParams has not run yet; the other two values
		// only affect icon animations built after this call.
		if (null != followUSplashIconAnim) {
			followUSplashIconAnim.setDuration(extraViewShowDuration);
		}
	}

	private void startAnim() {
		// Repeat calls do nothing while the image animation runs. onAnimStart fires on the calling
		// thread before the work is queued, and the flag is cleared on the pool thread even when
		// there is no image animation.
		if (!isAnimRunning) {
			isAnimRunning = true;
			if (null != animListener) {
				animListener.onAnimStart();
			}
			WorkThreadManager.getInstance().getImmediateThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					if (followUSplashImageAnim != null) {
						followUSplashImageAnim.setMatrix(mMatrix);
						followUSplashImageAnim.setViewInfo(getWidth(), getHeight());
						followUSplashImageAnim.run();
						boolean isSplashImageAnimSuccess = followUSplashImageAnim.isSuccess();
						SLog.d(TAG, "startAnim, isSplashImageAnimSuccess: " + isSplashImageAnimSuccess);
						// If the image animation does not succeed, the icon animation never runs
						// and onAnimComplete is never sent.
						if (isSplashImageAnimSuccess) { //图片动画结束后
							startIconAnim();
						}
					}
					isAnimRunning = false;
				}
			});
		}
	}

	private void startIconAnim() {
		// No flag guards this, so each call queues another run. With animType 2 the icon is
		// collapsed through hideIcon right after, and onAnimComplete is sent only when the icon
		// animation exists.
		WorkThreadManager.getInstance().getImmediateThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				if (followUSplashIconAnim != null) {
					followUSplashIconAnim.run();
					//动画类型为2时，图标动画结束后直接收起图标
					if (animType == 2) {
						hideIcon();
					}
					if (null != animListener) {
						animListener.onAnimComplete();
					}
				}
			}
		});
	}

	public void start() {
		SLog.d(TAG, "start, imgBitmap: " + imgBitmap);
		// Without a full image the image animation has nothing to draw, so only the icon part
		// runs.
		if (imgBitmap == null) {
			startIcon();
		} else {
			startSplash();
		}
	}

	private void startSplash() {
		// The request is recorded first so that surfaceCreated can start it if the surface is not
		// ready yet.
		isStartCalled = true;
		if (isSurfaceCreated) {
			startAnim();
		}
	}

	private void startIcon() {
		isStartIconCalled = true;
		if (isSurfaceCreated) {
			startIconAnim();
		}
	}

	public void setAnimListener(AnimListener animListener) {
		this.animListener = animListener;
	}

	public void setAnimType(int animType) {
		this.animType = animType;
	}

	public void hideIcon() {
		SLog.d(TAG, "hideIcon, isIconAnimPlaying: " + isIconAnimPlaying);
		// Calls during any icon transition are dropped without a callback. The hidden state is set
		// before the work runs, so onTouchEvent stops asking for a hide at once.
		if (isIconAnimPlaying) {
			return;
		} else {
			isIconAnimPlaying = true;
			isIconHided = true;
		}
		WorkThreadManager.getInstance().getImmediateThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// The last argument selects the transition: 1 here, 0 in showIcon, 2 in
				// removeIcon.
				followUIconAnim = new FollowUIconAnim(mHolder, iconRect, targetRect, iconBitmap, closeBitmap,
						iconAnimDuration, iconAnimDestAlpha, 1);
				followUIconAnim.run();
				if (null != animListener) {
					animListener.onIconHide();
				}
				isIconAnimPlaying = false;
			}
		});
	}

	public void showIcon() {
		SLog.d(TAG, "showIcon, isIconAnimPlaying: " + isIconAnimPlaying);
		if (isIconAnimPlaying) {
			return;
		} else {
			isIconAnimPlaying = true;
			isIconHided = false;
		}
		WorkThreadManager.getInstance().getImmediateThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				followUIconAnim = new FollowUIconAnim(mHolder, iconRect, targetRect, iconBitmap, closeBitmap,
						iconAnimDuration, iconAnimDestAlpha, 0);
				followUIconAnim.run();
				if (null != animListener) {
					animListener.onIconShown();
				}
				isIconAnimPlaying = false;
			}
		});
	}

	public void removeIcon() {
		SLog.d(TAG, "removeIcon, isIconAnimPlaying: " + isIconAnimPlaying);
		// Unlike hide and show, a busy remove still reports onIconRemoved at once, but plays no
		// removal animation.
		if (isIconAnimPlaying) {
			if (null != animListener) {
				animListener.onIconRemoved();
			}
			return;
		} else {
			isIconAnimPlaying = true;
		}
		WorkThreadManager.getInstance().getImmediateThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				followUIconAnim = new FollowUIconAnim(mHolder, iconRect, targetRect, iconBitmap, closeBitmap,
						iconAnimDuration, iconAnimDestAlpha, 2);
				// Passes the state left by the last hide or show to the removal animation.
				followUIconAnim.setIsIconHide(isIconHided);
				followUIconAnim.run();
				if (null != animListener) {
					animListener.onIconRemoved();
				}
				isIconAnimPlaying = false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only ACTION_DOWN while the icon is expanded does anything. Returning false leaves the
		// gesture unconsumed, so Android delivers no further events of that gesture to this view.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				//展开时，点击收起。其他状态，不处理
				if (!isIconHided) {
					hideIcon();
				}
				break;
			}
		}
		return false;
	}


	/**
	 * onAnimStart runs on the thread that called start() or delivered surfaceCreated; every other
	 * callback runs on a pool thread from WorkThreadManager.
	 */
	public interface AnimListener {

		void onAnimStart();

		void onAnimComplete();

		void onIconHide();

		void onIconShown();

		void onIconRemoved();
	}

}
