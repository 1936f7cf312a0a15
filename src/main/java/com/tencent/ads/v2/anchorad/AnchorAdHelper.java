/*
 * Holds process-wide static state for anchor ads and turns it into per-request ad responses.
 * handlerAnchorBinding runs first: it indexes a response's ad items by order id, sorts the binding
 * items, stores them by scene id, and groups their order lists under adType_index keys, returning
 * one ticker descriptor per playable slot. createAdResponse later runs on a pool thread, looks up
 * the order list for a request's type and index, resolves each order to an indexed AdItem, fills
 * the request's monitor and builds a response. Both rely on the same static maps, which only reset
 * empties.
 */
package com.tencent.ads.v2.anchorad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.CreativeItem;
import com.tencent.ads.data.NewAnchorBindingItem;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.service.AdException;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdResponseCreator;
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

public class AnchorAdHelper {

    private static final String TAG = AnchorAdHelper.class.getSimpleName();

    private static boolean isRequesting = false;

    /**
     * Set by handlerAnchorBinding; createAdResponse quietly does nothing while it is null, and
     * builds each response from a new VideoInfo constructed from it.
     */
    private static VideoInfo videoInfo;

    /**
     * Taken from the last response handed to handlerAnchorBinding and stamped onto every request
     * built afterwards.
     */
    private static String requestId;

    /**
     * Passed to AdResponseCreator.create, and its offline flag decides whether non-corner anchor
     * types are skipped when wifi is off.
     */
    private static LivesRequest livesRequest;

    /**
     * Source of the fields fillAdMonitor copies into each request's monitor; while null, nothing
     * is copied.
     */
    private static AdMonitor anchorAdMonitor;

    // oid=1 的广告特殊处理。新的 OrderListItem 转成 AdItem 时，需要根据 creId 桥接到正确的广告素材
    private static Map<String, AdItem> emptyOrderMap = new HashMap<String, AdItem>();

    /**
     * Keyed by the decimal oid string, so a later ad item with the same oid replaces an earlier
     * one.
     */
    private static Map<String, AdItem> realOrderMap = new HashMap<String, AdItem>();

    // key 为 adType_index（如 WSJ_0、CZC_0），value 为 OrderListItem[]
    private static Map<String, NewAnchorBindingItem.OrderListItem[]> typeOrderListMap = new HashMap<String, NewAnchorBindingItem.OrderListItem[]>();

    /**
     * Keyed by scene id; with duplicate scene ids the item that comes last in sorted order wins.
     */
    private static Map<String, NewAnchorBindingItem> anchorBindingItemMap = new HashMap<String, NewAnchorBindingItem>();

    public static boolean isRequesting() {
        return isRequesting;
    }

    public static void setAnchorAdMonitor(AdMonitor anchorAdMonitor) {
        AnchorAdHelper.anchorAdMonitor = anchorAdMonitor;
    }

    public static void setLivesRequest(LivesRequest livesRequest) {
        AnchorAdHelper.livesRequest = livesRequest;
    }

    /**
     * Returns null only for a null or empty input; orders with no indexed AdItem are dropped, so
     * the result can be an empty array. The AdItems are the shared instances held in the maps, so
     * the lcount, creative, click URL and report item set here stay on them until the next call
     * overwrites them.
     */
    private static AdItem[] getAdItems(NewAnchorBindingItem.OrderListItem[] orderListItems) {
        if (orderListItems == null || orderListItems.length == 0) {
            SLog.d(TAG, "getAdItems -> find no orderListItems");
            return null;
        }
        List<AdItem> list = new ArrayList<AdItem>();
        for(int i = 0; i < orderListItems.length; i++){
            NewAnchorBindingItem.OrderListItem orderListItem = orderListItems[i];
            AdItem adItem = findAdItem(orderListItem);
            if(adItem != null) {
                // A super-corner item always gets lcount 1; other types take position i+1 counted
                // over all orders, so orders [A, unmatched, B] give B an lcount of 3.
                if (AdParam.AD_TYPE_SUPER_CORNER.equals(adItem.getType())) {
                    adItem.setLcount(1);
                } else {
                    // 其他类型按位置递增 lcount
                    adItem.setLcount(i+1);
                }

                // The same AdItem can be served again for a later request, so its report flags are
                // cleared to let those reports fire again.
                resetAdItemPingState(adItem);
                list.add(adItem);
                // 需要替换 creative
                CreativeItem creativeItem = adItem.getCreativeItem(orderListItem.getCreId());
                if (creativeItem != null) {
                    resetCreativePingState(creativeItem);
                    adItem.setPlayingCreative(creativeItem);
                }
                adItem.setClickUrl(orderListItem.getLink());
                // fillAdMonitor later reads soid from this report URL of the first item.
                adItem.setReportItem(new ReportItem(orderListItem.getReportUrl(), orderListItem.getReportTime()));
            }
        }
        return list.toArray(new AdItem[0]);
    }

    /**
     * A ZC index of -1 is treated as 0, so a request whose type maps to X with index -1 looks up
     * "X_0". The lookup only hits when Utils.getAdType yields the same string handlerAnchorBinding
     * used when storing.
     */
    private static NewAnchorBindingItem.OrderListItem[] getOrderListItems(AdRequest request) {
        int index = request.getZCIndex() == -1 ? 0 : request.getZCIndex();
        String key = Utils.getAdType(request.getAdType()) + "_" + index;
        return typeOrderListMap.get(key);
    }

    private static NewAnchorBindingItem getAnchorBindingItem(String sceneId) {
        return anchorBindingItemMap.get(sceneId);
    }

    /**
     * Null report arrays are skipped; non-null ones have every element's pinged flag set to false.
     */
    private static void resetAdItemPingState(AdItem adItem) {
        if (adItem.getReportItem() != null) {
            adItem.getReportItem().setPinged(false);
        }

        if (adItem.getReportSdkItem() != null) {
            ReportItem[] items = adItem.getReportSdkItem();
            for (ReportItem item : items) {
                item.setPinged(false);
            }
        }

        if (adItem.getReportUrlOther() != null) {
            ReportItem[] items = adItem.getReportUrlOther();
            for (ReportItem item : items) {
                item.setPinged(false);
            }
        }
    }

    /**
     * Applies the same clearing to the creative's other and SDK report items.
     */
    private static void resetCreativePingState(CreativeItem creativeItem) {
        if (creativeItem.getReportOtherItems() != null) {
            ReportItem[] reportItems = creativeItem.getReportOtherItems();
            for (ReportItem item : reportItems) {
                item.setPinged(false);
            }
        }

        if (creativeItem.getReportSdkItems() != null) {
            ReportItem[] reportItems = creativeItem.getReportSdkItems();
            for (ReportItem item : reportItems) {
                item.setPinged(false);
            }
        }
    }

    /**
     * onCreateFinishInThread is called on the pool thread, and a non-null ErrorCode from it turns
     * the result into onCreateFailed. onCreateFinish and onCreateFailed are posted to the main
     * looper.
     */
    public interface CreateAdResponseListener {
        ErrorCode onCreateFinishInThread(AdResponse response);

        void onCreateFinish(AdResponse response);

        void onCreateFailed(AdResponse response, ErrorCode code);
    }

    /**
     * setLviewRequested happens on the caller's thread before the work is queued. The early
     * returns (no videoInfo, no order list, no matching ad items) call no listener method. Plain
     * exceptions are only logged, while an AdException reaches onCreateFailed with a null
     * response.
     */
    public static void createAdResponse(final AdRequest adRequest, final CreateAdResponseListener listener) {
        SLog.d(TAG, "createAdResponse -> adRequest: " + adRequest);
        adRequest.setLviewRequested(true);
        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (videoInfo == null) {
                    SLog.w(TAG, "createAdResponse -> videoInfo is null, return");
                    return;
                }
                try {
                    NewAnchorBindingItem.OrderListItem[] orderListItems = getOrderListItems(adRequest);
                    if (orderListItems != null && orderListItems.length != 0) {

                        // 找到对应的绑定项
                        List<NewAnchorBindingItem> newAnchorBindingItems = new ArrayList<NewAnchorBindingItem>();
                        for (NewAnchorBindingItem.OrderListItem orderListItem : orderListItems) {
                            newAnchorBindingItems.add(getAnchorBindingItem(orderListItem.getSceneId()));
                            // Types 9 and 17 collect a binding item for every order, and other
                            // types stop after the first. For example, three orders with type 4
                            // give one entry. An entry is null when its scene id was never stored.
                            if (adRequest.getAdType() != 9 && adRequest.getAdType() != 17) {
                                // 只有类型 9 和 17 取全部绑定项，其余只取第一个
                                break;
                            }
                        }

                        // 需要兼容 oid=1 的情况
                        AdItem[] adItems = getAdItems(orderListItems);
                        if (adItems == null || adItems.length == 0) {
                            SLog.w(TAG, "createAdResponse -> can't find adItems from adRequest(vid:" + adRequest.getVid() + ", adtype:" + adRequest.getAdType()+ "), return");
                            return;
                        }
                        // The monitor is filled after getAdItems, so the soid it reads comes from
                        // the report URL just set from the order.
                        fillAdMonitor(adRequest, adItems);
                        adRequest.setAid(videoInfo.getAid());
                        adRequest.setRequestId(requestId);

                        AdResponseCreator adResponseCreator = new AdResponseCreator(adRequest);

                        VideoInfo anchorVideoInfo = new VideoInfo(videoInfo);
                        anchorVideoInfo.setAdItemArray(adItems);
                        final AdResponse response = adResponseCreator.create(livesRequest, anchorVideoInfo);
                        // 将绑定数据设置到 response 中
                        response.setAnchorBindingItems(newAnchorBindingItems.toArray(new NewAnchorBindingItem[0]));

                        // A non-null code vetoes the response, which then is never attached to the
                        // request.
                        ErrorCode errorCode = listener.onCreateFinishInThread(response);
                        if (errorCode != null) {
                            notifyCreateFailed(response, errorCode);
                            return;
                        }
                        // Only a response that passed the in-thread check is attached to the
                        // request.
                        adRequest.setAdResponse(response);

                        // Gives a request with no vid the vid carried by the built response.
                        if (TextUtils.isEmpty(adRequest.getVid()) && !TextUtils.isEmpty(response.getVid())) {
                            adRequest.setVid(response.getVid());
                        }

                        // The success callback is posted to the main thread, after the request
                        // already holds the response.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCreateFinish(response);
                            }
                        });
                    } else {
                        SLog.d(TAG, "createAdResponse -> find no orderListItems, type: " + adRequest.getAdType() + ", index:" + adRequest.getZCIndex());
                        return;
                    }
                } catch (final AdException exception) {
                    // Thrown before or during creation, so no response is passed to the failure
                    // callback.
                    notifyCreateFailed(null, exception.getErrorCode());
                } catch (Exception e) {
                    SLog.w(TAG, "createAdResponse failed");
                }
            }

            // Posts the failure to the main looper so onCreateFailed always runs on the UI thread,
            // like onCreateFinish.
            void notifyCreateFailed(final AdResponse response, final ErrorCode errorCode) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCreateFailed(response, errorCode);
                    }
                });
            }
        });
    }

    /**
     * Nothing is copied unless the request, its monitor and anchorAdMonitor are all non-null. bid
     * and step are fixed values, and soid and sceneid come from the first ad item and the first
     * order of this request's list.
     */
    private static void fillAdMonitor(AdRequest request, AdItem[] adItems) {
        if (request != null && request.getAdMonitor() != null && anchorAdMonitor != null) {
            AdMonitor monitor = request.getAdMonitor();
            monitor.setVid2aid(anchorAdMonitor.getVid2aid());
            monitor.setOid2url(anchorAdMonitor.getOid2url());
            monitor.setAid2oid(anchorAdMonitor.getAid2oid());
            monitor.setMerge(anchorAdMonitor.getMerge());
            monitor.setAid(anchorAdMonitor.getAid());
            monitor.setTpid(anchorAdMonitor.getTpid());
            monitor.setVideoDuration(anchorAdMonitor.getVideoDuration());
            monitor.setBid("10021008");
            monitor.setStep("2");

            // 从第一个广告中取 soid
            if (adItems != null && adItems.length > 0 && adItems[0].getReportItem() != null) {
                monitor.setSoid(Utils.getValueFromLink(adItems[0].getReportItem().getUrl(),
                        "soid"));
            }

            // 设置 sceneid
            NewAnchorBindingItem.OrderListItem[] items = getOrderListItems(request);
            if (items != null && items.length > 0) {
                monitor.setSceneid(items[0].getSceneId());
            }
        }
    }

    /**
     * videoInfo and requestId are stored before the null checks, so they update even when null is
     * returned. The maps are not cleared here, so entries from earlier calls stay until reset.
     * Returns null when there are no binding items or no ad items; otherwise it returns a list
     * that may be empty.
     */
    public static ArrayList<AdTickerInfo> handlerAnchorBinding(VideoInfo videoInfo, AdResponse response) {
        AnchorAdHelper.videoInfo = videoInfo;
        AnchorAdHelper.requestId = response.getRequestId();
        NewAnchorBindingItem[] anchorBindingItems = response.getAnchorBindingItems();
        AdTickerInfo baseTickerInfo = null;
        if (anchorBindingItems == null) {
            SLog.d(TAG, "handlerAnchorBinding -> anchorBindingItems is null");
            return null;
        }

        AdItem[] adItems = response.getAdItemArray();
        if (adItems == null || adItems.length == 0) {
            SLog.w(TAG, "handlerAnchorBinding -> adItems is empty");
            return null;
        }
        for (AdItem adItem : adItems) {
            // Items without creatives are skipped, which also keeps createOrderMapKey from reading
            // creative [0] of an empty array.
            if (adItem.getCreativeItems() == null || adItem.getCreativeItems().length == 0) {
                continue;
            }
            // Placeholder orders with oid 1 share one oid, so they are keyed as "1_" plus the
            // first creative id. This matches the "1_" plus creId key findAdItem builds.
            if (adItem.getOid() == 1) {
                emptyOrderMap.put(createOrderMapKey(adItem), adItem);
            } else {
                realOrderMap.put(String.valueOf(adItem.getOid()), adItem);
            }
        }

        ArrayList<AdTickerInfo> adTickerInfoList = new ArrayList<AdTickerInfo>();
        int midrollIndex = 0;
        int ivbIndex = 0;
        int clickBuyIndex = 0;
        int cornerSignIndex = 0;
        List<NewAnchorBindingItem.OrderListItem> wsjOrderListItems = new ArrayList<NewAnchorBindingItem.OrderListItem>();
        List<NewAnchorBindingItem.OrderListItem> zcOrderListItems = new ArrayList<NewAnchorBindingItem.OrderListItem>();
        // Arrays.asList is backed by the response's array, so sorting here also reorders the
        // response's binding items in place. The sorted order decides each type's slot indices
        // below.
        List<NewAnchorBindingItem> bindingItems = Arrays.asList(anchorBindingItems);
        Collections.sort(bindingItems);
        // Wifi state is read once, so every binding item in this pass sees the same value.
        boolean isWifiConnected = SystemUtil.isWifiConnected();
        for(int i=0; i < bindingItems.size(); i++) {
            NewAnchorBindingItem item = bindingItems.get(i);
            anchorBindingItemMap.put(item.getSceneId(), item);
            // Runs before the type checks, so the branches below use the type taken from the first
            // order's AdItem.
            fillBindingItem(item);
            // Super-corner and corner items are never skipped offline. Their orders are appended
            // in sorted order into lists stored once under WSJ_0 and CZC_0.
            if (AdParam.AD_TYPE_SUPER_CORNER.equals(item.getAdType())
                    || AdParam.AD_TYPE_CMIDROLL.equals(item.getAdType())) {
                // 超角和角标共用一个 ticker
                if (baseTickerInfo == null) {
                    baseTickerInfo = new AdTickerInfo(9, 0, 0, 0);
                    adTickerInfoList.add(baseTickerInfo);
                }
                if(AdParam.AD_TYPE_SUPER_CORNER.equals(item.getAdType())){
                    wsjOrderListItems.addAll(Arrays.asList(item.getOrderList()));
                } else {
                    zcOrderListItems.addAll(Arrays.asList(item.getOrderList()));
                }
            } else if (livesRequest != null && livesRequest.isOffline() && !isWifiConnected) {
                // 离线缓存视频在非 wifi 环境下不支持这些锚点广告
                SLog.w(TAG, "handlerAnchorBinding -> anchorBindingItem adType: "
                        + item.getAdType() + " not support offline cache video");
            } else {
                // Each type keeps its own counter. For example, two midroll items at times 10 and
                // 30 get keys "type_0" and "type_1" and tickers with indices 0 and 1, and the time
                // is cast to int.
                if (AdParam.AD_TYPE_MIDROLL_VALUE.equals(item.getAdType())) {
                    adTickerInfoList.add(new AdTickerInfo(4, -1, (int) item.getTime(), midrollIndex));
                    typeOrderListMap.put(item.getAdType() + "_" + midrollIndex, item.getOrderList());
                    midrollIndex++;
                } else if (AdParam.AD_TYPE_IVB_VALUE.equals(item.getAdType())) {
                    adTickerInfoList.add(new AdTickerInfo(5, 1, (int) item.getTime(), ivbIndex));
                    typeOrderListMap.put(item.getAdType() + "_" + ivbIndex, item.getOrderList());
                    ivbIndex++;
                } else if (AdParam.AD_TYPE_CLICK_BUY_VALUE.equals(item.getAdType())) {
                    adTickerInfoList.add(new AdTickerInfo(8, 3, (int) item.getTime(), clickBuyIndex));
                    typeOrderListMap.put(item.getAdType() + "_" + clickBuyIndex, item.getOrderList());
                    clickBuyIndex++;
                } else if (AdParam.AD_TYPE_CORNER_SIGN_VALUE.equals(item.getAdType())) {
                    adTickerInfoList.add(new AdTickerInfo(6, 4, (int) item.getTime(), cornerSignIndex));
                    typeOrderListMap.put(item.getAdType() + "_" + cornerSignIndex, item.getOrderList());
                    cornerSignIndex++;
                } else {
                    SLog.w(TAG, "handlerAnchorBinding -> anchorBindingItem adType invalid: " + item.getAdType());
                }
            }
        }

        // Lists are stored only when non-empty, so a missing corner type leaves any earlier WSJ_0
        // or CZC_0 entry in place.
        if(wsjOrderListItems.size()>0){
            typeOrderListMap.put("WSJ_0", wsjOrderListItems.toArray(new NewAnchorBindingItem.OrderListItem[0]));
        }

        if(zcOrderListItems.size()>0){
            typeOrderListMap.put("CZC_0", zcOrderListItems.toArray(new NewAnchorBindingItem.OrderListItem[0]));
        }
        return adTickerInfoList;
    }

    /**
     * The caller only passes items with at least one creative.
     */
    private static String createOrderMapKey(AdItem adItem) {
        return adItem.getOid() + "_" + adItem.getCreativeItems()[0].getId();
    }

    /**
     * Only the first order decides the binding item's type; if that order has no indexed AdItem,
     * the type stays as received. Later orders are looked up but change nothing.
     */
    private static void fillBindingItem(NewAnchorBindingItem anchorBindingItem) {
        if (anchorBindingItem.getOrderList() == null || anchorBindingItem.getOrderList().length == 0) {
            return;
        }
        for (int i = 0; i < anchorBindingItem.getOrderList().length; i++) {
            NewAnchorBindingItem.OrderListItem orderListItem = anchorBindingItem.getOrderList()[i];
            AdItem adItem = findAdItem(orderListItem);
            if (adItem != null && i == 0) {
                // 用第一个订单的广告类型作为绑定项的类型
                anchorBindingItem.setAdType(adItem.getType());
            }
        }
    }

    /**
     * Returns null when the order was not indexed by handlerAnchorBinding; oid 1 orders are
     * matched by creId, all others by oid alone.
     */
    public static AdItem findAdItem(NewAnchorBindingItem.OrderListItem orderListItem) {
        AdItem adItem;
        if (orderListItem.getOid() == 1) {
            String key = orderListItem.getOid()+"_"+orderListItem.getCreId();
            adItem = emptyOrderMap.get(key);
            SLog.d(TAG, "findAdItem:"+key + " return:"+adItem);
        } else {
            adItem = realOrderMap.get(String.valueOf(orderListItem.getOid()));
            SLog.d(TAG, "findAdItem:"+orderListItem.getOid() + " return:"+adItem);
        }
        return adItem;
    }

    /**
     * requestId is not cleared and keeps its value until the next handlerAnchorBinding.
     */
    public static void reset() {
        livesRequest = null;
        videoInfo = null;
        anchorAdMonitor = null;
        isRequesting = false;
        emptyOrderMap.clear();
        realOrderMap.clear();
        typeOrderListMap.clear();
        anchorBindingItemMap.clear();
    }
}
