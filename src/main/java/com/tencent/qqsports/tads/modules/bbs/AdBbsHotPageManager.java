/*
 * Static entry points that place ad orders into the banner list of the "hot" channel feed.
 * appendParams adds ad request data to an outgoing request. doTopAdRefresh starts a new load
 * cycle. insertAdvert parses the response, inserts orders and reports pv. The last two share one
 * loader that keeps the current selection between calls, so insertAdvert depends on the state that
 * earlier calls leave in it.
 */
package com.tencent.qqsports.tads.modules.bbs;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.bbs.BbsListTopDataPO;
import com.tencent.qqsports.servicepojo.feed.HomeFeedItem;
import com.tencent.qqsports.servicepojo.feed.HomeFeedListRespPO;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.ChannelAdItem;
import com.tencent.qqsports.tads.common.report.ping.AdPing;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.injector.AppAdServiceManager;
import com.tencent.qqsports.tads.modules.bbs.loader.AdBbsHotPageLoader;
import com.tencent.qqsports.tads.modules.bbs.util.AdDataFetcher;
import com.tencent.qqsports.tads.stream.request.RtStreamSsp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdBbsHotPageManager {
    /**
     * Requests for any other channel are ignored, and the shared loader is built with this name.
     */
    private static final String CHANNEL = "hot";

    private static final String TAG = "AdBbsHotPageManager";

    public static final int TYPE_ADVERT_BANNER = 100;

    /**
     * Holder idiom: the loader is created the first time InstanceHolder is touched, and every
     * later call shares that same instance.
     */
    private static class InstanceHolder {
        private static final AdBbsHotPageLoader hotPageLoader = new AdBbsHotPageLoader(CHANNEL);
    }

    public interface BbsModuleFetcher {
        HomeFeedItem getBannerItem();
    }

    /**
     * params is left unchanged when it is null, the channel is not "hot", or the generated string
     * is empty; otherwise adReqData is set and feedback params are appended. channelId is passed
     * as generateRTStreamReqParam's second argument.
     */
    public static void appendParams(Map<String, Object> params, String channel, int channelId) {
        if(params == null) {
            return;
        }
        if (!TextUtils.equals(CHANNEL, channel)) {
            return;
        }
        String adReqParams = AppAdServiceManager.getAppAdService().obtainRtStreamManager().generateRTStreamReqParam(channel, channelId);
        if (!TextUtils.isEmpty(adReqParams)) {
            params.put("adReqData", adReqParams);
            AppAdServiceManager.getAppAdService().obtainAdListFeedbackDataHelper().addFeedbackParams(channelId, channel, params);
        }
    }

    /**
     * The loader gets a new load id and drops its selection and fill items even when resp is null;
     * feedback info is recalculated only for a non-null response.
     */
    public static void doTopAdRefresh(HomeFeedListRespPO resp) {
        InstanceHolder.hotPageLoader.reset();
        if (resp != null) {
            AppAdServiceManager.getAppAdService().obtainAdListFeedbackDataHelper().calculateFeedbackInfo(CHANNEL, resp.list);
        }
    }

    public static void insertAdvert(String reqParam, int jdtFrame, String jsonResp, BbsModuleFetcher bbsModuleFetcher) {
        ALog.getInstance().d(TAG, "message: " + reqParam);
        // A jdtFrame of 0 first clears the inserted flags on the loader's previous selection.
        if (jdtFrame == 0) {
            InstanceHolder.hotPageLoader.onReuse();
        }
        AppAdServiceManager.getAppAdService().obtainRtStreamManager().parseContextAd(jsonResp, CHANNEL);
        ChannelAdItem channelAdItem = RtStreamSsp.getChannelAdItem(jsonResp);
        HashMap<String, AdOrder> orderMap = RtStreamSsp.getOrderMap(jsonResp);
        // If either the channel item or the order map is missing, the call returns before banner
        // handling and pv reporting.
        if (channelAdItem == null || orderMap == null) {
            return;
        }
        if (AdConfig.getInstance().isEnableCommunityHotTopicsAd()) {
            handleBanner(bbsModuleFetcher.getBannerItem(), channelAdItem, orderMap, jdtFrame);
        }
        // This still runs when banner ads are switched off, reporting for whatever selection the
        // loader holds.
        InstanceHolder.hotPageLoader.onPageShown();
    }

    /**
     * A jdtFrame of 0 removes every banner that carries an AdOrder; any other value fetches orders
     * for loid 23 and inserts them. Nothing happens if the frame is null, its info is not a List,
     * or the list is empty.
     */
    private static void handleBanner(HomeFeedItem adBannerFrame, ChannelAdItem channelAdItem, Map<String, AdOrder> orderMap, int jdtFrame) {
        if (adBannerFrame != null && adBannerFrame.info instanceof List && !((List) adBannerFrame.info).isEmpty()) {
            List bannerPoList = (List) adBannerFrame.info;
            if (jdtFrame == 0) {
                Iterator iterator = bannerPoList.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    if (item instanceof BbsListTopDataPO.Banner) {
                        BbsListTopDataPO.Banner bannerPo = (BbsListTopDataPO.Banner) item;
                        if (bannerPo.adOrder instanceof AdOrder) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while deleting inside the loop.
                            iterator.remove();
                        }
                    }
                }
            } else {
                AdDataFetcher.AdDataWrapper wrapper = AdDataFetcher.fetch(InstanceHolder.hotPageLoader, channelAdItem, orderMap, 23);
                if (wrapper == null) {
                    return;
                }
                // 处理空广告位
                wrapper.foreachAdEmptyItem(emptyItem -> {
                    // Empty slots are marked inserted so onPageShown counts their pv, and their
                    // exposure pings go out immediately.
                    emptyItem.isInserted = true;
                    AdPing.pingOriginExposure(emptyItem);
                    AdPing.pingExposure(emptyItem);
                });
                // 处理广告order
                wrapper.foreachAdOrder(order -> {
                    // Example: with 3 banners, frame 1 gives index 0 and frame 4 gives index 3,
                    // which appends. Frame 5 or frame 0 is skipped.
                    int targetIdx = order.jdtFrame - 1;
                    if (order.isInserted || targetIdx > bannerPoList.size() || targetIdx < 0) {
                        return;
                    }
                    // If the same order object appears twice in the wrapper, this flag makes the
                    // second visit skip it.
                    order.isInserted = true;
                    BbsListTopDataPO.Banner bannerPo = new BbsListTopDataPO.Banner();
                    bannerPo.adOrder = order;
                    // jdtFrame从1开始
                    bannerPoList.add(order.jdtFrame - 1, bannerPo);
                });
                // Keeping the selection lets onPageShown report pv and lets the next jdtFrame-0
                // call unmark it.
                InstanceHolder.hotPageLoader.setHotSelection(wrapper);
            }
        }
    }
}
