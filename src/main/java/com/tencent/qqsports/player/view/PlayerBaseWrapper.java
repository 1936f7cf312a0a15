/*
 * Base list wrapper that embeds a player container in an item view. inflateConvertView inflates
 * the subclass layout and runs initView, which must set mVideoView for the player to be
 * configured. It then turns sharing and DLNA off, attaches the listener, builds the controller
 * modules and sets the half-screen height. Player events come back through an anonymous listener
 * into overridable hooks. The public methods forward screen-mode and UI lifecycle calls to the
 * player and do nothing while mVideoView is null.
 */
package com.tencent.qqsports.player.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.SimpleVideoPlayListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public abstract class PlayerBaseWrapper extends ListViewBaseWrapper {
	private static final String TAG = "PlayerBaseWrapper";

	/**
	 * Never assigned here; a subclass must set it inside initView, because initVideoView runs
	 * right after and skips all setup while it is null.
	 */
	protected PlayerVideoViewContainer mVideoView;

	private SimpleVideoPlayListener mSimpleVideoPlayListener = null;

	public PlayerBaseWrapper(Context context) {
		super(context);
		// Each callback forwards to the matching protected hook, so subclasses override those
		// hooks instead of replacing the listener.
		mSimpleVideoPlayListener = new SimpleVideoPlayListener(context) {

			@Override
			public void onVideoStart() {
				PlayerBaseWrapper.this.onVideoStart();
			}

			@Override
			public void onVideoPause() {
				PlayerBaseWrapper.this.onVideoPause();
			}

			@Override
			public void onVideoStop() {
				PlayerBaseWrapper.this.onVideoStop();
			}

			@Override
			public void onVideoFullScreen() {
				PlayerBaseWrapper.this.onVideoFullScreen();
			}

			@Override
			public void onVideoInnerScreen() {
				PlayerBaseWrapper.this.onVideoInnerScreen();
			}

			@Override
			public boolean onVideoComplete() {
				return PlayerBaseWrapper.this.onVideoComplete();
			}

			@Override
			public void onAdReturnClicked() {
				PlayerBaseWrapper.this.onAdReturnClicked();
			}
		};
	}
	
	protected abstract int getLayoutResId();
	
	protected abstract void initView(View view);
	
	protected abstract int getVideoHalfScreenHeight();

	@Override
	public View inflateConvertView(LayoutInflater inflater, int childPos,
								   int groupPos, boolean isHeader, boolean isFooter, ViewGroup parent) {
		convertView = inflater.inflate(getLayoutResId(), parent, false);
		initView(convertView);
		initVideoView();
		return convertView;
	}

	private void initVideoView() {
		if (mVideoView != null) {
			mVideoView.setEnableDlna(false);
			mVideoView.setOnPlayListener(mSimpleVideoPlayListener);
			mVideoView.setEnableShare(false);
			mVideoView.initControllerModules();
			// Starts at the inner, non-full-screen height when the view is first inflated.
			updateVideoHeight(false);
		}
	}
	
	public boolean updatePlayVideo(IVideoInfo videoInfo,
			boolean startRightNow) {
		// Returns false when there is no player view; otherwise it returns the player's own
		// result.
		boolean b = false;
		if (mVideoView != null) {
			b = mVideoView.updatePlayVideo(videoInfo,
					startRightNow);
		}
		Loger.d(TAG, "-->updatePlayVideo(), videoInfo=" + videoInfo + ", startRightNow=" + startRightNow);
		return b;
	}

	protected void onAdReturnClicked() {

	}
	
	public void setScreenStyle(boolean isFullScreenStyle) {
		
	}
	
	/**
	 * Expects mVideoView to be non-null, which its only caller checks first. Full screen stretches
	 * to the parent; otherwise the subclass half-screen height is used. That same height is always
	 * stored as the inner height.
	 */
	private void updateVideoHeight(boolean fullScreen) {
		ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
		if (params != null) {
			if (fullScreen) {
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				params.height = getVideoHalfScreenHeight();
			}
			mVideoView.setLayoutParams(params);
		}
		mVideoView.setmInnerHeightLp(getVideoHalfScreenHeight());
	}
	
	protected void onVideoStart() {
		Loger.d(TAG, "-->onVideoStart()");
	}

	protected void onVideoPause() {
		Loger.d(TAG, "-->onVideoPause()");
	}

	protected void onVideoStop() {
		Loger.d(TAG, "-->onVideoStop()");
	}

	protected void onVideoFullScreen() {
		Loger.d(TAG, "-->onVideoFullScreen()");
		// The full-screen and inner-screen hooks call setScreenStyle, which is empty here, so
		// subclasses can restyle the item around the player.
		setScreenStyle(true);
	}

	protected void onVideoInnerScreen() {
		Loger.d(TAG, "-->onVideoInnerScreen()");
		setScreenStyle(false);
	}

	/**
	 * Drops back to inner screen before resetting the player, then returns true to the listener.
	 */
	protected boolean onVideoComplete() {
		Loger.d(TAG, "-->onVideoComplete()");
		if (mVideoView != null) {
			mVideoView.applyInnerScreen();
			mVideoView.resetVideoPlayer();
		}
		return true;
	}

	public boolean isFullScreen() {
		return mVideoView != null && mVideoView.isFullScreen();
	}
	
	public void applyInnerScreen() {
		if (mVideoView != null) {
			mVideoView.applyInnerScreen();
		}
	}
	
	public void applyFullScreen() {
		if (mVideoView != null) {
			mVideoView.applyFullScreen();
		}
	}
	
	public void onUIResume() {
		if (mVideoView != null) {
			mVideoView.onUiResume();
		}
	}
	
	public void onUIPause() {
		if (mVideoView != null) {
			mVideoView.onUiPause();
		}
	}

	public void onDestroy() {
		if (mVideoView != null) {
			mVideoView.onUiDestroy();
		}
	}
}
