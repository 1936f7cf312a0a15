/*
 * Drives app-wide start-up and shutdown. onAppInit calls each subsystem's setup in a fixed
 * sequence on the calling thread, and some of those helpers hand work to background threads.
 * exitApp releases the network receiver and notifies the module manager before ending the process.
 * The class also gives the account-cancel module a listener that forwards login questions and
 * logout to LoginManager. A Bugly crash-report setup is offered separately and is not part of
 * onAppInit.
 */
package com.tencent.qqsports.anchor.initconfig;

import android.app.Activity;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ilive.pages.liveprepare.LivePrepareActivity;
import com.tencent.qqsports.anchor.MainActivity;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.anchor.upgrade.AnchorAppUpgradeMgr;
import com.tencent.qqsports.cancelaccount.AccountCancelConfig;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.manager.CacheManager;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.dlna.DlnaModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;

public class AppInitConfig {

    private static final String TAG = "AppInitConfig";
    private static final String PRIVACY_URL = "https://privacy.service.example/kbsweb/kbsshare/livefirstpopupwindow.htm";  //隐私协议URL
    private static final String BUGLY_CRASH_REPORT_APP_ID = "YOUR_BUGLY_APP_ID";
    private static final String PKG_NAME = "com.tencent.qqsports.anchor";


    public static void onAppInit() {
        // QIMEI is set first because the log-upload callback registered at the end of this method
        // reads GlobalVar.QIMEI for both its QIMEI and GUID fields.
        GlobalVar.QIMEI = SpConfig.getUUID();
        // Logging setup finishes on a background thread, so log calls made soon after may run
        // before the xlog backend is attached.
        LogerConfig.init();
        HttpInitConfig.init();
        initAppModules();
        NetworkChangeReceiver.getInstance().init(CApplication.getAppContext());
        // Download setup reuses the file provider authority declared in CAppConfig.
        DownloadInitConfig.init();
        AnchorAppUpgradeMgr.initConfig(CApplication.getAppContext());
        initPrivacyRelated();
        initAccountCancel();
        asyncInitConfig();
        WebSdkConfig.initConfig();
        JSBridgeInitConfig.init();
        CacheManager.initCache();
        ActivityManager.setMainActivityCls(LivePrepareActivity.class, null, MainActivity.class);
        UploadLogInitConfig.init();
    }

    public static void exitApp(boolean immediate) {
        if (immediate) {
            onAppDestroy();
            System.exit(0);
        } else {
            // The delayed path waits 120 ms on the UI thread. The finally block makes the process
            // exit even when teardown throws, and such a throw is only logged.
            UiThreadUtil.postDelay(() -> {
                try {
                    onAppDestroy();
                }catch (Exception e) {
                    Loger.e(TAG, "exception when exit: " + e);
                }finally {
                    System.exit(0);
                }
            }, 120);
        }
    }

    private static void onAppDestroy() {
        // Releases the network receiver that onAppInit set up, then tells the module manager about
        // the hot exit.
        NetworkChangeReceiver.getInstance().release(CApplication.getAppContext());
        ModulesMgr.onAppHotExit();
    }

    private static void initAppModules() {
        ModulesMgr.init(CApplication.getAppContext(), PKG_NAME);
        ModulesMgr.setIgnoreMissingModule(true);
        DlnaModuleMgr.init(CApplication.getAppContext(), true, true);
    }

    public static void initPrivacyRelated() {
    }
    public static void initBuglyCrashReport() {
        Loger.d(TAG, "-->initBuglyCrashReport()--");
        String packageName = CApplication.getAppContext().getPackageName();
        //获取当前进程名
        String processName = SystemUtil.getProcessName(CApplication.getAppContext());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(CApplication.getAppContext());
        // Only the main process uploads crashes. A null process name, or one equal to the package
        // name, enables upload, while a name such as <package>:remote disables it.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        strategy.setAppVersion(SystemUtil.getAppVersion());
        strategy.setAppChannel(SystemUtil.getInstallChannel());
        strategy.setAppPackageName(packageName);
        CrashReport.initCrashReport(CApplication.getAppContext(), BUGLY_CRASH_REPORT_APP_ID, false, strategy);

    }
    private static void initAccountCancel() {
        // Bridges the account-cancel module to LoginManager; login checks and listener
        // registration are forwarded unchanged.
        AccountCancelConfig.ICancelAccountConfigListener configListener = new AccountCancelConfig.ICancelAccountConfigListener() {
            @Override
            public boolean isLogined() {
                return LoginManager.getInstance().isLogined();
            }

            @Override
            public void addLoginStatusListener(LoginStatusListener listener) {
                LoginManager.getInstance().addLoginStatusListener(listener);
            }

            @Override
            public void removeLoginStatusListener(LoginStatusListener listener) {
                LoginManager.getInstance().removeLoginStatusListener(listener);
            }

            @Override
            public void onLogout(Activity activity) {
                // Logout always happens. The login page opens only when an activity is supplied.
                LoginManager.getInstance().logout();
                if (activity != null) {
                    LoginManager.startLoginPage(activity, false);
                }
            }

            @Override
            public String getSceneFrom() {
                return "ilive";
            }
        };
        AccountCancelConfig.initConfig(configListener);
    }


    private static void asyncInitConfig() {
        // Face setup runs off the calling thread, so code that needs FaceManager early cannot
        // assume it is ready.
        AsyncOperationUtil.asyncOperation(() -> FaceManager.getInstance().init());
    }

}
