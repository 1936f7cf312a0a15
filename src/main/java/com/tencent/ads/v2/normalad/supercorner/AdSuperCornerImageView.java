/*
 * Shows a still-image corner ad and alternates it between visible and hidden on a timer until a
 * total play time runs out. Callers set the listener and play info, then call playAd, which builds
 * the image plus an optional ad tag and close button, records the start time and queues MSG_PLAY.
 * The handler then drives play and pause rounds, and stop reports completion to the listener. The
 * methods share startTime, duration and playInfo. setLayoutParams resizes the tag and close button
 * when the view's width grows or shrinks.
 */
package com.tencent.ads.v2.normalad.supercorner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;

public class AdSuperCornerImageView extends FrameLayout {

	private static final String TAG = AdSuperCornerImageView.class.getSimpleName();

	/**
	 * Fallback round length in milliseconds. play() uses it for whole-mode ads whose ad item
	 * reports no positive duration.
	 */
	private static final int DEFAULT_PLAY_TIME = 2 * 1000;

	private static final int MSG_PLAY = 1;
	private static final int MSG_PAUSE = 2;
	private static final int MSG_STOP = 3;

	private AdSuperCornerListener listener;

	private PlayInfo playInfo;

	/**
	 * Wall-clock milliseconds taken at playAd. Every play and pause measures the elapsed time from
	 * here against the anchor's play time.
	 */
	private long startTime;

	/**
	 * Round length in milliseconds. It stays 0 unless setPlayInfo sees a positive ad-item
	 * duration.
	 */
	private long duration;

	/**
	 * Messages drive the cycle. MSG_PLAY shows the view and schedules MSG_PAUSE or MSG_STOP, and
	 * MSG_PAUSE hides the view and schedules the next MSG_PLAY. The no-argument Handler binds to
	 * the looper of the thread that constructs the view.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MSG_PLAY){
				play();
			}else if(msg.what == MSG_PAUSE){
				pause();
			}else if(msg.what == MSG_STOP){
				stop();
			}
		}
	};

	public AdSuperCornerImageView(Context context) {
		super(context);
	}

	public void setListener(AdSuperCornerListener listener) {
		this.listener = listener;
	}

	/**
	 * A null argument or a null ad item leaves the previous playInfo and duration in place. A
	 * non-positive duration also keeps the earlier value.
	 */
	public void setPlayInfo(PlayInfo playInfo){
		if(playInfo == null || playInfo.getAdItem() == null){
			SLog.w(TAG, "playInfo not set");
			return;
		}

		this.playInfo = playInfo;

		if(playInfo.getAdItem().getDuration() > 0){
			duration = playInfo.getAdItem().getDuration();
		}
	}

	/**
	 * setPlayInfo must be called first. The first MSG_PLAY is queued even when createAdView added
	 * no children.
	 */
	public void playAd(){
		if(playInfo == null || playInfo.getAdItem() == null){
			SLog.w(TAG, "playInfo not set");
			return;
		}

		createAdView(playInfo);
		startTime = System.currentTimeMillis();
		handler.sendEmptyMessage(MSG_PLAY);
	}

	/**
	 * The image fills the frame. The tag and close button are added after it, so they draw above
	 * it. A null creative, material or bitmap returns before any view is added.
	 */
	private void createAdView(PlayInfo playInfo){
		if(playInfo == null || playInfo.getAdItem() == null){
			SLog.w(TAG, "createAdView fail: playInfo or playInfo.getAdItem is null");
			return;
		}

		if(playInfo.getCreative() == null || playInfo.getCreative().getValidMaterialItem() == null){
			SLog.w(TAG, "createAdView fail: getCreative or getValidMaterialItem return null");
			return;
		}

		Bitmap bitmap = playInfo.getAdItem().getAdImage();
		if(bitmap == null){
			return;
		}

		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap(bitmap);
		addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		if(!playInfo.getAdItem().isHideAdIcon()){
			addView(createAdTagView());
		}

		if(playInfo.getAdItem().isCloseAd()){
			addView(createCloseView());
		}
	}

	private TextView createAdTagView(){
		TextView adTextView = new TextView(getContext());
		adTextView.setTag("adTag");
		adTextView.setTextColor(0xffffffff);
		adTextView.setText("广告");
		// The tag text is 6 dip when the parent is full screen and 4.2 dip otherwise.
		// setLayoutParams later switches between the same two sizes.
		if(Utils.isViewFullScreen((View) getParent())){
			adTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6.0f);
		}else{
			adTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 4.2f);
		}
		adTextView.setShadowLayer(1.0f, 1f, 1f, 0xff000000);

		FrameLayout.LayoutParams adTextLP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adTextLP.gravity = Gravity.BOTTOM;
		adTextView.setLayoutParams(adTextLP);

		return adTextView;
	}

	private View createCloseView(){
		Button closeButton = new Button(getContext());
		closeButton.setTag("closeButton");
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		Drawable d = Utils.drawableFromAssets("images/ad_close_dark.png", Utils.sDensity / 2);
		closeButton.setBackgroundDrawable(d);

		int s = 14;
		if(Utils.isViewFullScreen((View) getParent())){
			s = 20;
		}

		// The square side is given in dp and scaled to pixels. With sDensity 2, a side of 14 gives
		// 28 px and 20 gives 40 px.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)(s * Utils.sDensity), (int)(s * Utils.sDensity));
		lp.gravity = Gravity.RIGHT;
		closeButton.setLayoutParams(lp);

		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onCloseClick(AdSuperCornerImageView.this);
				}

				// stopAd ends with stop(), so a close tap reports onCloseClick and then
				// onCompletion to the listener.
				stopAd();
			}
		});
		return closeButton;
	}

	/**
	 * Only acts when the current params have a positive width and height. The ratio of new width
	 * to old width decides: 200 to 400 gives 2, so the close button becomes 20 dp and the tag 6
	 * dip. Equal widths change nothing. Children are resized before super applies the new params.
	 */
	@Override
	public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if(lp != null){
			if(lp.width > 0 && lp.height > 0){
				float ratioW = (float)params.width / lp.width;

				View closeButton = findViewWithTag("closeButton");
				if(closeButton != null){
					lp = closeButton.getLayoutParams();
					if(lp != null){
						if(ratioW > 1){
							lp.width = lp.height = (int) (20 * Utils.sDensity);
						}else if(ratioW < 1){
							lp.width = lp.height = (int) (14 * Utils.sDensity);
						}
					}
				}

				View adTagView = findViewWithTag("adTag");
				if(adTagView instanceof TextView && adTagView.getLayoutParams() != null){
					if(ratioW > 1){
						((TextView)adTagView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6.0f);
					}else if(ratioW < 1){
						((TextView)adTagView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 4.2f);
					}
				}
			}
		}
		super.setLayoutParams(params);
	};

	private void play(){
		SLog.d(TAG, "play");

		long currentTime = System.currentTimeMillis();
		long playTime = playInfo.getAnchor().getPlayTime();
		long intervalTime = playInfo.getAnchor().getInterval();
		// Stops when one more interval would pass the total play time. With playTime 10000,
		// interval 3000 and 8000 elapsed, 8000 + 3000 is at least 10000, so MSG_STOP is sent.
		if(currentTime - startTime + intervalTime >= playTime){
			handler.sendEmptyMessage(MSG_STOP);
			return;
		}

		if(getVisibility() != View.VISIBLE){
			setVisibility(View.VISIBLE);
		}

		// Whole mode alternates showing and hiding. Otherwise the ad is shown once for duration
		// and then stopped.
		if(playInfo.isWhole()){
			if(duration == 0){
				handler.sendEmptyMessageDelayed(MSG_PAUSE, DEFAULT_PLAY_TIME);
			}else{
				handler.sendEmptyMessageDelayed(MSG_PAUSE, duration);
			}
		}else{
			handler.sendEmptyMessageDelayed(MSG_STOP, duration);
		}
	}

	private void pause(){
		SLog.d(TAG, "pause");

		long currentTime = System.currentTimeMillis();
		long playTime = playInfo.getAnchor().getPlayTime();
		long intervalTime = playInfo.getAnchor().getInterval();
		if(currentTime - startTime + intervalTime >= playTime){
			handler.sendEmptyMessage(MSG_STOP);
		}else{
			// Returning here skips the GONE step below, so with no interval the view is never
			// hidden between rounds.
			if(intervalTime == 0){
				// 如果interval是0秒，立即再次播放
				handler.sendEmptyMessage(MSG_PLAY);
				return;
			}

			handler.sendEmptyMessageDelayed(MSG_PLAY, intervalTime);
		}

		// Reached after either the next play or the stop has been scheduled.
		if(getVisibility() != View.GONE){
			setVisibility(View.GONE);
		}
	}

	private void stop(){
		SLog.d(TAG, "stop");
		if(listener != null){
			listener.onCompletion(this);
		}
	}

	/**
	 * Only pending messages are cleared. Visibility and startTime stay as they are, and time keeps
	 * counting toward the play time while paused.
	 */
	public void pauseAd() {
		handler.removeMessages(MSG_PLAY);
		handler.removeMessages(MSG_PAUSE);
		handler.removeMessages(MSG_STOP);
	}

	/**
	 * Calls play directly, which rechecks the total time and schedules a new full round rather
	 * than the remaining part.
	 */
	public void resumeAd(){
		play();
	}

	/**
	 * Queued messages are cleared first, so no later play or pause runs after the completion
	 * callback.
	 */
	public void stopAd(){
		handler.removeMessages(MSG_PLAY);
		handler.removeMessages(MSG_PAUSE);
		handler.removeMessages(MSG_STOP);

		stop();
	}
}
