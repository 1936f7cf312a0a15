/*
 * Preloads an ad in the background without showing anything, and stores the result in AdStore for
 * later playback. loadAd marks the request as a preload, creates a LoadAdItem and runs the
 * pre-check, then requestAd sends a lives request with this object as both the response handler
 * and the async injector. The lives service then calls convertResponse to turn the fetched
 * VideoInfo into an AdResponse or an ErrorCode. It then calls onRequestFinish or onRequestFailed,
 * and either path records the outcome on the LoadAdItem and stores it through setPreLoadAd. The
 * view, listener and player-status methods are empty because nothing is displayed.
 */
package com.tencent.ads.v2.videoad.preload;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.common.ServiceManager;
import com.tencent.ads.common.dataservice.lives.AsyncInjector;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.common.dataservice.lives.LivesRequestHandler;
import com.tencent.ads.common.dataservice.lives.LivesResponse;
import com.tencent.ads.common.dataservice.lives.LivesService;
import com.tencent.ads.common.dataservice.lives.impl.BasicLivesRequest;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.LoadAdItem;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.service.AdException;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdResponseCreator;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.service.PingService;
import com.tencent.ads.utility.AdVideoCache;
import com.tencent.ads.utility.LivesUtils;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.v2.PlayerAd;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdPreChecker;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ams.adcore.utility.SLog;

import java.util.ArrayList;
import java.util.Map;

public class PreloadAdView implements PlayerAd, LivesRequestHandler, AsyncInjector {
	private static final String TAG = PreloadAdView.class.getSimpleName();

	/**
	 * Created by loadAd before any request is sent, and filled with either the response or the
	 * error; handlerAdResponse and fireFailedEvent both write into it, so it must exist before
	 * either runs.
	 */
	private LoadAdItem loadAdItem;

	private LivesRequest livesRequest;
	private LivesService livesService;

	/**
	 * Kept so that convertResponse, which the lives service calls later, can build its
	 * AdResponseCreator from the same request.
	 */
	private AdRequest adRequest;

	public PreloadAdView(Context context) {
		livesService = ServiceManager.getLivesLviewService();
	}

	@Override
	public void setAdServieHandler(AdServiceHandler adServiceHandler) {

	}

	@Override
	public AdListener getAdListener() {
		return null;
	}

	@Override
	public void setAdListener(AdListener adListener) {

	}

	@Override
	public void createUI(ViewGroup parent) {

	}

	@Override
	public void attachTo(ViewGroup parent) {

	}

	@Override
	public void setEnableClick(boolean enableClick) {

	}

	@Override
	public void loadAd(AdRequest adRequest) {
		if(adRequest == null) {
			SLog.d(TAG, "preLoadAd return for AdRequest is null");
			return;
		}
		PingService.getInstance().start();

		adRequest.getAdMonitor().init();
		// The preload flag is set before the pre-check, so a request that fails the check is still
		// recorded as a preload.
		adRequest.setPreload(true);

		loadAdItem = new LoadAdItem();
		loadAdItem.setAdRequest(adRequest);
		loadAdItem.setRequestTime(System.currentTimeMillis());

		AdPreChecker checker = new AdPreChecker();
		ErrorCode errorCode = checker.check(adRequest);
		if(errorCode != null) {
			fireFailedEvent(errorCode);
			SLog.w(TAG, "pre check request with error:" + errorCode);
			return;
		}

		requestAd(adRequest);
	}

	/**
	 * The previous request is cancelled before the new one is built. If createLivesRequest returns
	 * null, livesRequest is left null and nothing is executed, because the failure has already
	 * been stored.
	 */
	public void requestAd(AdRequest adRequest) {
		this.adRequest = adRequest;
		cancelRequestAd();

		livesRequest = createLivesRequest(adRequest);
		if (livesRequest != null) {
			livesService.exec(livesRequest, this);
		}
	}

	protected LivesRequest createLivesRequest(AdRequest adRequest) {
		BasicLivesRequest request = new BasicLivesRequest(adRequest.getAdType());
		Map<String, String> params = AdPing.getLViewMap(adRequest, true);
		final int playMode = adRequest.getPlayMode();
		// Play mode 2 adds the offline parameters. For offline CPM, cached vids such as a and b
		// are sent as "a_b".
		if (playMode == 2) {
			// 离线cpm
			if (adRequest.isOfflineCPM()) {
				ArrayList<String> vids = AdVideoCache.getVids();
				SLog.d(TAG, "cache vids = " + vids);
				if (Utils.isEmpty(vids)) {
					// With no cached video there is nothing to play offline, so the failure is
					// stored now and null tells requestAd to skip execution.
					fireFailedEvent(new ErrorCode(130,
							"network status is cellular, no ad due to no cache"));
					return null;
				}
				params.put("vids", TextUtils.join("_", vids));
			}
			params.put("offline", String.valueOf(adRequest.getOffline()));
		}
		params.putAll(AdPing.getLViewMap(adRequest, true));
		request.setParams(params);
		request.setMonitor(adRequest.getAdMonitor());
		request.setRequestId(adRequest.getRequestId());
		request.setAsyncInjector(this);
		request.setOffline(adRequest.isPlayCacheVideo());

		request.setLoadByJce(LivesUtils.checkAdLoadByJce(adRequest.getAdType()));

		adRequest.getAdMonitor().setAid2oid(-1);
		return request;
	}

	public void cancelRequestAd() {
		// Besides aborting the old request, this detaches this object as its injector, so a late
		// conversion for the old request is no longer routed here. The cast holds because
		// createLivesRequest only builds BasicLivesRequest.
		if (livesRequest != null) {
			livesService.abort(livesRequest, this, true);
			((BasicLivesRequest) livesRequest).setAsyncInjector(null);
		}
	}

	/**
	 * Marks the response as a preload before it is stored, so whoever reads it from AdStore can
	 * tell it apart from a normal load.
	 */
	public void handlerAdResponse(AdResponse adResponse) {
		adResponse.setPreload(true);
		loadAdItem.setAdResponse(adResponse);
		AdStore.getInstance().setPreLoadAd(loadAdItem);
	}

	public void fireFailedEvent(ErrorCode error) {
		loadAdItem.setErrorCode(error);
		AdStore.getInstance().setPreLoadAd(loadAdItem);
	}

	@Override
	public void onRequestStart(LivesRequest request) {

	}

	@Override
	public void onRequestFinish(LivesRequest request, LivesResponse response) {
		SLog.d(TAG, "onRequestFinish");

		// With a null result nothing is stored, so the preload item is left without a response or
		// an error.
		if (response.result() == null) {
			SLog.w(TAG, "onRequestFinish: resp.result() is null");
			return;
		}

		Object object = response.convertResponse();
		if (object instanceof AdResponse) {
			AdResponse adResponse = (AdResponse) object;
			// A failure while storing the response is logged and swallowed so that it does not
			// propagate into the lives service.
			try {
				handlerAdResponse(adResponse);
			} catch (Throwable e) {
				SLog.w(TAG, "onRequestFinish -> handlerAdResponse failed");
			}
		} else if (object instanceof ErrorCode) {
			ErrorCode errorCode = (ErrorCode) object;
			fireFailedEvent(errorCode);
			SLog.w(TAG, "onRequestFinish, convert response failed:" + errorCode);
		}
	}

	@Override
	public void onRequestFailed(LivesRequest request, LivesResponse response) {
		SLog.w(TAG, "onRequestFailed");

		// Even on failure, a non-null result is converted first. An AdResponse with error code 101
		// sends an empty ping for its first item and then falls through to store the request
		// error. Any other converted object is treated as an ErrorCode, and that error is stored
		// instead.
		if (response.result() != null) {
			Object object = response.convertResponse();
			if (object instanceof AdResponse) {
				AdResponse adResponse = (AdResponse) object;
				if (response.error().getCode() == 101) {
					AdItem adItem = adResponse.getAdItemArray()[0];
					AdPing.doEmptyPing(adResponse, adItem);
				}
			} else {
				ErrorCode errorCode = (ErrorCode) object;
				fireFailedEvent(errorCode);
				SLog.w(TAG, "onRequestFailed, convert response failed:" + errorCode);
				return;
			}
		}
		
		fireFailedEvent(response.error());
		SLog.w(TAG, "onRequestFailed:" + response.error());
	}

	@Override
	public ErrorCode fetchFodder(VideoInfo item) {
		return null;
	}

	@Override
	public Object convertResponse(LivesRequest request, VideoInfo item) {
		// An AdException thrown during creation is returned as its ErrorCode rather than thrown,
		// and the finish and failure callbacks tell the two cases apart with instanceof.
		final AdResponseCreator responseCreator = new AdResponseCreator(
				adRequest);
		try {
			return responseCreator.create(request, item);
		} catch (AdException e) {
			return e.getErrorCode();
		}
	}

	@Override
	public void close() {
		
	}

	@Override
	public void setMiniView(boolean isMiniView) {
		
	}

	@Override
	public boolean hasLandingView() {
		return false;
	}

	@Override
	public void closeLandingView() {
		
	}

	@Override
	public void informPlayerStatus(int playerStatus) {
	}

	@Override
	public void informAppStatus(int appStatus) {
		
	}

	@Override
	public boolean onTouchEvent(View view, MotionEvent ev) {
		return false;
	}
}
