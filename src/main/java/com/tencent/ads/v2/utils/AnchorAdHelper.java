/*
 * Fetches the anchor ad configuration for a video with one lives request, indexes the returned ad
 * items and binding items into static maps, and later builds per-slot AdResponses from those maps.
 * requestAd resets all state, copies the caller's request, sets up its monitor and runs the lives
 * request with AnchorLivesRequestHandler. When that request finishes, handlerAnchorBinding fills
 * the maps and hands a ticker list to the request's ad listener. createAdResponse then looks up
 * the slot's order list by ad type and index, resolves ad items and builds the response on a
 * worker thread. It can only produce a result after a request has finished and stored videoInfo,
 * and reset clears everything for the next request.
 */
package com.tencent.ads.v2.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.ads.common.ServiceManager;
import com.tencent.ads.common.dataservice.Request;
import com.tencent.ads.common.dataservice.Response;
import com.tencent.ads.common.dataservice.lives.CacheType;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.common.dataservice.lives.LivesRequestHandler;
import com.tencent.ads.common.dataservice.lives.LivesResponse;
import com.tencent.ads.common.dataservice.lives.impl.BasicLivesRequest;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.CreativeItem;
import com.tencent.ads.data.NewAnchorBindingItem;
import com.tencent.ads.data.NewAnchorBindingItem.OrderListItem;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdException;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdResponseCreator;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.utility.LivesUtils;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static, so there is one anchor request per process at a time; calling requestAd
 * again cancels the previous one through reset.
 */
public class AnchorAdHelper {

    private static final String TAG = AnchorAdHelper.class.getSimpleName();

    private static final int WAIT_TIME_OUT = 4 * 1000;

    private static String requestId;
    private static LivesRequest livesRequest;
    private static AnchorLivesRequestHandler livesRequestHandler;
    private static VideoInfo videoInfo;
    private static AdMonitor anchorAdMonitor;
    private static AnchorAdRequestListener listener;
    /**
     * Set in requestAd and cleared by reset, finishRequest and handleRequestFailed.
     */
    private static boolean isRequesting = false;

    /**
     * Ad items whose oid is 1, keyed as "1_" plus the id of their first creative, because several
     * such items share that oid.
     */
    private static Map<String, AdItem> emptyOrderMap = new HashMap<>();
    /**
     * Ad items with any other oid, keyed by the oid alone.
     */
    private static Map<String, AdItem> realOrderMap = new HashMap<>();
    /**
     * Order lists keyed by ad type plus a per-type index (for example "<type>_0", "<type>_1"), or
     * by the fixed keys "WSJ_0" and "CZC_0" for the merged super-corner and cmidroll lists.
     */
    private static Map<String, NewAnchorBindingItem.OrderListItem[]> typeOrderListMap = new HashMap<>();
    /**
     * Binding items keyed by scene id; a later item with the same scene id replaces the earlier
     * one.
     */
    private static Map<String, NewAnchorBindingItem> anchorBindingItemMap = new HashMap<>();

    /**
     * For each request, at most one of these is called, and the stored listener is then cleared.
     */
    public interface AnchorAdRequestListener {
        void onAnchorAdRequestFinish();

        void onAnchorAdRequestFailed(ErrorCode errorCode);
    }

    public static void requestAd(AdRequest adRequest, AnchorAdRequestListener listener) {
        // Only the listener of the current or unfinished request is rejected; a null listener is
        // never blocked, and the same listener can request again once finishRequest or a failure
        // has cleared it.
        if (listener != null
                && listener.equals(AnchorAdHelper.listener)) {
            SLog.w(TAG, "requestAd cancel: can't repeat request");
            return;
        }
        // Cancels any request still in flight and empties the maps before the new request's data
        // arrives.
        reset();
        isRequesting = true;
        AdRequest request = newRequest(adRequest);
        livesRequest = createLivesRequest(request);
        requestId = livesRequest.requestId();
        AnchorAdHelper.listener = listener;
        if (livesRequest != null) {
            livesRequestHandler = new AnchorLivesRequestHandler(request);
            ServiceManager.getLivesLviewService().exec(livesRequest, livesRequestHandler);
        }
        SLog.d(TAG, "requestAd -> vid: " + adRequest.getVid()
                + ", previd:" + adRequest.getSingleRequestInfo("previd"));
    }

    /**
     * Builds a separate AdRequest with ad type 15, the same value createLivesRequest uses, and
     * copies the caller's identity, play and report fields into it, so the caller's request object
     * is left unchanged.
     */
    private static AdRequest newRequest(AdRequest adRequest) {
        AdRequest request = new AdRequest(adRequest.getVid(),
                adRequest.getCid(), 15);
        request.setUin(adRequest.getUin());
        request.setLoginCookie(adRequest.getLoginCookie());
        request.setFmt(adRequest.getFmt());
        request.setMid(AdStore.getInstance().getMid());
        request.setSdtfrom(adRequest.getSdtfrom());
        request.setPlatform(adRequest.getPlatform());
        request.setPu(adRequest.getPu());
        request.setGuid(adRequest.getGuid());
        request.setRequestInfoMap(adRequest.getRequestInfoMap());
        request.setReportInfoMap(adRequest.getReportInfoMap());
        request.setCache(adRequest.isCached());
        request.setPlayMode(adRequest.getPlayModeStr());
        request.setLive(adRequest.getLive());
        request.setVideoDura(adRequest.getVideoDura());
        request.setAdListener(adRequest.getAdListener());
        initAdMonitor(request);
        return request;
    }

    /**
     * Request info is copied first and report info second, so when both hold a key the report
     * value wins. The monitor is also kept in a static field, where fillAdMonitor and
     * doMonitorPing read it later.
     */
    private static void initAdMonitor(AdRequest request) {
        AdMonitor anchorAdMonitor = request.getAdMonitor();
        anchorAdMonitor.setRequestId(request.getRequestId());

        Map<String, String> reportMap = new HashMap<>();
        if (request.getRequestInfoMap() != null) {
            reportMap.putAll(request.getRequestInfoMap());
        }
        if (request.getReportInfoMap() != null) {
            reportMap.putAll(request.getReportInfoMap());
        }
        anchorAdMonitor.setOtherInfo(reportMap);

        anchorAdMonitor.setAdType(request.getAdType(), request.isOfflineCPD());
        anchorAdMonitor.setTpid(request.getSingleRequestInfo("tpid"));
        anchorAdMonitor.setStartReqTime(System.currentTimeMillis());
        // Step "1" marks the anchor request itself; fillAdMonitor writes step "2" for the
        // responses built from it.
        anchorAdMonitor.setStep("1");
        anchorAdMonitor.setBid("10021008");
        AnchorAdHelper.anchorAdMonitor = anchorAdMonitor;
    }

    protected static LivesRequest createLivesRequest(AdRequest request) {
        BasicLivesRequest livesRequest = new BasicLivesRequest(15);
        // The lview parameter map gets an extra "anchor" = "1" entry, and the HTTP_FIRST cache
        // type is set before the request runs.
        Map<String, String> reportMap = AdPing.getLViewMap(request, true);
        reportMap.put("anchor", "1");
        livesRequest.setCacheType(CacheType.HTTP_FIRST);
        livesRequest.setParams(reportMap);
        livesRequest.setMonitor(request.getAdMonitor());
        livesRequest.setRequestId(request.getRequestId());
        livesRequest.setAsyncInjector(null);
        livesRequest.setContinuePlay(isContinuePlay(request));
        livesRequest.setOffline(request.isPlayCacheVideo());
        livesRequest.setLoadByJce(LivesUtils.checkAdLoadByJce(15));
        return livesRequest;
    }

    /**
     * Returns true right away when the play controller reports the no-ad-for-crash state, and
     * false when this vid has no last-played record. Otherwise it checks whether the last play was
     * more than 1 s ago but within the configured interval in seconds, using the live interval
     * when getLive() is 1. Example: interval 60 and last play 30 s ago gives diff 30000, which
     * falls in (1000, 60000), so the result is true; a play 0.5 s ago gives false.
     */
    private static boolean isContinuePlay(AdRequest adRequest) {
        if (AdPlayController.getInstance().isNoAdForCrash()) {
            return true;
        }
        boolean isLive = adRequest.getLive() == 1;
        AdPlayController.AdPlayInfo info = AdPlayController.getInstance().getLastPlayedInfo(adRequest.getVid());
        if (info == null) {
            return false;
        }
        int expInterval;
        if (isLive) {
            expInterval = AdConfig.getInstance().getLiveVidPlayInterval();
        } else {
            expInterval = AdConfig.getInstance().getVidPlayInterval();
        }
        long diff = System.currentTimeMillis() - info.getLastPlayedDate().getTime();
        SLog.d(TAG, "isContinuePlay - diff: " + diff + ", expDuration: " + expInterval * 1000);
        // The 1000L literal makes the bound a long, so a large interval in seconds cannot overflow
        // int.
        return diff > 1000 && diff < expInterval * 1000L;
    }

    /**
     * Any exception from abort is swallowed, so reset and destroy always go on to clear their
     * state.
     */
    private static void cancelRequestAd() {
        try {
            if (livesRequest != null && livesRequestHandler != null) {
                ServiceManager.getLivesLviewService().abort(livesRequest, livesRequestHandler, true);
                ((BasicLivesRequest) livesRequest).setAsyncInjector(null);
            }
        } catch (Throwable e) {
        }
    }

    public static boolean isRequesting() {
        return isRequesting;
    }

    /**
     * Resolves each order entry through findAdItem and skips entries with no matching item. lcount
     * is the 1-based position in the order list, not in the result, so orders [A, missing, C] give
     * A lcount 1 and C lcount 3; super-corner items always get 1. Returns null for a null or empty
     * list, otherwise an array that may be empty. The items are the shared instances from the
     * maps, so the creative, click URL and report item set here persist into later calls.
     */
    private static AdItem[] getAdItems(NewAnchorBindingItem.OrderListItem[] orderListItems) {
        AdItem[] adItems = null;
        List<AdItem> adItemList;
        if (orderListItems == null || orderListItems.length == 0) {
            SLog.d(TAG, "getAdItems -> find no orderListItems");
            return adItems;
        }
        adItemList = new ArrayList<>();
        for (int i = 0, length = orderListItems.length; i < length; i++) {
            OrderListItem orderListItem = orderListItems[i];
            AdItem adItem = findAdItem(orderListItem);
            if (adItem != null) {
                if (AdParam.AD_TYPE_SUPER_CORNER.equals(adItem.getType())) {
                    adItem.setLcount(1);
                } else {
                    adItem.setLcount(i + 1);
                }
                resetAdItemPingState(adItem);
                adItemList.add(adItem);

                CreativeItem item = adItem.getCreativeItem(orderListItem.getCreId());
                if (item != null) {
                    resetCreativePingState(item);
                    adItem.setPlayingCreative(item);
                }

                adItem.setClickUrl(orderListItem.getLink());
                adItem.setReportItem(new ReportItem(orderListItem.getReportUrl()
                        , orderListItem.getReportTime()));
            }
        }
        adItems = adItemList.toArray(new AdItem[] {});
        return adItems;
    }

    /**
     * 根据一级orderkey 获取配置
     */
    private static NewAnchorBindingItem.OrderListItem[] getOrderListItems(AdRequest adRequest) {
        // A ZC index of -1 is treated as 0. The key must match one written by
        // handlerAnchorBinding, or the lookup returns null.
        int zcIndex = adRequest.getZCIndex() == -1 ? 0 : adRequest.getZCIndex();
        String orderk1 = Utils.getAdType(adRequest.getAdType()) + "_" + zcIndex;

        NewAnchorBindingItem.OrderListItem[] orderListItems = typeOrderListMap.get(orderk1);
        return orderListItems;
    }

    /**
     * 通过时景id获取newanchorbindingitme
     */
    private static NewAnchorBindingItem getAnchorBindingItem(String sceneId) {
        return anchorBindingItemMap.get(sceneId);
    }

    /**
     * 清理上次状态
     */
    private static void resetAdItemPingState(AdItem adItem) {
        // Items are shared map instances reused by every createAdResponse call, so flags set while
        // an earlier response was used would otherwise carry over.
        if (adItem.getReportItem() != null) {
            adItem.getReportItem().setPinged(false);
        }
        if (adItem.getReportSdkItem() != null) {
            for (ReportItem reportItem : adItem.getReportSdkItem()) {
                reportItem.setPinged(false);
            }
        }
        if (adItem.getReportUrlOther() != null) {
            for (ReportItem item : adItem.getReportUrlOther()) {
                item.setPinged(false);
            }
        }
    }

    /**
     * 清理上次状态
     */
    private static void resetCreativePingState(CreativeItem creativeItem) {
        if (creativeItem.getReportOtherItems() != null) {
            for (ReportItem item : creativeItem.getReportOtherItems()) {
                item.setPinged(false);
            }
        }
        if (creativeItem.getReportSdkItems() != null) {
            for (ReportItem item : creativeItem.getReportSdkItems()) {
                item.setPinged(false);
            }
        }
    }

    /**
     * onCreateFinishInThread runs on the worker thread, and a non-null ErrorCode from it turns the
     * result into onCreateFailed. The other two callbacks are posted to the main looper.
     */
    public interface CreateAdResponseListener {
        ErrorCode onCreateFinishInThread(AdResponse adResponse);

        void onCreateFinish(AdResponse adResponse);

        void onCreateFailed(AdResponse adResponse, ErrorCode errorCode);
    }

    /**
     * 组装AdResponse
     */
    public static void createAdResponse(AdRequest request, CreateAdResponseListener listener) {
        SLog.d(TAG, "createAdResponse -> adRequest: " + request);
        final AdRequest tempAdRequest = request;
        final CreateAdResponseListener createListener = listener;
        // The request is marked before the worker starts, so these flags are set even when the
        // worker later returns early.
        request.setLviewRequested(true);
        request.markOffline();
        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // In this case, and for a missing order list, no ad items or a non-AdException
                // exception, the worker returns without calling the listener at all.
                if (videoInfo == null) {
                    SLog.w(TAG, "createAdResponse -> videoInfo is null, return");
                    return;
                }
                try {
                    OrderListItem[] orderListItems = getOrderListItems(tempAdRequest);
                    if (orderListItems == null || orderListItems.length == 0) {
                        SLog.d(TAG, "createAdResponse -> find no orderListItems, type: "
                                + tempAdRequest.getAdType() + ", index:" + tempAdRequest.getZCIndex());
                        return;
                    }
                    // The list may hold null when an order's scene id has no binding item in
                    // anchorBindingItemMap.
                    List<NewAnchorBindingItem> anchorList = new ArrayList<>();
                    for (OrderListItem item : orderListItems) {
                        anchorList.add(getAnchorBindingItem(item.getSceneId()));
                        if (tempAdRequest.getAdType() != 9
                                && tempAdRequest.getAdType() != 17) {
                            // 仅类型 9 和 17 收集全部订单，其余只取第一个
                            break;
                        }
                    }
                    AdItem[] adItems = getAdItems(orderListItems);
                    if (adItems == null || adItems.length == 0) {
                        SLog.w(TAG, "createAdResponse -> can't find adItems from adRequest(vid:"
                                + tempAdRequest.getVid() + ", adtype:"
                                + tempAdRequest.getAdType() + "), return");
                        return;
                    }
                    fillAdMonitor(tempAdRequest, adItems);
                    // The aid comes from the stored videoInfo and the request id from the anchor
                    // request, so reports on this response match the anchor request.
                    tempAdRequest.setAid(videoInfo.getAid());
                    tempAdRequest.setRequestId(requestId);
                    AdResponseCreator creator = new AdResponseCreator(tempAdRequest);
                    // The ad items go into a new VideoInfo built from the stored one, so the
                    // stored videoInfo is not given this slot's items.
                    VideoInfo videoInfo_ = new VideoInfo(videoInfo);
                    videoInfo_.setAdItemArray(adItems);
                    final AdResponse response = creator.create(livesRequest, videoInfo_);
                    response.setAnchorBindingItems(anchorList.toArray(new NewAnchorBindingItem[] {}));
                    ErrorCode errorCode = createListener.onCreateFinishInThread(response);
                    if (errorCode != null) {
                        notifyCreateFailed(response, errorCode);
                        return;
                    }
                    tempAdRequest.setAdResponse(response);

                    // A request without a vid takes the vid from the response, if the response has
                    // one.
                    if (TextUtils.isEmpty(tempAdRequest.getVid())) {
                        if (!TextUtils.isEmpty(response.getVid())) {
                            tempAdRequest.setVid(response.getVid());
                        }
                    }

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            createListener.onCreateFinish(response);
                        }
                    });
                } catch (AdException e) {
                    // An AdException is reported with a null response; other exceptions are only
                    // logged.
                    notifyCreateFailed(null, e.getErrorCode());
                } catch (Exception e) {
                    SLog.w(TAG, "createAdResponse failed");
                }
            }

            void notifyCreateFailed(final AdResponse adResponse, final ErrorCode errorCode) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        createListener.onCreateFailed(adResponse, errorCode);
                    }
                });
            }
        });

    }

    /**
     * 上报相关信息直接取前面锚点请求的监控值
     */
    private static void fillAdMonitor(AdRequest request, AdItem[] adItems) {
        // Nothing is copied unless both the request's monitor and the stored anchor monitor exist.
        // The soid is read from the first ad item's report URL, and the scene id from the first
        // entry of the slot's order list.
        if (request != null && request.getAdMonitor() != null
                && AnchorAdHelper.anchorAdMonitor != null) {
            AdMonitor monitor = request.getAdMonitor();
            monitor.setVid2aid(AnchorAdHelper.anchorAdMonitor.getVid2aid());
            monitor.setOid2url(AnchorAdHelper.anchorAdMonitor.getOid2url());
            monitor.setAid2oid(AnchorAdHelper.anchorAdMonitor.getAid2oid());
            monitor.setMerge(AnchorAdHelper.anchorAdMonitor.getMerge());
            monitor.setAid(AnchorAdHelper.anchorAdMonitor.getAid());
            monitor.setTpid(AnchorAdHelper.anchorAdMonitor.getTpid());
            monitor.setVideoDuration(AnchorAdHelper.anchorAdMonitor.getVideoDuration());
            monitor.setBid("10021008");
            monitor.setStep("2");

            if (adItems != null && adItems.length > 0
                    && adItems[0].getReportItem() != null) {
                monitor.setSoid(
                        Utils.getValueFromLink(adItems[0].getReportItem().getUrl(), "soid"));
            }

            OrderListItem[] orderListItems = AnchorAdHelper.getOrderListItems(request);
            if (orderListItems != null && orderListItems.length > 0) {
                monitor.setSceneid(orderListItems[0].getSceneId());
            }
        }
    }

    /**
     * 处理ivb配置，找到orderlist相应的ad和creative数据，用相关数据构建广告轮询对象
     */
    private static ArrayList<AdTickerInfo> handlerAnchorBinding(AdResponse adResponse) {
        // Indexes the response's ad items first, because fillBindingItem and later findAdItem read
        // the maps. Items without creatives are skipped, which also keeps createOrderMapKey from
        // indexing into an empty array. Returns null when there are no binding items or no ad
        // items, otherwise a ticker list that may be empty.
        NewAnchorBindingItem[] anchorBindingItems = adResponse.getAnchorBindingItems();
        if (anchorBindingItems == null) {
            SLog.d(TAG, "handlerAnchorBinding -> anchorBindingItems is null");
            return null;
        }
        AdItem[] adItems = adResponse.getAdItemArray();
        if (adItems == null || adItems.length == 0) {
            SLog.w(TAG, "handlerAnchorBinding -> adItems is empty");
            return null;
        }
        for (AdItem adItem : adItems) {
            if (adItem.getCreativeItems() == null
                    || adItem.getCreativeItems().length == 0) {
                continue;
            }
            if (adItem.getOid() == 1) {
                emptyOrderMap.put(createOrderMapKey(adItem), adItem);
            } else {
                realOrderMap.put(String.valueOf(adItem.getOid()), adItem);
            }
        }
        ArrayList<AdTickerInfo> adTickerList = new ArrayList<AdTickerInfo>();
        int ivbIndex = 0;
        int midrollIndex = 0;
        int clickBuyIndex = 0;
        int cornerSignIndex = 0;
        // SUPER_CORNER 和 CMIDROLL 共用一个轮询对象
        AdTickerInfo czcTickerInfo = null;
        List<OrderListItem> wsjOrderListItems = new ArrayList<OrderListItem>();
        List<OrderListItem> czcOrderListItems = new ArrayList<OrderListItem>();
        // Arrays.asList is backed by the array, so the sort reorders the array returned by
        // getAnchorBindingItems in place, using NewAnchorBindingItem's natural order; per-type
        // indexes follow this sorted order.
        List<NewAnchorBindingItem> anchorBinding666List = Arrays.asList(anchorBindingItems);
        Collections.sort(anchorBinding666List);
        boolean isConnectedWifi = SystemUtil.isWifiConnected();
        for (int i = 0; i < anchorBinding666List.size(); i++) {
            NewAnchorBindingItem anchorBindingItem = anchorBinding666List.get(i);
            // 同一sceneId只保留一个
            anchorBindingItemMap.put(anchorBindingItem.getSceneId(), anchorBindingItem);
            // Runs before the type checks below, so branching uses the type of the first order's
            // ad item instead of the type the item arrived with.
            fillBindingItem(anchorBindingItem);
            if (AdParam.AD_TYPE_SUPER_CORNER.equals(anchorBindingItem.getAdType())
                    || AdParam.AD_TYPE_CMIDROLL.equals(anchorBindingItem.getAdType())) {
                // The shared ticker is added once, at the position of the first super-corner or
                // cmidroll item. These items go on to the merged WSJ_0 and CZC_0 lists and bypass
                // the offline check below.
                if (czcTickerInfo == null) {
                    czcTickerInfo = new AdTickerInfo(9, 0, 0, 0);
                    adTickerList.add(czcTickerInfo);
                }
                if (AdParam.AD_TYPE_SUPER_CORNER.equals(anchorBindingItem.getAdType())) {
                    wsjOrderListItems.addAll(Arrays.asList(anchorBindingItem.getOrderList()));
                } else {
                    czcOrderListItems.addAll(Arrays.asList(anchorBindingItem.getOrderList()));
                }
            } else if (livesRequest != null && livesRequest.isOffline() && !isConnectedWifi) {
                // 离线缓存视频且非wifi时不支持
                SLog.w(TAG, "handlerAnchorBinding -> anchorBindingItem adType: "
                        + anchorBindingItem.getAdType() + " not support offline cache video");
            } else if (AdParam.AD_TYPE_MIDROLL_VALUE.equals(anchorBindingItem.getAdType())) {
                // Each kept item adds a ticker with its time truncated to int and a per-type
                // index, and stores its order list under "<adType>_<index>". Two midroll items
                // give indexes 0 and 1 and keys "<midroll type>_0" and "<midroll type>_1".
                adTickerList.add(new AdTickerInfo(4,
                        -1, (int) anchorBindingItem.getTime(),
                        midrollIndex));
                typeOrderListMap.put(anchorBindingItem.getAdType() + "_" + midrollIndex,
                        anchorBindingItem.getOrderList());
                midrollIndex++;
            } else if (AdParam.AD_TYPE_IVB_VALUE.equals(anchorBindingItem.getAdType())) {
                adTickerList.add(new AdTickerInfo(5,
                        1, (int) anchorBindingItem.getTime(),
                        ivbIndex));
                typeOrderListMap.put(anchorBindingItem.getAdType() + "_" + ivbIndex,
                        anchorBindingItem.getOrderList());
                ivbIndex++;
            } else if (AdParam.AD_TYPE_CLICK_BUY_VALUE.equals(anchorBindingItem.getAdType())) {
                adTickerList.add(new AdTickerInfo(8,
                        3, (int) anchorBindingItem.getTime(),
                        clickBuyIndex));
                typeOrderListMap.put(anchorBindingItem.getAdType() + "_" + clickBuyIndex,
                        anchorBindingItem.getOrderList());
                clickBuyIndex++;
            } else if (AdParam.AD_TYPE_CORNER_SIGN_VALUE.equals(anchorBindingItem.getAdType())) {
                adTickerList.add(new AdTickerInfo(6,
                        4, (int) anchorBindingItem.getTime(),
                        cornerSignIndex));
                typeOrderListMap.put(anchorBindingItem.getAdType() + "_" + cornerSignIndex,
                        anchorBindingItem.getOrderList());
                cornerSignIndex++;
            } else {
                SLog.w(TAG, "handlerAnchorBinding -> anchorBindingItem adType invalid: "
                        + anchorBindingItem.getAdType());
            }
        }
        // The merged lists are stored only when non-empty, so getOrderListItems returns null for a
        // slot type with no orders.
        if (wsjOrderListItems.size() > 0) {
            typeOrderListMap.put("WSJ_0", wsjOrderListItems.toArray(new OrderListItem[] {}));
        }
        if (czcOrderListItems.size() > 0) {
            typeOrderListMap.put("CZC_0", czcOrderListItems.toArray(new OrderListItem[] {}));
        }
        return adTickerList;
    }

    /**
     * The caller must ensure the item has at least one creative; the key pairs with findAdItem's
     * "1_" + creId lookup, so an empty order only resolves when its creId is the id of its item's
     * first creative.
     */
    private static String createOrderMapKey(AdItem adItem) {
        return adItem.getOid() + "_" + adItem.getCreativeItems()[0].getId();
    }

    /**
     * 用第一个订单对应广告的类型设置adType
     */
    private static void fillBindingItem(NewAnchorBindingItem anchorBindingItem) {
        // Only the first order decides the type; if its ad item is not found, adType stays as it
        // was even when later orders resolve.
        if (anchorBindingItem.getOrderList() == null
                || anchorBindingItem.getOrderList().length == 0) {
            return;
        }
        for (int i = 0; i < anchorBindingItem.getOrderList().length; i++) {
            OrderListItem orderListItem = anchorBindingItem.getOrderList()[i];
            AdItem adItem = findAdItem(orderListItem);
            if (adItem != null && i == 0) {
                anchorBindingItem.setAdType(adItem.getType());
            }
        }
    }

    /**
     * Returns the shared map instance, or null when no item is stored under the key.
     */
    public static AdItem findAdItem(OrderListItem orderListItem) {
        AdItem adItem = null;
        if (orderListItem.getOid() == 1) {
            String orderKey = orderListItem.getOid() + "_" + orderListItem.getCreId();
            adItem = emptyOrderMap.get(orderKey);
            SLog.d(TAG, "findAdItem:" + orderKey + " return:" + adItem);
        } else {
            adItem = realOrderMap.get(String.valueOf(orderListItem.getOid()));
            SLog.d(TAG, "findAdItem:" + orderListItem.getOid() + " return:" + adItem);
        }
        return adItem;
    }

    /**
     * Cancels before clearing, so the handler of the aborted request is dropped along with the
     * maps it would fill.
     */
    public static void reset() {
        cancelRequestAd();
        listener = null;
        livesRequest = null;
        livesRequestHandler = null;
        videoInfo = null;
        anchorAdMonitor = null;
        isRequesting = false;
        emptyOrderMap.clear();
        realOrderMap.clear();
        typeOrderListMap.clear();
        anchorBindingItemMap.clear();
    }

    /**
     * Unlike reset, keeps the maps, videoInfo and the isRequesting flag, so createAdResponse can
     * still use data from an earlier request.
     */
    public static void destroy() {
        SLog.d(TAG, "destroy");
        cancelRequestAd();
        listener = null;
    }

    /**
     * 监控上报，errorCode不为空时记录错误码
     */
    public static void doMonitorPing(ErrorCode errorCode) {
        // The error code is recorded only when one is given; the success path passes null and
        // pings the monitor as it is.
        final AdMonitor monitor = AnchorAdHelper.anchorAdMonitor;
        if (monitor != null
                && errorCode != null) {
            monitor.setErrorCode(errorCode);
        }
        AdPing.doMonitorPing(AnchorAdHelper.anchorAdMonitor);
    }

    /**
     * 用于错误上报
     */
    public static void doMonitorErrorPing(AdRequest adRequest, ErrorCode errorCode) {
        // Builds the monitor through newRequest, which also replaces the static anchorAdMonitor
        // through initAdMonitor.
        final AdRequest tempAdRequest = newRequest(adRequest);
        tempAdRequest.getAdMonitor().setErrorCode(errorCode);
        AdPing.doMonitorPing(tempAdRequest.getAdMonitor());
    }

    /**
     * Holds the copied request until the request ends; both completion paths set it to null.
     */
    private static class AnchorLivesRequestHandler implements LivesRequestHandler {

        private AdRequest adRequest;

        public AnchorLivesRequestHandler(AdRequest adRequest) {
            this.adRequest = adRequest;
        }

        @Override
        public void onRequestStart(Request request) {
            logRequestStart((LivesRequest) request);
        }

        @Override
        public void onRequestFinish(Request request, Response response) {
            handleRequestFinish((LivesRequest) request, (LivesResponse) response);
        }

        @Override
        public void onRequestFailed(Request request, Response response) {
            handleRequestFailed((LivesRequest) request, (LivesResponse) response);
        }

        public void logRequestStart(LivesRequest request) {
            SLog.d(TAG, "onRequestStart");
        }

        public void handleRequestFinish(LivesRequest request, LivesResponse response) {
            SLog.d(TAG, "onAnchorAdRequestFinish");
            // A null result is treated as a finish, not a failure: the listener still gets
            // onAnchorAdRequestFinish and no monitor ping is sent.
            if (response.result() == null) {
                SLog.w(TAG, "onAnchorAdRequestFinish: resp.result() is null");
                finishRequest();
                return;
            }
            AdResponseCreator creator = new AdResponseCreator(adRequest);
            try {
                VideoInfo videoInfo = response.result();
                AdResponse adResponse = creator.create(request, videoInfo);

                // videoInfo is stored even when the creator returns null, so createAdResponse is
                // no longer blocked by its null check.
                AnchorAdHelper.videoInfo = videoInfo;
                if (adResponse != null) {
                    ArrayList<AdTickerInfo> adTickerInfoList =
                            handlerAnchorBinding(adResponse);
                    if (adTickerInfoList != null && adTickerInfoList.size() > 0) {
                        if (adRequest != null && adRequest.getAdListener() != null) {
                            adRequest.getAdListener().onGetTickerInfoList(adTickerInfoList);
                            SLog.d(TAG, "onGetTickerInfoList: " + adTickerInfoList);
                        } else {
                            SLog.w(TAG, "adRequest.getAdListener() is null, " +
                                    "with tickerInfos: " + adTickerInfoList);
                        }
                    }
                }
                // Reached only when no exception was thrown, so it sends the success ping with no
                // error code.
                AnchorAdHelper.doMonitorPing(null);
            } catch (AdException e) {
                // An error ping is skipped for offline playback of cached video; other throwables
                // are swallowed, and finishRequest runs in every case.
                if (adRequest != null && !adRequest.isPlayCacheVideoOffline()) {
                    // 失败时上报错误码
                    AnchorAdHelper.doMonitorPing(e.getErrorCode());
                }
            } catch (Throwable e) {}
            finishRequest();
        }

        /**
         * Clears the flag before the callback, so isRequesting() reads false inside
         * onAnchorAdRequestFinish. Exceptions from the listener are ignored, and the listener is
         * cleared so the same listener can request again.
         */
        private void finishRequest() {
            isRequesting = false;
            if (listener != null) {
                try {
                    listener.onAnchorAdRequestFinish();
                } catch (Exception e) {}
                listener = null;
            }
            adRequest = null;
        }

        /**
         * With a null response, neither the error ping nor the failure callback happens, and the
         * listener stays set; the flags below are still cleared.
         */
        public void handleRequestFailed(LivesRequest request, LivesResponse response) {
            SLog.w(TAG, "onAnchorAdRequestFailed");
            if (response != null) {
                if (adRequest != null && !adRequest.isPlayCacheVideoOffline()) {
                    // 失败时上报错误码
                    AnchorAdHelper.doMonitorPing(response.error());
                }

                if (listener != null) {
                    try {
                        listener.onAnchorAdRequestFailed(response.error());
                    } catch (Exception e) {}
                    listener = null;
                }
            }
            isRequesting = false;
            adRequest = null;
        }
    }
}
