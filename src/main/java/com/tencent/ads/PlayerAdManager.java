/*
 * Process-wide static registry the host app uses to start the ad SDK and plug in its providers.
 * init keeps the application context, turns on debug logging for debuggable builds and starts
 * LNManager by reflection. The setters store host-supplied providers in static fields that other
 * ad code reads back through the getters. Offline-download notices and stop are forwarded to
 * ServiceManager, which builds its services lazily.
 */
package com.tencent.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.ads.common.ServiceManager;
import com.tencent.ads.common.offlineservice.OfflineVideoInfo;
import com.tencent.ads.provider.AdLandingPageProvider;
import com.tencent.ads.provider.AdLoadProvider;
import com.tencent.ads.provider.AdReportProvider;
import com.tencent.ads.provider.Interf.IPreAdViewPlayer;
import com.tencent.ads.provider.PostAdProvider;
import com.tencent.ads.provider.SpaAdCoreProvider;
import com.tencent.ads.provider.SpaLandingPageProvider;
import com.tencent.ads.service.AdStore;
import com.tencent.ams.adcore.utility.SLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

public class PlayerAdManager {

    private static final String TAG = "PlayerAdManager";

    /**
     * Stays null until init runs; in that case ServiceManager falls back to Utils.CONTEXT.
     */
    private static Context mContext;
    private static AdLoadProvider adLoadProvider;
    private static SpaLandingPageProvider spaLandingPageProvider;
    private static AdLandingPageProvider landingPageProvider;
    /**
     * Held weakly so that registering the player callback does not keep that object alive.
     */
    private static WeakReference<IPreAdViewPlayer> mPreAdViewPlayer;
    private static SpaAdCoreProvider mSpaAdCoreProvider;
    private static AdReportProvider adReportProvider;
    private static PostAdProvider mPostAdProvider;

    public static void init(Context context) {
        // The application context is stored instead of the argument, so the static field cannot
        // pin an Activity.
        mContext = context.getApplicationContext();
        if ((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            SLog.setDebug(true);
        }
        initLegoNative(context);
    }

    private static void initLegoNative(Context context) {
        // Class.forName throws when the class is absent. The catch turns that, and any error from
        // init, into a warning, so init carries on without LNManager.
        try {
            Class<?> lnManagerClass = Class.forName("com.tencent.ads.legonative.LNManager");
            if (lnManagerClass != null) {
                Method method = lnManagerClass.getMethod("init", Context.class);
                // The receiver is null, so this call only works if LNManager.init is static.
                method.invoke(null, context);
            } else {
                SLog.w(TAG, "initLegoNative failed: not support");
            }
        } catch (Throwable e) {
            SLog.w(TAG, "initLegoNative failed: not support");
        }
    }

    public static void stop() {
        // This only trims the lives service cache, and only if that service has already been
        // created.
        ServiceManager.getInstance().stop();
    }

    public static Context getContext() {
        return mContext;
    }

    public static void notifyOfflineVideoDownload(List<OfflineVideoInfo> infoList) {
        // The list goes into AdStore first, then to the offline service, which is created on first
        // use together with the lives service it wraps.
        AdStore.getInstance().addOfflineVideoList(infoList);
        ServiceManager.getOfflineService().update(infoList);
    }

    public synchronized static void setAdLoadProvider(AdLoadProvider adLoadProvider) {
        PlayerAdManager.adLoadProvider = adLoadProvider;
    }

    public static void setSpaLandingPageProvider(SpaLandingPageProvider spaLandingPageProvider) {
        PlayerAdManager.spaLandingPageProvider = spaLandingPageProvider;
    }

    public synchronized static AdLoadProvider getAdLoadProvider() {
        return adLoadProvider;
    }

    public static SpaLandingPageProvider getSpaLandingPageProvider() {
        return spaLandingPageProvider;
    }

    public static void setAdLandingPageProvider(AdLandingPageProvider landingPageProvider) {
        PlayerAdManager.landingPageProvider = landingPageProvider;
    }

    public static AdLandingPageProvider getAdLandingPageProvider() {
        return landingPageProvider;
    }

    public static void setPlayerStatusCallback(IPreAdViewPlayer playerCallback) {
        mPreAdViewPlayer = new WeakReference<>(playerCallback);
    }

    public static void setSpaAdCoreProvider(SpaAdCoreProvider spaAdCoreProvider) {
        mSpaAdCoreProvider = spaAdCoreProvider;
    }

    public static IPreAdViewPlayer getPreAdViewPlayer() {
        // Returns null if no callback was registered or if it has been garbage-collected.
        return mPreAdViewPlayer != null ? mPreAdViewPlayer.get() : null;
    }

    public static SpaAdCoreProvider getSpaAdCoreProvider() {
        return mSpaAdCoreProvider;
    }

    public static void setAdReportProvider(AdReportProvider adReportProvider) {
        PlayerAdManager.adReportProvider = adReportProvider;
    }

    public static AdReportProvider getAdReportProvider() {
        return adReportProvider;
    }

    public static void setPostAdProvider(PostAdProvider postAdProvider) {
        PlayerAdManager.mPostAdProvider = postAdProvider;
    }

    public static PostAdProvider getPostAdProvider() {
        return mPostAdProvider;
    }
}
