/*
 * Drives the splash-ad lifecycle through static state. start and preStart record how the app was
 * launched and run one-time setup; preSelect or requestSplashAd then pick an order under
 * selectSplashLock and pass the outcome to the app's listener. Selection checks the cached play
 * strategy and interval, then tries a preview order. After that it takes either a parallel path
 * (first-play order, then a background local pick racing a real-time server request) or a serial
 * brand, real-time and effect path. Each path fills the shared SplashAdLoader splashAd and ends in
 * validSplash, which writes the verdict into selectResult; callbackApp reads and clears it.
 */
package com.tencent.ams.splash.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.ams.adcore.coupon.wechat.WechatCouponManager;
import com.tencent.ams.adcore.data.SpaParams;
import com.tencent.ams.adcore.miniprogram.WechatMiniProgramManager;
import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.utility.AdCheckUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.data.RealTimeSplashConfig;
import com.tencent.ams.splash.data.RotInfo;
import com.tencent.ams.splash.data.SplashAdLoader;
import com.tencent.ams.splash.data.SplashCache;
import com.tencent.ams.splash.data.TadCacheSplash;
import com.tencent.ams.splash.data.TadEmptyItem;
import com.tencent.ams.splash.data.TadLocItem;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.data.TadPojo;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.http.SplashRequest;
import com.tencent.ams.splash.manager.TadConfig;
import com.tencent.ams.splash.manager.TadManager;
import com.tencent.ams.splash.report.PingEvent;
import com.tencent.ams.splash.report.SplashReporter;
import com.tencent.ams.splash.service.AppTadConfig;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.service.SplashData;
import com.tencent.ams.splash.utility.AppInfo;
import com.tencent.ams.splash.utility.CostAnalysis;
import com.tencent.ams.splash.utility.SplashHighSpeedFileUtils;
import com.tencent.ams.splash.utility.SplashSharedPreferencesUtil;
import com.tencent.ams.splash.utility.TadUtil;
import com.tencent.ams.splash.view.AdFollowUView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 开屏-广告管理
 */
public final class SplashManager {

    private static final String TAG = "SplashManager";
    /**
     * Public mutable flag; nothing in this class reads or changes it.
     */
    public static boolean needFullScreen = true; // 是否需要全屏

    /**
     * Both activity classes are static slots that callers assign; this class never reads them.
     */
    public static Class canvasActivityClass;
    public static Class landingPageActivityClass;

    /**
     * Becomes true at the end of the first preStart pass under splashStartLock. Later preStart
     * calls skip context setup, AppTadConfig init and listener registration, but they still
     * re-check the closed state.
     */
    private static boolean isAlreadyStarted; // 开屏是否已经启动

    /**
     * Held by preSelect, by requestSplashAd's worker and by consumePreSelectWhileNoAd's worker. A
     * pre-selected result therefore cannot be rebuilt while it is being delivered or discarded.
     */
    private static final byte[] selectSplashLock = new byte[0]; // 广告预拉取互斥锁
    /**
     * Serialises preStart so two concurrent start calls cannot both run the first-time
     * initialisation.
     */
    private static final byte[] splashStartLock = new byte[0]; // 广告启动互斥锁
    /**
     * Regenerated with a fresh UUID at each real selection in selectSplash, but not when a pending
     * result is reused. It is passed to every order validation and EventCenter event of that
     * selection.
     */
    private static String mSelectId; // 这是每次调用选单的唯一ID
    /**
     * Regenerated on every start call and reported together with mSelectId in the callback and
     * consume events.
     */
    private static String mCallId; // callback id, used for report
    /**
     * Selection replaces this with a new loader at the start of the preview, brand and first-play
     * steps, so afterwards it is the loader of the last of those steps that ran. loadAd, prepareAd
     * and validSplash fill or read this one object. getCurrentOrder, preloadResources and
     * getAdFollowUView read it after delivery.
     */
    private static SplashAdLoader splashAd; // 这是选单的中间对象，复用
    /**
     * Null when nothing is pending. A fresh instance has callBackType 0, which isSelectResultReady
     * treats as not ready until validSplash or an early exit sets a type. callbackApp and
     * consumePreSelectWhileNoAd reset it to null.
     */
    private static SelectResult selectResult; // 这是选单的结果
    /**
     * Set by start. Only PageFrom.PAGE_LIVE changes behaviour: it sends hot starts to the
     * live-page interval in canSplashPlayAccordingToConfiguration.
     */
    private static int pageFrom;

    /**
     * The values 0 to 4 double as column indexes into the strategy matrix built by
     * resolvePlayStrategy, so each strategy line must have OTHERS + 1 = 5 entries, one per source.
     */
    public static final class StartFrom {
        // 开屏返回来源-icon
        public static final int ICON = 0;
        // 开屏返回来源-微信
        public static final int WX = 1;
        // 开屏返回来源-qq
        public static final int QQ = 2;
        // 开屏返回来源-push
        public static final int PUSH = 3;
        // 开屏返回来源-其他
        public static final int OTHERS = 4;
    }

    /**
     * 跳转页来源
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageFrom {
        /**
         * UNKNOWN is what the shorter start overloads pass; PAGE_LIVE is the only value
         * isFromLivePage tests for.
         */
        int UNKNOWN = 0;
        int PAGE_LIVE = 1;
    }

    /**
     * Written by start and read during selection: mIsHotStart picks the strategy row and the
     * interval, and mStartFrom picks the strategy column. A selection before any start call sees
     * false and 0, that is a cold start from the icon.
     */
    private static boolean mIsHotStart;
    private static int mStartFrom;

    /**
     * Serial path's brand step. It builds a fresh loader for today's date channel with the cached
     * IPv4 ping URL and looks up today's index entry. selectBrandOrderWithFirstPlay then chooses
     * between the day's first-play order and the next cached brand order. The holder may be null,
     * may carry an order, or may carry only dp3FillArray.
     */
    private static TadManager.TadOrderHolder selectBrandOrder(String selectId) {
        SLog.d(TAG, "selectBrandOrder, selectId: " + selectId);
        splashAd = new SplashAdLoader(selectId);
        splashAd.channel = TadUtil.getTodayDate();
        String ipv4PingUrl = readIpv4PingUrl();
        splashAd.setIpv4PingUrl(ipv4PingUrl);
        // 从缓存中取第一帧广告
        TadLocItem firstPlayItem = TadManager.getInstance().getSplashIndexToday(splashAd.channel);
        TadManager.TadOrderHolder orderHolder = selectBrandOrderWithFirstPlay(firstPlayItem, selectId);
        return orderHolder;
    }

    /**
     * Looks in the fixed "effect" index entry instead of today's date. A holder is returned only
     * when that entry has preview rot info and its uoid resolves to a cached order. The order is
     * tagged with channel, loc and rot info but not validated here; selectSplash does that.
     * splashAd is replaced too, so a later step that builds its own loader drops this one.
     */
    private static TadManager.TadOrderHolder selectPreviewOrder(String selectId) {
        SLog.d(TAG, "selectPreviewOrder, selectId: " + selectId);
        splashAd = new SplashAdLoader(selectId);
        splashAd.channel = TadUtil.getTodayDate();
        String ipv4PingUrl = readIpv4PingUrl();
        splashAd.setIpv4PingUrl(ipv4PingUrl);
        TadLocItem previewLoc = TadManager.getInstance().getSplashIndexToday("effect");
        RotInfo previewRotInfo = previewLoc == null ? null : previewLoc.getPreviewRotInfo();
        SLog.d(TAG, "selectPreviewOrder, selectId: " + selectId + ", previewRotInfo: " + previewRotInfo);
        if (previewRotInfo != null) {
            TadOrder order = TadManager.getInstance().getOrderByUoid(previewRotInfo.getUoid());
            SLog.d(TAG, "selectPreviewOrder, order: " + order);
            if (order != null) {
                order.channel = "effect";
                order.loc = previewLoc.getLoc();
                order.rotInfo = previewRotInfo;
                TadManager.TadOrderHolder holder = new TadManager.TadOrderHolder();
                holder.order = order;
                return holder;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null when there is no splash cache. callbackApp later pings the URL only if pingIpv4
     * accepts it as an HTTP URL.
     */
    private static String readIpv4PingUrl() {
        String ipv4PingUrl = null;
        if (TadCacheSplash.get() != null) {
            ipv4PingUrl = TadCacheSplash.get().getIpv4PingUrl();
            SLog.d(TAG, "readIpv4PingUrl: " + ipv4PingUrl);
        }
        return ipv4PingUrl;
    }

    /**
     * Unlike the other selectors, this keeps the current splashAd, so effect selection works on
     * the loader that brand selection already filled. It builds a loader only when none exists and
     * fills the channel with today's date only if the channel is empty. hasLowPriorityBrandOrder
     * is forwarded to TadManager unchanged.
     */
    private static TadManager.TadOrderHolder selectEffectOrder(String selectId, boolean hasLowPriorityBrandOrder) {
        SLog.d(TAG, "selectEffectOrder, selectId: " + selectId
                + ", splashAd: " + splashAd
                + ", hasLowPriorityBrandOrder: " + hasLowPriorityBrandOrder);
        if (splashAd == null) {
            splashAd = new SplashAdLoader(selectId);
            String ipv4PingUrl = readIpv4PingUrl();
            splashAd.setIpv4PingUrl(ipv4PingUrl);
        }
        if (TextUtils.isEmpty(splashAd.channel)) {
            splashAd.channel = TadUtil.getTodayDate();
        }
        TadManager.TadOrderHolder effectOrderHolder = TadManager.getInstance().getNextEffectOrder(
                splashAd, selectId, hasLowPriorityBrandOrder);
        return effectOrderHolder;
    }

    /**
     * 数据预加载
     */
    public static boolean preSelect() {
        // Runs selection ahead of requestSplashAd so the result waits in selectResult. A second
        // call while a result is pending only returns that result's verdict. Returns true only
        // when an ad is ready to start.
        synchronized (selectSplashLock) {
            SLog.d(TAG, "preSelect, selectSplash with selectSplashLock");
            return selectSplash();
        }
    }

    private static boolean selectSplash() {
        // A result already pending from preSelect is reused as it is, without rerunning the checks
        // or generating a new selectId.
        if (isSelectResultReady()) {
            // 已经有数据缓存
            SLog.d(TAG, "selectSplash, already have selectResult, return");
            return getSelectRet();
        }
        // From here on selectResult exists but is not ready (type 0) until one of the branches
        // below decides. Both early returns set a type directly instead of going through
        // validSplash.
        mSelectId = TadUtil.getUUID();
        selectResult = new SelectResult();
        // A closed splash ends the flow with onEnd(CAUSE_SPLASH_IS_CLOSEED) rather than onNonAd.
        // canAddPlayRoundAndPingEmpty is cleared so callbackApp does not call onPageShown.
        if (isSplashClose()) {
            SLog.w(TAG, "selectSplash, splash is closed.");
            selectResult.callBackReson = OnSplashAdShowListener.CAUSE_SPLASH_IS_CLOSEED;
            selectResult.callBackType = SelectResult.CALLBACK_ONEND;
            selectResult.canAddPlayRoundAndPingEmpty = false;
            return false;
        }
        long startTime = CostAnalysis.currentTimeMillis();
        // 是否满足运营设置的展示规则
        boolean canSplashPlayAccordingToConfiguration = canSplashPlayAccordingToConfiguration(mSelectId);
        SLog.d(TAG, "selectSplash, canSplashPlayAccordingToConfiguration: " + canSplashPlayAccordingToConfiguration);
        CostAnalysis.printPerformance("[selectSplash] canSplashPlayAccordingToConfiguration",
                CostAnalysis.currentTimeMillis() - startTime);
        // A configuration rejection gives the app onNonAd, again without a play-round adjustment.
        if (!canSplashPlayAccordingToConfiguration) {
            SLog.w(TAG, "selectSplash, splash is not allowed by configuration.");
            selectResult.callBackType = SelectResult.CALLBACK_ONNONAD;
            selectResult.canAddPlayRoundAndPingEmpty = false;
            return false;
        }
        CostAnalysis.onSplashCheckStrategyEnd();
        // 通知EventCenter start select order
        EventCenter.getInstance().fireStartSelectOrder(mSelectId);
        startTime = CostAnalysis.currentTimeMillis();
        // Cleared before selection so a brand order from an earlier run is not seen. Only the
        // serial path sets it again, in saveCurrentBrandOrder.
        SplashData.currentBrandOrder = null;
        TadManager.TadOrderHolder previewOrderHolder = selectPreviewOrder(mSelectId);
        SLog.d(TAG, "selectSplash, previewOrderHolder: " + previewOrderHolder);
        // A preview order wins outright when it exists and validates. Otherwise its loader is
        // replaced by the next step and selection goes on as if there were no preview.
        if (previewOrderHolder != null && previewOrderHolder.order instanceof TadOrder
                && ((TadOrder) previewOrderHolder.order).rotInfo != null) {
            TadOrder previewOrder = (TadOrder) previewOrderHolder.order;
            TadManager.ValidateRet previewValidateRet = TadManager.getInstance().validateSplashOrder(
                    previewOrder, mSelectId);
            SLog.d(TAG, "selectSplash, previewValidateRet.ret: " + previewValidateRet.ret);
            if (previewValidateRet.ret) {
                // 预览订单
                loadAd(previewOrderHolder, false, mSelectId, previewValidateRet);
                CostAnalysis.onSplashSelectPreviewOrderEnd(previewOrder);
                return getSelectRet();
            }
        }
        // Reports a null preview result whenever the preview branch did not return, including when
        // a preview order existed but failed validation.
        CostAnalysis.onSplashSelectPreviewOrderEnd(null);
        CostAnalysis.printPerformance("[selectSplash] previewOrderHolder",
                CostAnalysis.currentTimeMillis() - startTime);
        // The switch is read from SplashConfig on every selection, so the path taken can differ
        // from one selection to the next.
        boolean enableParallelSelectOrder = SplashConfig.getInstance().enableParallelSelectOrder();
        SLog.d(TAG, "selectSplash, enableParallelSelectOrder: " + enableParallelSelectOrder);
        if (enableParallelSelectOrder) {
            // 并行，走新的逻辑
            return selectBrandAndEffectOrderParallel();
        } else {
            return selectBrandAndEffectOrderSerial();
        }
    }

    // 并行选单
    private static boolean selectBrandAndEffectOrderParallel() {
        // 查找第一帧应该播放的订单
        TadManager.TadOrderHolder firstPlayOrderHolder = selectFirstPlayOrder(mSelectId);
        // A first-play order, or the marker for a missing one, short-circuits everything.
        // Otherwise a local pick on a worker thread races a real-time request, and the server
        // result is preferred whenever it is present when the wait ends.
        if (firstPlayOrderHolder != null) {
            // A two-element dp3FillArray means today's first-play uoid had no cached order. The
            // miss is reported with channel and uoid. validSplash then judges the loader as
            // selectFirstPlayOrder left it, with no further local or server selection.
            if (firstPlayOrderHolder.dp3FillArray != null && firstPlayOrderHolder.dp3FillArray.length == 2) {
                // 虽然第一帧没找到订单，但是拿到了填充的uoid，此时无论是服务器选单还是选本地cpd && !inner，都不请求了
                // 直接发送orderNotFound事件
                EventCenter.getInstance().fireOrderNotFoundByUoid(
                        firstPlayOrderHolder.dp3FillArray[0],
                        false,
                        firstPlayOrderHolder.dp3FillArray[1],
                        true,
                        mSelectId);
                validSplash();
                return getSelectRet();
            } else if (firstPlayOrderHolder.order instanceof TadOrder) {
                // 找到了第一帧应该播放的订单
                prepareAd(firstPlayOrderHolder, mSelectId);
                return getSelectRet();
            }
        }
        /*
         * 执行到这里，firstPlayOrderHolder可能为空，
         * 也可能没有 firstPlay 或者 firstPlay已经播放过，这些情况都要选单
         */
        final CountDownLatch latch = new CountDownLatch(2);
        // The latch starts at two: one count for the local worker, one for the server side. A
        // successful server callback removes both at once, so the wait ends without the local
        // pick. A failed callback or a missing network removes only one, so the wait also needs
        // the local worker, bounded by waitTime.
        final ParallelOrderBean parallelOrderBean = new ParallelOrderBean();
        // Local brand and effect selection runs off this thread. Any Throwable is logged and
        // leaves localOrderHolder null. countDown still runs afterwards, so the wait is not held
        // to the full timeout.
        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    parallelOrderBean.localOrderHolder = selectLocalBrandAndEffectOrder();
                } catch (Throwable e) {
                    SLog.e(TAG, "selectBrandAndEffectOrderParallel, selectLocalBrandAndEffectOrder error.", e);
                }
                latch.countDown();
            }
        });
        boolean isNetworkAvailable = TadUtil.isNetworkAvailable();
        int waitTime = TadConfig.getInstance().getSplashWait();
        SLog.d(TAG, "selectBrandAndEffectOrderParallel, isNetworkAvailable: "
                + isNetworkAvailable + ", waitTime: " + waitTime);
        // Without network the server side is counted down at once, so only the local worker is
        // awaited.
        if (isNetworkAvailable) {
            splashAd.loadRTAdvert(new Runnable() {
                // Guards against the callback running more than once. A repeat run returns inside
                // the lock without touching the latch or the bean.
                boolean isExecuted;

                @Override
                public void run() {
                    // shouldStopProcessReadTimeDownloadMaterial is raised while holding
                    // realTimeDownloadMaterialLock, before the response is read. The serial path
                    // does the same when enableFixOrderIssue is on.
                    synchronized (splashAd.realTimeDownloadMaterialLock) {
                        splashAd.shouldStopProcessReadTimeDownloadMaterial = true;
                        SLog.d(TAG, "selectBrandAndEffectOrderParallel, loadRTAdvert callback, isExecuted: "
                                + isExecuted);
                        if (isExecuted) {
                            return;
                        }
                        isExecuted = true;
                        SLog.d(TAG, "selectBrandAndEffectOrderParallel, loadRTAdvert callback, isLviewSuccess: "
                                + splashAd.isLviewSuccess);
                        if (splashAd.isLviewSuccess) {
                            TadOrder order = splashAd.getOrder();
                            // Any successful response leaves serverOrderHolder non-null, which
                            // then beats the local result. It holds either the server order with
                            // its validation result, stored without checking ret, or the loader's
                            // emptyItem when no order came back.
                            parallelOrderBean.serverOrderHolder = new TadManager.TadOrderHolder();
                            // 实时开屏，并且请求有返回广告
                            if (order != null) {
                                // 有请求到广告
                                TadManager.ValidateRet realTimeValidateRet =
                                        TadManager.getInstance().validateSplashOrder(
                                                order, mSelectId);
                                SLog.d(TAG, "selectBrandAndEffectOrderParallel, loadRTAdvert callback, "
                                        + "realTimeValidateRet: " + realTimeValidateRet + ", order: " + order);
                                parallelOrderBean.serverOrderHolder.order = order;
                                parallelOrderBean.serverOrderHolder.validateRet = realTimeValidateRet;
                            } else {
                                // 实时请求ok，但请求没有返回广告，则填充emptyItem
                                parallelOrderBean.serverOrderHolder.order = splashAd.emptyItem;
                            }
                            CostAnalysis.onSplashParallelSelectOnlineOrderEnd(parallelOrderBean.serverOrderHolder.order);
                            // Two countDowns bring the latch to zero even while the local worker
                            // is still running, so the server result is used straight away.
                            latch.countDown();
                            latch.countDown();
                        } else {
                            CostAnalysis.onSplashParallelSelectOnlineOrderEnd(null);
                        }
                    }
                    // Runs after each first pass. On success it has no effect, because a
                    // CountDownLatch at zero ignores countDown. On failure it accounts for the
                    // server side.
                    latch.countDown();
                }
            }, waitTime, mSelectId);
        } else {
            CostAnalysis.onSplashParallelSelectOnlineOrderEnd(null);
            latch.countDown();
        }
        try {
            long beforeTime = System.currentTimeMillis();
            // Waits at most waitTime ms. On timeout or interruption the code goes on with whatever
            // the bean holds, which may be neither result.
            latch.await(waitTime, TimeUnit.MILLISECONDS);
            SLog.d(TAG, "selectBrandAndEffectOrderParallel, await cost: " + (System.currentTimeMillis() - beforeTime));
        } catch (InterruptedException e) {
            SLog.e(TAG, "selectBrandAndEffectOrderParallel, await error.", e);
        }
        // 防止残留runnable
        splashAd.removePostRunnable();
        // After the wait, removePostRunnable is called on the loader. The server holder is taken
        // when set, otherwise the local one. prepareAd accepts a null holder and then only runs
        // validSplash.
        final TadManager.TadOrderHolder orderHolder;
        if (parallelOrderBean.serverOrderHolder != null) {
            SLog.d(TAG, "selectBrandAndEffectOrderParallel, use serverOrderHolder.");
            orderHolder = parallelOrderBean.serverOrderHolder;
        } else {
            SLog.d(TAG, "selectBrandAndEffectOrderParallel, use localOrderHolder.");
            orderHolder = parallelOrderBean.localOrderHolder;
        }
        // orderHolder 可能为空
        prepareAd(orderHolder, mSelectId);
        return getSelectRet();
    }

    // 查找第一帧应该播放的订单
    private static TadManager.TadOrderHolder selectFirstPlayOrder(String selectId) {
        // Unlike selectBrandOrderWithFirstPlay, this validates the first-play order itself and
        // returns null when validation fails. It never falls back to the next brand order, which
        // selectLocalBrandAndEffectOrder handles instead. The loader created here is the one the
        // rest of the parallel path fills.
        SLog.d(TAG, "selectFirstPlayOrder, selectId: " + selectId);
        splashAd = new SplashAdLoader(selectId);
        splashAd.channel = TadUtil.getTodayDate();
        String ipv4PingUrl = readIpv4PingUrl();
        splashAd.setIpv4PingUrl(ipv4PingUrl);
        TadLocItem firstPlayItem = TadManager.getInstance().getSplashIndexToday(splashAd.channel);
        TadManager.TadOrderHolder holder = null;
        RotInfo firstPlayRotInfo = (firstPlayItem == null) ? null : firstPlayItem.getFirstPlayRotInfo();
        SLog.d(TAG, "selectFirstPlayOrder, firstPlayItem: " +
                firstPlayItem + ", firstPlayRotInfo: " + firstPlayRotInfo + ", selectId: " + selectId);
        // No first-play uoid, or one already played today, gives a null holder and leaves
        // isFirstPlay unset.
        if (firstPlayRotInfo == null
                || TextUtils.isEmpty(firstPlayRotInfo.getUoid())) {
            // 当天还没有 firstPlay
            SLog.d(TAG, "selectFirstPlayOrder, no first play today.");
            CostAnalysis.onSplashSelectFirstOrderEnd(null);
        } else {
            if (isFirstPlaySplashPalyedToday()) {
                SLog.d(TAG, "selectFirstPlayOrder, first play splash has already played today.");
                CostAnalysis.onSplashSelectFirstOrderEnd(null);
            } else {
                CostAnalysis.currentTimeMillis();
                TadOrder splashOrder = TadManager.getInstance().getOrderByUoid(firstPlayRotInfo.getUoid());
                if (splashOrder == null) {
                    // has first play, but no order found, return dp3fill array
                    SLog.d(TAG, "selectFirstPlayOrder, has first play, no first play splash order found.");
                    holder = new TadManager.TadOrderHolder();
                    // Marker for a first-play uoid that is in today's index but not in the order
                    // cache. Index 0 holds the channel (today's date) and index 1 the uoid,
                    // matching the length == 2 test in both callers.
                    holder.dp3FillArray = new String[] { splashAd.channel, firstPlayRotInfo.getUoid() };
                    CostAnalysis.onSplashSelectFirstOrderEnd(null);
                } else {
                    // The cached order gets the first-play rot info, server data, loc and channel
                    // before validation, so validation runs on the order as this day's first-play
                    // entry.
                    splashOrder.setServerData(firstPlayRotInfo.getServerData());
                    splashOrder.loc = firstPlayItem.getLoc();
                    splashOrder.channel = splashAd.channel;
                    splashOrder.isFirstPlaySplash = true;
                    splashOrder.rotInfo = firstPlayRotInfo;
                    TadManager.ValidateRet firstPlayValidateRet =
                            TadManager.getInstance().validateSplashOrder(splashOrder, mSelectId);
                    SLog.d(TAG, "selectFirstPlayOrder, has first play, first play splash order found, " +
                            "order: " + splashOrder + ", firstPlayValidateRet: " + firstPlayValidateRet.ret);
                    if (firstPlayValidateRet.ret) {
                        holder = new TadManager.TadOrderHolder();
                        holder.order = splashOrder;
                        holder.validateRet = firstPlayValidateRet;
                    }
                    CostAnalysis.onSplashSelectFirstOrderEnd(splashOrder);
                }
                // isFirstPlay is set whenever an unplayed first-play entry exists, even if its
                // order was missing or failed validation.
                if (splashAd != null) {
                    splashAd.isFirstPlay = true;
                }
            }
        }
        return holder;
    }

    /**
     * Local fallback for the parallel path, tried in this order. First, a validated
     * non-low-priority brand order with priceMode 1. Next, a non-low-priority priceMode 0 brand
     * order that can be played offline and validates, or another offline order of that kind from
     * selectValidOfflineCpmOrderToday. Last, a validated effect order. If none qualifies, the raw
     * brand holder comes back: null, an empty item or an unvalidated order.
     */
    private static TadManager.TadOrderHolder selectLocalBrandAndEffectOrder() {
        TadManager.TadOrderHolder brandHolder = getNextBrandOrder(mSelectId);
        boolean hasBrandNoEmptyOrder = brandHolder != null && brandHolder.order instanceof TadOrder;
        SLog.d(TAG, "selectLocalBrandAndEffectOrder, select cpd, hasBrandNoEmptyOrder: " + hasBrandNoEmptyOrder);
        if (hasBrandNoEmptyOrder) {
            TadOrder order = (TadOrder) brandHolder.order;
            // Example: priceMode 1 with non-low-priority rot info qualifies here. The same order
            // with low-priority rot info, or with no rotInfo, skips to the later checks.
            boolean isQualifiedCpd = order.priceMode == 1
                    && order.rotInfo != null && !order.rotInfo.isLowPriority();
            SLog.d(TAG, "selectLocalBrandAndEffectOrder, select cpd, isQualifiedCpd: " + isQualifiedCpd);// cpd && !inner
            if (isQualifiedCpd) {
                TadManager.ValidateRet brandValidateRet = TadManager.getInstance().validateSplashOrder(
                        order, mSelectId);
                SLog.d(TAG, "selectLocalBrandAndEffectOrder, select cpd, brandValidateRet: " + brandValidateRet);
                if (brandValidateRet != null && brandValidateRet.ret) {
                    SLog.d(TAG, "selectLocalBrandAndEffectOrder, select cpd, brand, cpd && not inner, "
                            + "validateRet is true, oid: " + order.oid);
                    brandHolder.validateRet = brandValidateRet;
                    CostAnalysis.onSplashParallelSelectBrandOrderEnd(order);
                    return brandHolder;
                }
            }
        }
        SLog.d(TAG, "selectLocalBrandAndEffectOrder, select offline cpm, hasBrandNoEmptyOrder: " + hasBrandNoEmptyOrder);
        if (hasBrandNoEmptyOrder) {
            TadOrder order = (TadOrder) brandHolder.order;
            boolean isQualifiedOfflineCpm = order.priceMode == 0
                    && order.rotInfo != null && !order.rotInfo.isLowPriority();
            SLog.d(TAG, "selectLocalBrandAndEffectOrder, select offline cpm, isQualifiedOfflineCpm: " + isQualifiedOfflineCpm);
            if (isQualifiedOfflineCpm) {
                boolean canCpmOrderBePlayed = TadManager.getInstance().canOfflineCpmOrderBePlayed(order);
                SLog.d(TAG, "selectLocalBrandAndEffectOrder, select offline cpm, canCpmOrderBePlayed: " + canCpmOrderBePlayed);
                if (canCpmOrderBePlayed) {
                    TadManager.ValidateRet brandCpmValidateRet = TadManager.getInstance().validateSplashOrder(
                            order, mSelectId);
                    SLog.d(TAG, "selectLocalBrandAndEffectOrder, select offline cpm, brandCpmValidateRet: " + brandCpmValidateRet);
                    if (brandCpmValidateRet != null && brandCpmValidateRet.ret) {
                        SLog.d(TAG, "selectLocalBrandAndEffectOrder, select offline cpm, validateRet is true, oid: " + order.oid);
                        brandHolder.validateRet = brandCpmValidateRet;
                        CostAnalysis.onSplashParallelSelectBrandOrderEnd(order);
                        return brandHolder;
                    }
                }
                // Reached when the brand order has priceMode 0 and is not low priority, but could
                // not be played offline or failed validation. The alternative holder is returned
                // without further validation here.
                TadManager.TadOrderHolder holder = TadManager.getInstance().selectValidOfflineCpmOrderToday(
                        splashAd, mSelectId);
                SLog.d(TAG, "selectLocalBrandAndEffectOrder, select other offline cpm, orderHolder: " + holder);
                if (holder != null && holder.order instanceof TadOrder) {
                    SLog.d(TAG, "selectLocalBrandAndEffectOrder, select other offline cpm, validateRet is true, oid: " + holder.order.oid);
                    CostAnalysis.onSplashParallelSelectBrandOrderEnd((TadOrder) holder.order);
                    return holder;
                }
            }
        }
        CostAnalysis.onSplashParallelSelectBrandOrderEnd(null);
        // Low priority can only be known from a real brand order. With none, effect selection is
        // told there is no low-priority brand order.
        boolean isBrandLowPriority = false;
        if (brandHolder != null && brandHolder.order instanceof TadOrder) {
            RotInfo brandRotInfo = ((TadOrder) brandHolder.order).rotInfo;
            if (brandRotInfo != null) {
                isBrandLowPriority = brandRotInfo.isLowPriority();
            }
        }
        TadManager.TadOrderHolder effectOrderHolder = selectEffectOrder(mSelectId, isBrandLowPriority);
        boolean hasEffectNoEmptyOrder = effectOrderHolder != null && effectOrderHolder.order instanceof TadOrder;
        SLog.d(TAG, "selectLocalBrandAndEffectOrder, select effect, hasNoEmptyEffectOrder: "
                + hasEffectNoEmptyOrder + ", effectOrderHolder: " + effectOrderHolder);
        if (hasEffectNoEmptyOrder) {
            TadOrder order = (TadOrder) effectOrderHolder.order;
            TadManager.ValidateRet effectValidateRet = TadManager.getInstance().validateSplashOrder(
                    order, mSelectId);
            SLog.d(TAG, "selectLocalBrandAndEffectOrder, select effect, validateRet: " + effectValidateRet);
            if (effectValidateRet != null && effectValidateRet.ret) {
                effectOrderHolder.validateRet = effectValidateRet;
                CostAnalysis.onSplashParallelSelectEffectOrderEnd(order);
                return effectOrderHolder;
            }
        }
        CostAnalysis.onSplashParallelSelectEffectOrderEnd(null);
        // When the effect order also fails, the unvalidated brand holder is returned. prepareAd
        // can still use an empty item from it, or validate the order itself.
        return brandHolder;
    }

    /**
     * Brand or first-play order first. A priceMode 1 non-low-priority brand order that validates
     * is shown at once, and so is a priceMode 0 one when there is no network. Otherwise a
     * real-time request is made if needRealTimeRequest allows it, with local brand and effect
     * selection as the fallback.
     */
    private static boolean selectBrandAndEffectOrderSerial() {
        long beforeSelectBrandOrderTime = CostAnalysis.currentTimeMillis();
        TadManager.TadOrderHolder brandOrderHolder = selectBrandOrder(mSelectId);
        SLog.d(TAG, "selectSplash, brandOrderHolder: " + brandOrderHolder);
        CostAnalysis.printPerformance("[selectSplash] selectBrandOrder",
                CostAnalysis.currentTimeMillis() - beforeSelectBrandOrderTime);
        // Same handling of a missing first-play order as in the parallel path: the uoid is
        // reported and selection stops.
        if (brandOrderHolder != null && brandOrderHolder.dp3FillArray != null && brandOrderHolder.dp3FillArray.length == 2) {
            // 虽然第一帧没找到订单，但是拿到了填充的uoid，此时无论是服务器选单还是选本地cpd && !inner，都不请求了
            // 直接发送orderNotFound事件
            EventCenter.getInstance().fireOrderNotFoundByUoid(
                    brandOrderHolder.dp3FillArray[0],
                    false,
                    brandOrderHolder.dp3FillArray[1],
                    true,
                    mSelectId);
            validSplash();
            return getSelectRet();
        }
        // Stays null unless one of the two brand shortcuts below ran validation. A failed
        // validation leaves a non-null result here. That result skips the offline priceMode 0
        // check and is passed on to selectOrderLocal.
        TadManager.ValidateRet brandValidateRet = null;
        // !inner && cpd直接展示
        if (brandOrderHolder != null && brandOrderHolder.order instanceof TadOrder) {
            TadOrder order = (TadOrder) brandOrderHolder.order;
            if (order.priceMode == 1
                    && order.rotInfo != null && !order.rotInfo.isLowPriority()) {
                brandValidateRet = TadManager.getInstance().validateSplashOrder(
                        order, mSelectId);
                SLog.d(TAG, "selectSplash, brand, cpd && inner, brandValidateRet.ret: " + brandValidateRet.ret);
                if (brandValidateRet.ret) {
                    loadAd(brandOrderHolder, false, mSelectId, brandValidateRet);
                    // A first-play order reports under first-play timing; any other brand order
                    // reports under brand timing.
                    if (order.isFirstPlaySplash) {
                        CostAnalysis.onSplashSelectFirstOrderEnd(order);
                    } else {
                        CostAnalysis.onSplashSelectBrandOrderEnd(order);
                    }
                    return getSelectRet();
                }
            }
        }
        // The offline priceMode 0 shortcut applies only without network, when no real-time request
        // could be made anyway.
        if (brandValidateRet == null && !TadUtil.isNetworkAvailable()
                && brandOrderHolder != null && brandOrderHolder.order instanceof TadOrder) { // 品牌cpm
            TadOrder order = (TadOrder) brandOrderHolder.order;
            if (order.priceMode == 0
                    && order.rotInfo != null && !order.rotInfo.isLowPriority()) {
                brandValidateRet = TadManager.getInstance().validateSplashOrder(
                        order, mSelectId);
                SLog.d(TAG, "selectSplash, brand, cpm && noNetwork && noInner && noLimit, brandValidateRet.ret: " + brandValidateRet.ret);
                if (brandValidateRet.ret) {
                    loadAd(brandOrderHolder, false, mSelectId, brandValidateRet);
                    CostAnalysis.onSplashSelectBrandOrderEnd(order);
                    return getSelectRet();
                }
            }
        }
        // Reaching here means no brand shortcut applied. The brand holder is recorded in
        // SplashData before the real-time decision.
        CostAnalysis.onSplashSelectBrandOrderEnd(null);
        saveCurrentBrandOrder(brandOrderHolder);
        boolean
                needRT =
                needRealTimeRequest(
                        brandOrderHolder);
        if (needRT) {
            // 实时开屏
            int waitTime = TadConfig.getInstance()
                    .getSplashWait();
            SLog.d(TAG, "selectSplash, needRealTimeRequest, waitTime: " + waitTime);
            // The latch has one count and the await below has no timeout, so this thread waits
            // until loadRTAdvert runs the callback. waitTime is handed to the loader instead.
            final CountDownLatch latch = new CountDownLatch(1);
            // The anonymous class needs an effectively final copy, because brandValidateRet is
            // reassigned above.
            final TadManager.ValidateRet finalBrandValidateRet = brandValidateRet;
            splashAd.loadRTAdvert(new Runnable() {
                boolean isExecuted;

                @Override
                public void run() {
                    // With enableFixOrderIssue on, the result is handled under
                    // realTimeDownloadMaterialLock, with shouldStopProcessReadTimeDownloadMaterial
                    // raised first as in the parallel path. With it off, the same work runs
                    // without the lock.
                    boolean shouldFixOrderIssue = SplashConfig.getInstance().enableFixOrderIssue();
                    if (shouldFixOrderIssue) {
                        synchronized (splashAd.realTimeDownloadMaterialLock) {
                            splashAd.shouldStopProcessReadTimeDownloadMaterial = true;
                            doAfterSelectRealTimeOrder();
                        }
                    } else {
                        doAfterSelectRealTimeOrder();
                    }
                }

                private void doAfterSelectRealTimeOrder() {
                    SLog.d(TAG, "loadRTAdvert callback, isExecuted: " + isExecuted);
                    // Only the first run does the work and counts the latch down; a repeat run
                    // returns early.
                    if (isExecuted) {
                        return;
                    }
                    isExecuted = true;
                    // On success loadAd takes the order from the loader itself, so the holder
                    // passed is null. On failure selection falls back to local brand and effect
                    // selection, using the earlier brand validation result.
                    if (splashAd.isLviewSuccess) {
                        // 实时开屏请求成功
                        loadAd(null, true, mSelectId, null);
                        CostAnalysis.onSplashSelectOnlineOrderEnd(splashAd.getOrder());
                    } else {
                        // 实时开屏请求失败
                        CostAnalysis.onSplashSelectOnlineOrderEnd(null);
                        selectOrderLocal(brandOrderHolder, finalBrandValidateRet);
                    }
                    latch.countDown();
                }
            }, waitTime, mSelectId);
            try {
                long beforeTime = System.currentTimeMillis();
                latch.await();
                SLog.d(TAG, "selectSplash, await cost: " + (System.currentTimeMillis() - beforeTime));
            } catch (InterruptedException e) {
                SLog.e(TAG, "selectSplash, await error.", e);
            }
            // 防止残留runnable
            splashAd.removePostRunnable();
            return getSelectRet();
        } else {
            CostAnalysis.onSplashSelectOnlineOrderEnd(null);
            SLog.d(TAG, "selectSplash, no needRealTimeRequest");
            selectOrderLocal(brandOrderHolder, brandValidateRet);
            return getSelectRet();
        }
    }

    /**
     * Decides between the brand holder and an effect order, then hands the choice to loadAd. The
     * brand holder always goes with the validation result it came with, which may be null or
     * failed.
     */
    private static void selectOrderLocal(TadManager.TadOrderHolder brandOrderHolder, TadManager.ValidateRet brandValidateRet) {
        // 本地排单，先看缓存中的品牌广告
        SLog.d(TAG, "selectOrderLocal, brandOrderHolder: " + brandOrderHolder +
                ", brandValidateRet: " + brandValidateRet);
        TadOrder brandOrder = null;
        boolean hasLowPriorityBrandOrder = false; // 品牌广告是否是低优先级
        if (brandOrderHolder != null
                && brandOrderHolder.order instanceof TadOrder) { // 有品牌广告
            brandOrder = (TadOrder) brandOrderHolder.order;
            if (brandOrder.rotInfo != null) {
                hasLowPriorityBrandOrder = brandOrder.rotInfo.isLowPriority();
            }
        }
        // Effect selection runs when the brand order is low priority or canOfflineCpmOrderBePlayed
        // rejects it. The effect order is used only if it validates. Example: a non-low-priority
        // brand order that can be played offline goes straight to loadAd, while a low-priority one
        // gives way to any valid effect order.
        SLog.d(TAG, "selectOrderLocal, hasLowPriorityBrandOrder: " + hasLowPriorityBrandOrder);
        // 非低优先级且可离线播放的品牌广告，优先展现
        if (hasLowPriorityBrandOrder || !TadManager.getInstance().canOfflineCpmOrderBePlayed(brandOrder)) {
            TadManager.TadOrderHolder effectOrderHolder = selectEffectOrder(mSelectId, hasLowPriorityBrandOrder);
            SLog.d(TAG, "selectOrderLocal, effectOrderHolder: " + effectOrderHolder);
            if (effectOrderHolder != null && effectOrderHolder.order instanceof TadOrder) {
                TadOrder effectOrder = (TadOrder) effectOrderHolder.order;
                TadManager.ValidateRet effectValidateRet =
                        TadManager.getInstance().validateSplashOrder(effectOrder, mSelectId);
                SLog.d(TAG, "selectOrderLocal, effect, validateRet.ret: " + effectValidateRet.ret);
                if (effectValidateRet.ret) {
                    loadAd(effectOrderHolder, false, mSelectId, effectValidateRet);
                } else {
                    loadAd(brandOrderHolder, false, mSelectId, brandValidateRet);
                }
            } else {
                loadAd(brandOrderHolder, false, mSelectId, brandValidateRet);
            }
        } else {
            loadAd(brandOrderHolder, false, mSelectId, brandValidateRet);
        }
        CostAnalysis.onSplashSelectLocalOrderEnd((splashAd != null) ? splashAd.getOrder() : null);
    }

    /**
     * Requests only when the network is up and the config allows CPM. Then any one of three
     * reasons is enough: the brand order has priceMode 0, today's cached brand list has an oid
     * that is non-empty and not "55", or the cached effect list has any aid.
     */
    private static boolean needRealTimeRequest(TadManager.TadOrderHolder brandOrderHolder) {
        boolean isNetworkAvaiable = TadUtil.isNetworkAvailable();
        boolean isCpmAllowed = TadConfig.getInstance().useSplashCPM();
        SLog.d(TAG, "needRealTimeRequest, brandOrderHolder: " + brandOrderHolder +
                ", isNetworkAvaiable: " + isNetworkAvaiable +
                ", isCpmAllowed: " + isCpmAllowed);
        if (!isNetworkAvaiable || !isCpmAllowed) {
            return false;
        }
        boolean isBrandCpm = brandOrderHolder != null
                && brandOrderHolder.order instanceof TadOrder && ((TadOrder) brandOrderHolder.order).priceMode
                == 0;
        SLog.d(TAG, "needRealTimeRequest, isBrandCpm: " + isBrandCpm);
        if (isBrandCpm) {
            return true;
        }
        // Example: oids ["55", ""] give false, and the effect list decides. ["55", "1234"] give
        // true at the second entry.
        TadCacheSplash tadCacheSplash = TadCacheSplash.get();
        boolean brandNotAllEmptyOrder = false;
        if (tadCacheSplash != null) {
            Map<String, ArrayList<String>>
                    brandDaxiListMap =
                    tadCacheSplash.getCachedBrandOrderForRealTimeRequest(TadUtil.getTodayDate(), false);
            if (!TadUtil.isEmpty(brandDaxiListMap)) {
                ArrayList<String> brandOidList = brandDaxiListMap.get("oids");
                if (brandOidList != null) {
                    for (String oid : brandOidList) {
                        if (!TextUtils.isEmpty(oid) && !"55".equals(
                                oid)) { // 有一个oid不是空单
                            brandNotAllEmptyOrder = true;
                            break;
                        }
                    }
                }
            }
        }
        SLog.d(TAG, "needRealTimeRequest, brandNotAllEmptyOrder: " + brandNotAllEmptyOrder);
        if (brandNotAllEmptyOrder) {
            return true;
        }
        boolean effectHasOrder = false;
        if (tadCacheSplash != null) {
            Map<String, ArrayList<String>>
                    effectListMap =
                    tadCacheSplash.getCachedEffectOrderForRealTimeRequest();
            ArrayList<String> aidList = effectListMap != null ? effectListMap.get("aids") : null;
            effectHasOrder = !TadUtil.isEmpty(aidList);
        }
        SLog.d(TAG, "needRealTimeRequest, effectHasOrder: " + effectHasOrder);
        return effectHasOrder;
    }

    /**
     * With no holder, SplashData.currentBrandOrder stays at the null that selectSplash set. The
     * stored value may be an empty item as well as a TadOrder.
     */
    private static void saveCurrentBrandOrder(TadManager.TadOrderHolder brandOrderHolder) {
        if (brandOrderHolder != null) {
            SplashData.currentBrandOrder = brandOrderHolder.order;
        }
    }

    /**
     * Only CALLBACK_ONSTART counts as success; ONNONAD, ONEND and an undecided 0 all give false.
     * selectResult is non-null on each path through selectSplash.
     */
    private static boolean getSelectRet() {
        boolean ret = selectResult.callBackType == SelectResult.CALLBACK_ONSTART;
        SLog.d(TAG, "getSelectRet, ret: " + ret);
        return ret;
    }

    /**
     * 应用调用展现广告
     *
     * @param listener      用户提供的一些回调方法
     *
     */
    public static void requestSplashAd(final OnSplashAdShowListener listener) {
        // The listener is called on a pool thread, not the caller's. Under selectSplashLock a
        // result pending from preSelect is delivered directly; otherwise selection runs first. A
        // null listener is reported as a debug event and nothing is selected.
        CostAnalysis.onRequestSplashStart();
        if (listener == null) {
            SLog.w(TAG, "requestSplashAd, loadAd error, OnSplashAdShowListener could not be null.");
            EventCenter.getInstance().fireDebugEvent(36,
                    "listener is null in SplashManager.requestSplash.", null);
            return;
        } else {
            // in sub thread
            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (selectSplashLock) {
                        boolean isSelectResultReady = isSelectResultReady();
                        SLog.d(TAG, "requestSplashAd, isSelectResultReady: " + isSelectResultReady);
                        // The pre-selected branch skips the select-end timing report, which only
                        // the fresh-selection branch sends.
                        if (isSelectResultReady) {
                            EventCenter.getInstance()
                                    .fireDebugEvent(51, "",
                                            null);
                            callbackApp(listener);
                        } else {
                            SLog.d(TAG, "requestSplashAd, selectSplash with selectSplashLock");
                            selectSplash();
                            callbackApp(listener);
                            CostAnalysis.onSplashSelectOrderEnd(splashAd != null ? splashAd.getOrder() : null);
                        }
                    }
                }
            });
        }
    }

    /**
     * 外部已经开始pull开屏了，这里需要清除一下选单缓存
     */
    public static void consumePreSelectWhileNoAd() {
        // Discards a pending no-ad result so the next request selects again; results of other
        // types are kept. The unlocked check is only a shortcut. The worker repeats it under
        // selectSplashLock because the result may have been delivered or replaced in the meantime.
        boolean isSelectResultReady = isSelectResultReady();
        SLog.d(TAG, "consumePreSelectWhileNoAd, out thread, isSelectResultReady: " + isSelectResultReady);
        if(!isSelectResultReady) {
            return;
        }
        boolean isNoAd = selectResult.callBackType == SelectResult.CALLBACK_ONNONAD;
        SLog.d(TAG, "consumePreSelectWhileNoAd, out thread, isNoAd: " + isNoAd);
        if(!isNoAd) {
            return;
        }
        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (selectSplashLock) {
                    boolean isSelectResultReady = isSelectResultReady();
                    boolean isNoAd = isSelectResultReady && selectResult.callBackType == SelectResult.CALLBACK_ONNONAD;
                    SLog.d(TAG, "consumePreSelectWhileNoAd, in thread, " +
                            "isSelectResultReady: " + isSelectResultReady + ", isNoAd: " + isNoAd);
                    if (isSelectResultReady && isNoAd) {
                        EventCenter
                                .getInstance()
                                .fireConsumeSelect(mSelectId, mCallId);
                        // canAddPlayRoundAndPingEmpty is true by default and is cleared only when
                        // configuration, the closed state or the interval rejected the selection.
                        // Those cases skip onPageShown.
                        if (selectResult.canAddPlayRoundAndPingEmpty) {
                            // 选单已经+1，未露屏，所以需要修复一下roudId
                            splashAd.onPageShown();
                        }
                        selectResult = null;
                    }
                }
            }
        });
    }

    /**
     * Ready means a type from 1 to 3 has been set. A result still being built (0) or already
     * consumed (null) is not ready.
     */
    private static boolean isSelectResultReady() {
        return selectResult != null && selectResult.callBackType > 0;
    }

    /**
     * Delivers the pending result at most once and clears selectResult on each path past the
     * listener check, so a later request starts a new selection. The callback event fires even for
     * a null listener, and in that case selectResult is kept.
     */
    private static void callbackApp(final OnSplashAdShowListener lis) {
        SLog.d(TAG, "callbackApp");
        EventCenter.getInstance().fireCallbackApp(mSelectId, mCallId);
        if (lis == null) { // 没有回调
            SLog.w(TAG, "callbackApp, listener is null.");
            return;
        }
        if (selectResult == null) {
            SLog.w(TAG, "callbackApp, selectResult is null.");
            lis.onNonAd();
        } else {
            // ONSTART also needs a view creator; without one the listener gets onNonAd. After
            // onStart, resource preloading is queued on a pool thread and the IPv4 URL is pinged.
            if (selectResult.callBackType
                    == SelectResult.CALLBACK_ONSTART) { // 通知调用者成功，调用者准备展现广告
                SplashAdViewCreater splashAdViewCreater = selectResult.splashAdViewCreater;
                if (splashAdViewCreater == null) {
                    SLog.w(TAG, "callbackApp, splashAdViewCreater is null.");
                    lis.onNonAd();
                } else {
                    splashAdViewCreater.setListener(lis);
                    CostAnalysis.splashOnStartTime = CostAnalysis.currentTimeMillis();
                    lis.onStart(splashAdViewCreater);
                    SLog.w(TAG, "callbackApp, onStart");
                    preloadResources();
                    if (splashAd != null) {
                        String ipv4PingUrl = splashAd.getIpv4PingUrl();
                        pingIpv4(ipv4PingUrl);
                    }
                }
            } else if (selectResult.callBackType
                    == SelectResult.CALLBACK_ONNONAD) { // 通知调用者没有广告可以展现
                SLog.w(TAG, "callbackApp, SelectResult.CALLBACK_ONNONAD");
                lis.onNonAd();
            } else if (selectResult.callBackType
                    == SelectResult.CALLBACK_ONEND) { // 没有广告可以展现，而且还要通知调用者结束开屏流程
                SLog.w(TAG, "callbackApp, SelectResult.CALLBACK_ONEND");
                lis.onEnd(selectResult.callBackReson);
            } else {
                SLog.w(TAG, "callbackApp, unknow callBackType.");
                lis.onNonAd();
            }
            SLog.d(TAG, "callbackApp, canAddPlayRoundAndPingEmpty: " + selectResult.canAddPlayRoundAndPingEmpty);
            // The flag is still true for ONSTART results, so onPageShown runs after onStart as
            // well.
            if (selectResult.canAddPlayRoundAndPingEmpty) {
                // 选单+1，未露屏，所以需要修复一下roudId
                splashAd.onPageShown();
            }
        }
        selectResult = null;
    }

    /**
     * Runs the order-level interval check, then records the choice. If the check fails, only
     * events fire and the round advances for empty results. For a real-time request the loader's
     * own order is validated and filled in. Otherwise TadManager.getCacheSplashAd fills the loader
     * from the holder. validSplash always runs last and sets the callback type from the loader.
     */
    private static void loadAd(TadManager.TadOrderHolder orderHolder, boolean needRealTimeRequest, String selectId, TadManager.ValidateRet validateRet) {
        long isOrderValidStart = CostAnalysis.currentTimeMillis();
        boolean isOrderValid = isOrderValidAccordingInterval(needRealTimeRequest, orderHolder);
        CostAnalysis.printPerformance("[loadAd] isOrderValidAccordingInterval",
                CostAnalysis.currentTimeMillis() - isOrderValidStart);
        SLog.d(TAG, "RealTimeSplashConfig loadAd, isRealTimeRequest: " + needRealTimeRequest +
                ", isOrderValidAccordingInterval: " + isOrderValid
                + ", selectId: " + selectId + ", validateRet: " + validateRet);
        if (!isOrderValid) {
            // 不满足选单广告间隔
            EventCenter.getInstance().fireNotPassPlayIntervalAfterOrderSelected(
                    orderHolder == null ? null : orderHolder.order,
                    selectId);
            // The round moves forward only for empty results, whether the empty item came from a
            // real-time response or from the holder.
            if (splashAd.emptyItem != null ||
                    (orderHolder != null && orderHolder.order instanceof TadEmptyItem)) {
                splashAd.gotoNextPlayroundForNoDisplay();
            }
            EventCenter.getInstance().fireSelectOrderComplete(
                    orderHolder,
                    selectId);
            EventCenter.getInstance().fireDebugEvent(
                    54,
                    "",
                    null);
            // Cleared so that neither callbackApp nor consumePreSelectWhileNoAd calls onPageShown
            // for this rejected selection.
            selectResult.canAddPlayRoundAndPingEmpty = false;
        } else if (needRealTimeRequest) { // 实时对接
            TadOrder realTimeOrder = splashAd.getOrder(); // 实时缓存广告
            // This value is only used for the completion event. A real-time response without an
            // order reports the loader's emptyItem instead.
            TadPojo order =
                    realTimeOrder != null ? realTimeOrder : splashAd.emptyItem; // 实时请求的order
            if (realTimeOrder != null) {
                // 有请求到广告
                TadManager.ValidateRet realTimeValidateRet =
                        TadManager.getInstance().validateSplashOrder(
                                realTimeOrder, selectId);
                // The validation result is filled into the loader without checking ret, as in
                // prepareAd.
                realTimeValidateRet.fillIntoSplashAdLoader(splashAd);
            }
            SLog.d(TAG, "loadAd, cpm real time request success, pojo: " + order);
            EventCenter.getInstance().fireSelectOrderComplete(order, selectId);
            EventCenter.getInstance().fireDebugEvent(54, "",
                    null);
        } else { // 单子排期
            EventCenter.getInstance().fireSelectOrderComplete(
                    orderHolder,
                    selectId);
            EventCenter.getInstance().fireDebugEvent(54, "",
                    null);
            // 获取对应缓存
            long beforeTime = CostAnalysis.currentTimeMillis();
            TadManager.getInstance().getCacheSplashAd(splashAd, orderHolder, selectId, validateRet);
            CostAnalysis.printPerformance("[loadAd] getCacheSplashAd",
                    CostAnalysis.currentTimeMillis() - beforeTime);
        }
        validSplash();
    }

    /**
     * Parallel path's counterpart of loadAd, for a holder that was picked earlier. When the
     * interval check passes, it copies the holder's validation result into splashAd, validating
     * now if none was kept, or stores a non-empty empty item. A null holder or loader goes
     * straight to validSplash.
     */
    private static void prepareAd(TadManager.TadOrderHolder orderHolder, String selectId) {
        SLog.d(TAG, "prepareAd, orderHolder: " + orderHolder + ", splashAd: " + splashAd + ", selectId: " + selectId);
        if (splashAd != null && orderHolder != null) {
            boolean isOrderValid = isOrderValidAccordingInterval(
                    false, orderHolder);
            TadOrder order = null;
            TadEmptyItem emptyItem = null;
            SLog.d(TAG, "prepareAd, isOrderValidAccordingInterval: " + isOrderValid);
            if (!isOrderValid) {
                // 不满足选单广告间隔
                EventCenter.getInstance().fireNotPassPlayIntervalAfterOrderSelected(
                        orderHolder.order,
                        selectId);
                if (orderHolder.order instanceof TadEmptyItem) {
                    splashAd.gotoNextPlayroundForNoDisplay();
                }
                EventCenter.getInstance().fireSelectOrderComplete(
                        orderHolder,
                        selectId);
                EventCenter.getInstance().fireDebugEvent(
                        54,
                        "",
                        null);
                selectResult.canAddPlayRoundAndPingEmpty = false;
            } else {
                EventCenter.getInstance().fireSelectOrderComplete(
                        orderHolder,
                        selectId);
                EventCenter.getInstance().fireDebugEvent(
                        54, "",
                        null);
                if (orderHolder.order instanceof TadOrder) {
                    order = (TadOrder) orderHolder.order;
                } else if (orderHolder.order instanceof TadEmptyItem) {
                    emptyItem = (TadEmptyItem) orderHolder.order;
                }
                if (order != null) {
                    TadManager.ValidateRet validateRet = orderHolder.validateRet;
                    if (validateRet == null) {
                        validateRet = TadManager.getInstance().validateSplashOrder(order, selectId);
                    }
                    SLog.d(TAG, "prepareAd, validateRet: " + validateRet);
                    if (validateRet != null) {
                        validateRet.fillIntoSplashAdLoader(splashAd);
                    }
                } else if (emptyItem != null && !TextUtils.isEmpty(emptyItem.oid)) {
                    // An empty item without an oid is ignored, so the loader keeps neither an
                    // order nor an empty item.
                    splashAd.emptyItem = emptyItem;
                }
            }
        }
        validSplash();
    }

    /**
     * Turns the loader state into the callback type: ONSTART with a new SplashAdViewCreater over
     * splashAd when isValidSplash holds, ONNONAD otherwise. With no loader it sets nothing and the
     * type stays 0, so getSelectRet gives false and the result never counts as ready.
     */
    private static void validSplash() {
        if (splashAd == null) {
            return;
        }
        if (splashAd.isValidSplash()) {
            selectResult.splashAdViewCreater = new SplashAdViewCreater(splashAd);
            selectResult.callBackType = SelectResult.CALLBACK_ONSTART;
        } else {
            selectResult.callBackType = SelectResult.CALLBACK_ONNONAD;
        }
    }

    // true 表示当前广告满足选单广告间隔，false 表示当前广告不满足选单间隔
    private static boolean isOrderValidAccordingInterval(boolean isRealTimeRequest, TadManager.TadOrderHolder orderHolder) {
        // interval is whatever checkYGPlayInterval last stored; the live-page hot-start branch
        // does not set it, so the previous value applies there. Zero passes everything. A real
        // order is measured against the last non-empty play time and an empty item against the
        // last empty play time. A holder with neither passes.
        SLog.d(TAG, "isOrderValid, needRealTimeRequest: " + isRealTimeRequest + ", interval: " + interval);
        if (interval == 0) {
            return true;
        }
        TadOrder order = null;
        TadEmptyItem emptyItem = null;
        boolean ret = true;
        // For a successful real-time request the loader's own results are checked, since loadAd
        // passes a null holder in that case.
        if (isRealTimeRequest && splashAd != null && splashAd.isLviewSuccess) {
            // 实时开屏，并且请求有返回广告
            order = splashAd.getOrder();
            emptyItem = splashAd.emptyItem;
        } else {
            if (orderHolder != null) {
                if (orderHolder.order instanceof TadOrder) {
                    order = (TadOrder) orderHolder.order;
                } else if (orderHolder.order instanceof TadEmptyItem) {
                    emptyItem = (TadEmptyItem) orderHolder.order;
                }
            }
        }
        if (order != null) {
            long lastNoneEmptyOrderPlayTime = SplashHighSpeedFileUtils.getLastNoneEmptyOrderPlayTime();
            // Example: with interval 1,800,000 ms and a last non-empty play 20 minutes ago,
            // 1,200,000 < 1,800,000 gives false. Exactly 30 minutes passes because of >=. Math.abs
            // makes a stored time in the future count by its distance.
            ret = Math.abs(System.currentTimeMillis() - lastNoneEmptyOrderPlayTime) >= interval;
            SLog.d(TAG, "isOrderValid, order ret: " + ret);
        } else if (emptyItem != null) {
            long lastEmptyOrderPlayTime = SplashHighSpeedFileUtils.getLastEmptyOrderPlayTime();
            ret = Math.abs(System.currentTimeMillis() - lastEmptyOrderPlayTime) >= interval;
            SLog.d(TAG, "isOrderValid, emptyItem ret: " + ret);
        }
        return ret;
    }

    /**
     * With no first-play uoid, or one already played today, returns the next cached brand order.
     * Otherwise it returns the tagged first-play order without validating it, or the dp3FillArray
     * marker when the uoid has no cached order. In both of those cases the loader is marked
     * isFirstPlay.
     */
    private static TadManager.TadOrderHolder selectBrandOrderWithFirstPlay(
            TadLocItem firstPlayItem, String selectId) {
        RotInfo firstPlayRotInfo = (firstPlayItem == null) ? null : firstPlayItem.getFirstPlayRotInfo();
        SLog.d(TAG, "selectBrandOrderWithFirstPlay, " +
                "firstPlayItem: " + firstPlayItem + ", firstPlayRotInfo: " + firstPlayRotInfo +
                ", selectId: " + selectId);
        if (firstPlayRotInfo == null
                || TextUtils.isEmpty(firstPlayRotInfo.getUoid())) {
            // 当天还没有 firstPlay
            SLog.d(TAG, "no first play today.");
            CostAnalysis.onSplashSelectFirstOrderEnd(null);
            return getNextBrandOrder(selectId);
        } else {
            // 需要先播 && 当天还没有播放过
            if (isFirstPlaySplashPalyedToday()) {
                SLog.d(TAG, "first play splash has already played today.");
                CostAnalysis.onSplashSelectFirstOrderEnd(null);
                return getNextBrandOrder(selectId);
            } else {
                long beforeTimeMillis = CostAnalysis.currentTimeMillis();
                TadOrder splashOrder = TadManager.getInstance().getOrderByUoid(firstPlayRotInfo.getUoid());
                TadManager.TadOrderHolder holder;
                if (splashOrder == null) {
                    // has first play, but no order found, return dp3fill array
                    SLog.d(TAG, "no first play splash order found.");
                    holder = new TadManager.TadOrderHolder();
                    holder.dp3FillArray = new String[] { splashAd.channel, firstPlayRotInfo.getUoid() };
                    CostAnalysis.onSplashSelectFirstOrderEnd(null);
                } else {
                    splashOrder.setServerData(firstPlayRotInfo.getServerData());
                    splashOrder.loc = firstPlayItem.getLoc();
                    splashOrder.channel = splashAd.channel;
                    splashOrder.isFirstPlaySplash = true;
                    splashOrder.rotInfo = firstPlayRotInfo;
                    holder = new TadManager.TadOrderHolder();
                    holder.order = splashOrder;
                    SLog.d(TAG, "first play splash order found, order: " + splashOrder);
                }
                if (splashAd != null) {
                    splashAd.isFirstPlay = true;
                }
                CostAnalysis.printPerformance("[selectOrderHolderWithFirstPlay] pick first play order",
                        CostAnalysis.currentTimeMillis() - beforeTimeMillis);
                return holder;
            }
        }
    }

    /**
     * Timed wrapper that passes the current splashAd, so the caller must have built the loader
     * first.
     */
    private static TadManager.TadOrderHolder getNextBrandOrder(final String selectId) {
        SLog.d(TAG, "getNextOrderInCache, selectId: " + selectId);
        TadManager.TadOrderHolder holder = null;
        long beforeTime = CostAnalysis.currentTimeMillis();
        holder = TadManager.getInstance().getNextBrandOrder(splashAd, selectId);
        CostAnalysis.printPerformance("[getNextOrderInCache]",
                CostAnalysis.currentTimeMillis() - beforeTime);
        return holder;
    }

    // 判断今天是否已经播放过先播开屏
    private static boolean isFirstPlaySplashPalyedToday() {
        // Compares today's channel with the first-play date saved in shared preferences, ignoring
        // case. With no loader or no channel it reports not played.
        if (splashAd != null && splashAd.channel != null) {
            return splashAd.channel.equalsIgnoreCase(
                    SplashSharedPreferencesUtil.getInstance(
                            TadUtil.CONTEXT).getFirstPlayDate());
        }
        return false;
    }

    /**
     * This class keeps a list of these listeners but never calls onCacheUpdate; callers reach the
     * list through getOnOrderCacheUpdateListenerList.
     */
    public interface OnOrderCacheUpdateListener {
        int CACHE_TYPE_IMG = 1;
        int CACHE_TYPE_VIDEO = 2;
        int CACHE_TYPE_H5 = 3;
        int CACHE_TYPE_HIPPY = 4;

        void onCacheUpdate(int cacheType);
    }

    /**
     * Created by the first add; until then it is null, and so is the getter's result.
     * Copy-on-write lets readers iterate while listeners are added or cleared.
     */
    private static CopyOnWriteArrayList<OnOrderCacheUpdateListener> mOnOrderCacheUpdateListenerList;

    /**
     * Null listeners, and listeners already in the list by equals, are ignored, so each one is
     * registered at most once.
     */
    public static void addOnOrderCacheUpdateListener(OnOrderCacheUpdateListener onOrderCacheUpdateListener) {
        if (onOrderCacheUpdateListener == null) {
            return;
        }
        if (mOnOrderCacheUpdateListenerList == null) {
            mOnOrderCacheUpdateListenerList = new CopyOnWriteArrayList<>();
        }
        boolean isContains = mOnOrderCacheUpdateListenerList.contains(onOrderCacheUpdateListener);
        SLog.d(TAG, "addOnOrderCacheUpdateListener, isContains: " + isContains
                + ", onOrderCacheUpdateListener: " + onOrderCacheUpdateListener);
        if (!isContains) {
            mOnOrderCacheUpdateListenerList.add(onOrderCacheUpdateListener);
        }
    }

    public static void removeAllOnOrderCacheUpdateListener() {
        if (mOnOrderCacheUpdateListenerList != null) {
            mOnOrderCacheUpdateListenerList.clear();
        }
    }

    public static List<OnOrderCacheUpdateListener> getOnOrderCacheUpdateListenerList() {
        return mOnOrderCacheUpdateListenerList;
    }

    /**
     * callbackApp calls exactly one of onNonAd, onStart or onEnd per delivered result, on a worker
     * thread. From this class onEnd only ever receives CAUSE_SPLASH_IS_CLOSEED, and
     * onSplashWillShow and onJump are not called here.
     */
    public interface OnSplashAdShowListener {
        int CAUSE_PLAY_END = 0; // 正常播放结束
        int CAUSE_USER_SKIP = 1; // 用户点击跳过结束
        int CAUSE_USER_CLICKED = 2; // 用户点击进入详情页停止开屏播放
        int CAUSE_SPLASH_IS_CLOSEED = 3; // 开屏策略是关闭状态
        int CAUSE_SPLASH_SHOW_ERROR = 4; // 开屏播放过程中，遇到错误，流程提前结束

        /**
         * 没有广告可以展示时回调此方法
         */
        void onNonAd();

        /**
         * 当已经有开屏素材，准备展示之前的回调，可以在app中增加loading效果，比如隐藏leader view等
         */
        void onSplashWillShow();

        /**
         * 当一切准备完毕后，开始展示广告的回调
         */
        void onStart(SplashAdViewCreater splashAdViewCreater);

        /**
         * 广告立即结束
         */
        void onEnd(int cause);

        /**
         * 用户点击进入详情页
         */
        void onJump();
    }

    public interface OnSplashPlayingListener {
        void onCountDown(int time);

        void onCountDownStoped();
    }

    public static boolean needLogoCover = true; // 是否显示logo覆盖层，默认显示
    private static OnSplashPlayingListener onSplashPlayingListener;

    /**
     * Everything is static, so instances are not created.
     */
    private SplashManager() {
    }

    private static OnOpenAppListener onOpenAppListener;

    public interface OnOpenAppListener {
        boolean needShowDialog(TadOrder order);
    }

    public static void setOnOpenAppListener(OnOpenAppListener listener) {
        onOpenAppListener = listener;
    }

    public static OnOpenAppListener getOnOpenAppListener() {
        return onOpenAppListener;
    }

    public static OnOpenLandingPageListener getOnOpenLandingPageListener() {
        return onOpenLandingPageListener;
    }

    public static void setOnOpenLandingPageListener(OnOpenLandingPageListener listener) {
        onOpenLandingPageListener = listener;
    }

    /**
     * The listener fields here and below are plain static slots: setters overwrite, getters return
     * the last value or null, and this class never calls them.
     */
    private static OnOpenSpaLandingPageListener onOpenSpaLandingPageListener;

    private static OnSplashRequest onSplashRequest;

    /**
     * 跳转到着陆页
     */
    private static OnOpenLandingPageListener onOpenLandingPageListener;

    private static OnLoadAnimationListener onLoadAnimationListener;

    /**
     * Defaults to a cold start from the app icon with timePeriod 0.
     */
    public static void start(Context context) {
        start(context, false, StartFrom.ICON, 0);
    }

    /**
     * Passes timePeriod -1, unlike the one-argument form's 0; the value is only forwarded to
     * fireSplashStart.
     */
    public static void start(Context context, boolean isHotStart, int startFrom) {
        start(context, isHotStart, startFrom, -1);
    }

    public static void start(Context context, boolean isHotStart, int startFrom,
            long timePeriod) {
        start(context, isHotStart, startFrom, timePeriod, PageFrom.UNKNOWN);
    }

    /**
     * 开屏初始化入口
     *
     * @param context    业务方传递，存储的是它的ApplicationContext
     * @param isHotStart 是否是热启动<br/>
     *                   true:热启动 false:冷启动<br/>
     *                   该参数用于检查是否进行开屏
     * @param startFrom  应用启动来源<br/>
     *                   参见{@link com.tencent.ams.splash.core.SplashManager.StartFrom}<br/>
     *                   该参数用于检查是否进行开屏
     * @param timePeriod 定时器时间
     * @param pageFrom   跳转页来源
     */
    public static void start(Context context, final boolean isHotStart, final int startFrom,
            long timePeriod, final int pageFrom) {
        // The launch context must be recorded before selection, since the strategy and interval
        // checks read mIsHotStart, mStartFrom and pageFrom. Each start makes a new callId. When
        // the splash is closed, a config update starts on a worker thread. The start event fires
        // and the real-time config is reset either way.
        CostAnalysis.onSplashInitStart();
        mIsHotStart = isHotStart;
        mStartFrom = startFrom;
        SplashManager.pageFrom = pageFrom;
        mCallId = TadUtil.getUUID();
        SLog.d(TAG,
                "start, context: " + context + ", isHotStart: " + isHotStart + ", startFrom: "
                        + startFrom + ", callid: " + mCallId + ", timePeriod: " + timePeriod);

        preStart(context);
        if (isSplashClose()) {
            // 如果开屏是关闭状态，更新一次配置
            EventCenter.getInstance().fireSplashClose();
            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    SLog.d(TAG, "start, splash close, update YG config.");
                    TadConfig.getInstance().update(false);
                }
            });
        }
        EventCenter.getInstance().fireSplashStart(timePeriod);
        RealTimeSplashConfig.getInstance().reset();
        CostAnalysis.onSplashInitEnd();
    }

    /**
     * Can be called repeatedly. The first call under splashStartLock stores the application
     * context, initialises AppTadConfig and registers the config listener on a worker thread. Each
     * call re-reads the closed flag and starts AppInfo only while splash is open.
     */
    public static void preStart(Context context) {
        synchronized (splashStartLock) {
            SLog.d(TAG, "preStart, context: " + context + ", isAlreadyStarted: " + isAlreadyStarted +
                    ", init defaultSplashEventHandler: " +
                    SplashConfigure.getDefaultSplashEventHandler());
            if (!isAlreadyStarted) {
                CostAnalysis.splashPreInitStartTime = CostAnalysis.currentTimeMillis();
                if (context != null) {
                    // Only the application context of the passed context is stored.
                    TadUtil.setContext(context.getApplicationContext());
                }
                AppTadConfig.getInstance().init();
            }
            CostAnalysis.printPerformance("[SplashManager.preStart] init",
                    CostAnalysis.currentTimeMillis() - CostAnalysis.splashPreInitStartTime);
            long isSplashCloseStart = CostAnalysis.currentTimeMillis();
            boolean isSplashClose = isSplashClose();
            SLog.d(TAG, "preStart, isSplashClose: " + isSplashClose);
            CostAnalysis.printPerformance("[SplashManager.preStart] isSplashClose",
                    CostAnalysis.currentTimeMillis() - isSplashCloseStart);
            if (!isSplashClose) {
                AppInfo.start(context);
            }
            if (!isAlreadyStarted) {
                WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 释放华为媒资对象
                        AdCheckUtils.destroyHuaweiAdCheck();
                        SLog.d(TAG, "update, SplashConfig.getInstance().setConfigChangeListener");
                        // On each config change the listener wipes the cached YG settings and
                        // rewrites them from SplashConfig and AdCoreConfig. isSplashClose and the
                        // strategy and interval checks read these cached values at selection time,
                        // so a change applies from the next selection.
                        SplashConfig.getInstance().setConfigChangeListener(
                                new SplashConfig.SplashConfigChangeListener() {
                                    @Override
                                    public void onConfigChange() {
                                        // 删除所有YG配置的缓存
                                        SplashHighSpeedFileUtils.removeAllYGConfiguration();
                                        boolean isSplashClose = SplashConfig.getInstance().isSplashClose();
                                        SLog.d(TAG, "SplashConfig.SplashConfigChangeListener onConfigChange, "
                                                + "isSplashClose: " + isSplashClose);
                                        SplashHighSpeedFileUtils.putIsSplashClose(isSplashClose);
                                        String
                                                playStrategy =
                                                SplashConfig.getInstance().getSplashPlayStrategy();
                                        SLog.d(TAG, "SplashConfig.SplashConfigChangeListener onConfigChange, "
                                                + "splashPlayStrategy: " + playStrategy);
                                        String
                                                playInterval =
                                                SplashConfig.getInstance().getSplashPlayInterval();
                                        SLog.d(TAG, "SplashConfig.SplashConfigChangeListener onConfigChange, "
                                                + "splashPlayInterval: " + playInterval);
                                        boolean
                                                checkSplashMd5 =
                                                SplashConfig.getInstance().checkSplashMd5();
                                        SLog.d(TAG, "SplashConfig.SplashConfigChangeListener onConfigChange, "
                                                + "isCheckSplashMd5: " + checkSplashMd5);
                                        SplashHighSpeedFileUtils.putSplashConfig(playStrategy,
                                                playInterval, checkSplashMd5);
                                        boolean
                                                useCrossPlatformSplashCache =
                                                SplashConfig.getInstance()
                                                        .useSharedCreativeFolder();
                                        SLog.d(TAG, "SplashConfig.SplashConfigChangeListener onConfigChange, "
                                                + "useSharedCreativeFolder: " +
                                                useCrossPlatformSplashCache);
                                        SplashHighSpeedFileUtils
                                                .putUseSharedCreativeFolder(useCrossPlatformSplashCache);
                                        boolean useX5 = AdCoreConfig.getInstance().useX5();
                                        SLog.d(TAG, "SplashConfig.SplashConfigChangeListener onConfigChange, "
                                                + "useX5: " + useX5);
                                        SplashHighSpeedFileUtils.putUseX5(useX5);
                                        boolean
                                                useTextureVideoView =
                                                SplashConfig.getInstance()
                                                        .useTextureVideoView();
                                        SLog.d(TAG, "SplashConfig.SplashConfigChangeListener onConfigChange, "
                                                +
                                                "useTextureVideoView: " + useTextureVideoView);
                                        SplashHighSpeedFileUtils.putUseTextureVideoView(
                                                useTextureVideoView);
                                        boolean
                                                useSharpP =
                                                SplashConfig.getInstance().isSupportSharpP();
                                        SLog.d(TAG, "SplashConfig.SplashConfigChangeListener onConfigChange, "
                                                + "useSharpP: " + useSharpP);
                                        SplashHighSpeedFileUtils.putUseSharpP(useSharpP);
                                        int sharpPToJPEG = SplashConfig.getInstance()
                                                .sharpPToJPEGQuality();
                                        SLog.d(TAG, "SplashConfig.SplashConfigChangeListener onConfigChange, "
                                                + "sharpPToJPEGQuality: " + sharpPToJPEG);
                                        // Example: a quality of 80 turns SharpP-to-JPEG on; 0 or a
                                        // negative value turns it off.
                                        boolean supportSharpToJpeg = sharpPToJPEG > 0;
                                        SplashHighSpeedFileUtils.putUseSharpPToJpeg(
                                                supportSharpToJpeg);
                                    }
                                });
                        EventCenter.getInstance().fireFirstStartAsyn();
                    }
                });
                CostAnalysis.splashPreInitEndTime = CostAnalysis.currentTimeMillis();
            }
            // 标识是初始化过了
            isAlreadyStarted = true;
        }
    }

    /**
     * 停止开屏数据处理。
     */
    public static void stop() {
        // Fires the stop event and stops TadManager with true; selectResult and splashAd are left
        // untouched.
        SLog.d(TAG, "stop");
        EventCenter.getInstance().fireStop();
        TadManager.getInstance().stop(true);
    }

    public static OnSplashPlayingListener getOnSplashPlayingListener() {
        return onSplashPlayingListener;
    }

    public static void setOnSplashPlayingListener(
            OnSplashPlayingListener onSplashPlayingListener) {
        SplashManager.onSplashPlayingListener = onSplashPlayingListener;
    }

    /**
     * 开屏是否是关闭状态
     *
     * @return true 表示开屏是被关闭的，false 表示开屏是开启的
     */
    public static boolean isSplashClose() {
        // Reads the fast file cache that the config listener registered in preStart keeps updated.
        return SplashHighSpeedFileUtils.isSplashClose();
    }

    public static void onResume(Activity activity) {
        SLog.d(TAG, "onResume, activity: " + activity);
        AppInfo.onSwitchFront(activity);
    }

    public static void onPause(Activity activity) {
        SLog.d(TAG, "onPause, activity: " + activity);
        AppInfo.onSwitchBackground(activity);
    }

    /**
     * Any Throwable from splashPing is logged and turned into false.
     */
    public static boolean onIntent(Context context, Intent intent) {
        SLog.d(TAG, "onIntent, context: " + context + ", intent: " + intent
                + ", dataString: " + ((intent == null) ? "null" : intent.getDataString()));
        boolean result = false;
        try {
            result = TadUtil.splashPing(context, intent);
        } catch (Throwable e) {
            SLog.e(TAG, "onIntent error.", e);
        }
        return result;
    }

    /**
     * Types are 1 to 3, so the initial 0 can mean undecided. callBackType is volatile, so the
     * unlocked read in consumePreSelectWhileNoAd sees writes made under the lock on other threads.
     */
    private static class SelectResult {
        // 回调类型
        private static final int CALLBACK_ONSTART = 1;
        // 回调类型
        private static final int CALLBACK_ONNONAD = 2;
        // 回调类型
        private static final int CALLBACK_ONEND = 3;

        // 当前回调的类型
        private volatile int callBackType;
        /**
         * Reason passed to onEnd; it stays -1 except on the closed-splash path.
         */
        private int callBackReson = -1;
        private SplashAdViewCreater splashAdViewCreater;
        /**
         * While this is still true, callbackApp and consumePreSelectWhileNoAd call
         * splashAd.onPageShown.
         */
        private boolean canAddPlayRoundAndPingEmpty = true; // 是否可以roundId+1，并且请求ping空

        @Override
        public String toString() {
            return super.toString() + "[" + callBackType + ", " + callBackReson + ", " + splashAdViewCreater + "]";
        }
    }

    /**
     * Written by the local worker and the real-time callback, and read by the selecting thread
     * after the latch wait. A null field means that side produced no result in time.
     */
    private static class ParallelOrderBean {
        TadManager.TadOrderHolder localOrderHolder;
        TadManager.TadOrderHolder serverOrderHolder;
    }

    /**
     * Runs on a pool thread after onStart and reads splashAd when it runs, not when it was queued.
     * Image bitmaps are decoded only for type 0 loaders that are not the real-time best order. The
     * follow-U icon and the video's last frame are always requested, and getAdFollowUView depends
     * on them.
     */
    private static void preloadResources() {
        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (splashAd != null) {
                    if (splashAd.type == 0) {
                        if (!splashAd.isRealTimeBestOrder()) {
                            SLog.d(TAG, "preloadResources");
                            splashAd.getSplashImageBitmap();
                        }
                    }
                    splashAd.loadFollowUIconBitmap();
                    splashAd.loadVideoLastFrameBitmap();
                }
            }
        });
    }

    /**
     * Null or non-HTTP URLs are skipped; the single ping is sent without retry.
     */
    private static void pingIpv4(String ipv4PingUrl) {
        SLog.i(TAG, "pingIpv4: " + ipv4PingUrl);
        if (TadUtil.isHttpUrl(ipv4PingUrl)) {
            PingEvent pingEvent = new PingEvent(ipv4PingUrl);
            pingEvent.needRetry = false;
            SplashReporter.getInstance().doPingEventReport(pingEvent);
        }
    }

    public interface OnLoadAnimationListener {
        void onLoadAnim(boolean isStart, int waitTime);
    }

    public static OnLoadAnimationListener getOnLoadAnimationListener() {
        return onLoadAnimationListener;
    }

    public static void setOnLoadAnimationListener(
            OnLoadAnimationListener onLoadAnimationListener) {
        SplashManager.onLoadAnimationListener = onLoadAnimationListener;
    }

    /**
     * Returns the order of the loader built by the last selection; it stays until the next
     * selection replaces splashAd, and is null before any selection.
     */
    public static TadOrder getCurrentOrder() {
        SLog.d(TAG, "getCurrentOrder, splashAd: " + splashAd);
        return splashAd != null ? splashAd.getOrder() : null;
    }

    @Deprecated
    public static void reportLoss(int loss) {
        ReportManager.reportLoss(loss);
    }

    /**
     * 使用第三方库监测
     */
    @Deprecated
    public static void reportMMA(ArrayList<String> mmaUrlList,
            ArrayList<String> wechatUrlList) {
        ReportManager.reportMMA(mmaUrlList, wechatUrlList);
    }

    public static void setHighPriorityExecutor(ExecutorService executor) {
        WorkThreadManager.getInstance().setHighPriorityExecutor(executor);
    }

    public static void setLowPriorityExecutor(ExecutorService executor) {
        WorkThreadManager.getInstance().setLowPriorityExecutor(executor);
    }

    /**
     * 设置SDK当前使用的classLoader
     *
     * @param classLoader 该SDK中某个类的classLoader。
     */
    public static void setCurrentClassLoader(ClassLoader classLoader) {
        AppTadConfig.getInstance().setCurrentClassLoader(classLoader);
    }

    /**
     * 根据运营配置的展示策略和播放间隔，判断开屏能否播放
     */
    private static boolean canSplashPlayAccordingToConfiguration(String selectId) {
        // Strategy check first, then one interval check. A hot start from the live page uses
        // SplashConfig's live-page interval in seconds, scaled to ms. Every other launch uses the
        // cached YG interval through checkYGPlayInterval. Each failure fires its own event, with 1
        // for the live-page interval and 0 for the general one.
        long startTime = CostAnalysis.currentTimeMillis();
        String splashPlayStrategy = SplashHighSpeedFileUtils.getSplashPlayStrategy();
        CostAnalysis.printPerformance("[canSplashPlayAccordingToConfiguration] getSplashPlayStrategy",
                CostAnalysis.currentTimeMillis() - startTime);
        startTime = CostAnalysis.currentTimeMillis();
        boolean isPassPlayStrategy = checkYGStrategy(splashPlayStrategy); // 运营展示策略
        SLog.d(TAG, "canSplashPlay, isPassPlayStrategy: " + isPassPlayStrategy);
        CostAnalysis.printPerformance("[canSplashPlayAccordingToConfiguration] checkYGStrategy",
                CostAnalysis.currentTimeMillis() - startTime);
        if (!isPassPlayStrategy) {
            // 不满足展示策略
            EventCenter.getInstance().fireNotPassPlayStrategy(selectId);
            return false;
        }
        if (isFromLivePage() && mIsHotStart) {
            // 跳转至直播页，并且SplashManager#start设置的是热启动
            boolean
                    isHotStartLivePlayInterval =
                    checkPlayInterval(
                            SplashConfig.getInstance().getSplashLivePlayInterval() * 1000); // 来自直播页热启动时展示间隔
            SLog.d(TAG, "canSplashPlay, isHotStartLivePlayInterval: " +
                    isHotStartLivePlayInterval);
            if (!isHotStartLivePlayInterval) {
                // 不满足来自直播页热启动间隔
                EventCenter.getInstance()
                        .fireNotPassPlayInterval(selectId, 1);
                return false;
            }
        } else {
            // 从缓存中获取播放时间间隔
            String splashPlayInterval = SplashHighSpeedFileUtils.getSplashPlayInterval();
            boolean
                    isPassPlayInterval =
                    checkYGPlayInterval(mIsHotStart, splashPlayInterval); // 运营设置广告间隔
            SLog.d(TAG, "canSplashPlay, isPassPlayInterval: " + isPassPlayInterval);
            if (!isPassPlayInterval) {
                // 不满足选单广告间隔
                EventCenter.getInstance()
                        .fireNotPassPlayInterval(selectId, 0);
                return false;
            }
        }
        return true;
    }

    /**
     * 运营设置广告间隔
     */
    private static boolean checkYGPlayInterval(boolean isHotStart, String playInterval) {
        // Stores the chosen interval in the static field that the later order checks reuse, then
        // tests it against the last non-empty play. Example: an empty config on a hot start gives
        // 30 min = 1,800,000 ms; on a cold start it gives 0, which always passes.
        SLog.d(TAG, "checkYGPlayInterval, isHotStart: " + isHotStart
                + ", playInterval: " + playInterval);
        interval = 0; // 默认不进行控制
        if (TextUtils.isEmpty(playInterval)) {
            interval = getDefaultPlayInterval(isHotStart);
        } else {
            interval = getYGPlayInterval(isHotStart, playInterval);
        }
        return checkPlayInterval(interval);
    }

    public static boolean isFromLivePage() {
        return pageFrom == PageFrom.PAGE_LIVE;
    }

    /**
     * 运营设置展示策略
     *
     * @return true 可以进行开屏展示，false 不可以进行开屏展示
     */
    private static boolean checkYGStrategy(String playStrategy) {
        // Row 0 is cold start and row 1 hot start; the column is mStartFrom. Example: with
        // "1,0,0,0,0;1,1,0,0,0" a hot start from WX (row 1, col 1) passes and a hot start from
        // PUSH (col 3) does not. A source outside 0 to 4 throws on indexing and falls back to the
        // default.
        boolean[][] strategyArray = resolvePlayStrategy(playStrategy);
        if (strategyArray == null) {
            // 解析展示策略失败，默认只允许从桌面icon冷启动展示
            return defaultPlayStrategy();
        }
        // 行
        int row = (mIsHotStart ? 1 : 0);
        // 列
        int col = mStartFrom;
        try {
            return strategyArray[row][col];
        } catch (Exception e) {
            SLog.e(TAG, "canSplashPlay, strategyArray error.", e);
            return defaultPlayStrategy();
        }
    }

    /**
     * Milliseconds. 0 turns off both the launch interval check and the per-order check in
     * isOrderValidAccordingInterval.
     */
    private static long interval; // 间隔时间，单位毫秒
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, used for hot starts whenever no usable configured value
     * exists.
     */
    private static final long DEFAULT_HOTSTART_INTERVAL = 30 * 60 * 1000; // 默认热启动是30分钟间隔
    private static final long DEFAULT_COLD_INTERVAL = 0; // 默认冷启动没有间隔


    /**
     * Fallback when the configured string is empty or malformed: 1,800,000 ms for hot starts, 0
     * for cold starts.
     */
    private static long getDefaultPlayInterval(boolean isHotStart) {
        long defaultInterval = 0; // 兜底
        if (isHotStart) {
            defaultInterval = DEFAULT_HOTSTART_INTERVAL;
        } else {
            defaultInterval = DEFAULT_COLD_INTERVAL;
        }
        return defaultInterval;
    }

    /*
     * 间隔规则的格式是一个串：冷启动间隔,热启动间隔，单位是秒。
     * 格式不符时使用默认间隔。
     */
    private static long getYGPlayInterval(boolean isHotStart, String playInterval) {
        // The local interval shadows the static field; the caller stores the result. Example:
        // "0,600" gives 600,000 ms on a hot start and 0 on a cold one. "0,abc" on a hot start
        // fails to parse and keeps the 1,800,000 ms default. A string that does not split into
        // exactly two parts uses the defaults outright.
        long interval = 0;
        String[] intervals = playInterval.split(",");
        SLog.d(TAG, "getYGPlayInterval, intervals: " + Arrays.toString(intervals));
        String coldIntervalStr;
        String hotIntervalStr;
        if (intervals != null && intervals.length == 2) {
            coldIntervalStr = intervals[0];
            hotIntervalStr = intervals[1];
            SLog.d(TAG, "getYGPlayInterval, coldIntervalStr: " + coldIntervalStr +
                    ", hotIntervalStr: " + hotIntervalStr);
        } else {
            return getDefaultPlayInterval(isHotStart);
        }
        if (isHotStart) {
            interval = DEFAULT_HOTSTART_INTERVAL; // 兜底
            try {
                interval = Long.parseLong(hotIntervalStr) * 1000;
            } catch (Exception e) {
                SLog.e(TAG, "getYGPlayInterval, phrase hot interval error.", e);
            }
        } else {
            interval = DEFAULT_COLD_INTERVAL; // 默认冷启动没有间隔
            try {
                interval = Long.parseLong(coldIntervalStr) * 1000;
            } catch (Exception e) {
                SLog.e(TAG, "getYGPlayInterval, phrase cold interval error.", e);
            }
        }
        SLog.d(TAG, "getYGPlayInterval, interval: " + interval);
        return interval;
    }

    /**
     * 检查运营设置播放间隔
     */
    private static boolean checkPlayInterval(long interval) {
        // Uses a strict >, unlike the >= of the per-order check, so at launch a gap exactly equal
        // to the interval fails. Example: with interval 600,000 ms and the last non-empty play 11
        // minutes ago, 660,000 > 600,000 passes.
        SLog.d(TAG, "checkPlayInterval, interval: " + interval);
        if (interval == 0) {
            return true;
        }
        boolean ret = false;
        long lastNoneEmptyOrderPlayTime = SplashHighSpeedFileUtils.getLastNoneEmptyOrderPlayTime();
        ret = Math.abs(System.currentTimeMillis() - lastNoneEmptyOrderPlayTime) > interval;
        SLog.d(TAG, "checkPlayInterval, lastNoneEmptyOrderPlayTime: " + lastNoneEmptyOrderPlayTime + ", ret: " + ret);
        return ret;
    }

    /**
     * Used on every strategy failure path. Before any start call this returns true, since the
     * statics default to a cold start and 0.
     */
    private static boolean defaultPlayStrategy() {
        // 默认只允许从桌面icon冷启动展示
        SLog.d(TAG, "defaultPlayStrategy, mIsHotStart: " + mIsHotStart +
                ", mStartFrom: " + mStartFrom);
        return !mIsHotStart && mStartFrom == 0;
    }

    /**
     * Parses "c0,c1,c2,c3,c4;h0,h1,h2,h3,h4" into a 2×5 matrix where only the integer 1 means
     * allowed. Any empty part, wrong count or non-integer entry returns null, which the caller
     * turns into the default strategy. Example: "1,0,0,0,0;0,0,0,0,0" allows only a cold start
     * from the icon, while "1,0;1,1" is rejected for having two columns.
     */
    private static boolean[][] resolvePlayStrategy(String playStrategy) {
        SLog.d(TAG, "resolvePlayStrategy, playStrategy: " + playStrategy);
        boolean[][] strategyArray = null;
        if (TextUtils.isEmpty(playStrategy)) {
            return strategyArray;
        }
        String[] line = playStrategy.split(";");
        SLog.d(TAG, "resolvePlayStrategy, line: " + line);
        if (line == null || line.length != 2 ||
                TextUtils.isEmpty(line[0]) || TextUtils.isEmpty(line[1])) {
            return strategyArray;
        }
        String[] line0 = line[0].split(",");
        String[] line1 = line[1].split(",");
        SLog.d(TAG, "resolvePlayStrategy, line0: " + line0 + ", line1: " + line1);
        if (line0 == null || line0.length != StartFrom.OTHERS + 1 ||
                line1 == null || line1.length != StartFrom.OTHERS + 1) {
            return strategyArray;
        }
        try {
            strategyArray = new boolean[2][StartFrom.OTHERS + 1];
            for (int row = 0; row < strategyArray.length; row++) {
                for (int col = 0; col < strategyArray[row].length; col++) {
                    if (row == 0) {
                        strategyArray[row][col] = (Integer.valueOf(line0[col]) == 1);
                    } else if (row == 1) {
                        strategyArray[row][col] = (Integer.valueOf(line1[col]) == 1);
                    }
                }
            }
        } catch (Exception e) {
            SLog.e(TAG, "phrase YG play strategy error.", e);
            strategyArray = null;
        }
        return strategyArray;
    }

    /**
     * These getters return what the last start call recorded; before any start they give false, 0,
     * null and 0.
     */
    public static boolean getIsHostStart() {
        return mIsHotStart;
    }

    public static int getStartFrom() {
        return mStartFrom;
    }

    public static String getCallId() {
        return mCallId;
    }

    public static int getPageFrom() {
        return pageFrom;
    }

    public interface CouponEventListener {
        int COUPON_APP_TYPE_WX = 1;

        void onJumpCouponApp(int couponAppType);
    }

    /**
     * Bridges the WeChat coupon callback to the app listener with COUPON_APP_TYPE_WX. A null
     * listener is accepted and simply ignored when the jump fires.
     */
    public static void setCouponEventListener(final CouponEventListener listener) {
        WechatCouponManager.getInstance().setWechatCouponEventListener(
                new WechatCouponManager.WechatCouponEventListener() {

                    @Override
                    public void onJumpToWechat() {
                        if (listener != null) {
                            listener.onJumpCouponApp(CouponEventListener.COUPON_APP_TYPE_WX);
                        }
                    }
                });
    }

    /**
     * Both handlers share one try block, so if the coupon handler throws, the mini-program handler
     * is not reached. Errors are logged and not rethrown.
     */
    public static void handleWXIntent(Intent intent) {
        try {
            // 微信卡券回流
            WechatCouponManager.getInstance().handleIntent(intent);
            // 小程序回流
            WechatMiniProgramManager.getInstance().handleIntent(intent);
        } catch (Throwable e) {
            SLog.e(TAG, "handleWXIntent error.", e);
        }
    }

    public static String getAppParams() {
        return SplashConfig.getInstance().getAppParams();
    }

    public interface OnOpenSpaLandingPageListener {

        boolean jumpToSpaLandingPage(String url, SpaParams spaParams);
    }

    public static void setOnOpenSpaLandingPageListener(OnOpenSpaLandingPageListener listener) {
        onOpenSpaLandingPageListener = listener;
    }

    public static OnOpenSpaLandingPageListener getOnOpenSpaLandingPageListener() {
        return onOpenSpaLandingPageListener;
    }

    public interface OnOpenLandingPageListener {

        /**
         * 使用自己的浏览器容器跳转广告落地页
         */
        boolean jumpToAdLandingPage(String url, TadOrder order);
    }

    public interface OnSplashRequest {

        /**
         * 返回要预拉取广告的开屏广告请求 ,如果没有创建新的则返回null ，sdk会根据返回值做相应的处理
         */
        public SplashRequest onPreloadSplashRequest(String adPos);

        /**
         * 返回要实时拉取广告的开屏广告请求 ,如果没有创建新的则返回null ，sdk会根据返回值做相应的处理
         */
        public SplashRequest onRealTimeSplashRequest(String adPos);
    }

    public static void setOnSplashRequest(OnSplashRequest listener) {
        onSplashRequest = listener;
    }

    public static OnSplashRequest getOnSplashRequest() {
        return onSplashRequest;
    }

    /**
     * Builds the view first, then recycles the loader's follow-U bitmaps whether or not a view was
     * made. The view keeps its own bitmap copies, made before recycling.
     */
    public static AdFollowUView getAdFollowUView(Context context, int animType) {
        AdFollowUView view = doGetAdFollowUView(context, animType);
        if (splashAd != null) {
            splashAd.recycleFollowUBitmaps();
        }
        return view;
    }

    private static AdFollowUView doGetAdFollowUView(Context context, int animType) {
        SLog.d(TAG, "getAdFollowUView, animType: " + animType +
                ", context: " + context);
        if (context == null) {
            SLog.d(TAG, "getAdFollowUView, context == null");
            return null;
        }
        if (splashAd == null) {
            SLog.d(TAG, "getAdFollowUView, splashAd == null");
            return null;
        }
        // Follow-U views are only built for cold starts and for orders TadUtil.isFollowUOrder
        // accepts.
        if (mIsHotStart) {
            SLog.d(TAG, "getAdFollowUView, hot start no follow u");
            return null;
        }
        TadOrder order = getCurrentOrder();
        if (!TadUtil.isFollowUOrder(order)) {
            SLog.d(TAG, "getAdFollowUView, not follow u order.");
            return null;
        }

        Bitmap imgBitmap = null;
        Bitmap iconBitmap = null;

        int splashType = splashAd.type;
        SLog.d(TAG, "getAdFollowUView, splashType: " + splashType
                + ", isVideoSwitchToImg: " + splashAd.isVideoSwitchToImg);

        // animType 0 needs a picture as well as the icon: the video's last frame when the type is
        // 1 and the video did not switch to an image, otherwise the image bitmap. Any other
        // animType uses only the icon and passes a null picture.
        if (animType == 0) {
            // 视频广告取最后一帧，否则取图片
            Bitmap imgBitmapTmp = (splashType == 1 &&
                    !splashAd.isVideoSwitchToImg)
                    ? splashAd.videoLastFrameBitmap
                    : splashAd.imageBitmap;
            if (imgBitmapTmp == null) {
                SLog.d(TAG, "getAdFollowUView, imgBitmapTmp == null.");
                // The picture and icon failures fire the same custom event, told apart by the last
                // argument, "0" or "1".
                EventCenter.getInstance().fireCustomEvent(
                        1652,
                        "Follow u resource not ready.",
                        order,
                        "0"
                );
                return null;
            }

            // Bitmap.copy with mutable true gives the view a separate bitmap, so
            // recycleFollowUBitmaps in getAdFollowUView leaves it usable.
            imgBitmap =
                    imgBitmapTmp.copy(
                            imgBitmapTmp.getConfig(),
                            true);
        }

        Bitmap iconBitmapTmp = splashAd.followUIconBitmap;
        if (iconBitmapTmp == null) {
            SLog.d(TAG, "getAdFollowUView, iconBitmapTmp == null.");
            EventCenter.getInstance().fireCustomEvent(
                    1652,
                    "Follow u resource not ready.",
                    order,
                    "1"
            );
            return null;
        }

        iconBitmap =
                iconBitmapTmp.copy(
                        iconBitmapTmp.getConfig(),
                        true);
        AdFollowUView adFollowUView = new AdFollowUView(context, imgBitmap, iconBitmap);
        adFollowUView.setOrder(order);
        adFollowUView.setUrl(splashAd.getUrl());
        adFollowUView.setAnimType(animType);
        // Click handling uses the current loader and the TadServiceHandler from AppTadConfig.
        adFollowUView.setClickInfo(
                splashAd,
                AppTadConfig.getInstance().getTadServiceHandler()
        );
        return adFollowUView;
    }

    private static OnPreloadListener onPreloadListener;

    public static void setOnPreloadListener(OnPreloadListener listener) {
        onPreloadListener = listener;
    }

    public static OnPreloadListener getOnPreloadListener() {
        return onPreloadListener;
    }

    public interface OnPreloadListener {
        void onPreloadOrderFinished(SplashCache splashCache);
    }

    private static OnImageConvertListener onImageConvertListener;

    public static void setOnImageConvertListener(OnImageConvertListener listener) {
        onImageConvertListener = listener;
    }

    public static OnImageConvertListener getOnImageConvertListener() {
        return onImageConvertListener;
    }

    public interface OnImageConvertListener {
        Bitmap convertSplashImage(Bitmap sharpedBitmap);
    }
}
