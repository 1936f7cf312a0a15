/*
 * Preroll video ad built on VideoAdView. It reports play, pause, finish, failure and mute actions
 * to the SPA provider, using the latest countdown value as the offset. It also blocks a repeat ad
 * when the same vid was played within the configured interval. Sponsor-type (WK) items are timed
 * separately: their total duration is left out of the countdown, and the countdown is hidden when
 * the first one starts. The class also counts requests from certain pages, and records one feeds
 * play once a style-1 ad has played long enough.
 */
package com.tencent.ads.v2.videoad.preroll;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ads.PlayerAdManager;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.provider.SpaAdCoreProvider;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.VideoAdInFeedsController;
import com.tencent.ads.v2.PlayerAdView;
import com.tencent.ads.v2.ui.PlayerAdUIBase;
import com.tencent.ads.v2.videoad.PrerollAd;
import com.tencent.ads.v2.videoad.VideoAd;
import com.tencent.ads.v2.videoad.VideoAdView;
import com.tencent.ads.view.AdPreChecker;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ams.adcore.mma.util.SharedPreferencedUtil;
import com.tencent.ams.adcore.utility.SLog;

import java.util.Date;

public class PrerollAdView extends VideoAdView implements PrerollAd {

	private static final String TAG = PrerollAdView.class.getSimpleName();

	/**
	 * Set when the first sponsor item starts, so message 1012 is sent only once; it is cleared in
	 * resetLoadAdParams.
	 */
	private boolean isCurAdWK;
	private boolean isFeedsVideoAdBeenRecord;
	private int mAdWKDuration;
	private long mOffset = 0 ; // sdk视频广告播放时间偏移量

	public PrerollAdView(Context context) {
		super(context);
	}

	@Override
	protected void runMessageOnUiThread(int msg) {
		if(msg == 1012){
			// Message 1012 is sent from informCurrentAd and handled here so that the countdown is
			// hidden on the UI thread.
			hideCountDown();
		}
		super.runMessageOnUiThread(msg);
	}
	
	@Override
	public void informAdPlaying() {
		super.informAdPlaying();
		pingVideoAction(1005, mOffset, "");
		SharedPreferencedUtil
				.putBoolean(mContext,
						"com.tencent.ads.v2.videoad.config",
						"is_played_pre_ad", true);
	}

	@Override
	public void informVideoPlayed() {
		super.informVideoPlayed();
		doEmptyPing(true);
		destroy();
	}

	/*
	 * 特定页面每一次载入视频后 贴片请求次数加一
	 */
	@Override
	protected void doLoadAd(AdRequest adRequest) {
		super.doLoadAd(adRequest);
		
		if (adRequest == null) {
			return;
		}

		// String.valueOf turns a missing strategy into "null", so the equals checks below cannot
		// fail on null.
		String pagesName = String.valueOf(adRequest.getAppStrategy("PagesName"));
		if (pagesName.equals("video_detail") 
				|| pagesName.equals("album_detail") 
				|| pagesName.equals("video_list")) {
			int count = SharedPreferencedUtil.getInt(mContext,
					"com.tencent.ads.v2.videoad.config",
					"post_ad_to_last_count", 0);
			SharedPreferencedUtil.putInt(mContext,
							"com.tencent.ads.v2.videoad.config",
							"post_ad_to_last_count",
							count + 1);
		}

		// 每次拉取贴片，默认为没有播放过
		SharedPreferencedUtil.putBoolean(mContext,
				"com.tencent.ads.v2.videoad.config",
				"is_played_pre_ad", false);

		ErrorCode error = new AdPreChecker().check(adRequest);
		if (error != null) {
			fireFailedEvent(error);
		}
		// fireFailedEvent sets mErrorCode, so a failed pre-check stops the load here. An opened
		// view skips its current ad; otherwise the old view is removed and the parameters are
		// reset before the normal load.
		if (mErrorCode == null) {
			if (mViewState == PlayerAdView.ViewState.OPENED) {
				informAdSkipped(VideoAd.SkipCause.OTHER_REASON);
			} else {
				remove();
				resetLoadAdParams();
				loadNormalAd(adRequest);
			}
		}
	}

	@Override
	public void informAdPaused() {
		super.informAdPaused();
		pingVideoAction(1002, mOffset, "");
	}

	@Override
	public void informAdFinished() {
		// 记录贴片播放时刻
		if (mAdType == 1) {
			if (mAdRequest != null && mErrorCode == null) {
				// The ticker info is passed only when the response has an item at the current
				// index; otherwise only the vid's play time is recorded.
				if (mAdResponse != null
						&& mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
					AdPlayController.getInstance().updateLastPlayedInfo(
							mAdRequest.getVid(),
							mAdResponse.getTickerInfoList());
				} else {
					AdPlayController.getInstance().updateLastPlayedInfo(
							mAdRequest.getVid(), null);
				}
			}
		}
		pingVideoAction(1003, mOffset, "");
		super.informAdFinished();
	}

	@Override
	protected void resetLoadAdParams() {
		super.resetLoadAdParams();
		mAdWKDuration = 0;
		isCurAdWK = false;
	}

	@Override
	public void fireFailedEvent(ErrorCode error) {
		SLog.d(TAG, "fireFailedEvent: " + error);

		mErrorCode = error;
		
		pingVideoAction(1004, mOffset, error.getMsg()); // 广告异常上报
		
		super.fireFailedEvent(error);
	}

	@Override
	public void handlerAdResponse(AdResponse adResponse) {
		boolean isNeedFireFailedEvent = false;

		// 广告播放间隔控制
		if (mAdRequest != null && !TextUtils.isEmpty(mAdRequest.getPrevid())) {
			int live = mAdRequest.getLive();
			boolean isLiveVideo = (live == 1);

			AdPlayController adPlayController = AdPlayController.getInstance();
			AdPlayController.AdPlayInfo adPlayInfo = adPlayController
					.getLastPlayedInfo(mAdRequest.getVid());
			if (adPlayInfo != null) {
				int intervalLimit = isLiveVideo ? AdConfig.getInstance()
						.getLiveVidPlayInterval() : (AdConfig.getInstance()
						.getVidPlayInterval());
				if (adPlayInfo.getLastPlayedDate().compareTo(
						new Date(System.currentTimeMillis() - intervalLimit
								* 1000)) > 0) {
					SLog.d(TAG, "no ad for continued play.");

					mErrorCode = new ErrorCode(
							210,
							"no ad for continued play.");
					fireFailedEvent(mErrorCode);
					isNeedFireFailedEvent = true;
				}
			}
		}

		if (!isNeedFireFailedEvent) {
			super.handlerAdResponse(adResponse);
		}
	}

	@Override
	protected void handlerValidAdItems(AdItem[] adItems) {
		super.handlerValidAdItems(adItems);

		// Sums the durations of the sponsor items, for example 5000 for items of 15000 (normal)
		// and 5000 (sponsor). The sum keeps growing across loads until resetLoadAdParams zeroes
		// it.
		for (AdItem adItem : adItems) {
			// 计算WK广告时长
			if (AdParam.AD_TYPE_SPONSOR_VALUE.equals(adItem.getType())) {
				mAdWKDuration += adItem.getDuration();
			}
		}
		SLog.d(TAG, "mAdWKDuration=" + mAdWKDuration);
	}
	
	@Override
	protected void fillVideoAdUIParams(PlayerAdUIBase videoAdUI) {
		super.fillVideoAdUIParams(videoAdUI);

		videoAdUI.setAdWKDuration(mAdWKDuration);
	}

	/*
	 * 监播上报
	 */
	@Override
	protected void handleMonitorPing() {
		super.handleMonitorPing();

		if (mAdListener != null && mErrorCode == null) {
			int pos;
			// The position is measured within the current item. If the ad was skipped, the skip
			// time is used. Otherwise the played time minus the earlier items' durations is used,
			// for example 18000 - 15000 = 3000 for the second item.
			if (mSkipped) {
				pos = mSkippTime;
			} else {
				pos = mAdPlayedDuration
						- getPrevAdDuration(mCurrentAdItemIndex);
			}
			handleExposurePing(mAdRequest, mCurrentAdItemIndex, pos, true,
					false);
			SLog.d(TAG, "handleMonitorPing - handlePing, index="
					+ mCurrentAdItemIndex + " position=" + pos);
		}
	}

	@Override
	protected int checkCountDownValue(int value) {
		// Sponsor time is left out of the countdown. For example, a total of 20000, sponsor 5000
		// and value 3000 gives round(12000 / 1000.0) = 12.
		return (int) Math
				.round(((mAdTotalDuration - mAdWKDuration - value) / 1000.0));
	}

	@Override
	protected void informCurrentAd(AdItem adItem) {
		super.informCurrentAd(adItem);

		if (!isCurAdWK
				&& AdParam.AD_TYPE_SPONSOR_VALUE.equals(adItem.getType())) {
			isCurAdWK = true;
			uiHandler.sendEmptyMessage(1012);
		}
	}

	private void hideCountDown() {
		if (videoAdUI != null) {
			// The argument tells the UI whether the sponsor item is the first in the sequence.
			videoAdUI.hideCountDownForWK(mCurrentAdItemIndex == 0);
		}
	}

	@Override
	public void seekVideo(int pos) {
		if (pos < 0) {
			SLog.w("seekVideo offset < 0");
			return;
		}

		if (mAdResponse != null) {
			// The position is clamped to the current item's duration and then shifted by the
			// earlier items' durations to get a position in the whole sequence. For example, at
			// index 1 with a 10000 item and 15000 before it, a seek to 12000 becomes 10000 and
			// then 25000.
			int cutPos = mAdResponse.getAdItemArray()[mCurrentAdItemIndex]
					.getDuration(); // 贴片第n条的总时长

			if (pos > cutPos) {
				pos = cutPos;
			}

			if (mCurrentAdItemIndex > 0) {
				int durnation = getPrevAdDuration(mCurrentAdItemIndex); // 当前索引之前的时长总合
				pos = pos + durnation;
			}

			if (mAdListener != null) {
				mAdListener.onSeekAd(pos);
			}
		}
	}

	@Override
	protected void repeateCountDown(int value) {
		super.repeateCountDown(value);

		// Each ad is checked until it is settled: a style-1 ad of type 1 records one feeds play
		// once the played duration reaches the configured minimum times 1000, and any other ad
		// only sets the flag. stopAd clears the flag for the next ad.
		if (!isFeedsVideoAdBeenRecord) {
			// 判断是否是视频贴片类广告
			if (mAdType == 1 && mAdRequest != null
					&& mAdRequest.getSingleRequestInfo("style").equals("1")) {
				if (mAdPlayedDuration >= (AdConfig.getInstance()
						.getFeedsMinWLDuration() * 1000)) {
					// 记录有效的播放记录
					isFeedsVideoAdBeenRecord = true;
					VideoAdInFeedsController.INSTANCE.recordPlay();
				}
			} else {
				isFeedsVideoAdBeenRecord = true;
			}
		}
	}
	
	@Override
	protected void stopAd() {
		super.stopAd();
		isFeedsVideoAdBeenRecord = false;
	}
	
	@Override
	protected void doDestroy() {
		super.doDestroy();

		// 销毁广告时，补发一次监播上报
		handleMonitorPing();
	}
	
	@Override
	public void notifyMuteStatusChanged(boolean isMuted) {
		super.notifyMuteStatusChanged(isMuted);
		pingVideoAction(isMuted ? 1007 : 1006 , mOffset, "");
	}
	
	@Override
	protected void updateCountDownUI(int value) {
		super.updateCountDownUI(value);
		// The latest countdown value becomes the offset that pingVideoAction sends with each
		// report.
		this.mOffset = value ;
	}

	private void pingVideoAction(final int action , final long offset , final String errMsg){
		SpaAdCoreProvider provider = PlayerAdManager.getSpaAdCoreProvider();
		// A report is sent only when the current item carries SPA parameters and a provider is
		// registered; otherwise the action is silently not reported.
		if(this.mCurrentAdItem != null && this.mCurrentAdItem.getSpaParams() != null && provider != null){
			provider.cgiVideoReport(
					this.mCurrentAdItem.getSpaParams().playReportUrl,
					action, offset, errMsg , System.currentTimeMillis());
		}
	}
	
}
