package com.tencent.ilive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.ilive.base.page.PageFactory;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.livesdk.accountengine.SdkLoginCallback;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.liveengine.LiveEngine;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.livesdk.servicefactory.DefaultServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.livesdk.soentry.ICheckResult;
import com.tencent.livesdk.soentry.SoEntry;

import java.io.File;

/**
 * Entry of the live SDK. initSync builds the service registry (the SDK's builders, then the host's
 * over them) and the engines, runs the native-library check and reports to the callback; then the
 * host logs in and starts pages.
 */
public class LiveSDK {
    /** Auth page opened by openAuthWeb, with the url passed as its "url" extra. */
    static final String AUTH_ACTIVITY = "com.tencent.ilive.pages.liveprepare.activity.AuthWebActivity";
    static final String AUTH_URL = "https://auth.example/base/h5/phone_collect.html?isHiddenTitleRightButton=true";

    /** The engine of the logged-in account; set by initSync. */
    public static UserEngine userEngine;

    private static LiveConfig liveConfig;
    private static NoLoginObserver noLoginObserver;

    private LiveSDK() {
    }

    public static LiveConfig getLiveConfig() {
        return liveConfig;
    }

    public static boolean isInit() {
        return liveConfig != null;
    }

    /** The directory the native libraries are kept in. */
    public static String getLibCacheDir(Context context) {
        return new File(context.getApplicationContext().getFilesDir(), "live_libs").getAbsolutePath();
    }

    public static void initSync(Context context, LiveConfig config, ICheckResult checkResult) {
        Context app = context.getApplicationContext();
        liveConfig = config;
        ServiceAccessorMgr mgr = ServiceAccessorMgr.getInstance();
        ServiceAccessor live = mgr.getLiveAccessor();
        // A second init starts from a fresh registry: services of the previous one are destroyed.
        mgr.getRoomAccessor().destroy();
        mgr.getUserAccessor().destroy();
        live.destroy();
        // All services live at the top level, so live, user and room lookups reach the same instance.
        live.registerBuilders(DefaultServiceConfig.load());
        live.registerBuilders(config.serviceConfig.getBuilders());
        LiveEngine liveEngine = new LiveEngine(app, live);
        userEngine = new UserEngine(mgr.getUserAccessor());
        RoomEngine roomEngine = new RoomEngine(mgr.getRoomAccessor());
        BizEngineMgr.getInstance().init(liveEngine, userEngine, roomEngine);

        if (!config.isRelease) {
            if (checkResult != null) {
                checkResult.result(true, "library check off");
            }
            return;
        }
        ICheckResult result = checkResult != null ? checkResult : new ICheckResult() {
            @Override
            public void progress(String url, int percent) {
            }

            @Override
            public void result(boolean success, String msg) {
            }
        };
        SoEntry.instanse()
                .newEntry(app, new SoEntry.ConfigBuilder().setSopath(getLibCacheDir(app)).build(), null)
                .setRelyAnnoClass(LiveSDK.class)
                .check(result);
    }

    /** Logs the SDK in; the callback hears the result. */
    public static void login(LoginRequest request, SdkLoginCallback callback) {
        if (userEngine == null) {
            if (callback != null) {
                callback.onFail(-1, "live sdk not initialised");
            }
            return;
        }
        userEngine.login(request, callback);
    }

    /** Told when a page needs a login that is not there (guest, expired ticket). */
    public static void setNoLoginObserver(NoLoginObserver observer) {
        noLoginObserver = observer;
        LoginServiceInterface loginService = userEngine == null ? null : userEngine.getService(LoginServiceInterface.class);
        if (loginService != null) {
            loginService.setNoLoginObserver(observer);
        }
    }

    public static NoLoginObserver getNoLoginObserver() {
        return noLoginObserver;
    }

    public static void logout() {
        if (userEngine != null) {
            userEngine.logout();
        }
    }

    /** Opens the page registered for the page type, with the config's source; false when there is none. */
    public static boolean startLive(Context context, int pageType, StartLiveConfig config) {
        Intent intent = new Intent();
        if (config != null && config.source != null) {
            intent.putExtra("source", config.source);
        }
        return PageFactory.startActivity(intent, context, pageType);
    }

    public static boolean startLive(Context context, PageType pageType, StartLiveConfig config) {
        return startLive(context, pageType.value, config);
    }

    /** Opens the anchor identity page. */
    public static void openAuthWeb(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, AUTH_ACTIVITY);
        intent.putExtra("url", AUTH_URL);
        activity.startActivity(intent);
    }
}
