/*
 * Links splash ads to a canvas landing-page library that is reached only through reflection. The
 * singleton, created lazily, initialises that library once. loadResource hands each order's canvas
 * URLs to the library's preload on a pooled thread. openCanvasLandingPage may first preload page
 * info for orders that carry canvasData, then launches the canvas activity with an intent. Each
 * reflective call catches and logs its own failure, so a missing class is logged rather than
 * thrown.
 */
package com.tencent.ams.splash.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.event.DefaultSplashEventHandler;
import com.tencent.ams.splash.utility.TadUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

public class CanvasAdManager {

    private static final String TAG = "CanvasAdManager";

    /**
     * Holder idiom: INSTANCE, and therefore the library init, is created only on the first get()
     * call, and JVM class initialisation makes that creation thread-safe.
     */
    private static class CanvasAdManagerHolder {
        private static CanvasAdManager INSTANCE = new CanvasAdManager();
    }

    private CanvasAdManager() {
        // Reads the static TadUtil.CONTEXT, so init receives whatever it holds at the moment get()
        // is first called.
        initLNManager(TadUtil.CONTEXT);
    }

    private void initLNManager(Context context) {
        try {
            Class<?> lnManagerClass = Class.forName("com.tencent.ads.legonative.LNManager");
            Method initMethod = lnManagerClass.getMethod("init", Context.class);
            initMethod.invoke(null, context);
            SLog.e(TAG, "initLNManager success");
        } catch (Throwable th) {
            SLog.e(TAG, "initLNManager error: ", th);
        }
    }

    public static CanvasAdManager get() {
        return CanvasAdManagerHolder.INSTANCE;
    }

    /**
     * 对带有画布地址的广告，调用预拉取资源接口
     *
     * @param orderList 广告列表
     */
    public void loadResource(ArrayList<TadOrder> orderList) {
        if (TadUtil.isEmpty(orderList)) {
            return;
        }
        for (final TadOrder order : orderList) {
            if (order == null) {
                continue;
            }
            // Orders with neither canvas URL are skipped entirely, including the buffer call at
            // the end of the loop.
            if (TextUtils.isEmpty(order.canvasVerticalUrl) && TextUtils.isEmpty(order.canvasHorizontalUrl)) {
                continue;
            }
            // Downloads run off the caller's thread, horizontal before vertical; each task
            // captures its own final order.
            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(order.canvasHorizontalUrl)) {
                        SLog.d(TAG, "resource download, canvas, oid: " + order.oid + ", " + "horizontal url "
                                + "download start.");
                        callCanvasPredownload(order.canvasHorizontalUrl);
                    }

                    if (!TextUtils.isEmpty(order.canvasVerticalUrl)) {
                        SLog.d(TAG, "resource download, canvas, oid: " + order.oid + ", vertical url download "
                                + "start.");
                        callCanvasPredownload(order.canvasVerticalUrl);
                    }
                }
            });
            // Runs on the calling thread once per qualifying order, not once per URL, and re-reads
            // the configured buffer size each time.
            callCanvasPagerPreInitBuffer();
        }
    }

    /**
     * Looks up preload(String, int) on every call; the page type comes from the config entry keyed
     * "splash".
     */
    private void callCanvasPredownload(String url) {
        try {
            Class<?> lnManagerClass = Class.forName("com.tencent.ads.legonative.LNManager");
            Method preloadMethod = lnManagerClass.getMethod("preload", String.class, int.class);
            int pageType = AdCoreConfig.getInstance().getCanvasPreloadPage("splash");
            preloadMethod.invoke(null, url, pageType);
        } catch (Exception e) {
            SLog.e(TAG, "call canvas predownload error.", e);
        }
    }

    private void callCanvasPagerPreInitBuffer() {
        try {
            Class<?> lnManagerClass = Class.forName("com.tencent.ads.legonative.LNManager");
            Method setPagerPreInitBufferMethod = lnManagerClass.getMethod("setPagerPreInitBuffer", int.class);
            int pageInitNumberBuffer = AdCoreConfig.getInstance().getCanvasPagerPreInitBuffer();
            setPagerPreInitBufferMethod.invoke(null, pageInitNumberBuffer);
        } catch (Exception e) {
            SLog.e(TAG, "call canvas predownload error.", e);
        }
    }

    public boolean openCanvasLandingPage(Context context, String canvasUrl, Boolean isVertical, String oid,
            String soid) {
        // Short form with no order, so there is no canvasData and no click id; only a non-empty
        // canvasUrl can open the page.
        return openCanvasLandingPage(context, canvasUrl, isVertical, oid, soid, null, "");
    }

    public boolean openCanvasLandingPage(Context context, String canvasUrl, Boolean isVertical, String oid,
            String soid, TadOrder order, String clickInfoKey) {
        String canvasData = "";
        if (order != null) {
            canvasData = order.canvasData;
        }
        String clickid = "";
        // Only orders with canvasData take this path. The click id is fetched synchronously by
        // clickInfoKey and passed to the page-info preload; the same id is later put on the
        // intent.
        if (!TextUtils.isEmpty(canvasData)) {
            JSONObject clickInfoJo = DefaultSplashEventHandler.getInstance().getClickInfoSync(clickInfoKey);
            SLog.d(TAG, "jumpToAdLandingPage, can not open app, effect order, clickInfoJo: " + clickInfoJo);
            if (clickInfoJo != null) {
                clickid = clickInfoJo.optString("clickid");
            }
            try {
                Class<?> resourceLoaderClass = Class.forName("com.tencent.ads.legonative.loader.ResourceLoader");
                Method getInstanceMethod = resourceLoaderClass.getMethod("getInstance");
                Method preloadXJPageInfoMethod =
                        resourceLoaderClass.getMethod("preloadXJPageInfo", String.class, String.class,
                                String.class, String.class, String.class, boolean.class, String.class);
                // preloadXJPageInfo is an instance method, so the object returned by getInstance()
                // is the receiver; the boolean argument is fixed to false.
                preloadXJPageInfoMethod.invoke(getInstanceMethod.invoke(null), order.oid, order.advertiserId, clickid,
                        order.url, order.effectReportUrl, false, order.canvasData);
            } catch (Throwable th) {
                SLog.e(TAG, th);
            }
        }

        SLog.d(TAG, "openCanvasLandingPage, context: " + context + ", canvasUrl: " + canvasUrl + ", isVertical: "
                + isVertical + ", oid: " + oid + ", soid: " + soid);
        // Either canvasUrl or canvasData is enough. For example, an empty canvasUrl with non-empty
        // canvasData still opens the page and passes an empty "canvasUrl" extra.
        if (context == null || (TextUtils.isEmpty(canvasUrl) && TextUtils.isEmpty(canvasData))) {
            SLog.d(TAG, "openCanvasLandingPage, context == null || canvasUrl is empty.");
            return false;
        }

        // The activity class is cached in the shared static SplashManager.canvasActivityClass. It
        // is resolved by name only while unset, and a failed lookup makes this return false.
        if (SplashManager.canvasActivityClass == null) {
            SLog.d(TAG, "openCanvasLandingPage, SplashManager.canvasActivityClass == null");
            try {
                SplashManager.canvasActivityClass = Class.forName("com.tencent.ads.canvasad.AdCanvasActivity");
            } catch (Throwable e) {
                SLog.e(TAG, "openCanvasLandingPage, canvasActivityClass error.", e);
            }
            if (SplashManager.canvasActivityClass == null) {
                return false;
            }
        }

        Intent adIntent = new Intent(context, SplashManager.canvasActivityClass);
        // NEW_TASK allows startActivity to work from a context that is not an Activity, such as an
        // application context.
        adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adIntent.putExtra("canvasUrl", canvasUrl);
        // Optional extras: isVertical is added only when non-null, and oid, soid and clickId only
        // when non-empty.
        if (isVertical != null) {
            adIntent.putExtra("isVertical", isVertical);
        }
        adIntent.putExtra("isVideoDefaultMute", true);
        if (!TextUtils.isEmpty(oid)) {
            adIntent.putExtra("oid", oid);
        }
        if (!TextUtils.isEmpty(soid)) {
            adIntent.putExtra("soid", soid);
        }
        adIntent.putExtra("adtype", "splash");
        if (!TextUtils.isEmpty(clickid)) {
            adIntent.putExtra("clickId", clickid);
        }
        // Any launch failure, such as an activity missing from the manifest, is logged and
        // reported as false.
        try {
            SLog.d(TAG, "openCanvasLandingPage, try to open canvas landing activity");
            context.startActivity(adIntent);
        } catch (Throwable e) {
            SLog.e(TAG, "openCanvasLandingPage, open canvas landing activity failed.", e);
            return false;
        }
        return true;
    }
}
