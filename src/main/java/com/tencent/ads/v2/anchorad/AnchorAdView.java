/*
 * Requests anchor ads through the lives service and hands the resulting ticker list to the
 * registered listener; it draws no UI, so most view-related overrides do nothing. loadAd checks
 * feature and config support, sets up the request's monitor and runs a pre-check, then requestAd
 * cancels any pending request, builds a new lives request and executes it with this object as the
 * callback handler. The service then calls onRequestFinish or onRequestFailed, which read the
 * stored adRequest to build the response or report the error, and then clear it. AnchorAdHelper is
 * reset at the start of each load and is handed the current monitor and lives request, so it
 * shares this state.
 */
package com.tencent.ads.v2.anchorad;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.common.ServiceManager;
import com.tencent.ads.common.dataservice.lives.AsyncInjector;
import com.tencent.ads.common.dataservice.lives.CacheType;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.common.dataservice.lives.LivesRequestHandler;
import com.tencent.ads.common.dataservice.lives.LivesResponse;
import com.tencent.ads.common.dataservice.lives.LivesService;
import com.tencent.ads.common.dataservice.lives.impl.BasicLivesRequest;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdException;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdResponseCreator;
import com.tencent.ads.utility.FeatureUtils;
import com.tencent.ads.utility.LivesUtils;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdPreChecker;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ams.adcore.utility.SLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnchorAdView implements LivesRequestHandler, AsyncInjector, AnchorAd {
    private static final String TAG = AnchorAdView.class.getSimpleName();

    /**
     * Obtained once per instance and used by requestAd to execute each lives request.
     */
    private LivesService livesService = ServiceManager.getLivesLviewService();

    /**
     * Receives ticker lists and failures; once close nulls it, results are only logged and
     * failures only pinged.
     */
    private AdListener adListener;

    /**
     * Request being served: set by requestAd and cleared after a handled finish or a failure, so
     * fireFailedEvent pings a monitor only while a request is live.
     */
    private AdRequest adRequest;

    /**
     * Latest lives request, kept so cancelRequestAd can abort it before a new request replaces it
     * or on close.
     */
    private LivesRequest livesRequest;

    public AnchorAdView(Context context) {
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    @Override
    public void setAdServieHandler(AdServiceHandler handler) {
    }

    @Override
    public void setMiniView(boolean miniView) {
    }

    @Override
    public ErrorCode fetchFodder(VideoInfo videoInfo) {
        return null;
    }

    @Override
    public void createUI(ViewGroup parent) {
    }

    @Override
    public boolean hasLandingView() {
        return false;
    }

    /**
     * Aborts any in-flight request and then drops the listener, so later results reach no
     * listener.
     */
    @Override
    public void close() {
        SLog.d(TAG, "destroy");
        cancelRequestAd();
        adListener = null;
    }

    @Override
    public void attachTo(ViewGroup parent) {
    }

    @Override
    public boolean onTouchEvent(View v, MotionEvent e) {
        return false;
    }

    /**
     * Both the SDK feature check and the config switch must be on; either one off fails the load.
     */
    private boolean isSupportAnchorAd() {
        return FeatureUtils.isSupportAnchorAd() && AdConfig.getInstance().isJoinAnchorAd();
    }

    /**
     * The helper is reset even when the request is null. Support is checked before the monitor is
     * set up, the pre-check after it, and only a request passing both reaches requestAd.
     */
    @Override
    public void loadAd(AdRequest adRequest) {
        AnchorAdHelper.reset();

        if (adRequest == null) {
            SLog.d(TAG, "preLoadAd return for AdRequest is null");
            return;
        }

        if (!isSupportAnchorAd()) {
            ErrorCode errorCode = new ErrorCode(134, "not support anchor ad (sdk feature miss or config control)");
            fireFailedEvent(errorCode);
            SLog.w(TAG, "not support anchor ad!");
            return;
        }

        initAdMonitor(adRequest);

        ErrorCode errorCode = new AdPreChecker().check(adRequest);
        if (errorCode != null) {
            fireFailedEvent(errorCode);
            SLog.w(TAG, "pre check request with error:" + errorCode);
            return;
        }

        requestAd(adRequest);
    }

    /**
     * Stores the request before anything else so the callbacks can read it, and cancels the
     * previous lives request before replacing livesRequest. The null check only matters for a
     * subclass overriding createLivesRequest, since this class's version always returns a new
     * object.
     */
    public void requestAd(AdRequest adRequest) {
        this.adRequest = adRequest;

        cancelRequestAd();

        livesRequest = createLivesRequest(adRequest);
        AnchorAdHelper.setLivesRequest(livesRequest);

        if (livesRequest != null) {
            livesService.exec(livesRequest, this);
        }
        SLog.d(TAG, "requestAd -> vid: " + adRequest.getVid() + ", previd:" + adRequest.getSingleRequestInfo("previd"));

    }

    /**
     * Request info is copied before report info, so a key present in both ends up with the report
     * value; a null map is skipped.
     */
    private void initAdMonitor(AdRequest adRequest) {
        AdMonitor adMonitor = adRequest.getAdMonitor();
        adMonitor.init();

        Map<String, String> adMonitorInfoMap = new HashMap<>();

        if (adRequest.getRequestInfoMap() != null) {
            adMonitorInfoMap.putAll(adRequest.getRequestInfoMap());
        }
        if (adRequest.getReportInfoMap() != null) {
            adMonitorInfoMap.putAll(adRequest.getReportInfoMap());
        }
        adMonitor.setOtherInfo(adMonitorInfoMap);

        adMonitor.setAdType(adRequest.getAdType(), adRequest.isOfflineCPD());
        adMonitor.setTpid(adRequest.getSingleRequestInfo("tpid"));
        adMonitor.setStep("1");
        adMonitor.setBid("10021008");

        AnchorAdHelper.setAnchorAdMonitor(adMonitor);
    }

    @Override
    public void onRequestStart(LivesRequest liveRequest) {
        SLog.d(TAG, "onRequestStart");
    }

    @Override
    public void onRequestFinish(LivesRequest livesRequest, LivesResponse livesResponse) {
        // A null result returns here without clearing adRequest, unlike every path that enters the
        // try.
        SLog.d(TAG, "onRequestFinish");
        if (livesResponse.result() == null) {
            SLog.w(TAG, "onRequestFinish: resp.result() is null");
            return;
        }
        AdResponseCreator adResponseCreator = new AdResponseCreator(adRequest);
        try {
            VideoInfo videoInfo = livesResponse.result();
            AdResponse adResponse = adResponseCreator.create(livesRequest, videoInfo);
            if (adResponse != null) {
                // Anchor bindings turn the response into ticker infos; a null list returns before
                // any monitor ping, although the finally block still clears adRequest.
                ArrayList<AdTickerInfo> tickerInfos = AnchorAdHelper.handlerAnchorBinding(videoInfo, adResponse);
                if (tickerInfos == null) {
                    SLog.w(TAG, "onRequestFinish: tickerInfos is null");
                    return;
                }

                // The filter gets true only when getLive() is 1; handing the list to a listener
                // returns before the monitor ping below.
                final ArrayList<AdTickerInfo> filters = AdResponse.getFilterredTickerInfoList(tickerInfos, adRequest.getLive() == 1);
                if (adListener != null) {
                    adListener.onGetTickerInfoList(filters);
                    SLog.d(TAG, "onGetTickerInfoList: " + filters);
                    return;
                } else {
                    SLog.w(TAG, "adListener is null, with tickerInfos: " + filters);
                }
            }

            // Reached when the creator returns no response or no listener is set; the monitor is
            // pinged with no error code recorded.
            if (adRequest != null) {
                AdPing.doMonitorPing(adRequest.getAdMonitor());
            }

        } catch (AdException e) {
            // An AdException reports its own error code, except when the request plays cached
            // video offline, where the failure stays silent.
            if (adRequest != null) {
                if (!adRequest.isPlayCacheVideoOffline()) {
                    fireFailedEvent(e.getErrorCode());
                }
            }
        } catch (Throwable e) {
            // Any other throwable is logged and reported as the generic internal error 505.
            SLog.e(TAG, "onRequestFinish", e);
            ErrorCode errorCode = new ErrorCode(505, "Something happened wrong internally.");
            fireFailedEvent(errorCode);
        } finally {
            // Clearing here stops later fireFailedEvent calls from pinging this request's monitor
            // a second time.
            adRequest = null;
        }
    }

    @Override
    public void onRequestFailed(LivesRequest livesRequest, LivesResponse livesResponse) {
        SLog.w(TAG, "onRequestFailed");
        // The error is reported only when there is a response and the request is not offline
        // cached play; adRequest is cleared either way.
        if (livesResponse != null && adRequest != null) {
            if (!adRequest.isPlayCacheVideoOffline()) {
                fireFailedEvent(livesResponse.error());
            }
        }
        adRequest = null;
    }

    @Override
    public Object convertResponse(LivesRequest livesRequest, VideoInfo videoInfo) {
        return null;
    }

    /**
     * Builds the request from the lview parameter map plus anchor=1, with HTTP-first caching, the
     * request's monitor and id, and flags for continued play, offline cached play and JCE loading;
     * the same type value 15 goes to the constructor and to the JCE check.
     */
    protected LivesRequest createLivesRequest(AdRequest adRequest) {
        BasicLivesRequest livesRequest = new BasicLivesRequest(15);

        Map<String, String> params = null;
        params = AdPing.getLViewMap(adRequest, true);
        params.put("anchor", "1");

        livesRequest.setCacheType(CacheType.HTTP_FIRST);

        livesRequest.setParams(params);
        livesRequest.setMonitor(adRequest.getAdMonitor());
        livesRequest.setRequestId(adRequest.getRequestId());

        livesRequest.setAsyncInjector(null);

        livesRequest.setContinuePlay(isContinuePlay(adRequest));
        livesRequest.setOffline(adRequest.isPlayCacheVideo());
        livesRequest.setLoadByJce(LivesUtils.checkAdLoadByJce(15));

        return livesRequest;
    }

    /**
     * True when the crash guard says to play no ad, or when this vid last played an ad more than
     * one second but less than the configured interval ago. Example: live interval 60 and a last
     * play 30000 ms ago gives diff 30000, which is above 1000 and below 60000, so true; a vid with
     * no play record gives false.
     */
    private static boolean isContinuePlay(AdRequest adRequest) {
        if (AdPlayController.getInstance().isNoAdForCrash()) { // ad crash, play no ad
            return true;
        }

        boolean isLive = adRequest.getLive() == 1;
        AdPlayController.AdPlayInfo lastAdPlayInfo = AdPlayController.getInstance().getLastPlayedInfo(adRequest.getVid());
        if (lastAdPlayInfo == null) {
            return false;
        }

        int playInterval;
        if (isLive) {
            playInterval = AdConfig.getInstance().getLiveVidPlayInterval();
        } else {
            playInterval = AdConfig.getInstance().getVidPlayInterval();
        }

        long diff = System.currentTimeMillis() - lastAdPlayInfo.getLastPlayedDate().getTime();
        SLog.d(TAG, "isContinuePlay - diff: " + diff + ", expDuration: " + (playInterval * 1000));
        // The 1000L literal makes the product a long, so a large interval cannot overflow int
        // here.
        return diff > 1000 && diff < (playInterval * 1000L);
    }

    /**
     * Records a non-null error on the current request's monitor and pings it, but only while
     * adRequest is set; a null error still pings yet never reaches the listener.
     */
    public void fireFailedEvent(ErrorCode errorCode) {
        if (adRequest != null) {
            if (errorCode != null) {
                adRequest.getAdMonitor().setErrorCode(errorCode);
            }
            AdPing.doMonitorPing(adRequest.getAdMonitor());
        }

        if (adListener != null && errorCode != null) {
            adListener.onFailed(errorCode);
        }
    }

    /**
     * Aborts the stored request and detaches its injector; any throwable, including a failed cast
     * when the request is not a BasicLivesRequest, is swallowed so cancelling cannot break loadAd
     * or close.
     */
    public void cancelRequestAd() {
        try {
            if (livesRequest != null) {
                ServiceManager.getLivesLviewService().abort(livesRequest, this, true);
                ((BasicLivesRequest) livesRequest).setAsyncInjector(null);
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public void setEnableClick(boolean enable) {
    }

    @Override
    public void closeLandingView() {
    }

    @Override
    public void informAppStatus(int status) {
    }

    @Override
    public void informPlayerStatus(int status) {
    }
}
