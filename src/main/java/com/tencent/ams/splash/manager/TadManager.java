/*
 * Keeps the in-memory splash ad index and order tables, loads them from the cached splash data at
 * launch, and picks which cached order a splash load should show. start reads the cache and the
 * persisted brand and effect rotation counters on pool threads, registers foreground/background
 * and network listeners, and schedules a config update plus a preload; stop undoes the listener
 * work when the app goes to background or exits. Selection walks a channel's RotInfo array using a
 * rotation counter modulo its length, looks orders up by uoid, and either clones an order with the
 * slot data or builds a TadEmptyItem. Chosen orders are checked for material files by
 * validateSplashOrder, whose ValidateRet carries file paths and postponed report tasks that run
 * when it is filled into a SplashAdLoader.
 */
package com.tencent.ams.splash.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ams.adcore.service.AdCoreCookie;
import com.tencent.ams.adcore.utility.AdCoreSystemUtil;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.base.AppSwitchObserver;
import com.tencent.ams.splash.cache.TadStat;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.ImageBean;
import com.tencent.ams.splash.data.RealTimeSplashConfig;
import com.tencent.ams.splash.data.RotInfo;
import com.tencent.ams.splash.data.SplashAdLoader;
import com.tencent.ams.splash.data.TadCacheSplash;
import com.tencent.ams.splash.data.TadEmptyItem;
import com.tencent.ams.splash.data.TadLoader;
import com.tencent.ams.splash.data.TadLocItem;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.data.TadPojo;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.fodder.TadH5Manager;
import com.tencent.ams.splash.fodder.TadImageManager;
import com.tencent.ams.splash.fodder.TadVideoManager;
import com.tencent.ams.splash.http.SplashLview;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.AppInfo;
import com.tencent.ams.splash.utility.CostAnalysis;
import com.tencent.ams.splash.utility.SplashHighSpeedFileUtils;
import com.tencent.ams.splash.utility.SplashSharedPreferencesUtil;
import com.tencent.ams.splash.utility.TadUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Singleton reached through getInstance; the constructor is protected, so outside its package only
 * subclasses can create one, and every selection method reads the two Hashtables that
 * readSplashCache fills.
 */
public class TadManager {

    private static final String TAG = "TadManager";
    /**
     * Connectivity broadcast action used only below Lollipop, where registerNetworkChangeReceiver
     * falls back to a BroadcastReceiver, and matched again in mAppStatusReceiver.
     */
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Application context captured by start; stop, the network registration and the
     * foreground/background broadcasts all use it, so it is null until start has run once.
     */
    protected Context mContext;

    /**
     * Slot index keyed by channel name, plus the fixed key "effect" read by getNextEffectOrder;
     * each TadLocItem carries the RotInfo array that the selection methods walk.
     */
    private Hashtable<String, TadLocItem> splashIndexMap =
            new Hashtable<>();
    /**
     * Cached orders keyed by uoid. getNextBrandOrder and getNextEffectOrder clone an entry before
     * writing slot fields, while selectValidOfflineCpmOrderToday writes into the stored entry
     * itself.
     */
    private final Hashtable<String, TadOrder> splashOrders =
            new Hashtable<>();

    /**
     * Set by start and cleared by stop, both synchronized on the instance; start returns at once
     * while it is true, and stop(false) does nothing while it is false.
     */
    private volatile boolean isRunning = false;
    /**
     * Date string from TadUtil.getTodayDate recorded by start; shouldRequest compares it with the
     * current date to notice a day change.
     */
    protected String today;

    /**
     * Persisted brand rotation counter; -1 means it has not yet been read from
     * SplashHighSpeedFileUtils, which the launch path of start does only while it is still
     * negative.
     */
    private int brandRound = -1;
    /**
     * Persisted effect rotation counter with the same -1 meaning as the brand counter;
     * getNextEffectOrder uses it modulo the effect array length.
     */
    private int effectRound = -1;

    /**
     * Last request time in epoch milliseconds per tag ("splash" for the preload), used by
     * shouldRequest to throttle repeated requests.
     */
    private Hashtable<String, Long> requestMap = new Hashtable<>();
    /**
     * Held so stop can unregister it; while it is non-null registerNetworkChangeReceiver does not
     * register another callback.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    protected TadManager() {
    }

    public static TadManager getInstance() {
        return TadManagerHolder.INSTANCE;
    }

    /**
     * Copies the index and order maps from TadCacheSplash into this instance's Hashtables and
     * hands the AB test ids to RealTimeSplashConfig. Each map is copied only when
     * TadUtil.isEmptyOrHasEmptyValue reports it usable, and the two are judged separately, so one
     * can load while the other is skipped. Existing entries stay, and entries with equal keys are
     * overwritten.
     */
    private void readSplashCache() {
        long t1 = CostAnalysis.currentTimeMillis();
        TadCacheSplash adData = TadCacheSplash.get();
        CostAnalysis.printPerformance("[readSplashCache] TadCacheSplash.get", CostAnalysis.currentTimeMillis() - t1);
        if (adData == null) {
            SLog.d(TAG, "readSplashCache, adData is null.");
            return;
        }
        HashMap<String, TadLocItem> splashAdMap = adData.getIndexMap();
        if (!TadUtil.isEmptyOrHasEmptyValue(splashAdMap)) {
            // HashMap allows a null key but Hashtable.putAll throws NullPointerException on one,
            // so the null key is removed before copying.
            splashAdMap.remove(null);
            synchronized (splashIndexMap) {
                SLog.d(TAG, "readSplashCache, splash: " + splashAdMap);
                splashIndexMap.putAll(splashAdMap);
            }
        } else {
            SLog.w(TAG, "adData.getSplashAdMap isEmptyOrHasEmptyValue.");
        }
        HashMap<String, TadOrder> splashOrderMap = adData.getOrderMap();
        if (!TadUtil.isEmptyOrHasEmptyValue(splashOrderMap)) {
            splashOrderMap.remove(null);
            synchronized (splashOrders) {
                splashOrders.putAll(splashOrderMap);
            }
        } else {
            SLog.w(TAG, "adData.getOrderMap isEmptyOrHasEmptyValue.");
        }

        // Runs even when both maps were skipped, as long as the cache object itself exists.
        RealTimeSplashConfig.getInstance().setTestIds(adData.getAmsABTest());
    }

    /**
     * Returns false before start has set today, since a real date string never equals null.
     */
    protected boolean isToday() {
        String today = TadUtil.getTodayDate();
        if (today.equals(this.today)) {
            return true;
        }
        return false;
    }

    /**
     * Only records the current date; shouldRequest calls it on a day change, and requestMap keeps
     * its stamps.
     */
    protected void clearAdDataForDayChanged() {
        this.today = TadUtil.getTodayDate();
    }

    /**
     * Starts the manager once until stop. On app launch it runs two pool tasks, one reading the
     * cache and one reading the rotation counters and app parameters, and blocks on a latch until
     * both have counted down; otherwise it only posts a throttled preload. Because it is
     * synchronized and waits on the latch, a concurrent stop blocks until it returns. Any
     * Throwable is logged and swallowed, leaving isRunning true.
     */
    public synchronized void start(boolean isAppLaunched) {
        long t1 = CostAnalysis.currentTimeMillis();
        try {
            if (isRunning) {
                return;
            }
            isRunning = true;
            mContext = AppInfo.getApplicationContext();
            //加两个latch
            final CountDownLatch latch = new CountDownLatch(2);

            SLog.d(TAG, "TadManager start, mContext: " + mContext);

            if (isAppLaunched) { //开机启动
                final long finalT = CostAnalysis.currentTimeMillis();
                // Task one loads the index and order maps, so selection has data by the time start
                // returns.
                WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        long t2 = CostAnalysis.currentTimeMillis();
                        //读取开屏缓存
                        readSplashCache();
                        CostAnalysis.printPerformance(
                                "[TadManager.start] readSplashCache("
                                        + (CostAnalysis.currentTimeMillis() - t2) +")",
                                CostAnalysis.currentTimeMillis() - finalT);
                        latch.countDown(); //异步任务1
                    }
                });

                final long finalT1 = CostAnalysis.currentTimeMillis();
                // Task two reads the rotation counters, registers the switch listener and
                // initialises app parameters before counting down; the config update, preload and
                // network registration that follow do not hold up start.
                WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        long t2 = CostAnalysis.currentTimeMillis();
                        //读取品牌广告轮播顺序
                        if (brandRound < 0) {
                            brandRound = SplashHighSpeedFileUtils.readBrandRound();
                        }
                        //读取效果广告轮播顺序
                        if (effectRound < 0) {
                            effectRound = SplashHighSpeedFileUtils.readEffectRound();
                        }
                        long t3 = CostAnalysis.currentTimeMillis() - t2;
                        long t4 = CostAnalysis.currentTimeMillis();
                        //注册获取前后台切换监听
                        registerFrontBackgroundSwitchListener();
                        CostAnalysis.printPerformance(
                                "[TadManager.start] readSplashRound("
                                        + t3 + ") registerFrontBackgroundSwitchListener("
                                        + (CostAnalysis.currentTimeMillis() - t4) + ")",
                                CostAnalysis.currentTimeMillis() - finalT1);

                        //初始化app参数信息
                        t2 = CostAnalysis.currentTimeMillis();
                        TadUtil.initParams(mContext);
                        CostAnalysis.printPerformance("[TadManager.start] initParams",
                                CostAnalysis.currentTimeMillis() - t2);
                        // Counts down before the delayed work is scheduled, so start's await does
                        // not cover the config update, the preload or the network registration.
                        latch.countDown(); //异步任务2

                        // The delay is applied in milliseconds by the schedule call below, e.g.
                        // 3000 runs the config update three seconds after this point.
                        long delay = SplashConfig.getInstance().getSplashPreloadDelay();
                        SLog.d(TAG, "ScheduledThreadPoolExecutor.schedule delay: " + delay);
                        WorkThreadManager.getInstance().getScheduledThreadPool().schedule(new Runnable() {
                            @Override
                            public void run() {
                                //更新开屏广告配置
                                TadConfig.getInstance().update(false);
                                SLog.d(TAG, "end update config");

                                // Read after the config update has run, so the preload decision
                                // sees the close flag as it stands at that moment.
                                if (!SplashHighSpeedFileUtils.isSplashClose()) {
                                    //预加载开屏广告
                                    updateSplashAd();
                                    SLog.d(TAG, "start updateSplashAd");
                                } else {
                                    SLog.d(TAG, "Splash ad is closed, do not preload splash.");
                                }
                            }
                        }, delay, TimeUnit.MILLISECONDS);

                        // Only the launch path reaches this, so foreground restarts through
                        // start(false) never register the network listener.
                        registerNetworkChangeReceiver();
                    }
                });

            } else { //非开机启动，如切回前台
                //预加载开屏广告
                if (!SplashHighSpeedFileUtils.isSplashClose()) {
                    // Foreground restart: no cache reload and no listener registration, only a
                    // preload on a pool thread, with updateSplashAd applying the interval check.
                    WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            updateSplashAd();
                            SLog.d(TAG, "start updateSplashAd, isLaunch = false");
                        }
                    });
                }
                latch.countDown(); //异步任务1
                latch.countDown(); //异步任务2
            }

            // Set on every start, so a restart after midnight refreshes the date that
            // shouldRequest compares against.
            today = TadUtil.getTodayDate();

            long t5 = CostAnalysis.currentTimeMillis();
            // 等待所有的异步任务
            latch.await();
            CostAnalysis.printPerformance(
                    "[TadManager.start] await", CostAnalysis.currentTimeMillis() - t5);
        } catch (Throwable t) {
            SLog.d(TAG, "start failed: " + Log.getStackTraceString(t));
        }
        CostAnalysis.printPerformance("[TadManager.start] TOTAL", CostAnalysis.currentTimeMillis() - t1);
    }

    /**
     * Requests the splash preload only when shouldRequest allows it for the "splash" tag, with the
     * configured interval in seconds. The stamp is stored before the request is sent, so with an
     * interval of 600 a second call 120 seconds later is refused even if the first request has not
     * finished or failed.
     */
    public void updateSplashAd() {
        boolean shouldRequestPreload = shouldRequest(
                "splash", SplashConfig.getInstance().getSplashPreloadInterval());
        SLog.d(TAG, "updateSplashAd, shouldRequestPreload: " + shouldRequestPreload);
        if (shouldRequestPreload) {
            updateReqTag("splash");
            TadSplashExecutor.requestSplashAd();
        }
    }

    /**
     * Dropping the tag makes the next shouldRequest for it return true whatever the interval.
     */
    public void removeReqTag(String tag) {
        requestMap.remove(tag);
    }

    /**
     * Stamps with wall-clock milliseconds; shouldRequest treats a stamp later than now, as after
     * the clock is moved back, as expired.
     */
    public void updateReqTag(String tag) {
        requestMap.put(tag, System.currentTimeMillis());
    }

    /**
     * timeInterval arrives in seconds and is converted to milliseconds below. Returns true for a
     * tag never stamped, for a negative duration, or when more than the interval has passed; an
     * empty tag gives false. Example: interval 600 and a stamp 300000 ms ago gives 300000 <
     * 600000, so false; at 700000 ms it gives true. A duration exactly equal to the interval still
     * counts as too soon.
     */
    public boolean shouldRequest(String tag, long timeInterval) {
        if (!isToday()) {
            SLog.d(TAG, "shouldRequest, is not today.");
            clearAdDataForDayChanged();
        }
        if (TextUtils.isEmpty(tag)) {
            SLog.d(TAG, "shouldRequest = false, tag is empty.");
            return false;
        }
        Long l = requestMap.get(tag);
        if (l == null) {
            SLog.d(TAG, "shouldRequest = true, requestMap.get(tag) is null");
            return true;
        }
        timeInterval *= 1000;
        long duration = System.currentTimeMillis() - l;
        SLog.d(TAG, "shouldRequest, duration: " + duration + ", interval: " + timeInterval);
        if (duration < 0 || duration > timeInterval) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks in this instance's order table first and falls back to TadCacheSplash's own order map,
     * so an order can be found even when the copy into splashOrders has not happened or was
     * skipped; an empty uoid returns null without any lookup.
     */
    public TadOrder getOrderByUoid(String uoid) {
        if (TextUtils.isEmpty(uoid)) {
            return null;
        }
        TadOrder order = getOrder(uoid);
        if (order == null) {
            if (TadCacheSplash.get() != null
                    && TadCacheSplash.get().getOrderMap() != null) {
                order = TadCacheSplash.get().getOrderMap().get(uoid);
            }
        }
        return order;
    }

    // 品牌轮播顺序加一，达到10000后减去10000，开始新一轮循环
    public void addBrandPlayRound() {
        // Starting from the unread value -1 the first call yields 0. The new value is written
        // through SplashHighSpeedFileUtils so the next launch continues the rotation from it.
        brandRound++;
        if (brandRound >= 10000) {
            brandRound -= 10000;
        }
        SplashHighSpeedFileUtils.putBrandRound(brandRound);
        SLog.d(TAG, "addBrandPlayRound, brandRound added, brandRound: " + brandRound);
    }

    /**
     * Returns -1 until the counter has been read at launch or advanced.
     */
    public int getBrandPlayRound() {
        return brandRound;
    }

    /**
     * Same wrap as the brand counter: 9999 becomes 10000 and wraps to 0, and the value is
     * persisted on every call. getNextEffectOrder only reads the counter, so advancing it happens
     * here.
     */
    public void addEffectPlayRound() {
        effectRound++;
        if (effectRound >= 10000) {
            effectRound -= 10000;
        }
        SplashHighSpeedFileUtils.putEffectRound(effectRound);
        SLog.d(TAG, "addEffectPlayRound, effectRound added, effectRound: " + effectRound);
    }

    //将效果轮询顺序号置为0，重新开始一轮效果轮播。
    public void setEffectRoundHighest() {
        // Persisted like the increment, so the reset carries over to the next launch.
        effectRound = 0;
        SplashHighSpeedFileUtils.putEffectRound(effectRound);
        SLog.d(TAG, "setEffectRoundHighest, effectRound added, effectRound: " + effectRound);
    }

    private int getEffectPlayRound() {
        return effectRound;
    }

    /**
     * Sends the real-time CPM request for this loader with the configured timeout; the result
     * reaches the caller through the loader set on SplashLview, not through a return value. The
     * start time is stored in the static CostAnalysis.cpmRequestStartTime just before sending.
     */
    public void getRealTimeSplashAd(SplashAdLoader adLoader, String uniqueKey) {
        SLog.d("getRealTimeSplashAd, selectId: " + uniqueKey);
        if (adLoader == null) {
            SLog.w(TAG, "getRealTimeSplashAd, param splashAd is null.");
            return;
        }
        //发送实时开屏cpm请求
        SplashLview lview = new SplashLview(adLoader.loadId, uniqueKey, true);
        lview.setLoader(adLoader);
        CostAnalysis.cpmRequestStartTime = CostAnalysis.currentTimeMillis();
        lview.sendRequest(SplashConfig.getInstance().getSplashCpmRealtimeTimeout());
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM's
     * class initialisation makes that creation happen once across threads.
     */
    private static class TadManagerHolder {
        private static TadManager INSTANCE = new TadManager();
    }

    /**
     * Wraps the rotation walk for the loader's channel in a TadOrderHolder that is returned in
     * every case; its order is null when the index is empty, the loader or its channel is null, or
     * the walk returned null, and it may hold a TadEmptyItem instead of a TadOrder.
     */
    public TadOrderHolder getNextBrandOrder(SplashAdLoader adLoader, String uniqueKey) {
        SLog.d(TAG, "getNextBrandOrder, selectId: " + uniqueKey);
        TadPojo order = null;
        boolean empty = TadUtil.isEmpty(splashIndexMap);

        if (empty) {
            SLog.d(TAG, "splashIndexMap is empty.");
            EventCenter.getInstance().fireOrderIndexNotFound(adLoader.channel, uniqueKey);
        } else if (adLoader == null || adLoader.channel == null) {
            EventCenter.getInstance().fireDebugEvent(25,
                    "SplashAd or SplashAd.channel is null in getNextOrderInCache.", uniqueKey);
        } else {
            TadLocItem adItem = null;
            try {
                // Any Throwable from the lookup leaves adItem null, which the walk below reports
                // as an index error for the channel.
                adItem = splashIndexMap.get(adLoader.channel);
            } catch (Throwable t) {
            }
            order = getNextBrandOrder(0, adItem, adLoader, uniqueKey);
        }

        SLog.d(TAG, "getNextOrderInCache, order: " + order);

        TadOrderHolder orderHolder = new TadOrderHolder();
        orderHolder.order = order;

        return orderHolder;
    }

    /**
     * Picks the effect slot entry at effectRound modulo the array length, e.g. round 7 over 3
     * entries picks index 1. Returns an empty holder when the index is empty or the uoid has no
     * order, null when the effect slot, its array or the chosen entry is missing, and otherwise a
     * holder with a clone or a TadEmptyItem, so callers must handle both null and an empty holder.
     * No frequency, play-time or network checks are applied here.
     */
    public TadOrderHolder getNextEffectOrder(
            SplashAdLoader adLoader, String uniqueKey, boolean hasLowPriorityBrandOrder) {
        SLog.d(TAG, "getNextEffectOrder, selectId: " + uniqueKey
                + ", hasLowPriorityBrandOrder: " + hasLowPriorityBrandOrder);
        TadOrder order = null;
        TadOrderHolder orderHolder = new TadOrderHolder();

        if (TadUtil.isEmpty(splashIndexMap)) {
            SLog.d(TAG, "getNextEffectOrder, splashIndexMap is empty.");
            return orderHolder;
        }

        TadLocItem locItem = null;
        try {
            locItem = splashIndexMap.get("effect");
        } catch (Throwable t) {
            SLog.e(TAG, "getNextEffectOrder, get effect index error.", t);
        }

        if (locItem == null) { //广告位信息不存在
            //接入上报点：广告位信息不存在
            EventCenter.getInstance().fireOrderIndexError(
                    "effect", hasLowPriorityBrandOrder, uniqueKey);
            return null;
        }

        RotInfo[] infoArray = locItem.getRotInfos();
        if (TadUtil.isEmpty(infoArray)) {
            //接入上报点：广告位信息不存在
            EventCenter.getInstance().fireOrderIndexError(
                    "effect", hasLowPriorityBrandOrder, uniqueKey);
            return null;
        }

        int currentRound = getEffectPlayRound();
        int len = infoArray.length;
        int round = currentRound % len;
        RotInfo info = infoArray[round];
        SLog.d(TAG, "getNextEffectOrder, currentRound: " + currentRound + ", length: " + len
                + ", round: " + round + ", rotInfo: " + info);

        if (info == null) {
            //接入上报点：广告位信息不存在
            EventCenter.getInstance().fireOrderIndexError(
                    "effect", hasLowPriorityBrandOrder, uniqueKey);
            return null;
        } else {
            order = getOrder(info.getUoid());
            if (order == null) {
                // Only oids "0" and "56" turn into a TadEmptyItem when the uoid has no order; any
                // other oid is reported as not found and an empty holder is returned.
                if ("0".equalsIgnoreCase(info.getOid()) || "56".equalsIgnoreCase(info.getOid())) {
                    //处理空单
                    TadEmptyItem emptyItem = makeEmptyItem(info.getOid(), info.getUoid(),
                            "effect", 0, locItem.getLoc(),
                            adLoader.loadId, info.getServerData(), locItem.getReqId(), info);
                    orderHolder.order = emptyItem;
                } else {
                    //接入上报点：oid没有匹配的开屏广告数据
                    EventCenter.getInstance().fireOrderNotFoundByUoid(
                            "effect",
                            hasLowPriorityBrandOrder, info.getUoid(), false, uniqueKey);
                    return orderHolder;
                }
            } else {
                // Cloned so the slot fields written below stay off the shared order kept in
                // splashOrders.
                TadOrder currentOrder = order.clone();
                currentOrder.oid = info.getOid();
                currentOrder.uoid = info.getUoid();
                currentOrder.channel = "effect";
                currentOrder.loadId = adLoader.loadId;
                currentOrder.loc = locItem.getLoc();
                currentOrder.requestId = locItem.getReqId();
                currentOrder.setServerData(info.getServerData());
                currentOrder.rotInfo = info;

                order = currentOrder;
                SLog.d(TAG, "getNextEffectOrder order:" + order.describe());
                orderHolder.order = order;
            }
        }
        return orderHolder;
    }

    /**
     * Looks for the first non-low-priority CPM order (priceMode 0) in the loader's channel that
     * passes the offline play rules and whose materials validate, starting one past the current
     * brand round. Example: round 4 over 3 entries checks indexes 2, 0, 1 in that order. Returns
     * null when the index is empty, the slot is missing or nothing qualifies; the brand counter is
     * not advanced.
     */
    public TadOrderHolder selectValidOfflineCpmOrderToday(SplashAdLoader adLoader, String uniqueKey) {
        boolean isIndexEmpty = TadUtil.isEmpty(splashIndexMap);
        SLog.d(TAG, "selectValidOfflineCpmOrderToday, selectId: " + uniqueKey + ", isIndexEmpty: " + isIndexEmpty);

        if (!isIndexEmpty) {
            if (adLoader == null || adLoader.channel == null) {
                SLog.d(TAG, "selectValidOfflineCpmOrderToday, splashAd channel error.");
                return null;
            }
            TadLocItem adItem = null;
            try {
                adItem = splashIndexMap.get(adLoader.channel);
            } catch (Throwable t) {
            }
            SLog.d(TAG, "selectValidOfflineCpmOrderToday, adItem: " + adItem);
            if (adItem != null) {
                RotInfo[] rotInfoArray = adItem.getRotInfos();
                if (TadUtil.isEmpty(rotInfoArray)) {
                    SLog.d(TAG, "selectValidOfflineCpmOrderToday, rotInfoArray is empty.");
                    return null;
                }

                //定位到下一个品牌轮询顺序的位置
                int len = rotInfoArray.length;
                int currentRound = getBrandPlayRound();
                int currentIndex = -1;
                int times = 0;
                while (times < len) {
                    times++;
                    currentIndex = (currentRound + times) % len;

                    RotInfo rotInfo = rotInfoArray[currentIndex];
                    SLog.d(TAG, "selectValidOfflineCpmOrderToday, pick rotInfo: " + rotInfo
                            + ", currentIndex: " + currentIndex + ", times: " + times + ", len: " + len);

                    if (rotInfo != null && !rotInfo.isLowPriority()) {
                        TadOrder order = getOrder(rotInfo.getUoid());
                        SLog.d(TAG, "selectValidOfflineCpmOrderToday, pick order, order: "
                                + (order == null ? null : order.describe()));
                        if (order != null && order.priceMode == 0) {
                            // The effect times are written onto the stored order itself so
                            // canOfflineCpmOrderBePlayed can check them; this path does not clone,
                            // so the slot fields set below also stay on the cached entry.
                            order.effectTimeArrayList = rotInfo.getEffectTimes();
                            if (canOfflineCpmOrderBePlayed(order)) {

                                //校验订单素材文件
                                ValidateRet ret = TadManager.getInstance().validateSplashOrder(order, uniqueKey);
                                SLog.d(TAG, "selectValidOfflineCpmOrderToday, validateRet: " + (ret == null ? null : ret.ret));
                                if (ret != null && ret.ret) {
                                    order.channel = adLoader.channel;
                                    order.loid = 0;
                                    order.loadId = adLoader.loadId;
                                    order.loc = adItem.getLoc();
                                    order.requestId = adItem.getReqId();
                                    order.setServerData(rotInfo.getServerData());
                                    order.rotInfo = rotInfo;
                                    SLog.d(TAG, "selectValidOfflineCpmOrderToday order:" + order.describe());

                                    TadOrderHolder orderHolder = new TadOrderHolder();
                                    orderHolder.order = order;
                                    // The validation result travels with the order so
                                    // getCacheSplashAd can reuse it instead of validating again.
                                    orderHolder.validateRet = ret;
                                    return orderHolder;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Fills the loader from a chosen holder. A null holder becomes an empty item with oid "55" and
     * the loader's channel; an empty item is stored on the loader only when its oid is non-empty;
     * a TadOrder is validated unless ret is passed in and then written with its paths and report
     * tasks. Nothing is returned; the loader carries the outcome.
     */
    public void getCacheSplashAd(SplashAdLoader adLoader, TadOrderHolder orderHolder,
                                 String uniqueKey, TadManager.ValidateRet ret) {
        SLog.d("getCacheSplashAd, selectId: " + uniqueKey + ", validateRet: " + ret);
        if (adLoader == null) {
            return;
        }
        TadOrder order = null;
        TadEmptyItem emptyItem = null;
        if (orderHolder == null) {
            emptyItem = new TadEmptyItem("55", adLoader.channel, null, 0);
        } else {
            if (orderHolder.order instanceof TadOrder) {
                order = (TadOrder) orderHolder.order;
            } else if (orderHolder.order instanceof TadEmptyItem) {
                emptyItem = (TadEmptyItem) orderHolder.order;
            }
        }
        if (order == null) {
            //填入空单信息
            if (emptyItem != null && !TextUtils.isEmpty(emptyItem.oid)) {
                adLoader.emptyItem = emptyItem;
            }
            return;
        }

        ValidateRet validateRet = ret;
        // Both validation variants return a new ValidateRet on every normal return, so validateRet
        // is non-null by the fill call.
        if (validateRet == null) {
            //校验订单素材文件
            validateRet = TadManager.getInstance().validateSplashOrder(order, uniqueKey);
        }

        validateRet.fillIntoSplashAdLoader(adLoader);
    }

    /**
     * Chooses which URL and local file name describe the order's image. With SharpP enabled and an
     * http sharpPUrl it uses sharpPUrl, as type 2 with isSharpPToJpeg true when JPEG conversion is
     * enabled and as type 1 otherwise; without SharpP it uses resourceUrl0 as type 2. useShareUrl
     * only switches between the shared and the private file name; a null order gives null.
     */
    public ImageBean getImageBean(TadOrder order, boolean useShareUrl) {
        SLog.d(TAG, "getImgPath, isInShareMode: " + useShareUrl + ", order: " + order);
        if (order == null) {
            return null;
        }
        boolean useSharpP = SplashHighSpeedFileUtils.useSharpP()
                && TadUtil.isHttpUrl(order.sharpPUrl);
        if (useSharpP) {
            boolean useSharpPToJpeg = SplashHighSpeedFileUtils.useSharpPToJpeg();
            SLog.d(TAG, "getImgPath, useSharpPToJpeg: " + useSharpPToJpeg);
            if (useSharpPToJpeg) {
                if (useShareUrl) {
                    return new ImageBean(order.sharpPUrl,
                            TadImageManager.get().getSharedFileName(order.sharpPUrl, 2),
                            2, true);
                } else {
                    return new ImageBean(order.sharpPUrl,
                            TadImageManager.get().getFileName(order.sharpPUrl, 2),
                            2, true);
                }
            } else {
                if (useShareUrl) {
                    return new ImageBean(order.sharpPUrl,
                            TadImageManager.get().getSharedFileName(order.sharpPUrl, 1),
                            1, false);
                } else {
                    return new ImageBean(order.sharpPUrl,
                            TadImageManager.get().getFileName(order.sharpPUrl, 1),
                            1, false);
                }
            }
        } else {
            if (useShareUrl) {
                return new ImageBean(order.resourceUrl0,
                        TadImageManager.get().getSharedFileName(order.resourceUrl0, 2),
                        2, false);
            } else {
                return new ImageBean(order.resourceUrl0,
                        TadImageManager.get().getFileName(order.resourceUrl0, 2),
                        2, false);
            }
        }
    }

    /**
     * Result of a material check: ret tells whether any usable file was found, the path fields say
     * which, and reportRunnableList holds event reports postponed until the result is applied to a
     * loader.
     */
    public static class ValidateRet{
        public TadOrder order;
        public boolean ret;
        public int splashType;
        public ImageBean imageBean;
        public String videoPath;
        public String h5Path;

        /**
         * Appended through the synchronized addRunnable because the MD5 check adds from two pool
         * threads at once, and ArrayList does not support concurrent adds.
         */
        public List<Runnable> reportRunnableList = new ArrayList<>();
        private synchronized void addRunnable(Runnable runnable) {
            reportRunnableList.add(runnable);
        }

        /**
         * Copies only non-null paths so values already on the loader survive, sets the order
         * unless it is a real-time material order, then runs the queued reports on the calling
         * thread in the order they were added. Many of those reports just post work to the cached
         * pool. The list is not cleared, so a second call runs every report again.
         */
        public void fillIntoSplashAdLoader(SplashAdLoader adLoader) {
            SLog.d(TAG, "fillIntoSplashAdLoader, splashAdLoader: " + adLoader);
            if (adLoader == null) {
                return;
            }
            if (videoPath != null) {
                adLoader.videoPath = videoPath;
            }
            if (h5Path != null) {
                adLoader.h5Path = h5Path;
            }
            if (imageBean != null) {
                adLoader.imageBean = imageBean;
            }
            if (order != null && !order.isRealTimeMaterialOrder) {
                adLoader.setOrder(order, splashType);
            }
            if (!TadUtil.isEmpty(reportRunnableList)) {
                for (Runnable runnable : reportRunnableList) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        }

        @Override
        public String toString() {
            return super.toString() + "{" +
                    "ret: " + ret +
                    "}";
        }
    }

    /**
     * Chooses between a blocking MD5 check of all materials and a faster existence check whose MD5
     * checks are deferred into report tasks, based on SplashHighSpeedFileUtils.needCheckSplashMd5.
     */
    public ValidateRet validateSplashOrder(TadOrder order, String uniqueKey) {
        if (SplashHighSpeedFileUtils.needCheckSplashMd5()) {
            return TadManager.getInstance().validateSplashOrderMd5(order, uniqueKey);
        } else {
            return TadManager.getInstance().validateSplashOrderExists(order, uniqueKey);
        }
    }

    /**
     * Checks video or H5 on one pool thread and the image on another, then waits for both. The
     * one-element arrays let the anonymous tasks write shared results, and the latch's countDown
     * and await make those writes visible to this thread. The managers' codes are read as 1 valid,
     * -1 present but failed MD5, other values missing. If the wait is interrupted, the method goes
     * on with whatever the tasks have written so far.
     */
    private ValidateRet validateSplashOrderMd5(TadOrder order, String uniqueKey) {
        SLog.d(TAG, "validateSplashOrderMd5, order: " + order + ", selectId: " + uniqueKey);

        final int[] splashType = {0};
        //有图片，视频，H5任意一个文件存在就返回true，否则返回false。
        final boolean[] hasFodder = {false};
        //所有已下载的素材文件都md5校验成功为true，否则为false。
        final boolean[] md5CheckRet = {true};
        final ValidateRet result = new ValidateRet();

        // 需要同步任务1：图片，任务2：视频 + H5
        final CountDownLatch countDownLatch = new CountDownLatch(2);

        // 视频 + H5
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // subType 1 is handled as video and 2 as H5; any other value does nothing here but
                // count down, leaving the decision to the image task.
                if (order.subType == 1) { //开屏视频
                    TadVideoManager videoManager = TadVideoManager.get();
                    // When the device cannot play the format no file is checked; only a capacity
                    // report is queued, and md5CheckRet stays true.
                    if (!videoManager.canPlayVideo()) {
                        result.addRunnable(new Runnable() {
                            @Override
                            public void run() {
                                //未播放视频素材，设备能力不足
                                EventCenter.getInstance().fireMaterialPlayFailedDueToDeviceCapacityLow(
                                        order, uniqueKey, 1);
                            }
                        });
                    } else {
                        //对订单素材文件进行md5校验
                        int ret = videoManager.validateFileForReason(order.playVid);
                        if (ret == 1) {
                            // Only this task sets splashType; the image task leaves it at 0, so a
                            // valid video or H5 wins the type even when a valid image was also
                            // found.
                            splashType[0] = 1;
                            //成功返回
                            hasFodder[0] = true;
                            result.videoPath = TadVideoManager.get().getFileName(order.playVid);
                        } else if (ret == -1) {
                            result.addRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    //文件存在，并且md5校验失败
                                    EventCenter.getInstance().fireMaterialCheckError(
                                            order, uniqueKey, 1);
                                }
                            });
                            // A failed hash clears md5CheckRet, which later suppresses the
                            // all-materials-missing report.
                            md5CheckRet[0] = false;
                        } else { //文件不存在
                            result.addRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    //本地文件不存在
                                    EventCenter.getInstance().fireMaterialNotExist(
                                            order, uniqueKey, 1);
                                }
                            });
                        }

                        SLog.d(TAG, "getSplashOrder video validate ret: " + ret);
                    }
                } else if (order.subType == 2) { //开屏H5
                    TadH5Manager h5Manager = TadH5Manager.get();
                    if (!h5Manager.canPlayH5()) {
                        result.addRunnable(new Runnable() {
                            @Override
                            public void run() {
                                //未播放H5素材，设备能力不足
                                EventCenter.getInstance().fireMaterialPlayFailedDueToDeviceCapacityLow(
                                        order, uniqueKey, 2);
                            }
                        });
                    } else {
                        //对订单素材文件进行md5校验
                        int ret = h5Manager.validateFileForReason(
                                TadUtil.toMd5(order.resourceUrl1));
                        if (ret == 1) {
                            splashType[0] = 2;
                            //成功返回
                            hasFodder[0] = true;
                            result.h5Path = TadH5Manager.get().getFileName(
                                    TadUtil.toMd5(order.resourceUrl1));
                        } else if (ret == -1) {
                            result.addRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    //文件存在，并且md5校验失败
                                    EventCenter.getInstance().fireMaterialCheckError(
                                            order, uniqueKey, 2);
                                }
                            });
                            md5CheckRet[0] = false;
                        } else { //文件不存在
                            result.addRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    //本地文件不存在
                                    EventCenter.getInstance().fireMaterialNotExist(
                                            order, uniqueKey, 2);
                                }
                            });
                        }

                        SLog.d(TAG, "getSplashOrder H5 validate ret: " + ret);
                    }
                }

                countDownLatch.countDown();
            }
        };
        WorkThreadManager.getInstance().getCachedThreadPool().execute(task);

        // 图片
        Runnable task2 = new Runnable() {
            @Override
            public void run() {
                ImageBean imageBean = TadManager.getInstance().getImageBean(order, false);
                int ret = 0;
                if (imageBean != null) {
                    if (imageBean.isSharpPToJpeg) {
                        ret = TadImageManager.get().validateSharpPToJpegFileForReason(imageBean.filePath);
                        // A converted JPEG that is not valid falls back to the plain SharpP file:
                        // the bean is rewritten in place to sharpPUrl with type 1 and its private
                        // file name, then checked again.
                        if (ret != 1) {
                            boolean orderHasSharpP = TadUtil.isHttpUrl(order.sharpPUrl);
                            SLog.d(TAG, "getSplashOrder, back to sharpP, orderHasSharpP: " + orderHasSharpP);
                            if (orderHasSharpP) {
                                imageBean.isSharpPToJpeg = false;
                                imageBean.imgType = 1;
                                imageBean.url = order.sharpPUrl;
                                imageBean.filePath = TadImageManager.get().getFileName(imageBean.url, imageBean.imgType);
                                ret = TadImageManager.get().validateFileForReason(
                                        imageBean.url, imageBean.filePath, imageBean.imgType);
                            }
                        }
                    } else {
                        ret = TadImageManager.get().validateFileForReason(
                                imageBean.url, imageBean.filePath, imageBean.imgType);
                    }
                }
                // Codes are split as 0 missing, -1 failed hash, and any other non-zero value
                // success.
                if (ret != 0) { //文件存在
                    if (ret == -1) { //但md5校验失败
                        md5CheckRet[0] = false;
                        result.addRunnable(new Runnable() {
                            @Override
                            public void run() {
                                //文件存在，并且md5校验失败
                                EventCenter.getInstance().fireMaterialCheckError(
                                        order, uniqueKey, 0);
                            }
                        });
                    } else { //md5校验成功
                        //成功返回
                        hasFodder[0] = true;
                        result.imageBean = imageBean;
                    }
                }

                SLog.d(TAG, "getSplashOrder image validate ret: " + ret);

                countDownLatch.countDown();
            }
        };
        WorkThreadManager.getInstance().getCachedThreadPool().execute(task2);

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        SLog.d(TAG, "hasFodder: " + hasFodder[0]
                + ", md5CheckRet: " + md5CheckRet[0] + ", splashType: " + splashType[0]);
        // One usable file is enough for success. The all-missing report is queued only when
        // nothing was usable and no file failed its hash, so a hash failure is reported in its
        // place.
        if (hasFodder[0]) {
            result.order = order;
            result.splashType = splashType[0];
        } else {
            if (md5CheckRet[0]) {
                //没有可用素材，并且没有md5校验失败的文件
                result.addRunnable(new Runnable() {
                    @Override
                    public void run() {
                        //所有素材文件都不存在
                        EventCenter.getInstance().fireMaterialAllNotExist(order, uniqueKey);
                    }
                });
            }
        }

        result.ret = hasFodder[0];
        return result;
    }

    /**
     * Decides only on file existence, so selection does not wait on hashing; each usable file gets
     * a report task that, when run, posts an MD5 check to the pool and fires debug events for bad
     * results. In share mode the shared file is tried first and the private file only if it is
     * missing. Video or H5 is tried for subType 1 or 2, and the image for subType 0 or whenever
     * nothing usable was found yet. Example: subType 1 with the video absent and the image present
     * gives ret true and splashType 0.
     */
    private ValidateRet validateSplashOrderExists(TadOrder order, String uniqueKey) {

        boolean isInShareMode = TadUtil.isInShareMode();
        ValidateRet result = new ValidateRet();

        SLog.d(TAG, "validateSplashOrderExists, oid: " + order.oid
                + ", shareMode: " + isInShareMode + ", selectId: " + uniqueKey);

        // 开屏类型
        int splashType = 0;

        //有图片，视频，H5任意一个文件存在就返回true，否则返回false。
        boolean ret = false;

        if (1 == order.subType) { //开屏视频
            boolean isShareOk = false;
            if (isInShareMode) {
                boolean isSharedFileExists = TadVideoManager.get().isSharedFileExists(order.playVid);
                if (isSharedFileExists) {
                    isShareOk = true;
                    ret = true;
                    splashType = 1;
                    result.videoPath = TadVideoManager.get().getSharedFileName(order.playVid);
                    // The hash check sits inside the report task and is then posted to the pool,
                    // so it runs only after the result is applied and never delays this method.
                    result.addRunnable(new Runnable() {
                        @Override
                        public void run() {
                            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    //对订单素材文件进行md5校验
                                    int ret = TadVideoManager.get().validateFileForReason(order.playVid, result.videoPath);
                                    SLog.d(TAG, "validateSplashOrderExists, shared video splash async check ret: " + ret);
                                    if (ret == -1) { //md5校验失败
                                        //接入上报点：分享式创意模式下，文件存在并且md5校验失败
                                        EventCenter.getInstance().fireDebugEvent(27,
                                                "share creative mod, runtime video md5 check error.", uniqueKey);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    //接入上报点：取分享url，文件不存在
                    result.addRunnable(new Runnable() {
                        @Override
                        public void run() {
                            EventCenter.getInstance().fireDebugEvent(39,
                                    "share creative mod, runtime video file not exist.", uniqueKey);
                        }
                    });
                }
            }
            SLog.d(TAG, "validateSplashOrderExists, video, isShareOk: " + isShareOk);
            // Falls through to the private file when share mode is off or the shared file was
            // missing; a missing shared file has already queued its own report, so both reports
            // can run.
            if (!isShareOk) {
                boolean isFileExists = TadVideoManager.get().isFileExists(order.playVid);
                if (!isFileExists) {
                    //接入上报点：文件不存在
                    result.addRunnable(new Runnable() {
                        @Override
                        public void run() {
                            //本地文件不存在
                            EventCenter.getInstance().fireMaterialNotExist(order, uniqueKey, 1);
                        }
                    });
                } else {
                    ret = true;
                    splashType = 1;
                    result.videoPath = TadVideoManager.get().getFileName(order.playVid);
                    result.addRunnable(new Runnable() {
                        @Override
                        public void run() {
                            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    //对订单素材文件进行md5校验
                                    int ret = TadVideoManager.get().validateFileForReason(order.playVid);
                                    SLog.d(TAG, "validateSplashOrderExists, video splash async check ret: " + ret);
                                    if (ret == -1) { //md5校验失败
                                        EventCenter.getInstance().fireDebugEvent(2,
                                                "runtime video md5 check error.", uniqueKey);
                                    } else if (ret == 0) { //文件不存在
                                        EventCenter.getInstance().fireDebugEvent(32,
                                                "runtime video file not exist.", uniqueKey);
                                    } else if (ret == -2) {
                                        EventCenter.getInstance().fireDebugEvent(35,
                                                "runtime video file not finished.", uniqueKey);
                                    } else if (ret == -3) {
                                        EventCenter.getInstance().fireDebugEvent(34,
                                                "runtime video key not found.", uniqueKey);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } else if (2 == order.subType) {
            boolean isShareOk = false;
            if (isInShareMode) {
                boolean isSharedFileExists = TadH5Manager.get().isSharedFileExists(order.resourceUrl1);
                if (isSharedFileExists) {
                    isShareOk = true;
                    ret = true;
                    splashType = 2;
                    result.h5Path = TadH5Manager.get().getSharedFileName(TadUtil.toMd5(order.resourceUrl1));
                    result.addRunnable(new Runnable() {
                        @Override
                        public void run() {
                            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    //对订单素材文件进行md5校验
                                    int ret = TadH5Manager.get().validateFileForReason(
                                            TadUtil.toMd5(order.resourceUrl1), result.h5Path);
                                    SLog.d(TAG, "validateSplashOrderExists, shared H5 splash async check ret: " + ret);
                                    if (ret == -1) { //md5校验失败
                                        //接入上报点：分享式创意模式下，文件存在并且md5校验失败
                                        EventCenter.getInstance().fireDebugEvent(28,
                                                "share creative mod, runtime H5 md5 check error.",
                                                uniqueKey);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    //接入上报点：取分享url，文件不存在
                    result.addRunnable(new Runnable() {
                        @Override
                        public void run() {
                            EventCenter.getInstance().fireDebugEvent(38,
                                    "share creative mod, runtime H5 file not exist.", uniqueKey);
                        }
                    });
                }
            }
            SLog.d(TAG, "validateSplashOrderExists, h5, isShareOk: " + isShareOk);
            if (!isShareOk) {
                boolean isFileExists = TadH5Manager.get().isFileExists(order.resourceUrl1);
                if (!isFileExists) {
                    //接入上报点：文件不存在
                    result.addRunnable(new Runnable() {
                        @Override
                        public void run() {
                            //本地文件不存在
                            EventCenter.getInstance().fireMaterialNotExist(order, uniqueKey, 2);
                        }
                    });
                } else {
                    ret = true;
                    splashType = 2;
                    result.h5Path = TadH5Manager.get().getFileName(TadUtil.toMd5(order.resourceUrl1));
                    result.addRunnable(new Runnable() {
                        @Override
                        public void run() {
                            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    //对订单素材文件进行md5校验
                                    int ret = TadH5Manager.get().validateFileForReason(
                                            TadUtil.toMd5(order.resourceUrl1));
                                    SLog.d(TAG, "validateSplashOrderExists, H5 splash async check ret: " + ret);
                                    if (ret == -1) { //md5校验失败
                                        EventCenter.getInstance().fireDebugEvent(3,
                                                "runtime H5 md5 check error.", uniqueKey);
                                    } else if (ret == 0) { //文件不存在
                                        EventCenter.getInstance().fireDebugEvent(33,
                                                "runtime H5 file not exist.", uniqueKey);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }

        // Runs for image orders and as the fallback when video or H5 found nothing; splashType is
        // set back to 0 whenever an image is taken.
        if (0 == order.subType || !ret) { //开屏图片
            boolean isShareOk = false;
            if (isInShareMode) {
                ImageBean imageBean = TadManager.getInstance().getImageBean(order, true);
                SLog.d(TAG, "validateSplashOrderExists, shareMode: " + isInShareMode + ", imageBean: " + imageBean);
                if (imageBean != null) {
                    boolean isSharedFileExists =
                            TadImageManager.get().isSharedFileExists(
                                    imageBean.url, imageBean.imgType);
                    if (isSharedFileExists) {
                        isShareOk = true;
                        ret = true;
                        splashType = 0;
                        result.imageBean = imageBean;
                        result.addRunnable(new Runnable() {
                            @Override
                            public void run() {
                                WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        int ret;

                                        //对订单素材文件进行md5校验
                                        if (imageBean.isSharpPToJpeg) {
                                            ret = TadImageManager.get()
                                                    .validateSharpPToJpegFileForReason(imageBean.filePath);
                                        } else {
                                            ret = TadImageManager.get().validateFileForReason(
                                                    imageBean.url, imageBean.filePath, imageBean.imgType);
                                        }

                                        SLog.d(TAG, "validateSplashOrderExists, shared image splash async check ret: " + ret);
                                        if (ret == -1) { //md5校验失败
                                            //接入上报点：分享式创意模式下，文件存在并且md5校验失败
                                            EventCenter.getInstance().fireDebugEvent(26,
                                                    "share creative mod, runtime image md5 check error.", uniqueKey);
                                        }
                                    }
                                });
                            }
                        });
                    } else { //分享文件不存在
                        //尝试回退到sharpP分享文件
                        boolean orderHasSharpP = TadUtil.isHttpUrl(order.sharpPUrl);
                        SLog.d(TAG, "validateSplashOrderExists, back to sharpP"
                                + ", imageBean.isSharpPToJpeg: " + imageBean.isSharpPToJpeg
                                + ", orderHasSharpP: " + orderHasSharpP);
                        // Only a SharpP-to-JPEG bean can fall back: it is rewritten in place to
                        // the plain SharpP file as type 1 and the shared file is checked again.
                        if (imageBean.isSharpPToJpeg && orderHasSharpP) {
                            imageBean.isSharpPToJpeg = false;
                            imageBean.imgType = 1;
                            imageBean.url = order.sharpPUrl;
                            imageBean.filePath = TadImageManager.get().getSharedFileName(imageBean.url, imageBean.imgType);
                            isSharedFileExists = TadImageManager.get().isSharedFileExists(imageBean.url, imageBean.imgType);
                            if (isSharedFileExists) {
                                isShareOk = true;
                                ret = true;
                                splashType = 0;
                                result.imageBean = imageBean;
                                result.addRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                //对订单素材文件进行md5校验
                                                int ret = TadImageManager.get().validateFileForReason(
                                                        imageBean.url, imageBean.imgType);
                                                SLog.d(TAG, "validateSplashOrderExists, back to sharpP, image splash async check ret: " + ret);
                                                if (ret == -1) { //md5校验失败
                                                    //接入上报点：分享式创意模式下，文件存在并且md5校验失败
                                                    EventCenter.getInstance().fireDebugEvent(26,
                                                            "share creative mod, runtime image md5 check error.", uniqueKey);
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                //接入上报点：sharpP分享文件不存在
                                result.addRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventCenter.getInstance().fireDebugEvent(43,
                                                "share creative mod, runtime sharpPToJpeg sharpP image file not exist.", uniqueKey);
                                    }
                                });
                            }
                        } else {
                            //接入上报点：取分享url，文件不存在
                            result.addRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    EventCenter.getInstance().fireDebugEvent(37,
                                            "share creative mod, runtime image file not exist.", uniqueKey);
                                }
                            });
                        }
                    }
                } else { //imageBean为空，不可能
                    //接入上报点：取分享url，文件不存在
                    result.addRunnable(new Runnable() {
                        @Override
                        public void run() {
                            EventCenter.getInstance().fireDebugEvent(37,
                                    "share creative mod, runtime image file not exist.", uniqueKey);
                        }
                    });
                }
            }
            SLog.d(TAG, "validateSplashOrderExists, image, isShareOk: " + isShareOk);
            // Private-file check; a missing preferred image tries the same SharpP fallback as in
            // share mode, using private file names.
            if (!isShareOk) {
                //尝试读取正常文件
                ImageBean imageBean = TadManager.getInstance().getImageBean(order, false);
                SLog.d(TAG, "validateSplashOrderExists, isShareOk: false, imageBean: " + imageBean);
                if (imageBean != null) {
                    boolean isFileExists = TadImageManager.get().isFileExists(
                            imageBean.url, imageBean.imgType);
                    if (!isFileExists) { // 没有文件
                        boolean orderHasSharpP = TadUtil.isHttpUrl(order.sharpPUrl);
                        SLog.d(TAG, "validateSplashOrderExists, back to sharpP"
                                + ", imageBean.isSharpPToJpeg: " + imageBean.isSharpPToJpeg
                                + ", orderHasSharpP: " + orderHasSharpP);

                        if (imageBean.isSharpPToJpeg && orderHasSharpP) {
                            imageBean.isSharpPToJpeg = false;
                            imageBean.imgType = 1;
                            imageBean.url = order.sharpPUrl;
                            imageBean.filePath = TadImageManager.get().getFileName(imageBean.url, imageBean.imgType);
                            isFileExists = TadImageManager.get().isFileExists(imageBean.url, imageBean.imgType);
                            if (isFileExists) {
                                ret = true;
                                splashType = 0;
                                result.imageBean = imageBean;
                                result.addRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                //对订单素材文件进行md5校验
                                                int ret = TadImageManager.get()
                                                        .validateFileForReason(imageBean.url, imageBean.imgType);
                                                SLog.d(TAG, "validateSplashOrderExists, image splash async check ret: " + ret);
                                                if (ret == -1) { //md5校验失败
                                                    EventCenter.getInstance().fireDebugEvent(1,
                                                            "runtime image md5 check error.", uniqueKey);
                                                } else if (ret == 0) { //文件不存在
                                                    EventCenter.getInstance().fireDebugEvent(31,
                                                            "runtime image file not exist.", uniqueKey);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } else {
                        ret = true;
                        splashType = 0;
                        result.imageBean = imageBean;
                        result.addRunnable(new Runnable() {
                            @Override
                            public void run() {
                                WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        //对订单素材文件进行md5校验
                                        int ret = 0;
                                        if (imageBean.isSharpPToJpeg) {
                                            ret = TadImageManager.get()
                                                    .validateSharpPToJpegFileForReason(imageBean.filePath);
                                        } else {
                                            ret = TadImageManager.get()
                                                    .validateFileForReason(imageBean.url, imageBean.imgType);
                                        }

                                        SLog.d(TAG, "validateSplashOrderExists, image splash async check ret: " + ret);
                                        if (ret == -1) { //md5校验失败
                                            EventCenter.getInstance().fireDebugEvent(1,
                                                    "runtime image md5 check error.", uniqueKey);
                                        } else if (ret == 0) { //文件不存在
                                            EventCenter.getInstance().fireDebugEvent(31,
                                                    "runtime image file not exist.", uniqueKey);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }

        SLog.d(TAG, "validateSplashOrderExists, ret: " + ret
                + ", oder.subType: " + order.subType + ", splashType: " + splashType);

        if (ret) {
            long t1 = CostAnalysis.currentTimeMillis();
            result.order = order;
            result.splashType = splashType;
            CostAnalysis.printPerformance("[validateSplashOrderExists] splashAd.setOrder",
                    CostAnalysis.currentTimeMillis() - t1);
        } else { //所有文件都丢失
            // Real-time material orders are left out of the all-missing report; for other orders
            // the report is posted to the pool when the task runs.
            if (!order.isRealTimeMaterialOrder) {
                result.addRunnable(new Runnable() {
                    @Override
                    public void run() {
                        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                //接入上报点：素材文件没有一个存在
                                EventCenter.getInstance().fireMaterialAllNotExist(order, uniqueKey);
                            }
                        });
                    }
                });
            }
        }

        result.ret = ret;
        return result;
    }

    /**
     * Walks the slot's RotInfo array from the current brand round, at most one full pass. When the
     * first entry's uoid has no order it decides alone: an empty-order RotInfo gives a
     * TadEmptyItem, anything else is reported and null returned. Otherwise each entry whose order
     * passes canOrderBePlayed is cloned with slot data and returned, and a failing entry moves a
     * local round forward. Example: round 7 over 3 entries tries 1, 2, 0. If all fail, an empty
     * item with oid "55" comes back. The stored brand round is never changed here.
     */
    protected TadPojo getNextBrandOrder(int adType, TadLocItem adItem, TadLoader loadItem, String uniqueKey) {
        SLog.d(TAG, "getNextOrder, adType: " + adType
                + ", adItem: " + adItem
                + ", loadItem: " + loadItem
                + ", selectId: " + uniqueKey);
        if (loadItem == null) {
            return null;
        }
        String channel = loadItem.channel;

        if (adItem == null) {
            //接入上报点：广告位信息不存在
            EventCenter.getInstance().fireOrderIndexError(channel, false, uniqueKey);
            return null;
        }
        TadOrder order = null;
        RotInfo[] rotInfoArray = adItem.getRotInfos();
        if (TadUtil.isEmpty(rotInfoArray)) {
            //接入上报点：广告位信息不存在
            EventCenter.getInstance().fireOrderIndexError(channel, false, uniqueKey);
            return null;
        }

        // try to get order. rotinfo && order count
        int len = rotInfoArray.length;
        int times = 0;
        int currentRound = -1;
        int round;
        while (times < len) {
            times++;
            // The counter is read once, on the first pass, so later passes step from that value
            // even if brandRound changes meanwhile.
            if (currentRound < 0) {
                currentRound = getBrandPlayRound();
            }
            round = getAdRound(currentRound, len);

            RotInfo info = rotInfoArray[round];
            SLog.d(TAG, "getNextOrder, pick rotInfo: " + info + ", adRound: "
                    + round + ", len: " + len + " times: " + times);
            if (info == null) {
                //接入上报点：广告位信息不存在
                EventCenter.getInstance().fireOrderIndexError(channel, false, uniqueKey);
                return null;
            }
            order = getOrder(info.getUoid());
            SLog.d(TAG, "getNextOrder, pick order, order: "
                    + order + ", channel: " + channel + " adType: " + adType);
            // A null order on later passes is not reported; canOrderBePlayed returns false for it
            // and the walk moves on.
            if (times == 1 && order == null) {
                if (!TadUtil.isEmptyBrandOrderByRotInfo(info)) {
                    //接入上报点：oid没有匹配的开屏广告数据
                    EventCenter.getInstance().fireOrderNotFoundByUoid(channel, false, info.getUoid(), false, uniqueKey);
                    return null;
                } else { //处理空单
                    TadEmptyItem emptyItem = makeEmptyItem(info.getOid(), info.getUoid(),
                            channel, adType, adItem.getLoc(),
                            loadItem.loadId, info.getServerData(), adItem.getReqId(), info);
                    SLog.d(TAG, "getNextOrder channel:" + channel + " emptyItem:" + emptyItem);
                    return emptyItem;
                }
            }
            if (order != null) {
                //轮询控制位的实效时间数组，传递到订单中。
                order.effectTimeArrayList = info.getEffectTimes();
            }
            // times is passed so a CPD order is accepted only on the first pass; one reached after
            // skipping other entries is refused.
            if (canOrderBePlayed(order, times)) {
                TadOrder currentOrder = order.clone();
                currentOrder.oid = info.getOid();
                currentOrder.uoid = info.getUoid();
                currentOrder.channel = channel;
                currentOrder.loid = adType;
                currentOrder.loadId = loadItem.loadId;
                currentOrder.loc = adItem.getLoc();
                currentOrder.requestId = adItem.getReqId();
                currentOrder.setServerData(info.getServerData());
                currentOrder.rotInfo = info;

                order = currentOrder;
                SLog.d(TAG, "getNextOrder channel:" + channel + " adType:" + adType + " order:" + order.describe());
                return order;
            } else {
                currentRound++;
            }
        }
        //接入上报点：所有订单都达到频控
        EventCenter.getInstance().fireOrderAllCannotBePlayedByFrequencyLimit(channel, uniqueKey);
        // Built with an empty uoid and server data and no RotInfo, since no single entry was
        // chosen.
        TadEmptyItem emptyItem = makeEmptyItem("55",
                "", channel, adType, adItem.getLoc(),
                loadItem.loadId, "", adItem.getReqId(), null);
        return emptyItem;
    }

    /**
     * Result of a selection: order is a TadOrder or a TadEmptyItem, and validateRet is set only
     * when selection has already validated materials, as selectValidOfflineCpmOrderToday does.
     */
    public static class TadOrderHolder {
        public TadPojo order;
        public String[] dp3FillArray;
        public ValidateRet validateRet;

        @Override
        public String toString() {
            return super.toString() + "{" +
                    "order: " + order +
                    ", dp3FillArray: " + dp3FillArray +
                    ", validateRet: " + validateRet +
                    "}";
        }
    }

    /**
     * Plain field copy with no checks; nulls and empty strings pass straight through, as the
     * full-pass fallback does with an empty uoid and a null RotInfo.
     */
    public TadEmptyItem makeEmptyItem(String oid, String uoid, String channel, int loid,
                                      String loc, String loadId, String serverData,
                                      String requestId, RotInfo rotInfo) {
        TadEmptyItem emptyItem = new TadEmptyItem();
        emptyItem.oid = oid;
        emptyItem.uoid = uoid;
        emptyItem.channel = channel;
        emptyItem.loid = loid;
        emptyItem.loc = loc;
        emptyItem.loadId = loadId;
        emptyItem.serverData = serverData;
        emptyItem.requestId = requestId;
        emptyItem.rotInfo = rotInfo;
        return emptyItem;
    }

    /**
     * Plain modulo, e.g. round 10 over 4 entries gives index 2; protected, so a subclass can
     * change how a round maps to an entry.
     */
    protected int getAdRound(int currentRound, int len) {
        return currentRound % len;
    }

    /**
     * The lock on splashOrders matches the one readSplashCache holds during putAll. uoid must be
     * non-null, since Hashtable.get throws on a null key.
     */
    protected TadOrder getOrder(String uoid) {
        TadOrder order;
        synchronized (splashOrders) {
            order = splashOrders.get(uoid);
        }
        return order;
    }

    /**
     * A null order counts as reached, so it is never played, and a pvLimit of 0 or less means
     * unlimited. A positive pvFcs is subtracted before asking TadStat, e.g. pvLimit 1000 with
     * pvFcs 50 checks the oid against 950.
     */
    public static boolean hasOrderReachLimit(TadOrder order) {
        if (order == null) {
            return true;
        }
        if (order.pvLimit <= 0) {
            //不限量
            return false;
        }
        String oid = order.oid;
        int pvLimit = order.pvLimit;
        int pvFcs = order.pvFcs;
        SLog.d(TAG, "hasOrderReachLimit, oid: " + oid
                + ", pvLimit: " + pvLimit + ", pvFcs: " + pvFcs);
        if (pvFcs > 0) {
            pvLimit -= pvFcs;
        }
        if (TadStat.getInstance().hasReachLimit(oid, pvLimit)) {
            SLog.d(TAG, "oid: " + oid + " hasReachLimit!");
            return true;
        }
        return false;
    }

    /**
     * With isExit false it acts only while running: it unregisters the network receiver or
     * callback, saves cookies on a pool thread and clears isRunning. With isExit true it runs even
     * when stopped and also drops the switch listener, clears the index and request maps, resets
     * shared preferences and shuts the worker pools down. Each unregister sits in its own try,
     * since unregisterReceiver throws when the receiver was never registered, as on Lollipop and
     * later where the callback is used instead.
     */
    public synchronized void stop(boolean isExit) {
        try {
            SLog.d(TAG, "stop, isExit: " + isExit);
            if (!isRunning && !isExit) {
                return;
            }
            try {
                if (mContext != null) {
                    mContext.unregisterReceiver(mAppStatusReceiver);
                }
            } catch (Throwable throwable) {
                // do nothing
            }

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mNetworkCallback != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        connectivityManager.unregisterNetworkCallback(mNetworkCallback);
                        SLog.i(TAG, "registerNetworkChangeReceiver - unregisterNetworkCallback");
                    }
                }
            } catch (Throwable throwable) {
                // Ignore
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        AdCoreCookie.getInstance().saveCookie();
                    }
                });
            }

            if (isExit) {
                AppSwitchObserver.unregister(mFrontBackgroundSwitchListener);
                clearSplashMap();
                SplashSharedPreferencesUtil.reset();
                WorkThreadManager.getInstance().shutdown();
            }
            isRunning = false;
        } catch (Throwable t) {
            SLog.d(TAG, "stop failed: " + Log.getStackTraceString(t));
        }
    }

    /**
     * Empties the channel index and the request stamps, so the next shouldRequest for any tag
     * returns true, and resets the shared TadCacheSplash object.
     */
    public void clearSplashMap() {
        splashIndexMap.clear();
        requestMap.clear();
        TadCacheSplash.get().reset();
    }

    /**
     * Called from start's launch task; stop(true) unregisters the same listener instance.
     */
    private void registerFrontBackgroundSwitchListener() {
        AppSwitchObserver.register(mFrontBackgroundSwitchListener);
    }

    /**
     * On Lollipop and later registers one NetworkCallback for Wi-Fi and cellular networks, skipped
     * when one is already held; only link property changes refresh AdCoreSystemUtil's network
     * status, the other callbacks just log. Older platforms use the connectivity broadcast
     * receiver instead. Failures are logged, not thrown.
     */
    private void registerNetworkChangeReceiver() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null && mNetworkCallback == null) {
                    mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            SLog.i(TAG, "registerNetworkChangeReceiver - onAvailable");
                        }

                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                            SLog.i(TAG, "registerNetworkChangeReceiver - onLinkPropertiesChanged");
                            AdCoreSystemUtil.updateNetworkStatus();
                        }

                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            SLog.i(TAG, "registerNetworkChangeReceiver - onCapabilitiesChanged");
                        }

                        @Override
                        public void onUnavailable() {
                            SLog.i(TAG, "registerNetworkChangeReceiver - onUnavailable");
                        }
                    };
                    NetworkRequest.Builder req = new NetworkRequest.Builder();
                    // Several transport types in one request are alternatives, so a network with
                    // either Wi-Fi or cellular transport matches.
                    req.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                    req.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                    connectivityManager.registerNetworkCallback(req.build(), mNetworkCallback);
                    SLog.i(TAG, "registerNetworkChangeReceiver - registerNetworkCallback");
                }
            } else {
                IntentFilter mNetworkFilter = new IntentFilter();
                mNetworkFilter.addAction(CONNECTIVITY_CHANGE_ACTION); // 仅接受网络变化广播
                mContext.registerReceiver(mAppStatusReceiver, mNetworkFilter);
                SLog.d(TAG, "start registerReceiver");
            }
        } catch (Throwable e) {
            SLog.e(TAG, "registerReceiver error.", e);
        }
    }

    /**
     * Restarts on foreground and stops on background. The foreground path runs start(false) on a
     * pool thread because start blocks on its latch, and it broadcasts only after start returns;
     * the background path calls stop(false) on the calling thread, then broadcasts.
     */
    private AppSwitchObserver.IFrontBackgroundSwitchListener mFrontBackgroundSwitchListener =
            new AppSwitchObserver.IFrontBackgroundSwitchListener() {

        @Override
        public void onSwitchFront(Context context) {
            SLog.d(TAG, "enter forground");
            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    //在子线程中重新启动
                    start(false);
                    try {
                        Intent intent = new Intent();
                        intent.setAction("app_on_switch_foreground");
                        // mContext is set by start before this listener is registered, so it is
                        // non-null by the time a switch arrives.
                        mContext.sendBroadcast(intent);
                    } catch (Throwable e) {
                        SLog.d(TAG, "sendBroadcast error");
                    }
                }
            });
        }

        @Override
        public void onSwitchBackground(Context context) {
            SLog.d(TAG, "enter background");

            stop(false);

            try {
                Intent intent = new Intent();
                intent.setAction("app_on_switch_background");
                mContext.sendBroadcast(intent);
            } catch (Throwable e) {
                SLog.d(TAG, "sendBroadcast error");
            }
        }
    };

    /**
     * Used only below Lollipop; the status refresh goes to the background pool so onReceive, which
     * runs on the main thread, returns quickly.
     */
    private BroadcastReceiver mAppStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CONNECTIVITY_CHANGE_ACTION.equals(intent.getAction())) {
                SLog.d(TAG, "network connection change");
                WorkThreadManager.getInstance().getBackgroundThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        AdCoreSystemUtil.updateNetworkStatus();
                    }
                });
            }
        }
    };

    /**
     * 读取某个广告位中的广告信息
     *
     * @param channel 广告位channel
     */
    public TadLocItem getSplashIndexToday(String channel) {
        // Returns null for an empty index, an empty channel or a channel without an entry, and the
        // catch turns any lookup failure into null as well.
        if (TadUtil.isEmpty(splashIndexMap)) {
            return null;
        }
        if (!TextUtils.isEmpty(channel)) {
            try {
                TadLocItem item = splashIndexMap.get(channel);
                return item;
            } catch (Throwable t) {
                // do nothing
            }
        }
        return null;
    }

    /**
     * CPD orders (priceMode 1) pass only on the first pass of the brand walk. Every other
     * priceMode is treated as CPM: refused when hot start hides one-shot orders, accepted when the
     * network is up, and otherwise held to the offline rules.
     */
    private boolean canOrderBePlayed(TadOrder order, int times) {
        if (order == null) {
            SLog.d(TAG, "canOrderBePlayed, order == null");
            return false;
        }
        if (order.priceMode == 1) {
            if (times == 1) {
                SLog.d(TAG, "canOrderBePlayed, order.priceMode == 1, CPD order, times = " + times);
            } else {
                SLog.d(TAG, "canOrderBePlayed, order.priceMode == 1, CPD order, times = " + times + ", abnormal round ,return false");
                return false;
            }
        } else { // 以下是CPM order
            //CPM广告热启禁止展示
            if (hasHotOneshotDisabled(order)) {
                SLog.d(TAG, "canOrderBePlayed, disable show oneshot in hot mode.");
                return false;
            }
            if (AdCoreSystemUtil.isNetworkAvailable()) {
                SLog.d(TAG, "canOrderBePlayed, network available, CPM.");
                return true;
            }
            return canOfflineCpmOrderBePlayed(order);
        }
        return true;
    }

    /**
     * Offline rules checked in order, stopping at the first failure: not CPD, not a hidden
     * hot-start one-shot, offlineStopFlag unset, inside a play-time range, and under its PV limit.
     * selectValidOfflineCpmOrderToday calls this directly, so its orders face these rules even
     * when the network is up.
     */
    public boolean canOfflineCpmOrderBePlayed(TadOrder order) {
        SLog.d(TAG, "offlineCpmOrderCanPlay, order: " + order);
        if (order == null) {
            return false;
        }
        // CPD的广告不走离线判断
        if (order.priceMode == 1) {
            return false;
        }
        // 以下是CPM order
        //CPM广告热启禁止展示
        if (hasHotOneshotDisabled(order)) {
            SLog.d(TAG, "offlineCpmOrderCanPlay, hot mode, oneshot disenabled");
            return false;
        }
        // 无网络时由订单数据中的offlineStopFlag参数决定
        if (order.offlineStopFlag) {
            SLog.d(TAG, "offlineCpmOrderCanPlay, no network and offlineStopFlag = true.");
            return false;
        }
        // SDK纠错：判断时间有效期
        if (!isOrderInPlayTime(order)) {
            SLog.d(TAG, "offlineCpmOrderCanPlay, no network and order not in play time.");
            return false;
        }
        // SDK纠错：判断是否达到pv限制
        if (hasOrderReachLimit(order)) {
            SLog.d(TAG, "offlineCpmOrderCanPlay, no network and order reach limit.");
            return false;
        }
        return true;
    }

    private boolean hasHotOneshotDisabled(TadOrder order) {
        // True only when all three hold: the SplashManager host-start flag, the config switch that
        // hides one-shot orders in hot mode, and a one-shot order.
        if (SplashManager.getIsHostStart()
                && SplashConfig.getInstance().disableHotModeOneshotDisplay()) {
            if (TadUtil.isOneShotOrder(order)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ranges are "start-end" minutes since local midnight, inclusive at both ends and clamped to
     * 0..1440. An empty list, or one holding only empty strings, allows play. Any non-empty entry
     * sets the default to false, so malformed, reversed or non-matching entries end as false
     * unless some range matches. Example: "480-720" at 09:30 gives current 570, inside, so true;
     * "1320-120" has start >= end and is skipped, so a range across midnight cannot be written as
     * one entry.
     */
    private boolean isOrderInPlayTime(TadOrder order) {
        if (order == null) {
            SLog.d(TAG, "isOrderInPlayTime, order == null");
            return false;
        }
        List<String> effectTimeArrayList = order.effectTimeArrayList;
        if (TadUtil.isEmpty(effectTimeArrayList)) {
            SLog.d(TAG, "isOrderInPlayTime, effectTimeArrayList is empty.");
            return true;
        }
        // 只要有一个非空时间段不命中当前时间，且没有任何时间段命中，就返回false
        boolean ret = true;
        for (String rangeStr : effectTimeArrayList) {
            SLog.d(TAG, "isOrderInPlayTime, timeRange: " + rangeStr);
            if (TextUtils.isEmpty(rangeStr)) {
                continue;
            }
            // An entry with a leading minus or a third value, such as "480-720-900", splits into
            // more than two parts and is skipped.
            String[] rangeArray = rangeStr.split("-");
            ret = false;
            if (rangeArray == null || rangeArray.length != 2) {
                SLog.d(TAG, "isOrderInPlayTime, time range split error.");
                continue;
            }

            int start = 0;
            int end = 1440;
            try {
                start = Integer.valueOf(rangeArray[0]);
                end = Integer.valueOf(rangeArray[1]);
            } catch (Exception e) {
                SLog.e(TAG, "isOrderInPlayTime, exact start & end time error.", e);
                continue;
            }

            if (start < 0) {
                start = 0;
            }
            if (end > 1440) {
                end = 1440;
            }
            if (start >= end) { // 视为无效
                SLog.d(TAG, "isOrderInPlayTime, start should < end, start: " + start + ", end: " + end);
                continue;
            }

            int current = getCurrentTimeInMinute();
            SLog.d(TAG, "isOrderInPlayTime, start: " + start + ", end: " + end + ", current: " + current);
            if (current <= end && current >= start) {
                return true;
            }
        }
        return ret;
    }

    /**
     * Local-time minutes since midnight, e.g. 13:05 gives 13*60+5 = 785, compared against the
     * effect time ranges.
     */
    private int getCurrentTimeInMinute() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.HOUR_OF_DAY) * 60
                + calendar.get(Calendar.MINUTE);
    }

    /**
     * Returns the server data of the first RotInfo in the loader's channel whose uoid matches
     * case-insensitively; every miss, including empty input, yields the empty string rather than
     * null. The loader's channel must be non-null, since Hashtable.get throws on a null key.
     */
    public String getLocalServerDataByUoid(SplashAdLoader loader, String uoid) {
        if (TextUtils.isEmpty(uoid)) {
            return "";
        }
        if (loader == null) {
            return "";
        }
        if (splashIndexMap == null) { //不可能为空
            return "";
        }
        TadLocItem item = splashIndexMap.get(loader.channel);
        if (item == null) {
            return "";
        }
        RotInfo[] rotInfoArray = item.getRotInfos();
        if (TadUtil.isEmpty(rotInfoArray)) {
            return "";
        }
        for (RotInfo rotInfo : rotInfoArray) {
            if (uoid.equalsIgnoreCase(rotInfo.getUoid())) {
                return rotInfo.getServerData();
            }
        }
        return "";
    }

}
