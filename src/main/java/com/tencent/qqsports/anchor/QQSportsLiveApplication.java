/*
 * Sets up process-wide configuration when the app starts. Logging, CAppConfig and the animation
 * set are set up unconditionally. Crash reporting, the anchor helper, image loading and login
 * start only once the user has agreed to the privacy policy. tryInitInMainProcess is public and
 * static, so it can run outside onCreate. The foreground listener and AppInitConfig.onAppInit run
 * only in the main process, and onTerminate removes the listener again.
 */
package com.tencent.qqsports.anchor;

import android.app.Application;

import com.tencent.qqsports.anchor.helper.LiveAnchorHelper;
import com.tencent.qqsports.anchor.initconfig.AppInitConfig;
import com.tencent.qqsports.anchor.initconfig.CAppConfig;
import com.tencent.qqsports.anchor.initconfig.FrescoInitConfig;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.common.AnimConfig;
import com.tencent.qqsports.common.LibCommonGlobalConfig;
import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.privacy.PrivacyWebViewDialogFragment;

public class QQSportsLiveApplication extends Application {

    private static final String TAG = "QQSportsLiveApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // Debug logging is turned off before any other setup can log.
        Loger.setDebug(false);
        // These two run before the privacy check, so they happen whether or not consent was given.
        CAppConfig.init(this);
        initAnimConfig();
        tryInitInMainProcess();
    }

    public static void tryInitInMainProcess() {
        // Without agreement, none of the steps below run during this call.
        if (PrivacyWebViewDialogFragment.getHasAgreedPrivacyPolicy()) {
            AppInitConfig.initBuglyCrashReport();
            LiveAnchorHelper.onCreate();
            // Secondary processes skip the foreground listener and onAppInit but still get crash
            // reporting, the anchor helper, Fresco and login setup.
            if (SystemUtil.isMainProcess()) {
                Loger.i(TAG, "main process and init ...");
                Foreground.getInstance().addListener(sForegroundListener);
                AppInitConfig.onAppInit();
            }
            FrescoInitConfig.initConfig();
            LoginManager.getInstance().loginInit();
        }
    }

    /**
     * Collects the app's transition animation resources into one AnimConfig and stores it in the
     * shared LibCommonGlobalConfig.
     */
    private static void initAnimConfig() {
        final AnimConfig ac = AnimConfig.newAnimConfig()
                .pushLeftAnim(R.anim.common_push_left_in_short)
                .pushRightAnim(R.anim.common_push_right_out_short)
                .bottomInAnim(R.anim.common_popup_window_slide_in_from_bot)
                .bottomOutAnim(R.anim.common_popup_window_slide_out_to_bot)
                .slideInFromTopToBot(R.anim.common_popup_window_slide_in_from_top_to_bot)
                .slideOutFromBotToTop(R.anim.common_popup_window_slide_out_from_bot_to_top)
                .commonLargeLeftInAnim(R.anim.large_common_popup_window_slide_in_from_bot)
                .commonLargeRightOutAnim(R.anim.large_common_popup_window_slide_out_to_bot)
                .fadeInAnim(R.anim.fade_in)
                .fadeOutAnim(R.anim.fade_out)
                .build();
        LibCommonGlobalConfig.getInstance().setAnimConfig(ac);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Loger.i(TAG, "onTerminate ....");
        // Undoes the helper setup and the listener registration made during init.
        LiveAnchorHelper.Companion.onDestroy();
        Foreground.getInstance().removeListener(sForegroundListener);
    }

    /**
     * A static field, so the exact object added in tryInitInMainProcess is the one removed in
     * onTerminate; it only logs the transitions.
     */
    private static final Foreground.ForegroundListener sForegroundListener = new Foreground.ForegroundListener() {
        @Override
        public void onBecameForeground() {
            Loger.i(TAG, "onBecameForeground");
        }

        @Override
        public void onBecameBackground() {
            Loger.i(TAG, "onBecameBackground");
        }
    };

    /**
     * 退出app
     */
    public static void exitApp() {
        // Exits by having ActivityManager clear every activity it tracks.
        ActivityManager.getInstance().clearAllActivity();
    }
}
