/*
 * Holds host-app properties and Android services for the ad code as one process-wide instance.
 * initManager stores the Application, a property provider and an optional logger once. Each getter
 * then asks the provider first and caches string and number results in fields. When no provider is
 * set, it falls back to the Application (package name, network state, display) or to a default.
 * Screen size, network checks, scheme support and executor creation defer to the provider whenever
 * it exists. The dp/px helpers share display metrics cached from the default display and refreshed
 * when its rotation changes.
 */
package com.tencent.qqsports.tads.common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.qqsports.tads.common.report.ping.PingHandler;
import com.tencent.qqsports.tads.common.report.ping.ReportRunnable;
import com.tencent.qqsports.tads.common.util.AdNetUtil;

import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdAppInfoManager {
    private static final String TAG = AdAppInfoManager.class.getSimpleName();

    /**
     * Default display fetched once from the WindowManager by getDisplay and reused afterwards;
     * stays null while no Application is set.
     */
    private Display mDisplayDelay;
    /**
     * Metrics of that display, rebuilt by getDeviceDisplayMetrics only when the reported rotation
     * differs from lastOrientation.
     */
    private DisplayMetrics outMetrics = null;
    private int lastOrientation;

    private Application mApplication;
    private AppPropertyInterface mAppPropertyInterface;
    private AdLogInterface mAdLogInterface;


    /**
     * Lazily cached provider values. An empty string, versionCode 0 or chidValue -1 mean not yet
     * known, so the getters ask the provider again on each call until it returns something else.
     */
    private String packageName = "";
    private String versionName = "";
    private String appName = "";
    private int chidValue = -1;
    private String omgId = "";
    private String openUdid = "";
    private String installFrom = "";
    /**
     * Returned by getLaunchType only when no provider is set; nothing in this class ever changes
     * it.
     */
    private String launchType = "0";
    private int versionCode;

    private boolean isInited;


    private AdAppInfoManager() {
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialization guarantees that creation happens once even across threads.
     */
    private static class SingletonHolder {
        private static final AdAppInfoManager instance = new AdAppInfoManager();
    }

    public static AdAppInfoManager getInstance() {
        return AdAppInfoManager.SingletonHolder.instance;
    }

    /**
     * 初始化参数
     * @param application 必须
     * @param appPropertyInterface 必须
     * @param adLogInterface 可为 null
     */
    public void initManager(final Application application,
                                    final AppPropertyInterface appPropertyInterface,
                                    final AdLogInterface adLogInterface) {
        // Only the first call that gets a non-null Application takes effect; later calls, even
        // with different interfaces, are ignored.
        if(isInited){
            return;
        }
        // A null Application returns before isInited is set, so a later call can still initialize
        // the manager.
        if(application == null){
            Log.d(TAG,"【AppInfoManager】initManager: application can not be null");
            return;
        }
        this.mApplication = application;
        // appPropertyInterface is not checked here; if it is null, every getter uses its fallback
        // or default.
        this.mAppPropertyInterface = appPropertyInterface;
        this.mAdLogInterface = adLogInterface;
        isInited = true;
    }

    public Application getApplication() {
        return mApplication;
    }

    public AdLogInterface getAdLogInterface(){
        return mAdLogInterface;
    }

    public String getPackageName(){
        // Provider first; if it gives null or empty, the Application's own package name is used,
        // and any non-empty result is kept for later calls.
        if(TextUtils.isEmpty(packageName) && mAppPropertyInterface != null){
            packageName = mAppPropertyInterface.getPackageName();
        }
        if(TextUtils.isEmpty(packageName) && mApplication != null){
            packageName = mApplication.getPackageName();
        }
        return packageName;
    }

    public String getVersionName(){
        if(TextUtils.isEmpty(versionName) && mAppPropertyInterface != null){
            versionName = mAppPropertyInterface.getVersionName();
        }
        return versionName;
    }

    public int getVersionCode(){
        // 0 is the unknown marker, so a provider that really returns 0 is queried again on every
        // call.
        if(versionCode == 0 && mAppPropertyInterface != null){
            versionCode = mAppPropertyInterface.getVersionCode();
        }
        return versionCode;
    }

    public String getAppName(){
        if(TextUtils.isEmpty(appName) && mAppPropertyInterface != null){
            appName = mAppPropertyInterface.getAppName();
        }
        return appName;
    }

    public int getChidValue(){
        // -1 is the unknown marker, so a provider returning -1 is queried on every call.
        if(chidValue == -1 && mAppPropertyInterface != null){
            chidValue = mAppPropertyInterface.getChidValue();
        }
        return chidValue;
    }

    public String getOmgId(){
        if(TextUtils.isEmpty(omgId) && mAppPropertyInterface != null){
            omgId = mAppPropertyInterface.getOmgId();
        }
        return omgId;
    }

    public String getOpenUdid(){
        if(TextUtils.isEmpty(openUdid) && mAppPropertyInterface != null){
            openUdid = mAppPropertyInterface.getOpenUdid();
        }
        return openUdid;
    }

    public String getInstallFrom(){
        if(TextUtils.isEmpty(installFrom) && mAppPropertyInterface != null){
            installFrom = mAppPropertyInterface.getInstallFrom();
        }
        return installFrom;
    }

    public String getLaunchType(){
        // Not cached, unlike the other getters: the provider is asked on every call.
        return mAppPropertyInterface != null ? mAppPropertyInterface.getLaunchType() : launchType;
    }

    /**
     * getScreenWidthIntPx 获取当前屏幕宽度 px
     * @return int
     */
    public int getScreenWidthIntPx(){
        if(mAppPropertyInterface != null){ //优先取宿主注入的参数
            return mAppPropertyInterface.getScreenWidthIntPx();
        }
        // Without a provider, the default display's width is used, or 0 when no display can be
        // obtained.
        Display display = getDisplay();
        return display != null ? display.getWidth() : 0;
    }

    /**
     * getScreenHeightIntPx 获取当前屏幕高度 px
     * @return int
     */
    public int getScreenHeightIntPx(){
        if(mAppPropertyInterface != null){ //优先取宿主注入的参数
            return mAppPropertyInterface.getScreenHeightIntPx();
        }
        Display display = getDisplay();
        return display != null ? display.getHeight() : 0;
    }

    public Map<String, String> getMobStrData(){
        if(mAppPropertyInterface != null){
            return mAppPropertyInterface.getMobStrData();
        }
        // Null, not an empty map, when no provider is set, so callers must check for it.
        return null;
    }

    public boolean isNetworkAvailable(){
        if(mAppPropertyInterface != null){
            return mAppPropertyInterface.isNetworkAvailable();
        }else if(mApplication != null){
            return AdNetUtil.isNetConnected(mApplication);
        }
        return false;
    }

    public boolean isWifi(){
        if(mAppPropertyInterface != null){
            return mAppPropertyInterface.isWifi();
        }else if(mApplication != null){
            return AdNetUtil.isWifiConnected(mApplication);
        }
        return false;
    }

    public String getNetStatus(){
        if(mAppPropertyInterface != null){
            return mAppPropertyInterface.getNetStatus();
        }else if(mApplication != null){
            return AdNetUtil.getNetworkState(mApplication);
        }
        // Literal returned when neither a provider nor an Application exists.
        return "unavailable";
    }

    public ThreadPoolExecutor createThreadPoolExecutor(final int corePoolSize, final int maxPoolSize,
                                                       final int queueSize, final int keepAliveTime,
                                                       final String taskName, final int priority) {
        // A provider fully replaces the default pool, including its rejection policy, and receives
        // the arguments unchanged.
        if(mAppPropertyInterface != null){
            return mAppPropertyInterface.createCustomExecutor(corePoolSize, maxPoolSize, queueSize,
                    keepAliveTime, taskName, priority);
        }
        // Default pool: keepAliveTime is in seconds and the deque is bounded by queueSize, so once
        // maxPoolSize threads are busy and queueSize tasks wait, further tasks go to the handler
        // below. queueSize must be positive or the deque constructor throws
        // IllegalArgumentException.
        return new ThreadPoolExecutor(corePoolSize, //核心线程数
                maxPoolSize, // 最大线程数
                keepAliveTime, //保持时间
                TimeUnit.SECONDS, // 时间单位
                new LinkedBlockingDeque<>(queueSize), // 阻塞队列
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // Rejected report tasks keep their data: the ping event is handed to
                        // PingHandler. Any other rejected Runnable is dropped without an
                        // exception.
                        if(r instanceof ReportRunnable){
                            PingHandler.addPingEvent(((ReportRunnable) r).getPingEvent());
                        }
                    }
                });
    }

    /**
     * 判断是否支持某个外部 scheme
     * @param scheme 外部 scheme
     * @return 是否支持
     */
    public boolean supportScheme(final String scheme){
        if(mAppPropertyInterface != null){
            return mAppPropertyInterface.supportScheme(scheme);
        }
        // Without a provider, no external scheme is reported as supported.
        return false;
    }

    private Display getDisplay(){
        // Once obtained, the display is reused for the life of the instance.
        if(mDisplayDelay != null){
            return mDisplayDelay;
        }
        if(mApplication != null){
            WindowManager windowManager = (WindowManager) mApplication.getSystemService(Context.WINDOW_SERVICE);
            if(windowManager != null){
                mDisplayDelay = windowManager.getDefaultDisplay();
            }
        }
        return mDisplayDelay;
    }

    public boolean isDebug(){
        return mAdLogInterface != null && mAdLogInterface.isDebug();
    }


    /**
     * Reuses one DisplayMetrics until the display rotation changes; returns the previous metrics,
     * possibly null, when no display is available.
     */
    private DisplayMetrics getDeviceDisplayMetrics(){
        Display display = getDisplay();
        if(display == null){
            return outMetrics;
        }
        int newOrientation = display.getOrientation();
        // Rotation can swap width and height, so metrics are refreshed on any change; the first
        // call always builds them because outMetrics starts null.
        if(outMetrics == null || newOrientation != lastOrientation){
            lastOrientation = newOrientation;
            outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
        }
        return outMetrics;
    }

    public int dpToPx(int dp){
        DisplayMetrics displayMetrics = getDeviceDisplayMetrics();
        // Without metrics, dp is returned unchanged, as if density were 1.
        if(displayMetrics == null){
            return dp;
        }
        // Adds 0.5 before truncating to round positive results: 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        return (int)(dp * displayMetrics.density + 0.5f);
    }

    public int dpToPx(float dp){
        DisplayMetrics displayMetrics = getDeviceDisplayMetrics();
        if(displayMetrics == null){
            // Without metrics, the cast truncates, so 2.7 dp becomes 2 px.
            return (int)dp;
        }
        return (int)(dp * displayMetrics.density + 0.5f);
    }

    public int pxToDp(int px){
        DisplayMetrics displayMetrics = getDeviceDisplayMetrics();
        if(displayMetrics == null){
            return px;
        }
        // Rounds the same way: 100 px at density 3.0 gives 33.33 + 0.5, truncated to 33 dp.
        return (int)(px / displayMetrics.density + 0.5f);
    }

    public boolean isInited(){
        return isInited;
    }


    /**
     * Logger supplied by the host; this class only reads isDebug, and a null logger makes isDebug
     * return false.
     */
    public interface AdLogInterface {
        boolean isDebug();

        void v(String tag, String msg);

        void i(String tag, String msg);

        void d(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    /**
     * Host-supplied source of app identity, screen, network and threading values; whenever an
     * implementation is set, each method is preferred over this class's fallbacks.
     */
    public interface AppPropertyInterface {
        String getPackageName();

        String getVersionName();

        int getVersionCode();

        String getAppName();

        int getChidValue();


        String getOmgId();

        String getOpenUdid();

        String getInstallFrom();

        String getLaunchType();

        int getScreenWidthIntPx();

        int getScreenHeightIntPx();

        boolean supportScheme(String scheme);

        Map<String, String> getMobStrData();

        boolean isNetworkAvailable();

        boolean isWifi();

        String getNetStatus();

        /**
         * Called by createThreadPoolExecutor with its arguments unchanged; the returned pool is
         * used instead of the default one.
         */
        ThreadPoolExecutor createCustomExecutor(final int corePoolSize, final int maxPoolSize,
                                                final int queueSize, final int keepAliveTime,
                                                final String taskName, final int priority);
    }

}
