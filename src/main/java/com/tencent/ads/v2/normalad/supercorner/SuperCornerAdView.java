/*
 * Shows time-anchored corner ads over a playing video. The ad response comes either from this
 * view's own lives request or from AnchorAdHelper, and each usable binding becomes one PlayInfo in
 * a list keyed by anchor id. A repeated tick then adds, removes and pauses AdSuperCornerView
 * children as the movie position enters and leaves each anchor's time window. View boxes are
 * computed from the container size and the anchor's ratio and relative position, and are
 * recomputed when the container resizes. isAdLoadingFinished gates playback and resume, and taps
 * inside a shown ad's box open its link.
 */
package com.tencent.ads.v2.normalad.supercorner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ads.common.ServiceManager;
import com.tencent.ads.common.dataservice.lives.AsyncInjector;
import com.tencent.ads.common.dataservice.lives.CacheType;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.common.dataservice.lives.LivesRequestHandler;
import com.tencent.ads.common.dataservice.lives.LivesResponse;
import com.tencent.ads.common.dataservice.lives.impl.BasicLivesRequest;
import com.tencent.ads.common.offlineservice.OfflineVideoInfo;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.data.Anchor;
import com.tencent.ads.data.AnchorBindingItem;
import com.tencent.ads.data.AnchorRuleItem;
import com.tencent.ads.data.CreativeItem;
import com.tencent.ads.data.NewAnchorBindingItem;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.service.PingService;
import com.tencent.ads.service.ReportEvent;
import com.tencent.ads.utility.FileCache;
import com.tencent.ads.utility.LivesUtils;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.v2.PlayerAdView;
import com.tencent.ads.v2.anchorad.AnchorAdHelper;
import com.tencent.ads.v2.normalad.NormalAdView;
import com.tencent.ads.v2.normalad.SuperCornerAd;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ams.adcore.utility.SLog;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 超级角标广告（维视频)实现类
 */
public class SuperCornerAdView extends NormalAdView implements
        View.OnLayoutChangeListener, AsyncInjector, LivesRequestHandler,
        SuperCornerAd {
    /**
     * Tag set on the view of a play info whose isWhole() is true, which marks it apart from the
     * scene ads among this container's children.
     */
    private static final String WHOLE_AD_TAG = "ad_supercorner_whole";
    private static final String TAG = SuperCornerAdView.class.getSimpleName();
    /**
     * The last response handled by either handler. getOrderIndexInList searches its ad items and
     * the empty-ad ping sends it, so both read whichever response arrived last.
     */
    private AdResponse adResponse;
    /**
     * Kept so that destroy can abort it with the lives service and detach this view as its async
     * injector.
     */
    private BasicLivesRequest request;
    /**
     * Holds one entry per anchor id (see addPlayInfo). The copy-on-write list lets the tick,
     * touch, pause and stop loops iterate a snapshot, so adding an entry while one of them runs
     * does not throw.
     */
    private List<PlayInfo> playInfoList = new CopyOnWriteArrayList<PlayInfo>();
    /**
     * Last container size seen by onLayoutChange. It starts at 0, so the first non-zero layout
     * always counts as a change and triggers a relayout of any existing ad views.
     */
    private int containerWidth;
    private int containerHeight;
    /**
     * One error budget shared by all play infos, not one per anchor. onError decrements it and,
     * once it reaches 0, parks the failing entry in status 3 instead of 0. For example, after five
     * errors in total across any anchors, no failed ad is retried again.
     */
    private int retryPlayTimes = 5;
    /**
     * -1 means no position has been seen yet. handlerAdPlay acts only when a position differs from
     * the previous one, so the first tick after loading only records the position, and a position
     * that does not move does nothing.
     */
    private long lastMoviePos = -1;
    /** 是否需要隐藏全局广告 */
    private boolean shouldHideWholeAd;

    /**
     * Listens to its own layout so that ad views can be resized whenever this full-size container
     * changes size.
     */
    public SuperCornerAdView(Context context) {
        super(context);
        addOnLayoutChangeListener(this);
    }

    @Override
    public Object convertResponse(LivesRequest request, VideoInfo response) {
        return null;
    }

    @Override
    protected void handleMonitorPing() {
    }

    /**
     * Called for player status 7 and does nothing; ad views are resized through onLayoutChange
     * instead.
     */
    public void sizeChange() {
    }

    @Override
    protected void showAdView() {
        // The base class shows the view first; attaching it to the anchor container comes after
        // that.
        super.showAdView();
        addSuperCornerAd();
    }

    /**
     * Attaches this view to mAnchor only when it has no parent yet, so repeated showAdView calls
     * neither add it twice nor call start again. It returns quietly when no anchor container is
     * set.
     */
    private void addSuperCornerAd() {
        SLog.d(TAG, "addSuperCornerAd");
        if (mAnchor == null) {
            return;
        }

        if (getParent() == null) {
            // MATCH_PARENT makes this container cover the anchor, so getWidth and getHeight, which
            // the ad boxes are computed from, are the anchor's size.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mAnchor.addView(this, lp);
            start();
        }
    }

    @Override
    public void informPlayerStatus(int ps) {
        // Maps the player's status codes onto this view's lifecycle: 2 start, 3 pause, 4 resume, 5
        // stop, 6 seek and 7 size change. Code 1 and any other code get only the base class
        // handling.
        super.informPlayerStatus(ps);

        switch (ps) {
        case 1:
            break;

        case 2:
            start();
            break;

        case 3:
            pause();
            break;

        case 4:
            resume();
            break;

        case 5:
            stop();
            break;

        case 6:
            seek();
            break;
        case 7:
            sizeChange();
            break;
        }
    }

    @Override
    protected void doLoadAd(AdRequest adRequest) {
        // When enableWSJ is off the load is dropped with only a warning log; no failure event is
        // fired here, so the listener hears nothing for that request.
        if (!AdConfig.getInstance().isEnableWSJ()) {
            SLog.w(TAG, "cancel loadAd because config 'enableWSJ' is false");
        }else{
            super.doLoadAd(adRequest);
        }
    }

    @Override
    public void requestAd(AdRequest adRequest) {
        // With joinAnchorAd on, the ad comes from AnchorAdHelper and is parsed by
        // handlerNewAdResponse; otherwise the base class request path runs.
        if (AdConfig.getInstance().isJoinAnchorAd()) {
            SLog.d(TAG, "requestAd -> join anchor ad");
            handlerAnchorAdResponse(adRequest);
        } else {
            // 旧维视逻辑
            super.requestAd(adRequest);
        }
    }
    
    @Override
    protected LivesRequest createLivesRequest(AdRequest adRequest) {
        // Builds a request of type 9, the same value passed to checkAdLoadByJce and onReceiveAd. A
        // continued playback prefers cached data, and a fresh one prefers HTTP.
        BasicLivesRequest request = new BasicLivesRequest(9);
        if (isContinuePlay(adRequest)) {
            request.setCacheType(CacheType.CACHE_FIRST);
        } else {
            request.setCacheType(CacheType.HTTP_FIRST);
        }
        request.setParams(AdPing.getLViewMap(adRequest, true));
        request.setMonitor(adRequest.getAdMonitor());
        request.setRequestId(adRequest.getRequestId());
        request.setAsyncInjector(this);
        request.setContinuePlay(isContinuePlay(adRequest));
        request.setOffline(adRequest.isPlayCacheVideo());
        request.setLoadByJce(LivesUtils.checkAdLoadByJce(9));
        // Stored so that destroy can abort this request later.
        this.request = request;
        return request;
    }

    /**
     * Starts the anchor-ad path. The helper hands a built response back through the listener
     * below, and either callback marks loading finished, which lets ticks begin.
     */
    protected void handlerAnchorAdResponse(AdRequest adRequest) {
        AnchorAdHelper.createAdResponse(adRequest,
                new AnchorAdHelper.CreateAdResponseListener() {
                    @Override
                    public ErrorCode onCreateFinishInThread(
                            AdResponse adResponse) {
                        // Downloads the materials of the response's ad items through fetchFodder
                        // and returns its error code to the helper.
                        ErrorCode errorCode = fetchFodder(adResponse.getAdItemArray());
                        return errorCode;
                    }

                    @Override
                    public void onCreateFinish(AdResponse adResponse) {
                        // Loading is marked finished before the destroyed check. Past that check,
                        // the response is parsed into play infos, the listener is told with type
                        // 9, and offline records are synced.
                        isAdLoadingFinished = true;
                        if (mViewState == PlayerAdView.ViewState.DESTROYED) {
                            SLog.w(TAG, "onCreateFinish: destroyed");
                            return;
                        }
                        handlerNewAdResponse(adResponse);
                        if (getAdListener() != null) {
                            getAdListener().onReceiveAd(null, 9);
                        }
                        updateOffline();
                    }

                    @Override
                    public void onCreateFailed(AdResponse adResponse,
                            ErrorCode errorCode) {
                        isAdLoadingFinished = true;
                        if (mViewState == PlayerAdView.ViewState.DESTROYED) {
                            SLog.w(TAG, "onCreateFailed: destroyed");
                            return;
                        }
                        // A failure is reported only while the view is alive; the play info list
                        // stays as it was.
                        fireFailedEvent(errorCode);
                    }

                });
        SLog.d(TAG, "handlerAnchorAdResponse -> handlerAdResponse");
    }

    /**
     * Parses a helper response. Each super-corner binding becomes at most one PlayInfo built from
     * its first order. The anchor's timing is checked first, then the creative is looked up by id,
     * then its duration and readiness are checked, and the first failure is sent as a monitor
     * report with its code. adResponse is replaced even when the response has no bindings.
     */
    private void handlerNewAdResponse (AdResponse adResponse) {
        SLog.d(TAG, "handlerNewAdResponse start");
        this.adResponse = adResponse;
        NewAnchorBindingItem[] anchorBindingItems = adResponse.getAnchorBindingItems();
        if (anchorBindingItems == null || anchorBindingItems.length == 0) {
            return;
        }
        for (NewAnchorBindingItem anchorBindingItem : anchorBindingItems) {
            // Only bindings whose ad type is the super-corner type are used; other anchor ad types
            // in the same response are skipped.
            if (!AdParam.AD_TYPE_SUPER_CORNER.equals(anchorBindingItem.getAdType())) {
                continue;
            }
            if (anchorBindingItem.getOrderList() == null || anchorBindingItem.getOrderList().length == 0) {
                SLog.w(TAG, "handlerNewAdResponse with no orderListItem, sceneId:" + anchorBindingItem.getSceneId());
                continue;
            }
            // Only the first order of each binding is used; any further orders are ignored.
            NewAnchorBindingItem.OrderListItem orderListItem = anchorBindingItem.getOrderList()[0];
            //处理广告
            AdItem adItem = AnchorAdHelper.findAdItem(orderListItem);
            if (adItem == null) {
                SLog.w(TAG, "handlerNewAdResponse with no adItem, sceneId:" + anchorBindingItem.getSceneId());
                continue;
            }
            if (!isAdValid(adItem)) {
                SLog.w(TAG, "handlerNewAdResponse adItem is not valid, continue");
                continue;
            }

            PlayInfo playInfo = new PlayInfo();
            playInfo.setAdItem(adItem);
            //处理anchor
            Anchor anchor = orderListItem.getAnchor();
            if (anchor == null) {
                SLog.w(TAG, "handlerNewAdResponse with no anchor, sceneId:" + anchorBindingItem.getSceneId());
                continue;
            }
            // The binding's time and scene id become the anchor's begin and id. addPlayInfo
            // therefore dedupes on scene id, and the tick starts the ad at that time.
            anchor.setBegin(anchorBindingItem.getTime());
            anchor.setId(anchorBindingItem.getSceneId());
            playInfo.setAnchor(anchor);
            // An interval of -1 selects rule type 2, and any other value selects rule type 1; the
            // two types are validated differently below.
            if (anchor.getInterval() == -1) {
                playInfo.setAnchorRuleType("2");
            } else {
                playInfo.setAnchorRuleType("1");
            }

            //创建新玩法对象
            ErrorCode ec = null;
            CreativeItem creativeItem = null;
            if ("1".equals(playInfo.getAnchorRuleType())) {
                // Rule type 1 ends anchor.getEnd() before the video end. For example, duration 120
                // scales to 120000, and end 10000 gives endTime 110000, which is kept with begin
                // 30000. End 100000 gives endTime 20000, below the begin, and fails with 252, as
                // does any negative endTime.
                long endTime = adResponse.getVideoDuration()*1000 - anchor.getEnd();
                if (endTime < 0 || endTime < anchor.getBegin()) {
                    ec = new ErrorCode(252, "super corner ad has no achor item.");
                    SLog.w(TAG, "Create playinfo failed because anchor end time is error! start(" + anchor.getBegin() + ") end(" + endTime +")");
                } else {
                    playInfo.setEndTime(endTime);
                }
            } else {
                // Rule type 2 only requires the start to lie within the video. For example, with
                // duration 120 (scaled to 120000), begin 130000 fails with 252 and begin 120000
                // passes.
                if (anchor.getBegin() > adResponse.getVideoDuration()*1000L) {
                    ec = new ErrorCode(252, "super corner ad has no achor item.");
                    SLog.w(TAG, "Create playinfo failed because anchor begin time is error! start("
                            + anchor.getBegin() + ") videoDuration(" + adResponse.getVideoDuration() * 1000L + ")");
                }
            }
            // Creative checks run only when the timing passed. The else-if chain keeps the first
            // error, in the order 253 (no creative), 254 (zero duration), then 220 (not ready); a
            // not-ready creative is still attached to the play info.
            if (ec == null) {
                //处理cid创意
                creativeItem = findCreativeItem(adItem, orderListItem.getCreId());
                if (creativeItem == null) {
                    ec = new ErrorCode(253, "super corner ad has no creative item.");
                    SLog.w(TAG, "Create playinfo failed because creative item is null! cid: " + orderListItem.getCreId());
                } else if (creativeItem.getDuration() == 0) {
                    ec = new ErrorCode(254, "super corner ad with error creative item.");
                    SLog.w(TAG, "Create playinfo failed because creative item's duration is 0!");
                } else {
                    playInfo.setCreative(creativeItem);
                    if (!creativeItem.isReady()) {
                        ec = new ErrorCode(220, "Failed loading ad image or video failed.");
                        SLog.w(TAG, "Create playinfo failed because creative item is not ready!");
                    }
                }
            }
            // Creative-level tracking lists are merged first and the ad-level lists below second,
            // so each PlayInfo carries both sets for exposure and click pings.
            if (creativeItem != null) {
                playInfo.addReportOtherItems(creativeItem.getReportOtherItems()); // other 监播集合
                playInfo.addReportSdkItems(creativeItem.getReportSdkItems());//mma 监播集合
                playInfo.addReportClickItems(creativeItem.getReportClickItems());//click 点击行为监播集合
            }
            playInfo.setLink(orderListItem.getLink());
            playInfo.setReportUrl(orderListItem.getReportUrl());
            playInfo.setReportItem(new ReportItem(orderListItem.getReportUrl(), 0));
            playInfo.addReportOtherItems(adItem.getReportUrlOther()); // other 监播集合
            playInfo.addReportSdkItems(adItem.getReportSdkItem());//mma 监播集合
            playInfo.addReportClickItems(adItem.getReportClickItems());//click 点击行为监播集合

            // oid 1 marks the empty ad. It is reported with code 101, given a fixed 2000 window,
            // and kept even if ec is set, so the tick can send its empty ping. Any other ad with
            // an error is reported and dropped.
            if (adItem.getOid() == 1L) {
                //空白广告监播上报
                doMonitorPointReport(playInfo, new ErrorCode(101, "no ad for this vid."));
                adItem.setReportItem(playInfo.getReportItem());
                playInfo.setCreativeDuration(2000L);
            } else {
                if (ec != null) {
                    doMonitorPointReport(playInfo, ec);
                    continue;
                }
            }
            addPlayInfo(playInfo);
        }
        SLog.i(TAG, "handlerNewAdResponse end playInfoList size is " + playInfoList.size());
    }

    /**
     * Linear search by creative id. It returns null for a null ad, an empty id, no creatives or no
     * match, and returns the first match when ids repeat.
     */
    private CreativeItem findCreativeItem(AdItem adItem, String crid) {
        if (adItem != null && !TextUtils.isEmpty(crid)) {
            CreativeItem[] creativeItems = adItem.getCreativeItems();
            if (creativeItems == null || creativeItems.length == 0) {
                return null;
            }
            for (CreativeItem item : creativeItems) {
                if (crid.equals(item.getId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /** AdItem 广告打底处理逻辑 */
    @Override
    public void handlerAdResponse(AdResponse adResponse) {
        // Parses a response from the lives request. Each anchor binding of each unexpired ad item
        // is resolved through lookup tables into one PlayInfo, validated like
        // handlerNewAdResponse, and added unless an error drops it. A response without ad items
        // only replaces adResponse.
        SLog.i(TAG, "handlerAdResponse start");
        this.adResponse = adResponse;
        if (adResponse.getAdItemArray() == null || adResponse.getAdItemArray().length == 0) {
            SLog.i(TAG, "handlerAdResponse with no adItem");
            return;
        }

        // Lookup tables keyed by id. Rules and anchors are indexed up front; creatives are added
        // per valid ad item just before that item's bindings run. A binding can therefore resolve
        // creatives of its own item and of earlier valid items, but not of later ones. A repeated
        // id keeps the last value put.
        Map<String, CreativeItem> creativeMap = new HashMap<String, CreativeItem>();
        Map<String, AnchorRuleItem> ruleMap = new HashMap<String, AnchorRuleItem>();
        Map<String, Anchor> anchorMap = new HashMap<String, Anchor>();
        try {
            if (adResponse.getAnchorRuleItems() != null) {
                for (AnchorRuleItem ruleItem : adResponse.getAnchorRuleItems()) {
                    // id->item
                    ruleMap.put(ruleItem.getId(), ruleItem);
                    if (ruleItem.getAnchors() != null) {
                        for (Anchor anchor : ruleItem.getAnchors()) {
                            anchorMap.put(anchor.getId(), anchor);
                        }
                    }
                }
            }

            if (adResponse.getAdItemArray() != null) {
                for (AdItem adItem : adResponse.getAdItemArray()) {
                    // Every ad item gets lcount 1, even one later skipped as expired;
                    // doExposurePing passes this count into the ping parameters.
                    adItem.setLcount(1);

                    if (!isAdValid(adItem)) {
                        SLog.w(TAG, "handlerAdResponse adItem is not valid, continue");
                        continue;
                    }

                    if (adItem.getCreativeItems() != null) {
                        for (CreativeItem item : adItem.getCreativeItems()) {
                            creativeMap.put(item.getId(), item);
                        }
                    }

                    if (adItem.getAnchorBindingItems() != null) {
                        for (AnchorBindingItem item : adItem
                                .getAnchorBindingItems()) {
                            // 创建新玩法对象
                            PlayInfo playInfo = new PlayInfo();
                            playInfo.setAdItem(adItem);
                            ErrorCode ec = null;
                            // Missing ids or an unknown rule id drop the binding with an exception
                            // ping, and an unknown anchor id drops it with only a log. None of
                            // these three cases sends a monitor report.
                            if (item.getRuleId() == null
                                    || item.getAnchorId() == null
                                    || item.getCid() == null) {
                                SLog.w(TAG,
                                        "Create playinfo failed because ruleId(anchorId, cid) is null!");
                                AdPing.doExcptionPing("Create playinfo failed because ruleId(anchorId, cid) is null!");
                                continue;
                            }

                            AnchorRuleItem ruleItem = ruleMap.get(item
                                    .getRuleId());
                            if (ruleItem == null) {
                                SLog.w(TAG,
                                        "Create playinfo failed because ruleItem is null!");
                                AdPing.doExcptionPing("Create playinfo failed because ruleItem is null!");
                                continue;
                            }
                            // Here the rule type is taken from the rule item itself, not derived
                            // from the anchor interval.
                            playInfo.setAnchorRuleType(ruleItem.getType());

                            Anchor anchor = anchorMap.get(item.getAnchorId());
                            playInfo.setAnchor(anchor);
                            if (anchor == null) {
                                SLog.w(TAG,
                                        "continue, Create playinfo failed because anchor is null!");
                                continue;
                            }

                            CreativeItem creativeItem = null;
                            // Applies the same window validation as handlerNewAdResponse, with the
                            // same 252 error and the same worked numbers.
                            if ("1".equals(ruleItem.getType())) {
                                long endTime = adResponse.getVideoDuration() * 1000
                                        - anchor.getEnd();
                                if (endTime < 0 || endTime < anchor.getBegin()) {
                                    ec = new ErrorCode(252,
                                            "super corner ad has no achor item.");
                                    SLog.w(TAG,
                                            "Create playinfo failed because anchor end time is error! start("
                                                    + anchor.getBegin()
                                                    + ") end(" + endTime + ")");
                                } else {
                                    playInfo.setEndTime(endTime);
                                }
                            } else {
                                if (anchor.getBegin() > adResponse
                                        .getVideoDuration() * 1000L) {
                                    ec = new ErrorCode(252,
                                            "super corner ad has no achor item.");
                                    SLog.w(TAG,
                                            "Create playinfo failed because anchor begin time is error! start("
                                                    + anchor.getBegin()
                                                    + ") videoDuration("
                                                    + adResponse
                                                            .getVideoDuration()
                                                    * 1000L + ")");
                                }
                            }

                            if (ec == null) {
                                creativeItem = creativeMap.get(item.getCid());
                                if (creativeItem == null) {
                                    ec = new ErrorCode(253,
                                            "super corner ad has no creative item.");
                                    SLog.w(TAG,
                                            "Create playinfo failed because creative item is null! cid: "
                                                    + item.getCid());
                                } else if (creativeItem.getDuration() == 0) {
                                    ec = new ErrorCode(254,
                                            "super corner ad with error creative item.");
                                    SLog.w(TAG,
                                            "Create playinfo failed because creative item's duration is 0!");
                                } else {
                                    // The creative is attached before the readiness check, so a
                                    // not-ready creative stays on a VV monitor entry, which is
                                    // exempt from that check.
                                    playInfo.setCreative(creativeItem);

                                    // vv 监播点不检查素材是否已下载
                                    if (!creativeItem.isReady()
                                            && !playInfo.isVVMonitor()) {
                                        ec = new ErrorCode(220,
                                                "Failed loading ad image or video failed.");
                                        SLog.w(TAG,
                                                "Create playinfo failed because creative item is not ready!");
                                    }
                                }
                            }

                            // 创意内容上的监播集合上报
                            if (creativeItem != null) {
                                playInfo.addReportOtherItems(creativeItem.getReportOtherItems()); // other 监播集合
                                playInfo.addReportSdkItems(creativeItem.getReportSdkItems());//mma 监播集合
                                playInfo.addReportClickItems(creativeItem.getReportClickItems());//click 点击行为监播集合
                            }
                            // 广告上的上报集合
                            playInfo.setLink(item.getLink());
                            playInfo.setReportUrl(item.getReportUrl());
                            playInfo.setReportItem(new ReportItem(item.getReportUrl(), 0));
                            playInfo.addReportOtherItems(adItem.getReportUrlOther()); // other 监播集合
                            playInfo.addReportSdkItems(adItem.getReportSdkItem());//mma 监播集合
                            playInfo.addReportClickItems(adItem.getReportClickItems());//click 点击行为监播集合

                            // An empty ad is kept with a 2000 window whatever ec holds; any other
                            // ad with an error is reported and skipped.
                            if (adItem.getOid() == 1L) {
                                // 空广告, 不走正常流程
                                doMonitorPointReport(playInfo, new ErrorCode(
                                        101,
                                        "no ad for this vid."));
                                adItem.setReportItem(playInfo.getReportItem());
                                playInfo.setCreativeDuration(2000L);
                            } else {
                                if (ec != null) {
                                    // 广告不可以播放
                                    doMonitorPointReport(playInfo, ec);
                                    continue;
                                }
                            }

                            addPlayInfo(playInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any runtime error stops parsing. Play infos added before it stay in the list and are
            // still handled by the tick.
            SLog.e(TAG, e);
        }

        SLog.i(TAG, "handlerAdResponse end playInfoList size is "
                + playInfoList.size());
    }

    private void addPlayInfo(PlayInfo playInfo) {

        // Keeps the first play info for each anchor id and drops later duplicates. Entries without
        // an anchor are ignored, so every entry in the list has an anchor.
        if (playInfo == null || playInfo.getAnchor() == null) {
            return;
        }

        for (PlayInfo p : playInfoList) {
            if (p.getAnchor().getId().equals(playInfo.getAnchor().getId())) {
                SLog.i(TAG,
                        "addPlayInfo same anchor:" + playInfo.getAnchor().getId());
                return;
            }
        }

        playInfoList.add(playInfo);
    }

    private boolean isAdValid(AdItem adItem) {
        // expiredTime is scaled by 1000 before it becomes a Date, so it is read as seconds since
        // the epoch. A value of 0 or less means the ad never expires; a value of 1 is long past,
        // so the ad is invalid. An expiry equal to now also counts as expired.
        long expiredTime = adItem.getExpiredTime();

        // 没设置过期时间为永不过期
        if (expiredTime <= 0) {
            return true;
        }

        Date expiredDate = new Date(expiredTime * 1000);
        if (expiredDate.compareTo(new Date()) > 0) {
            // 没过期
            return true;
        } else {
            // 过期
            return false;
        }
    }

    public void notifyPlayerSizeChanged(int playerWidth, int playerHeight) {
        // Recomputes the box of every play info that has a view, using the new container size. A
        // zero dimension makes computeAdLayoutParams return null and leaves the old params in
        // place. Entries without a view get fresh params when their view is created.
        SLog.i(TAG, "notifyPlayerSizeChanged w:" + playerWidth + " h:" + playerHeight);

        for (PlayInfo playInfo : playInfoList) {
            if (playInfo.getSuperCornerView() != null) {
                FrameLayout.LayoutParams lp = computeAdLayoutParams(
                        playerWidth, playerHeight, playInfo);

                if (lp != null) {
                    playInfo.getSuperCornerView().setLayoutParams(lp);
                    playInfo.getSuperCornerView().invalidate();

                    SLog.i(TAG, "notifyPlayerSizeChanged lp - leftMargin:"
                            + lp.leftMargin + ", h:" + lp.topMargin
                            + ", width:" + lp.width + ", height:" + lp.height);
                }
            }
        }
    }

    /**
     * Runs each tick with the movie position. It acts only when the position moved since the
     * previous tick, then shows or removes each entry's view by its time window and finally
     * updates the hide flag of the whole ads. playStatus drives the steps: 0 allows an add, 1
     * follows a successful add, 2 is set by pause, and 3 by completion or exhausted retries.
     */
    private void handlerAdPlay(long moviePos) {

        if (lastMoviePos != -1 && moviePos != lastMoviePos) {
            lastMoviePos = moviePos;

            for (PlayInfo playInfo : playInfoList) {

                // Whole entries are visible strictly between their begin and end times, with both
                // ends excluded. Scene entries use the other branch and run from begin for
                // creativeDuration.
                if (playInfo.isWhole()) {
                    if (moviePos > playInfo.getBeginTime()
                            && moviePos < playInfo.getEndTime()) {

                        // The empty ad never gets a view. It pings once per entry into its window,
                        // and the flag set below blocks repeats on later ticks.
                        if (playInfo.getAdItem().getOid() == 1L) {
                            // 设置为true, 空白广告的ping仅ping1次
                            if (!playInfo.isInTimeSection()) {
                                // 空白广告
                                AdPing.doEmptyPing(adResponse, playInfo.getAdItem());
                            }
                            playInfo.setInTimeSection(true);
                            continue;
                        }

                        // Only status 0 tries to add a view. After onCompletion sets 3, the ad
                        // does not replay inside the same section. After onError sets 0 while
                        // retries remain, the next tick builds a fresh view.
                        if (playInfo.getPlayStatus() == 0) {
                            // 此时视频的播放位置, 在角标的播放时间段
                            if (addAdSuperCornerView(playInfo, 0)) {
                                // Status 1 is set only after the view was added and started.
                                // Exposure and the success monitor report go out only on the first
                                // add within a section, so rebuilding the view after an error or a
                                // destroyed surface sends no second exposure.
                                playInfo.setPlayStatus(1);
                                playInfo.setShowing(true);
                                if (!playInfo.isInTimeSection()) {
                                    doExposurePing(playInfo);
                                    // 投放精准监控
                                    doMonitorPointReport(playInfo, null);
                                }
                                SLog.i(TAG, "handlerAdPlay: addAdSuperCornerView success, anchor("
                                                + playInfo.getAnchor().getId() + ") moviwPos: " + moviePos);
                            } else {
                                // 投放精准监控
                                doMonitorPointReport(playInfo, new ErrorCode(204, "player played ad failed."));
                                SLog.w(TAG, "handlerAdPlay: addAdSuperCornerView failed, anchor("
                                                + playInfo.getAnchor().getId() + ") moviwPos: " + moviePos);
                            }
                        }

                        // The entry is marked in-section even after a failed add, so a later
                        // successful retry in the same section sends no exposure ping.
                        playInfo.setInTimeSection(true);
                    } else {
                        // 此时视频的播放位置, 不在角标的播放时间段
                        if (playInfo.isPlaying()
                                && playInfo.getSuperCornerView() != null) {
                            // 销毁广告
                            playInfo.getSuperCornerView().stopAd();
                            // Leaving the window removes the view and resets status to 0, so
                            // entering the window again, for example after seeking back, builds a
                            // new view.
                            playInfo.setPlayStatus(0);
                            playInfo.setShowing(false);
                            removeView(playInfo.getSuperCornerView());
                            playInfo.setSuperCornerView(null);
                            SLog.i(TAG, "handlerAdPlay: out of time section, stop ad, anchor("
                                    + playInfo.getAnchor().getId() + ") moviwPos: " + moviePos);
                        }
                       // The section flag is cleared only at positions above 0; a position of 0
                       // outside the window leaves it set, and the next entry then sends no
                       // exposure.
                       if (moviePos > 0) {
                           playInfo.setInTimeSection(false);
                       }
                    }

                } else {
                    // Scene ads last exactly the creative duration from their begin, and the begin
                    // is included. The view starts at the offset into that window: with begin
                    // 30000, position 32000 starts the creative at 2000, and 34999 is the last
                    // position inside a 5000 window.
                    long endTime = playInfo.getCreativeDuration();

                    // 比较视频的播放位置, 是否在角标播放时间段
                    if (moviePos >= playInfo.getBeginTime() && moviePos < playInfo.getBeginTime() + endTime) {
                        SLog.i(TAG, "handlerAdPlay: " + moviePos);

                        if (playInfo.getAdItem().getOid() == 1L) {
                            // 设置为true, 空白广告的ping仅ping1次
                            if (!playInfo.isInTimeSection()) {
                                // 空白广告
                                AdPing.doEmptyPing(adResponse, playInfo.getAdItem());
                            }
                            playInfo.setInTimeSection(true);
                            continue;
                        }

                        if (playInfo.getPlayStatus() == 0) {
                            // 此时视频的播放位置, 在角标的播放时间段
                            if (addAdSuperCornerView(playInfo,
                                            (int) (moviePos - playInfo.getBeginTime()))) {
                                playInfo.setPlayStatus(1);
                                playInfo.setShowing(true);
                                if (!playInfo.isInTimeSection()) {
                                    doExposurePing(playInfo);
                                    // 投放精准监控
                                    doMonitorPointReport(playInfo, null);
                                }
                                SLog.i(TAG,
                                        "handlerAdPlay: addAdSuperCornerView success, anchor("
                                                + playInfo.getAnchor().getId()
                                                + ") moviwPos: " + moviePos);
                            } else {
                                // 投放精准监控
                                doMonitorPointReport(playInfo,
                                        new ErrorCode(
                                                204,
                                                "player played ad failed."));

                                SLog.w(TAG,
                                        "handlerAdPlay: addAdSuperCornerView failed, anchor("
                                                + playInfo.getAnchor().getId()
                                                + ") moviwPos: " + moviePos);
                            }
                        }
                        playInfo.setInTimeSection(true);
                    } else {
                        // 此时视频的播放位置, 不在角标的播放时间段
                        if (playInfo.isPlaying()
                                && playInfo.getSuperCornerView() != null) {
                            // 销毁广告
                            playInfo.getSuperCornerView().stopAd();
                            playInfo.setPlayStatus(0);
                            playInfo.setShowing(false);
                            removeView(playInfo.getSuperCornerView());
                            playInfo.setSuperCornerView(null);
                            SLog.i(TAG,
                                    "handlerAdPlay: out of time section, stop ad, anchor("
                                            + playInfo.getAnchor().getId()
                                            + ") moviwPos: " + moviePos);

                        }
                        if (moviePos > 0) {
                            playInfo.setInTimeSection(false);
                        }
                    }
                }
            }

            // Runs after every entry has been updated, so the hide flag of the whole ads reflects
            // this tick's positions.
            hideWholeAdWhenSceneAdPlaying(moviePos);
        } else {
            // Only records the position when it is the first one seen or has not changed.
            lastMoviePos = moviePos;
        }
    }

    /*
    * 维视频场景广告有显示时，隐藏全局广告（即type=whole的广告）
    * */
    private void hideWholeAdWhenSceneAdPlaying(long currentPos) {
        // A scene ad counts as showing from 2 before its begin until 2 after its window ends, and
        // empty ads with oid 1 are ignored; begin 30000 with duration 5000 covers 29998 through
        // 35001. Views of whole ads are then hidden if any scene ad is in range or hideWholeAd was
        // called, and shown again otherwise.
        boolean isSceneShowing = false;
        for (PlayInfo info : playInfoList) {
            if (!info.isWhole()) {
                long creativeDuration = info.getCreativeDuration();
                if (currentPos >= info.getBeginTime() - 2
                        && currentPos < info.getBeginTime() + creativeDuration + 2
                        && info.getAdItem().getOid() != 1L) {
                    isSceneShowing = true;
                    break;
                }
            }
        }
        for (PlayInfo info : playInfoList) {
            if (info.isWhole()
                    && info.getSuperCornerView() != null) {
                if (isSceneShowing || shouldHideWholeAd) {
                    SLog.d(TAG, "hideWholeAdWhenSceneAdPlaying -> setHideWhenSceneShowing(true), isSceneShowing:"
                            + isSceneShowing + "; shouldHideWholeAd:" + shouldHideWholeAd);
                    info.getSuperCornerView().setHideWhenSceneShowing(true);
                }else {
                    info.getSuperCornerView().setHideWhenSceneShowing(false);
                }
            }
        }
    }

    /**
     * Creates and starts a new view for the play info at the given offset into the creative. A VV
     * monitor point reports success without any view. It returns false when the container has no
     * size yet or when playAd or addView throws; status then stays 0, so the next tick tries
     * again.
     */
    private boolean addAdSuperCornerView(final PlayInfo playInfo, int begin) {
        SLog.i(TAG, "addAdSuperCornerView(anchor: " + playInfo.getAnchor().getId() + ") begin: " + begin);

        if (playInfo.isVVMonitor()) {
            SLog.i(TAG, "addAdSuperCornerView: vvMonitor");
            return true;
        }

        AdSuperCornerView superCornerView = new AdSuperCornerView(getContext());
        // Uses this container's current size, which is 0 before the first layout, and in that case
        // no view is added.
        FrameLayout.LayoutParams lp = computeAdLayoutParams(getWidth(),
                getHeight(), playInfo);
        if (lp == null) {
            return false;
        }
        superCornerView.setLayoutParams(lp);

        playInfo.setSuperCornerView(superCornerView);
        superCornerView.setPlayInfo(playInfo);
        superCornerView.setBegin(begin);
        if (playInfo.isWhole()) {
        	superCornerView.setTag(WHOLE_AD_TAG);
        }

        // The callbacks change only this entry's status: completion parks it at 3, an error
        // retries through the shared budget, and a lost surface resets it to 0.
        superCornerView.setListener(new AdSuperCornerListener() {
			@Override
			public void onCompletion(View view) {
				SLog.d(TAG, "superCornerView(anchor: " + playInfo.getAnchor().getId() + ") play - onCompletion");
				removeView(view);
				// Status 3 stops the tick from adding another view for this entry, because only
				// status 0 triggers an add.
				playInfo.setPlayStatus(3);
				playInfo.setShowing(false);
			}

			@Override
			public void onError(View view) {
				SLog.w(TAG, "superCornerView(anchor: " + playInfo.getAnchor().getId() + ") play - onError");
				removeView(view);
				// The shared budget starts at 5. The first four errors across all entries put the
				// failing entry back to 0 for another attempt; the fifth makes retryPlayTimes 0,
				// so that entry becomes 3.
				retryPlayTimes--;
				playInfo.setPlayStatus(retryPlayTimes > 0 ? 0 : 3);
				playInfo.setShowing(false);
				// 投放精准监控
				doMonitorPointReport(playInfo, new ErrorCode(204, "player played ad failed."));
			}

			@Override
			public void onCloseClick(View v) {
			}

			@Override
			public void onSurfaceTextureDestroyed(View view) {
				SLog.w(TAG, "superCornerView(anchor: " + playInfo.getAnchor().getId() + ") play - onSurfaceTextureDestroyed");
				removeView(view);
				// Status 0 lets the next tick build a new view without using the error budget.
				playInfo.setPlayStatus(0);
				playInfo.setShowing(false);
			}
        });

        // playAd runs before addView. Any Throwable from either is logged and turned into a false
        // result, which the caller reports with code 204.
        try {
            superCornerView.playAd();
            addView(superCornerView);
        } catch (Throwable e) {
            SLog.e(TAG, "addAdSuperCornerView - playAd failed", e);
            return false;
        }

        return true;
    }

    /**
     * 获取指定广告在所有广告列表中的位置(oid)
     * 
     * @param adItem
     * @return
     */
    private int getOrderIndexInList(AdItem adItem) {
        // Returns the index of the first ad item in the last handled response whose oid matches,
        // compared as strings. It returns -1 when there is no match or no response yet. doClick
        // receives this index, not the oid.
        if (adItem == null || adResponse == null
                || adResponse.getAdItemArray() == null) {
            return -1;
        }

        for (int i = 0; i < adResponse.getAdItemArray().length; i++) {
            if (String.valueOf(adItem.getOid())
                    .equals(String.valueOf(adResponse.getAdItemArray()[i]
                            .getOid()))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Fits a box of the anchor's aspect ratio into the player, centered on the spare axis, then
     * scales it by the anchor's relative position and size. For example, a 1920x1080 player with
     * ratio 4/3 gives a 1440x1080 box with leftOffset 240. posX 0.5 then gives a left margin of
     * 960, and posW 0.25 gives a width of 360.
     */
    private FrameLayout.LayoutParams computeAdLayoutParams(int playerWidth,
            int playerHeight, PlayInfo playInfo) {
        SLog.i(TAG, "computeAdLayoutParams - playerW: " + playerWidth
                + ", playerH: " + playerHeight);
        Anchor anchor = playInfo.getAnchor();
        if (anchor == null) {
            return null;
        }

        // A zero size yields null, so no view is built or resized before layout.
        if (playerWidth == 0 || playerHeight == 0) {
            return null;
        }

        int layoutWidth, layoutHeight;
        int layoutMarginLeft, layoutMarginTop;

        int leftOffset = 0, topOffset = 0;

        double videoRatio = (double) playerWidth / playerHeight;
        if (videoRatio > anchor.getRatio()) {
            layoutWidth = (int) ((double) playerHeight * anchor.getRatio());
            layoutHeight = playerHeight;

            leftOffset = (playerWidth - layoutWidth) / 2;
            topOffset = 0;
        } else {
            layoutWidth = playerWidth;
            layoutHeight = (int) ((double) playerWidth / anchor.getRatio());

            leftOffset = 0;
            topOffset = (playerHeight - layoutHeight) / 2;
        }

        // 边距按视频画面区域计算
        layoutMarginLeft = (int) (anchor.getPosX() * layoutWidth) + leftOffset;
        layoutMarginTop = (int) (anchor.getPosY() * layoutHeight) + topOffset;

        // The compound assignments cast the scaled sizes back to int.
        layoutWidth *= anchor.getPosW();
        layoutHeight *= anchor.getPosH();

        // model
        playInfo.setWidth(layoutWidth);
        playInfo.setHeight(layoutHeight);
        playInfo.setX(layoutMarginLeft);
        playInfo.setY(layoutMarginTop);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(layoutWidth,
                layoutHeight);
        lp.setMargins(layoutMarginLeft, layoutMarginTop, 0, 0);
        return lp;
    }
    
    /**
     * 上报曝光，包括广告内部曝光和监播中的展示上报
     * @param playInfo
     */
    private void doExposurePing(PlayInfo playInfo) {
        // Sends the inner exposure ping, then the others URLs and, when allowed, the MMA URLs of
        // the entry. A VV monitor ad is pinged only once. Nothing is sent without a request, a
        // report item or the request's response.
        SLog.i(TAG, "doExposurePing playInfo:");
        AdItem adItem = playInfo.getAdItem();
        if (adItem == null) {
            SLog.w(TAG, "doExposurePing fail because adItem is null");
            return;
        }

        // vv 监播点只ping 一次
        if (adItem.isVVMonitor() && playInfo.hasExposure()) {
            SLog.d(TAG, "doExposurePing cancel: vv monitor only report 1 time");
            return;
        }

        if (mAdRequest == null) {
            return;
        }
        
        ReportItem reportItem = playInfo.getReportItem();
        if (reportItem == null) {
            return;
        }
        // The ping parameters come from the request's response, not from the adResponse field.
        // Without that response nothing is sent and hasExposure stays false.
        AdResponse adResponse = mAdRequest.getAdResponse();
        if (adResponse == null) {
            SLog.w(TAG, "doExposurePing(inner ping) fail because response is null");
        } else {
            // inner ping 曝光
            reportItem.setPinged(true);
            ReportEvent reportEvent = new ReportEvent();
            reportEvent.setLivep(true);
            Map<String, String> map = AdPing.getPingMap(adResponse, adItem.getLcount());
            // The data carries t=0 and is marked for encryption before the ping service sends it.
            map.put("t", "0");
            reportEvent.setUrl(reportItem.getUrl());
            reportEvent.setData(map);
            reportEvent.setNeedEncryptData(true);
            reportEvent.reqId = adResponse.getRequestId();
            PingService.getInstance().doPing(reportEvent);
            
            //others_url ping监播上报
            List<ReportItem> otherList = playInfo.getReportOtherItems();
        	if (otherList != null) {
				for (ReportItem item : otherList) {
					doUrlPing(item);
				}
        	}
        	// MMA trackers are pinged only when both the SDK config and the app config allow it.
        	// Every non-null item is marked pinged, including those with an empty URL, which are
        	// not sent.
        	boolean useMma = AdConfig.getInstance().isUseMma() && AppAdConfig.getInstance().isUseMma();
            if (useMma) {
            	//mma 监播上报
            	List<ReportItem> sendSdkList = playInfo.getReportSdkItems();
            	if (sendSdkList != null) {
            		for (ReportItem sdkItem : sendSdkList) {
						if (sdkItem == null) {
							continue;
						}
						sdkItem.setPinged(true);
						String url = sdkItem.getUrl();
						if (!TextUtils.isEmpty(url)) {
							AdPing.doMmaPing(url);
						} else {
							sdkItem.setPinged(true);
						}
					}
            	}
            }
            playInfo.setExposure(true);
        }
    }
    
    /**
     * 执行url形式监播ping上报
     * @param item ReportItem广告监播上报数据类
     */
    private void doUrlPing(ReportItem item) {
    	// Sends the item's URL with empty data and marks the item pinged; null items are skipped.
    	if (item == null) {
    		return;
    	}
    	Map<String, String> map = new HashMap<String, String>();
        String url = item.getUrl();
        item.setPinged(true);
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.setUrl(url);
        reportEvent.setData(map);
        PingService.getInstance().doPing(reportEvent); 
    }

    /**
     * 投放精准监控
     * errorCode为空的时候, 说明播放成功, 否则播放失败
     * 
     * @param errorCode
     */
    private void doMonitorPointReport(PlayInfo playInfo, ErrorCode errorCode) {

        // Builds one report point from the oid, the error code (null on success), the material's
        // download cost and the anchor id. It stores the point on the request's monitor, clears
        // the monitor's report flag and sends the monitor ping. Nothing happens before a request
        // exists.
        if (mAdRequest == null) {
            return;
        }

        // Cost stays -1 when there is no creative or valid material; otherwise it is the download
        // time recorded by fetchFodder, itself -1 if the file was not loaded.
        long cost = -1;
        if (playInfo.getCreative() != null && playInfo.getCreative().getValidMaterialItem() != null) {
            cost = playInfo.getCreative().getValidMaterialItem().getCost();
        }

        AdMonitor.ReportPoint reportPoint = new AdMonitor.ReportPoint(
                String.valueOf(playInfo.getAdItem().getOid()),
                errorCode == null ? null : String.valueOf(errorCode.getCode()),
                cost,
                playInfo.getAnchor().getId());
        
        AdMonitor adMonitor = mAdRequest.getAdMonitor();
        adMonitor.setReportPoint(reportPoint);
        adMonitor.getAndSetIsReport(false);
        AdPing.doMonitorPing(adMonitor);
    }

    /**
     * Adds no views, since ads appear through the tick. It only resumes paused views, and only
     * when a context exists.
     */
    public void start() {
        SLog.d(TAG, "start");
        
        if (mContext == null || getContext() == null) {
            return;
        }
        
        resume();
    }

    @Override
    public void pause() {
        SLog.d(TAG, "pause");
        
        // Every entry with a view that counts as playing moves to status 2, the status resume
        // looks for.
        for (PlayInfo playInfo : playInfoList) {
            if (playInfo.isPlaying() && playInfo.getSuperCornerView() != null) {
                playInfo.getSuperCornerView().pauseAd();
                playInfo.setPlayStatus(2);
            }
        }
    }

    @Override
    public void resume() {
        SLog.d(TAG, "resume");
        // Before loading finishes nothing is resumed, and entries in status 2 stay paused until a
        // later resume.
        if (isAdLoadingFinished) {
            for (PlayInfo playInfo : playInfoList) {
                if (playInfo.getPlayStatus() == 2 && playInfo.getSuperCornerView() != null) {
                    playInfo.getSuperCornerView().resumeAd();
                    playInfo.setPlayStatus(1);
                }
            }
        } else {
            SLog.w(TAG, "resume fail");
        }
    }

    public void seek() {
        // A seek only resumes paused views; the next tick with a new position then shows or
        // removes views for that position.
        if (isAdLoadingFinished) {
            resume();
        } else {
            SLog.w(TAG, "resume fail");
        }
    }

    /**
     * Removes the layout listener for good, because only the constructor adds it. It posts the
     * teardown to the main looper, so views are removed on the UI thread whatever thread calls
     * stop. Torn-down entries go back to status 0 without a view.
     */
    public void stop() {
        SLog.d(TAG, "stop");

        try {
            removeOnLayoutChangeListener(this);
        } catch (Throwable e) {}

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (PlayInfo playInfo : playInfoList) {
                    if (playInfo.isPlaying() && playInfo.getSuperCornerView() != null) {
                        playInfo.getSuperCornerView().stopAd();
                        playInfo.setPlayStatus(0);
                        if (playInfo.getSuperCornerView() != null) {
                            removeView(playInfo.getSuperCornerView());
                        }
                        playInfo.setSuperCornerView(null);
                    }
                }
            }
        });
    }

    /**
     * Touch state kept across events: the last local and raw coordinates, and the ACTION_DOWN
     * position used to tell a tap from a drag.
     */
    float rawX, rawY, upX, upY, downX, downY;

     /**
     * 处理点击前后的数据
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(View v, MotionEvent event) {
        // Without a network the event is never consumed.
        if (!SystemUtil.isNetworkAvailable()) {
            return false;
        }

        // The stored coordinates are refreshed only when the raw position or the local x changed.
        if (rawX != event.getRawX() || rawY != event.getRawY()
                || upX != event.getX()) {
            upX = event.getX();
            upY = event.getY();

            rawX = event.getRawX();
            rawY = event.getRawY();
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录按下时的坐标
            downX = event.getX();
            downY = event.getY();
        }

        SLog.i(TAG,
                "onTouchEvent event x:" + upX + ", y:" + upY + ", rawX:" + rawX
                        + ", rawY:" + rawY + ", downX:" + downX + ", downY:"
                        + downY);

        // Only the first visible, showing ad whose box contains the point decides the result. Down
        // and move are consumed, an up near the down position is a tap, and any other case inside
        // the box returns false; points outside every box fall through to false.
        for (PlayInfo info : playInfoList) {
            if (info.getSuperCornerView() != null
                    && info.getSuperCornerView().getVisibility() == View.VISIBLE) {
                if (info.isShowing() && upX > info.getX()
                        && upX < info.getX() + info.getWidth()
                        && upY > info.getY()
                        && upY < info.getY() + info.getHeight()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            || event.getAction() == MotionEvent.ACTION_MOVE) {
                        // 消费掉
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A tap needs the up point within 10 of the down point on both axes. Down
                        // at (100,100) and up at (105,108) is a tap; up at (112,100) is not.
                        if (Math.abs(downX - upX) < 10
                                && Math.abs(downY - upY) < 10) {
                            // A tap opens the link only when the ad allows clicks, jumps are
                            // enabled and a link exists. The tap is consumed even if the order
                            // index is not found, and in that case no click is sent.
                            if (info.getAdItem().isClicked()
                                    && Utils.isEnableAdJump()
                                    && !TextUtils.isEmpty(info.getLink())) {
                                int oid = getOrderIndexInList(info.getAdItem());
                                if (oid >= 0) {
                                    doClick(info.getLink(), adResponse, oid,
                                            info.getReportClickItems()
                                                    .toArray(new ReportClickItem[0]));
                                    // The ads are paused after the link is opened.
                                    pause();
                                }
                                return true;
                            } else {
                                SLog.i(TAG, "onTouchEvent isCkicked:"
                                        + (info.getAdItem().isClicked()
                                        && Utils.isEnableAdJump())
                                        + ", link:" + info.getLink());
                            }
                        }
                    }
                    return false;
                } else {
                    SLog.i(TAG, "onTouchEvent playInfo x:" + info.getX()
                            + ", y:" + info.getY() + ", width:"
                            + info.getWidth() + ", height:" + info.getHeight()
                            + ", isShowing:" + info.isShowing());
                }
            }
        }

        return false;
    }

    @Override
    public void destroy() {
        // Aborts the pending lives request and detaches this view as its injector, then stops the
        // ad views before the base class cleans up.
        SLog.d(TAG, "destroy");

        if (request != null) {
            ServiceManager.getLivesLviewService().abort(request, this, true);
            request.setAsyncInjector(null);
        }

        stop();

        super.destroy();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
            int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        SLog.i(TAG, "onLayoutChange: left(" + left + ") top(" + top
                + ") right(" + right + ") bottom(" + bottom + ") oldLeft("
                + oldLeft + ") oldTop(" + oldTop + ") oldRight(" + oldRight
                + ") + oldBottom(" + oldBottom + ")");
        SLog.w(TAG, "onLayoutChange: view width(" + v.getWidth() + ") height("
                + v.getHeight() + ")");
        // Only a real change of size triggers a relayout; other layout passes only log.
        if (containerWidth != v.getWidth() || containerHeight != v.getHeight()) {
            containerWidth = v.getWidth();
            containerHeight = v.getHeight();

            notifyPlayerSizeChanged(containerWidth, containerHeight);
        }
    }

    @Override
    public void onRequestStart(LivesRequest request) {
        // 请求开始
        if (mAdRequest != null) {
            // Marks on the ad request that the lives request was sent.
            mAdRequest.setLviewRequested(true);
        }
    }

    @Override
    public void onRequestFinish(LivesRequest request, LivesResponse resp) {
        // 请求结束
        SLog.d(TAG, "onRequestFinish");
        // A null result or a missing ad request still marks loading finished, so ticks run over
        // whatever list exists.
        if (resp.result() == null || mAdRequest == null) {
            SLog.w(TAG, "onRequestFinish: resp.result() is null");
            this.isAdLoadingFinished = true;
            return;
        }

        VideoInfo videoInfo = resp.result();
        // Builds the response from the VideoInfo and stores it on the request, where
        // doExposurePing reads it later.
        AdResponse adResponse = new AdResponse(mAdRequest, null, null,
                mAdRequest.getAdType());
        // 初始化AdResponse
        mAdRequest.setAdResponse(adResponse);
        mAdRequest.setAid(videoInfo.getAid());
        mAdRequest.setRequestId(request.requestId());
        if (TextUtils.isEmpty(mAdRequest.getVid())
                && !TextUtils.isEmpty(videoInfo.getVid())) {
            mAdRequest.setVid(videoInfo.getVid());
        }

        adResponse.setTpid(mAdRequest.getSingleRequestInfo("tpid"));
        adResponse.setAid(videoInfo.getAid());
        adResponse.setOaid(videoInfo.getOaid());
        adResponse.setAnchorRuleItems(videoInfo.getAnchorRuleItems());
        adResponse.setIsVip(videoInfo.isVip());
        adResponse.setAdFlag(videoInfo.getAdFlag());
        adResponse.setVideoDuration(videoInfo.getVideoDuration());
        adResponse.setAdItemArray(videoInfo.getAdItem());
        adResponse.setAdSelector(videoInfo.isAdSlector());

        if (mAdRequest.getAdMonitor() != null) {
            mAdRequest.getAdMonitor().setAdQualityArray(adResponse.getMediaItemStats());
            // set soid for monitor
            if (videoInfo.getAdItem() != null && videoInfo.getAdItem().length > 0) {
                // The monitor's soid is taken from the report URL of the first binding of the
                // first ad item only.
                AnchorBindingItem[] anchorBindingItems = videoInfo.getAdItem()[0].getAnchorBindingItems();
                if (anchorBindingItems != null && anchorBindingItems.length > 0) {
                    String reportUrl = anchorBindingItems[0].getReportUrl();
                    String soid = Utils.getValueFromLink(reportUrl, "soid");
                    mAdRequest.getAdMonitor().setSoid(soid);
                }
            }
        }

        // 开始处理广告, 展示之类的
        handlerAdResponse(adResponse);
        // 通知有广告结果
        if (getAdListener() != null) {
            // The listener is told after the play infos are built, with the same type 9.
            getAdListener().onReceiveAd(null, 9);
        }

        // 异常情况下要收集监控点上报情况
        if (playInfoList.size() == 0 && mAdRequest.getAdMonitor().getReportPoints().size() == 0) {
            // When no entry survived and no monitor point was recorded, the monitor's report flag
            // is set to true.
            mAdRequest.getAdMonitor().getAndSetIsReport(true);
        }
        updateOffline();

        // Set last, after the list is built and the offline records are updated.
        this.isAdLoadingFinished = true;
    }

    @Override
    public void onRequestFailed(LivesRequest request, LivesResponse resp) {
        // 请求失败或取消
        SLog.w(TAG, "onRequestFailed");
        // The request id is copied before the failure is handled, so later pings carry it.
        if (mAdRequest != null) {
            mAdRequest.setRequestId(request.requestId());
        }

        // 是离线视频, 并且错误码对应202，不上报监播
        if (request.isOffline() && resp != null && resp.error() != null
                && resp.error().getCode() == 202
                && request.monitor() != null) {
            request.monitor().getAndSetIsReport(true);
        }

        if (resp != null) {
            if (request.monitor() != null) {
                request.monitor().setErrorCode(resp.error());
            }
            // With a null response no failure event fires, but loading is still marked finished.
            fireFailedEvent(resp.error());
        }

        updateOffline();
        this.isAdLoadingFinished = true;
    }

    private void updateOffline() {
        // Pushes the stored offline video list to the offline service when both exist.
        List<OfflineVideoInfo> infos = AdStore.getInstance()
                .getOfflineVideoList();
        if (infos != null && ServiceManager.getOfflineService() != null) {
            ServiceManager.getOfflineService().update(infos);
        }
    }

    @Override
    public ErrorCode fetchFodder(VideoInfo videoInfo) {
        // An empty or missing ad list returns null here without touching the monitor.
        AdItem[] adItems = videoInfo.getAdItem();
        if (adItems == null || adItems.length == 0) {
            return null;
        }
        return fetchFodder(adItems);
    }

    @Override
    protected ErrorCode fetchFodder(AdItem[] adItems) {
        if (mAdRequest == null) {
            return null;
        }
        ErrorCode errorCode = null;
        // Resets oid2img, then downloads the valid material of each creative of every non-empty ad
        // item through FileCache with its md5. A loaded file is attached and its cost set to the
        // elapsed time; otherwise cost stays -1. Download failures produce no error; only an empty
        // array yields 101.
        mAdRequest.getAdMonitor().setOid2img(-1);
        if (adItems.length > 0) {
            for (AdItem adItem : adItems) {
                // 空白广告不下载素材
                if (adItem.getOid() == 1L) {
                    continue;
                }

                CreativeItem[] creativeItems = adItem.getCreativeItems();
                if (creativeItems == null || creativeItems.length == 0) {
                    continue;
                }
                for (CreativeItem creativeItem : creativeItems) {
                    CreativeItem.MaterialItem materialItem = creativeItem
                            .getValidMaterialItem();
                    if (materialItem == null) {
                        continue;
                    }
                    materialItem.setCost(-1);
                    String url = materialItem.getUrl();
                    String md5 = materialItem.getMd5();
                    // elapsedRealtime is monotonic, so wall-clock changes during the download do
                    // not skew the cost.
                    long lastTime = SystemClock.elapsedRealtime();
                    File file = FileCache.loadVideo(url, md5);

                    if (file != null) {
                        materialItem.setFile(file);
                        materialItem.setCost(SystemClock.elapsedRealtime()
                                - lastTime);
                    }
                }
            }
        } else {
            errorCode = new ErrorCode(101,
                    "no ad for this vid.");
        }

        if (errorCode != null) {
            return errorCode;
        }

        return null;
    }

    @Override
    public void doRepeatedWork() {
        // Entry point for each tick: it reads the movie position from the listener and drives
        // handlerAdPlay once loading has finished. Errors from handlerAdPlay are logged instead of
        // reaching the caller.
        if (getAdListener() != null) {
            long moviePos = getAdListener().reportPlayPosition();
            //广告加载完成后，判断并处理广告
            if (isAdLoadingFinished) {
                try {
                    handlerAdPlay(moviePos);
                } catch (Throwable e) {
                    SLog.e(TAG, "handlerAdPlay failed", e);
                }
            } else {
                SLog.w(TAG, "super corner request not ok");
                return;
            }
        } else {
            SLog.w(TAG, "moviwPos: adlistener not set");
            return;
        }
    }

	/**
	 * Only sets a flag; hideWholeAdWhenSceneAdPlaying applies it on the next tick with a changed
	 * position.
	 */
	public void hideWholeAd() {
		SLog.d(TAG, "hideWholeAd");
		shouldHideWholeAd = true;
	}

	/**
	 * Clears the flag; whole ads show again on a later tick unless a scene ad is in range.
	 */
	public void showWholeAd() {
		SLog.d(TAG, "showWholeAd");
		shouldHideWholeAd = false;
	}
}
