/*
 * Lazily built singleton that hands out the http, lives and offline services by string key. Each
 * service is created on its first request, using the manager's context and a cached thread pool
 * from WorkThreadManager, and is then reused. The offline service wraps the lives service, and
 * stop trims the lives cache. Every accessor is synchronized, so lazy creation happens under one
 * lock.
 */
package com.tencent.ads.common;

import android.content.Context;

import com.tencent.ads.PlayerAdManager;
import com.tencent.ads.common.dataservice.http.HttpService;
import com.tencent.ads.common.dataservice.http.impl.DefaultHttpService;
import com.tencent.ads.common.dataservice.lives.LivesService;
import com.tencent.ads.common.dataservice.lives.impl.DefaultLivesService;
import com.tencent.ads.common.offlineservice.OfflineService;
import com.tencent.ads.common.offlineservice.impl.LivesOfflineService;
import com.tencent.ads.utility.Utils;
import com.tencent.ams.adcore.common.configservice.ConfigService;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;

import java.util.concurrent.ExecutorService;

public class ServiceManager {

    private static final String TAG = "ServiceManager";

    private static ServiceManager instance;

    public synchronized static ServiceManager getInstance() {
        if (instance == null) {
            // The context is fixed on the first call. If that call comes before
            // PlayerAdManager.init, Utils.CONTEXT is used for the life of the process.
            Context context = PlayerAdManager.getContext();
            if (context == null) {
                context = Utils.CONTEXT;
            }
            instance = new ServiceManager(context);
        }
        return instance;
    }

    private final Context context;

    private ServiceManager(Context context) {
        this.context = context;
    }

    public synchronized void stop() {
        // lives stays null until it is first requested, and then there is no cache to trim.
        if (lives != null) {
            lives.asyncTrimCache();
        }
    }

    /**
     * For any key other than "http", "lives" or "offline", this logs an error and returns null;
     * the static helpers cast the result to the matching interface.
     */
    public synchronized Object getService(String type) {
        if ("http".equals(type)) {
            if (http == null) {
                ExecutorService service = WorkThreadManager.getInstance().getCachedThreadPool();
                http = new DefaultHttpService(context, service);
            }
            return http;
        } else if ("lives".equals(type)) {
            if (lives == null) {
                ExecutorService service = WorkThreadManager.getInstance().getCachedThreadPool();
                lives = new DefaultLivesService(context, service);
            }
            return lives;
        } else if ("offline".equals(type)) {
            if (offline == null) {
                // ensures the lives service exists before wrapping it
                getService("lives");
                // The recursive call re-enters the monitor already held, which Java allows, and
                // leaves lives non-null for the wrapper.
                offline = new LivesOfflineService(lives);
            }
            return offline;
        } else {
            SLog.e(TAG, "unknown service \"" + type + "\"");
        }

        return null;
    }

    private HttpService http;
    private DefaultLivesService lives;
    private OfflineService offline;
    private ConfigService config;

    public static LivesService getLivesLviewService() {
        return (LivesService) ServiceManager.getInstance().getService("lives");
    }

    public static OfflineService getOfflineService() {
        return (OfflineService) ServiceManager.getInstance().getService("offline");
    }
}
