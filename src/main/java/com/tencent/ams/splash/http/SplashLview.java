/*
 * Handles the answer to a splash ad request in one of two modes, chosen by the constructor flag.
 * For a real-time request it parses the JSON into an order bean, picks either the server order or
 * the local order from the time budget, may load a real-time material image, and passes the result
 * to the attached SplashAdLoader through onAdHit and onLviewFinished. For a preload request it
 * parses a SplashCache, reports success or parse error, stores the orders, starts material
 * downloads, and hands the cache to a static listener that writes image download timestamps once
 * the cache update finishes. The real-time paths in onReceived and onFailed read mLoader without a
 * null check before some uses, so setLoader must be called before either callback fires for a
 * real-time request.
 */
package com.tencent.ams.splash.http;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ams.adcore.service.AdCoreCookie;
import com.tencent.ams.adcore.utility.AdCoreSetting;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.splash.cache.TadCache;
import com.tencent.ams.splash.cache.TadStat;
import com.tencent.ams.splash.core.SplashConfigure;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.ImageDownloadTimestampSp;
import com.tencent.ams.splash.data.OrderParser;
import com.tencent.ams.splash.data.RealTimeSplashConfig;
import com.tencent.ams.splash.data.RotInfo;
import com.tencent.ams.splash.data.SplashAdLoader;
import com.tencent.ams.splash.data.SplashCache;
import com.tencent.ams.splash.data.TadCacheSplash;
import com.tencent.ams.splash.data.TadEmptyItem;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.data.TadOrderBean;
import com.tencent.ams.splash.data.TadPojo;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.fodder.TadFodderManager;
import com.tencent.ams.splash.fodder.TadH5Manager;
import com.tencent.ams.splash.fodder.TadHippyManager;
import com.tencent.ams.splash.fodder.TadImageManager;
import com.tencent.ams.splash.fodder.TadVideoManager;
import com.tencent.ams.splash.manager.CanvasAdManager;
import com.tencent.ams.splash.manager.TadManager;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.CostAnalysis;
import com.tencent.ams.splash.utility.TadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashLview extends LviewTransfer {

    /**
     * Shared by every instance: each preload replaces the listener's data through setAdData and
     * registers the same listener again.
     */
    private static AidOnOrderCacheUpdateListener onOrderCacheUpdateListener = new AidOnOrderCacheUpdateListener();
    /**
     * Receives the real-time result; its isWaiting, channel and loadId are read here, and
     * imageBitmap, emptyItem and isLviewSuccess are written here.
     */
    private SplashAdLoader mLoader;
    /**
     * Only forwarded to the real-time event reports.
     */
    private String mSelectId;

    public SplashLview(String requestId, String selectId, boolean isRealTimeRequest) {
        super(requestId);
        SLog.d(TAG, "requestId: " + requestId + ", selectId: " + selectId
                + ", isRealTimeRequest: " + isRealTimeRequest);
        // Selects the real-time or the preload branch in onReceived and onFailed.
        this.isRealTimeRequest = isRealTimeRequest;
        this.mSelectId = selectId;
        if (isRealTimeRequest) {
            // Real-time requests start with "lv-sp"; tryToResetSrc may later switch this to
            // "lv-spot".
            setAdtyString("lv-sp");
        }
    }

    public void setLoader(SplashAdLoader loader) {
        this.mLoader = loader;
    }


    /**
     * Switches the string only for a real-time request whose loader is set and no longer waiting;
     * it runs after onLviewFinished and at the start of onFailed.
     */
    private void tryToResetSrc() {
        if (isRealTimeRequest) {
            if (mLoader != null && !mLoader.isWaiting) {
                setAdtyString("lv-spot");
            }
        }
    }


    @Override
    public void onReceived(String jsonStr) {
        // The parent's handling runs first; without a configured OrderParser nothing else happens
        // for either mode.
        super.onReceived(jsonStr);

        OrderParser orderParser = SplashConfigure.getOrderParser();
        if (orderParser == null) {
            return;
        }

        if (isRealTimeRequest) {
            // 解析真时广告订单
            SLog.d(TAG, "RealTimeSplashConfig   onReceived realtime");
            // Together with cpmSelectOrderEndTime below, this brackets the parse and order
            // selection in CostAnalysis.
            CostAnalysis.cpmRequestEndTime = System.currentTimeMillis();
            TadOrderBean tadOrderBean = orderParser.parseRealTime(requestId, jsonStr);

            TadPojo tadOrder = null;
            // In both branches, whenever no bitmap is obtained (the order is not a real-time
            // material order, or the load returned null) the chosen order is replaced by the
            // bean's local order, even when it came from the server.
            if (SplashConfig.getInstance().enableFixOrderIssue()) {
                Bitmap bitmap = null;
                if (tadOrderBean != null) {
                    tadOrder = getBestOrderFormTadOrderBean(tadOrderBean);
                    bitmap = fetchBitmapIfRealtimeMaterialOrder(tadOrder);
                    if (bitmap == null) {
                        tadOrder = tadOrderBean.getRealTimeOrderFromLocal();
                    }
                }

                // The check of the loader's stop flag and the delivery happen together under the
                // loader's lock; once the flag is set the result is dropped, and only a
                // timeout-by-protection event may be fired.
                synchronized (mLoader.realTimeDownloadMaterialLock) {
                    SLog.d(TAG, "onReceived, shouldStopProcessReadTimeDownloadMaterial: "
                            + mLoader.shouldStopProcessReadTimeDownloadMaterial);
                    if (!mLoader.shouldStopProcessReadTimeDownloadMaterial) {
                        processRealTimeOrder(tadOrderBean, tadOrder, bitmap);
                    } else {
                        if (SplashConfig.getInstance().enableFireRealTimeRequestTimeoutBySdkProtection()) {
                            EventCenter.getInstance().fireRealTimeRequestTimeoutBySdkProtection(
                                    tadOrder, requestId, netString, mSelectId);
                        }
                    }
                }

            } else {
                // In this path getRealtimeOrderBitmap also attaches a new RotInfo to the order,
                // and the converted bitmap goes straight into mLoader.imageBitmap;
                // processRealTimeOrder then gets null, so onAdHit does not set the bitmap again.
                Bitmap bitmap = null;
                if (tadOrderBean != null) {
                    tadOrder = getBestOrderFormTadOrderBean(tadOrderBean);
                    bitmap = getRealtimeOrderBitmap(tadOrder);

                    if (bitmap != null) {
                        Bitmap tempBitmap = mLoader.convertSplashImage(bitmap);
                        mLoader.imageBitmap = tempBitmap;
                    } else {
                        tadOrder = tadOrderBean.getRealTimeOrderFromLocal();
                    }
                }
                processRealTimeOrder(tadOrderBean, tadOrder, null);
            }

            CostAnalysis.cpmSelectOrderEndTime = System.currentTimeMillis();
        } else {
            // 解析预请求订单
            SplashCache splashCache = orderParser.parsePreload(requestId, jsonStr);
            // A null cache, or a null index map or order map, counts as a parse error: it is
            // reported when enabled and nothing is cached or downloaded.
            if (splashCache == null || splashCache.getIndexMap() == null || splashCache.getOrderMap() == null) {
                SLog.w(TAG, "onReceived, preload parse order error.");
                if (SplashConfig.getInstance().enableFirePreloadOrderParseError()) {
                    EventCenter.getInstance().firePreloadOrderParseError(requestId, netString);
                }
                return;
            }

            // Runs before the success report and before the orders are cached.
            if (RealTimeSplashConfig.getInstance().getLocalSelectOrderStrategy() == 1) {
                TadManager.getInstance().setEffectRoundHighest();
            }

            //  上报预请求结果
            EventCenter.getInstance().firePreloadOrderSuccess(requestId, getTimeCost(),
                    netString, splashCache.getIndexMap());

            //  广告缓存和下载
            cacheAndDownload(splashCache);

            // The preload listener is told only after caching and the download calls have been
            // started.
            if (SplashManager.getOnPreloadListener() != null) {
                SplashManager.getOnPreloadListener().onPreloadOrderFinished(splashCache);
            }
        }

    }
    /**
     * With a null loader nothing happens; otherwise the onAdHit result is recorded, the loader is
     * finished, and the IPv4 ping URL is stored only on success with a non-null bean.
     */
    private void processRealTimeOrder(TadOrderBean tadOrderBean, TadPojo tadOrder, Bitmap bitmap) {
        if (mLoader != null) {
            mLoader.isLviewSuccess = onAdHit(tadOrder, bitmap);
            mLoader.onLviewFinished();
            tryToResetSrc();

            if (mLoader.isLviewSuccess && tadOrderBean != null) {
                mLoader.setIpv4PingUrl(tadOrderBean.getIpv4PingUrl());
            }
        }
    }

    /**
     * Returns a converted bitmap only for a TadOrder flagged as a real-time material order, loaded
     * within the configured material timeout; it returns null otherwise or when the load fails,
     * and it leaves rotInfo untouched.
     */
    private Bitmap fetchBitmapIfRealtimeMaterialOrder(TadPojo tadOrder) {
        if (tadOrder instanceof TadOrder) {
            TadOrder order = (TadOrder) tadOrder;
            if (order.isRealTimeMaterialOrder) {
                RealTimeImageLoader imageLoader = new RealTimeImageLoader();
                Bitmap bmTemp = imageLoader.loadImage(order, RealTimeSplashConfig.getInstance().getRealTimeMaterialTimeout());
                SLog.d(TAG, " fetchRealtimeOrderBitmap, bmTemp: " + bmTemp);
                if (mLoader != null && bmTemp != null) {
                    bmTemp = mLoader.convertSplashImage(bmTemp);
                }
                return bmTemp;
            }
        }
        return null;
    }


    /**
     * Before loading it gives the order a new RotInfo with order type 1 and uoid set to the
     * order's oid; the returned bitmap is not converted.
     */
    public Bitmap getRealtimeOrderBitmap(TadPojo obj) {
        Bitmap bm = null;

        if (obj instanceof TadOrder) {
            TadOrder order = (TadOrder) obj;
            if (order.isRealTimeMaterialOrder) {
                order.rotInfo = new RotInfo(order.oid);
                order.rotInfo.setOrderType(1);
                order.rotInfo.setUoid(order.oid);
                SLog.d("RealTimeSplashConfig", " getSplashImageBitmap isRealTimeOrderTypeFromService");

                RealTimeImageLoader imageLoader = new RealTimeImageLoader();
                bm = imageLoader.loadImage(order, RealTimeSplashConfig.getInstance().getRealTimeMaterialTimeout());
            }
        }
        return bm;
    }

    /**
     * Returns null for a null or empty list, and returns the sole entry of a one-element list with
     * no time check.
     */
    private TadPojo getBestOrderFormTadOrderBean(TadOrderBean tadOrderBean) {
        if (tadOrderBean == null
                || tadOrderBean.tadOrderList == null || tadOrderBean.tadOrderList.size() == 0) {
            return null;
        }

        long timeout = 0L;

        if (tadOrderBean.tadOrderList.size() == 1) {
            return tadOrderBean.tadOrderList.get(0);
        }

        // Seconds are doubled and turned into milliseconds, e.g. a CPM timeout of 0.5 gives 1000;
        // a positive real-time timeout replaces that value.
        timeout = (long) (SplashConfig.getInstance().getSplashCpmTimeout() * 2.0 * 1000.0);
        long realTimeTimeout = SplashConfig.getInstance().getSplashCpmRealtimeTimeout();
        if (realTimeTimeout > 0) {
            timeout = realTimeTimeout;
        }

        long leftTime = RealTimeSplashConfig.getInstance().getLeftTime();
        long extraLeftTime = RealTimeSplashConfig.getInstance().getExtraLeftTime();
        SLog.d(TAG, "RealTimeSplashConfig  leftTime:" + leftTime + "  extraLeftTime:" + extraLeftTime + " timeCost:"
                + timeCost + " timeout" + timeout);

        TadOrder orderFromService = tadOrderBean.getRealTimeOrderFromService();
        if (orderFromService != null) {
            // The server order is skipped when leftTime exceeds extraLeftTime plus the unused part
            // of the timeout; e.g. timeout 1000, timeCost 300 and extraLeftTime 200 give a limit
            // of 900, so leftTime 1000 takes the local order and leftTime 800 returns the server
            // order.
            if (leftTime > extraLeftTime + (timeout - timeCost)) {
                EventCenter.getInstance().fireRealTimeSplashReport(orderFromService, 1167,
                        new String[]{"duration"}, new String[]{String.valueOf(timeout - timeCost)});
            } else {
                return orderFromService;
            }
        }

        // Also reached when the bean has no server order.
        return tadOrderBean.getRealTimeOrderFromLocal();
    }


    @Override
    public void onFailed() {
        // Runs before the parent's handling, so the loader's waiting state decides the string
        // before failure is processed.
        tryToResetSrc();
        super.onFailed();

        // A real-time failure marks the loader unsuccessful before finishing it; a preload failure
        // only reports a network error.
        if (isRealTimeRequest) {
            mLoader.isLviewSuccess = false;
            EventCenter.getInstance().fireRealTimeRequestError(requestId, getTimeCost(), netString, mSelectId);
            mLoader.onLviewFinished();
        } else {
            EventCenter.getInstance().firePreloadOrderNetworkError(requestId, getTimeCost(), netString);
        }

    }

    private void cacheAndDownload(SplashCache splashCache) {
        SLog.d(TAG, "cacheAndDownload, splashCache: " + splashCache);
        if (splashCache == null) {
            return;
        }
        // Copies the map's values so the loops and managers below use a list.
        ArrayList<TadOrder> orderList = new ArrayList<>();
        orderList.addAll(splashCache.getOrderMap().values());

        for (TadOrder order : orderList) {
            if (order == null || TextUtils.isEmpty(order.oid)) {
                continue;
            }
            // Each order in the new set that has a non-empty oid gets its show count reset.
            TadStat.getInstance().resetAdShowTimesToEmpty(order.oid);
        }

        TadCacheSplash tadCacheSplash = new TadCacheSplash();
        // Expired orders are removed from the wrapper before it is written to the cache.
        tadCacheSplash.setSplashCache(splashCache);
        //  删除已经过期的item
        tadCacheSplash.removeExpiredOrder();

        //  缓存广告
        TadCache.cacheSplashAd(tadCacheSplash);

        // The listener gets the same wrapper that was just cached, so its later timestamp pass
        // rewrites those orders.
        if (onOrderCacheUpdateListener != null) {
            onOrderCacheUpdateListener.setAdData(tadCacheSplash);
            SplashManager.addOnOrderCacheUpdateListener(onOrderCacheUpdateListener);
        }
        // Cookie saving is limited to API level 9 and above.
        if (Build.VERSION.SDK_INT >= 9) {
            AdCoreCookie.getInstance().saveCookie();
        }
        //  广告物料下载
        TadImageManager.get().updateCache();
        // The image, video and H5 caches are updated before any early return, so they run even
        // when the order list is empty.
        TadVideoManager.get().updateCache();
        TadH5Manager.get().updateCache();
        // hippy资源只在资讯中下载
        if (AdCoreSetting.getApp().equals(AdCoreSetting.APP.NEWS) && SplashConfig.getInstance().enableHippyPreload()) {
            // Hippy resources are handled only in the NEWS app and only when hippy preload is
            // enabled.
            TadHippyManager.get().updateCache();
        }


        // With no orders, no priority map is built and no resources are loaded.
        if (TadUtil.isEmpty(orderList)) {
            SLog.d(TAG, "cacheAndDownload, orderList is empty, return.");
            return;
        }
        SLog.d(TAG, "try to load:" + orderList);

        //  generate priority map
        TadFodderManager.generatePriorityMap(splashCache.getIndexMap(), orderList);

        //  load fodder
        TadImageManager.get().loadResource(orderList);
        // All managers receive the same order list, after the priority map has been built from the
        // index map.
        TadVideoManager.get().loadResource(orderList);
        TadH5Manager.get().loadResource(orderList);
        //  动态渲染广告资源加载
        CanvasAdManager.get().loadResource(orderList);
        // hippy资源只在资讯中下载
        if (AdCoreSetting.getApp().equals(AdCoreSetting.APP.NEWS) && SplashConfig.getInstance().enableHippyPreload()) {
            TadHippyManager.get().loadResource(orderList);
            // Runs after the hippy resources have been queued, under the same app and flag check.
            DKEngine.preloadFrontEndSrc();
        }
    }

    /**
     * Returns true only when the order is non-null and the loader exists and is still waiting; a
     * null order is reported as not found when the local cache has no orders, and as an order
     * error otherwise.
     */
    private boolean onAdHit(TadPojo tadOrder, Bitmap realTimeOrderBitmap) {
        SLog.d(TAG, "onAdHit ");

        TadCacheSplash tadCacheSplash = TadCacheSplash.get();

        if (tadOrder == null && (tadCacheSplash == null || TadUtil.isEmpty(tadCacheSplash.getOrderMap()))) {
            EventCenter.getInstance().fireRealTimeRequestOrderNotFound(requestId, getTimeCost(),
                    netString, mSelectId);
            return false;
        } else if (tadOrder == null) {
            EventCenter.getInstance().fireRealTimeRequestOrderError(requestId, getTimeCost(),
                    netString, mSelectId);
            return false;
        }

        if (mLoader != null && mLoader.isWaiting) {
            // A non-TadOrder, or an order whose oid is "55", "0" or "56", takes the empty-order
            // path below.
            if (tadOrder instanceof TadOrder &&
                    !"55".equals(tadOrder.oid) &&
                    !"0".equals(tadOrder.oid) &&
                    !"56".equals(tadOrder.oid)) {
                //正常逻辑
                TadOrder order = ((TadOrder) tadOrder).clone();
                // The fields below are set on the object returned by clone(), not on tadOrder
                // itself.
                order.channel = mLoader.channel;
                order.requestId = requestId;

                order.loadId = mLoader.loadId;
                order.loid = 0;
                // For an order that is not an effect order, serverData comes from the local lookup
                // by uoid.
                if (!TadUtil.isEffectOrder(tadOrder)) {
                    String serverData = TadManager.getInstance().getLocalServerDataByUoid(mLoader,
                            order.uoid);
                    order.setServerData(serverData);
                }
                SLog.d(TAG, "onAdHit, serverData = " + order.serverData);

                if (SplashConfig.getInstance().enableFixOrderIssue()) {
                    boolean realTimeMaterialOrder = order.isRealTimeMaterialOrder;
                    SLog.d(TAG, "onAdHit, realTimeOrderBitmap: " + realTimeOrderBitmap + ", isRealTimeMaterialOrder: " + realTimeMaterialOrder);

                    // The bitmap is applied only when the fix flag is on, the bitmap is non-null
                    // and the order is a real-time material order.
                    if (realTimeOrderBitmap != null && realTimeMaterialOrder) {
                        mLoader.imageBitmap = realTimeOrderBitmap;
                    }
                }

                // The order is handed to the loader before the real-order event is fired.
                mLoader.setOrder(order, order.subType);
                EventCenter.getInstance().fireRealTimeRequestReturnRealOrder(order,
                        requestId, getTimeCost(), netString,
                        TadManager.getInstance().getBrandPlayRound(), mSelectId);
                return true;
            } else {
                // 无真时广告命中，返回空单逻辑
                SLog.d(TAG, "onAdHit, empty order.");
                // An incoming TadEmptyItem is reused; "0" and "56" keep their oid, and every other
                // oid becomes "55".
                TadEmptyItem emptyItem = (tadOrder instanceof TadEmptyItem) ? (TadEmptyItem) tadOrder : new TadEmptyItem();
                if ("0".equals(tadOrder.oid)
                        || "56".equals(tadOrder.oid)) {
                    emptyItem.oid = tadOrder.oid;
                } else {
                    emptyItem.oid = "55";
                }
                emptyItem.channel = mLoader.channel;
                emptyItem.loid = 0;

                emptyItem.loadId = mLoader.loadId;
                emptyItem.requestId = requestId;

                // When loc is empty and the loc flag is on, today's value from TadUtil.getTodayLoc
                // is used.
                if (TextUtils.isEmpty(emptyItem.loc) && SplashConfig.getInstance().enableFixLocIssue()) {
                    // 兜底策略，没有loc字段时使用今天日期
                    emptyItem.loc = TadUtil.getTodayLoc();
                }
                // A TadOrder gives the rotInfo of its clone; a TadEmptyItem passes its own
                // rotInfo.
                if (tadOrder instanceof TadOrder) {
                    emptyItem.rotInfo = ((TadOrder) tadOrder).clone().rotInfo;
                } else if (tadOrder instanceof TadEmptyItem) {
                    emptyItem.rotInfo = ((TadEmptyItem) tadOrder).rotInfo;
                }
                mLoader.emptyItem = emptyItem;

                EventCenter.getInstance().fireRealTimeRequestReturnEmptyOrder(emptyItem,
                        requestId, getTimeCost(), netString, mSelectId);
                return true;
            }

        }

        // Reached when the loader is null or no longer waiting: the order is not applied.
        return false;
    }

    // 缓存更新完成后，用sp中记录的图片下载时间戳更新订单的aid_ts，并重新缓存
    private static class AidOnOrderCacheUpdateListener implements SplashManager.OnOrderCacheUpdateListener {

        private String TAG = "AidOnOrderCacheUpdateListener";

        private TadCacheSplash adData = null;

        /**
         * Only cache type 1 is handled, and only after setAdData has supplied a non-null wrapper
         * with a non-null order map.
         */
        @Override
        public synchronized void onCacheUpdate(int cacheType) {
            SLog.d(TAG, "onCacheUpdate, adData: " + adData + ", cacheType: " + cacheType);
            if (cacheType != 1) {
                return;
            }
            if (adData == null) {
                return;
            }
            Map orderMap = adData.getOrderMap();
            SLog.d(TAG, "onCacheUpdate, orderMap: " + orderMap);
            if (orderMap == null) {
                return;
            }
            List<TadOrder> orderList = new ArrayList<>(orderMap.values());
            boolean isDirty = false;
            for (TadOrder order : orderList) {
                // The timestamp is looked up by resourceUrl0; only a positive value overwrites
                // aidTs.
                long timeStamp = ImageDownloadTimestampSp.getInstance().get(order.resourceUrl0);
                if (timeStamp > 0) {
                    SLog.d(TAG, "onCacheUpdate, update ts: " + timeStamp);
                    order.aidTs = timeStamp;
                    isDirty = true;
                }
            }
            // The cache is written again only when at least one order changed, and the stored
            // timestamps are then pruned against the same order map.
            if (isDirty) {
                TadCache.cacheSplashAd(adData);
                ImageDownloadTimestampSp.getInstance().removeInvalidItems(orderMap);
            }
        }

        /**
         * Synchronized on the same instance as onCacheUpdate, so new data cannot be swapped in
         * during a timestamp pass.
         */
        private synchronized void setAdData(TadCacheSplash adData) {
            SLog.d(TAG, "setAdData, data: " + adData);
            this.adData = adData;
        }
    }
}
