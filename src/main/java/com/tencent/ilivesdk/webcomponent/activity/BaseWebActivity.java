/*
 * Hosts a web page in a fragment activity and wires it to a web client built from the launch
 * intent's extras. onCreate reads the extras into fields, builds the action bar and the client,
 * registers a fixed set of JS modules, then loads the URL and starts listening for connectivity
 * changes. Lifecycle, back, new-intent and activity-result events are forwarded to the client's
 * adapter or sent to the page as JS callbacks such as visibilitychange, networkchange,
 * medalCallback and titleEdit. When the class named in the constructor can be loaded, static
 * fields on it are copied in from the extras at startup and copied back into the result intent on
 * finish.
 */
package com.tencent.ilivesdk.webcomponent.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.js.AppJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.ComodityJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.DeviceJavacriptInterface;
import com.tencent.ilivesdk.webcomponent.js.ExternalJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.LoginJsModule;
import com.tencent.ilivesdk.webcomponent.js.MediaJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.ReportJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.UIJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.ilivesdk.webcomponent.utils.PerformanceUtil;
import com.tencent.ilivesdk.webcomponent.widget.CommonActionBar;
import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.binding.IBindingProxy;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.component.ITitle;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.core.client.WebBuilder;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.BaseJSModuleRegistry;
import com.tencent.okweb.framework.jsmodule.EventJavascriptInterface;
import com.tencent.okweb.framework.loadstrategy.BaseStrategy;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.utils.Provider;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.okweb.webview.adapter.WebViewAdapter;
import com.tencent.okweb.webview.binding.IWebViewBindingProxy;
import com.tencent.okweb.webview.strategy.NormalStrategy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseWebActivity extends FragmentActivity implements IWebParentProxy {

    /**
     * Uses getClass(), so a subclass logs under its own simple name rather than BaseWebActivity.
     */
    public final String TAG = getClass().getSimpleName();
    public static final int PAY_REQUEST_CODE = 100;
    /**
     * Request codes for results this activity handles; 112 and 0x37f (895) are matched in
     * onActivityResult.
     */
    public static final int WEAR_MEDAL_REQUEST_CODE = 112;
    public static final int CODE_MODIFY_GROUP_NAME = 0x37f;
    /**
     * The fields from mUrl to isNeedRefresh are mostly filled by initData and initActionBar and
     * later read by createWebConfig and initWebManager.
     */
    protected String mUrl;
    protected Bundle mBundle;
    protected BaseWebView mWebView;
    protected BaseWebClient webClient;
    protected BaseWebAdapter mWebAdapter;
    protected String mCoverUrl;
    protected boolean mIsSafeUrl;
    protected boolean isHardwareAcceleration;
    protected FrameLayout mContainer;
    protected ITitle mTitle;

    /**
     * Holds the optional class loaded in the constructor, or null when it is absent; every
     * reflective use below checks for null first.
     */
    protected Class<?> mQQNotifyUtil = null;
    protected boolean isProgressVisible = true;
    protected boolean mHideLoadingByWeb = false;
    protected boolean isForbidGoBack = false;
    protected boolean isNeedRefresh = false;

    /**
     * Lookup failure is expected when the class is not on the classpath, so it is swallowed and
     * the field stays null.
     */
    protected BaseWebActivity() {
        try {
            mQQNotifyUtil = Class.forName("com.tencent.now.app.start.QQNotifyUtil");
        } catch (ClassNotFoundException e) {
            mQQNotifyUtil = null;
        }
    }

    protected int getLayout() {
        return R.layout.activity_pullfresh_webview;
    }

    /**
     * Returns null when there is no intent or the layout has no action_bar view, leaving mTitle
     * null in the web config.
     */
    protected ITitle initActionBar() {
        View view = findViewById(R.id.action_bar);
        final Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        if (view != null) {
            CommonActionBar bar = new CommonActionBar(this, view);
            bar.setWebClient(webClient);
            final boolean leftClickClose = intent.getBooleanExtra("leftClickClose", false);
            boolean rightClose = intent.getBooleanExtra("right_close", false);
            // Button setup precedence: right_close wins over hide_title_left, which wins over the
            // default back behaviour on the left button.
            if (rightClose) {
                bar.hideLeftButton();
                bar.setRightImage(R.drawable.pm_close);
                bar.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else if (intent.getBooleanExtra("hide_title_left", false)) {
                bar.hideLeftButton();
            } else {
                bar.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button steps back through web history while there is any,
                        // unless leftClickClose is set; otherwise it closes the activity.
                        if (!leftClickClose && mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                    }
                });
            }
            // A white background is applied only when hide_title_divider is requested, while the
            // divider line itself is disabled in every case.
            if (intent.getBooleanExtra("hide_title_divider", false)) {
                bar.setActionBarBackground(Color.WHITE);
            }
            bar.disableDividerLine();
            return bar;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.i("LOAD_TAG", "Web click");
        PerformanceUtil.init("web_performance");
        Intent intent = getIntent();
        // Keeps the keyboard hidden on entry and resizes the window when it appears, so page
        // inputs are not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // If the layout cannot be inflated, onCreate stops here with webClient and mWebAdapter
        // still null; the lifecycle methods below null-check them for this case.
        try {
            setContentView(getLayout());
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
            return;
        }
        getWindow().setBackgroundDrawable(null);
        // initData and initActionBar run before initWebManager because createWebConfig reads the
        // fields they set, including mIsSafeUrl, isProgressVisible and mTitle.
        initData(intent);
        mTitle = initActionBar();
        initWebManager(mUrl);
        registerJSModuleExtra();

        mContainer = findViewById(R.id.container);
        mWebAdapter = webClient.getWebAdapter();

        // A null adapter ends setup before the receiver is registered; onDestroy unregisters only
        // when mWebAdapter is non-null, matching this order.
        if (mWebAdapter == null) {
            LogUtil.e(TAG, "Web Wrapper init failed");
            finish();
            return;
        }
        webClient.onCreate((ViewGroup) mContainer.getParent(), mContainer);
        webClient.loadUrl(mUrl);
        // Seeds the network name that notifyNetChangeToJS reports as oldType on the first change.
        mCurrentNetworkName = DeviceJavacriptInterface.getNetworkName();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(networkReceiver, filter);
        PerformanceUtil.log("web_performance", "onCreate finish");

    }

    /**
     * Scans the running processes and returns the pid of the first one whose name equals pkg; -1
     * when the service or the process list is unavailable or nothing matches.
     */
    static int getPid(Context context, String pkg) {
        ActivityManager army = (ActivityManager)context.getSystemService(
                Context.ACTIVITY_SERVICE);
        if (army == null) {
            return -1;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = army.getRunningAppProcesses();
        if (appProcesses == null) {
            return -1;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(pkg)) {
                return appProcess.pid;
            }
        }
        return -1;
    }

    /**
     * With no intent or no extras, every field keeps its declared default, including a null mUrl.
     */
    protected void initData(Intent intent) {
        if (intent != null) {
            mBundle = intent.getExtras();
            if (mBundle != null) {
                mUrl = mBundle.getString("url");
                // safe_url, progress_visible and is_hardware_acceleration default to true when
                // missing; remove_loading_byweb defaults to false.
                mIsSafeUrl = mBundle.getBoolean("safe_url", true);
                mCoverUrl = mBundle.getString("cover_url");
                isProgressVisible = mBundle.getBoolean("progress_visible", true);
                isHardwareAcceleration = mBundle.getBoolean("is_hardware_acceleration", true);
                mHideLoadingByWeb = mBundle.getBoolean("remove_loading_byweb", false);


                if (mQQNotifyUtil != null) {
                    try {
                        // Writes the selected_uins_json_array extra into the static field on the
                        // loaded class; any lookup or access failure is logged and startup
                        // continues.
                        Field sSelectedUinJsonArray = mQQNotifyUtil.getDeclaredField("sSelectedUinJsonArray");
                        if (sSelectedUinJsonArray != null) {
                            sSelectedUinJsonArray.set(mQQNotifyUtil,
                                    mBundle.getString("selected_uins_json_array"));
                        }
                    } catch (Exception e) {
                        LogUtil.printException(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * The parameter shadows the field; the strategy below reads BaseWebActivity.this.mUrl, the
     * field value at the time the strategy is requested.
     */
    private void initWebManager(String mUrl) {
        webClient = WebBuilder.with(mUrl, this)
                .setJSModuleRegistry(new BaseJSModuleRegistry())
                .setStrategyCreator(new StrategyCreator() {
                    @Override
                    public BaseStrategy getStrategy(BaseWebAdapter webAdapter) {
                        return new NormalStrategy(null, BaseWebActivity.this.mUrl);
                    }
                })
                .setBindingProxyCreator(new BindingProxyCreator() {
                    @Override
                    public IBindingProxy getBindingProxy(BaseWebAdapter webAdapter) {
                        // For a WebViewAdapter the proxy captures the created BaseWebView into
                        // mWebView, which the action bar's back handling uses; no refresh layout
                        // is supplied. Other adapters get no proxy.
                        if (webAdapter instanceof WebViewAdapter) {
                            return new IWebViewBindingProxy() {
                                @Override
                                public void initWebViewExtra(BaseWebView webView) {
                                    mWebView = webView;
                                }

                                @Override
                                public IWebRefreshParent createRefreshLayout() {
                                    return null;
                                }
                            };
                        }
                        return null;
                    }
                })
                .build();
    }

    /**
     * Register dedicate JsInterface
     */
    public void registerJSModuleExtra() {
        // Registers the nine modules under their own names; a subclass may override this or call
        // the single-module overload to add or replace modules.
        registerJSModuleExtra(new UIJavascriptInterface(webClient));
        registerJSModuleExtra(new AppJavascriptInterface(webClient));
        registerJSModuleExtra(new DeviceJavacriptInterface(webClient));
        registerJSModuleExtra(new MediaJavascriptInterface(webClient));
        registerJSModuleExtra(new EventJavascriptInterface(webClient));
        registerJSModuleExtra(new ComodityJavascriptInterface(webClient));
        registerJSModuleExtra(new ReportJavascriptInterface(webClient));
        registerJSModuleExtra(new ExternalJavascriptInterface(webClient));
        registerJSModuleExtra(new LoginJsModule(webClient));
    }

    protected void registerJSModuleExtra(BaseJSModule jsModule) {
        // Clears any modules already listed under this name first, so registering the same name
        // again does not leave an earlier instance alongside the new one.
        if (webClient.getJsModuleProvider().getJSModules(jsModule.getName()) != null) {
            webClient.getJsModuleProvider().getJSModules(jsModule.getName()).clear();
        }

        // The lazy provider hands back this same instance on every get(), so the module is created
        // here but only handed out when first requested.
        final BaseJSModule inner = jsModule;
        webClient.getJsModuleProvider()
                .registerJsModuleLazy(jsModule.getName(), new Provider() {
                    @Override
                    public Object get() {
                        return getModule();
                    }

                    public BaseJSModule getModule() {
                        return inner;
                    }
                });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // mWebAdapter is null if onCreate stopped early, so each adapter callback is guarded.
        if (mWebAdapter != null) {
            mWebAdapter.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebAdapter != null) {
            mWebAdapter.onActivityResume();
        }
        PerformanceUtil.log("web_performance", "onResume finish");
        // Tracks whether the activity is between onResume and onPause.
        inFont = true;

        if (webClient != null) {
            WebComponentManager.getInstance().onResume(webClient);
            // Tells the page it became visible with state 1; onStop sends state 0 through the same
            // visibilitychange callback.
            String callback = webClient.getCallback("visibilitychange");
            JSCallDispatcher.with(webClient.getJsSender()).addResultKV("state", 1).callback(callback)
                    .errCode(0).useOldFunc(false).dispatcher();
        }
    }


    @Override
    protected void onPause() {
        LogUtil.i(TAG, "onPause");
        super.onPause();

        inFont = false;

        WebComponentManager.getInstance().onPause();
    }

    @Override
    public void onStop() {
        LogUtil.i(TAG, "onStop");
        super.onStop();

        // The adapter's pause hook is called from onStop rather than onPause, so the page keeps
        // running while the activity is only partly covered.
        if (mWebAdapter != null) {
            mWebAdapter.onActivityPause();
        }

        if (webClient != null) {
            String callback = webClient.getCallback("visibilitychange");
            JSCallDispatcher.with(webClient.getJsSender()).addResultKV("state", 0).callback(callback)
                    .errCode(0).useOldFunc(false).dispatcher();
        }
    }


    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // The receiver was registered only after mWebAdapter was found non-null in onCreate, so
        // this check keeps unregister from running when registration never happened.
        if (mWebAdapter != null) {
            this.unregisterReceiver(networkReceiver);
            mWebAdapter.onActivityDestroy();
        }
        if (webClient != null) {
            webClient.destroy();
        }

        // Clearing both references after destroy makes any later callback take the null branches
        // instead of touching a destroyed client.
        webClient = null;
        mWebAdapter = null;

        releaseMemory();

        super.onDestroy();
    }


    @Override
    public void finish() {
        LogUtil.i(TAG, "finish");
        // Hides the soft keyboard before closing so it does not linger over the next screen.
        if (getCurrentFocus() != null) {
            KeyboardUtil.hideKeyboard(this, getCurrentFocus().getWindowToken());
        }

        if (mWebAdapter != null) {
            mWebAdapter.onActivityFinish();
        }

        try {
            if (mQQNotifyUtil != null) {
                Field sSelectedUin = mQQNotifyUtil.getField("sSelectedUin");
                Field sSelectedWordingText = mQQNotifyUtil.getField("sSelectedWordingText");
                // A result is set only when both the selected uin and wording fields on the loaded
                // class are non-empty; otherwise the activity finishes without setting a result
                // here.
                if (!TextUtils.isEmpty((String) sSelectedUin.get(mQQNotifyUtil)) &&
                        !TextUtils.isEmpty((String) sSelectedWordingText.get(mQQNotifyUtil))) {
                    Intent intent = getIntent();

                    Field sSelectedCount = mQQNotifyUtil.getField("sSelectedCount");
                    Field sSelectedUinJsonArray = mQQNotifyUtil.getField("sSelectedUinJsonArray");
                    intent.putExtra("selected_uins", (String) sSelectedUin.get(mQQNotifyUtil));
                    intent.putExtra("selected_wording", (String) (sSelectedWordingText.get(mQQNotifyUtil)));

                    // Any missing field, failed cast or null count throws, is logged, and finish
                    // still proceeds without that result.
                    intent.putExtra("selected_count", ((Integer) (sSelectedCount.get(mQQNotifyUtil))).intValue());
                    intent.putExtra("selected_uins_json_array", (String) (sSelectedUinJsonArray.get(mQQNotifyUtil)));
                    // setResult runs before super.finish so the caller receives these extras.
                    setResult(RESULT_OK, intent);
                }
            }
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is routed to the media module's finishOpenCamera with the request and
        // result codes packed in a bundle.
        if (requestCode == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", requestCode);
            bundle.putInt("resultCode", resultCode);
            if (webClient != null) {
                BaseJSModule module = webClient.getJsModuleProvider().getJSModule("media",
                        MediaJavascriptInterface.class);
                if (module != null) {
                    ((MediaJavascriptInterface)module).finishOpenCamera(bundle);
                }
            }
        } else if (requestCode == WEAR_MEDAL_REQUEST_CODE) {
            // Only result code 2 is reported for the medal request; missing extras fall back to 0
            // for id, type and index.
            if (resultCode == 2) {
                int medalId;
                int type;
                int index;
                medalId = data.getIntExtra("medal_id", 0);
                type = data.getIntExtra("medal_type", 0);
                index = data.getIntExtra("medal_index", 0);

                LogUtil.i(TAG, "medalId is " + medalId + ", medalType is " + type + ", medalIndex is " + index);
                JSCallDispatcher.with(webClient.getJsSender()).callback("medalCallback").errCode(0).
                        useOldFunc(false).addResultKV("medal_id", medalId).addResultKV("medal_type", type)
                        .addResultKV("medal_index", index).dispatcher();
            }
        } else if (requestCode == CODE_MODIFY_GROUP_NAME) {
            if (resultCode == Activity.RESULT_OK) {
                String newName = data.getStringExtra("newName");
                LogUtil.i(TAG, "new name=" + newName);
                // The new name is sent only if the page registered a titleEdit callback.
                String callback = webClient.getCallback("titleEdit");
                if (!TextUtils.isEmpty(callback)) {
                    JSCallDispatcher.with(webClient.getJsSender()).callback(callback).errCode(0).
                            useOldFunc(false).addResultKV("name", newName).dispatcher();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (mWebAdapter == null) {
            super.onNewIntent(intent);
        } else {
            // The adapter gets first chance at the new intent; the default handling runs only when
            // it reports the intent as unhandled.
            if (!mWebAdapter.onNewIntent(intent)) {
                super.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webClient != null) {
            // The web client may consume back, for example to navigate inside the page; only
            // otherwise does the activity handle it.
            if (webClient.onBackPress()) {
                LogUtil.i(TAG, "Activity onBackPressed: consume it, just return");
                return;
            }
        }
        // If the default back handling throws, the activity is finished directly instead.
        try {
            LogUtil.i(TAG, "Activity super.onBackPressed");
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs from onDestroy before super.onDestroy: it empties the web container, then clears
     * input-method and audio-manager references that can keep this activity alive.
     */
    private void releaseMemory() {
        View view = findViewById(R.id.container);
        if (view instanceof ViewGroup) {
            ((ViewGroup)view).removeAllViews();
        }
        // fix 内存泄露
        InputMethodManager mInputMethodManager = (InputMethodManager)this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // windowDismissed is looked up and invoked by reflection with the decor view's window
            // token; failure is only logged.
            Method method = InputMethodManager.class.getMethod("windowDismissed",
                    IBinder.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(mInputMethodManager, this.getWindow().getDecorView()
                        .getWindowToken());
            }
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        }
        UIUtil.fixInputMethodManagerLeak(this);
        UIUtil.fixAudioManagerLeak(this);
    }

    @Override
    public void closeCurrentPage() {
        finish();
    }

    @Override
    public FragmentManager getNormalFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Pull-to-refresh follows isNeedRefresh, false unless a subclass changes it, while the error
     * view is always enabled.
     */
    @Override
    public WebConfig createWebConfig() {
        return new WebConfig.Builder()
                .setNeedPullToRefresh(isNeedRefresh)
                .setNeedHardwareAcceleration(isHardwareAcceleration)
                .setHideLoadingByWeb(mHideLoadingByWeb)
                .setForbidGoBack(isForbidGoBack)
                .setNeedLoading(isProgressVisible)
                .setNeedErrorView(true)
                .setUrlIsSafe(mIsSafeUrl)
                .setTitle(mTitle)
                .build();
    }

    @Override
    public Activity getParentActivity() {
        return this;
    }

    /**
     * Turns connectivity broadcasts into page notifications and suppresses repeats of the same raw
     * network type.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        final String logTag = "network_log";
        /**
         * Starts at 65535 so the first broadcast is not treated as a repeat unless its type equals
         * that value.
         */
        int lastType = 65535;

        private NetworkReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int type;
            if (intent == null) {
                return;
            }
            if (!intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                return;
            }
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network is recorded as -1, which shows a toast and reports
            // NET_TYPE_UNKNOWN; WiFi maps to NET_TYPE_WIFI and every other type to
            // NET_TYPE_MOBILE.
            type = info == null ? -1 : info.getType();
            LogUtil.e(logTag, "cur type: "+type+" last type: "+lastType+" cur hash code"+hashCode());
            if (lastType == type) {
                LogUtil.e(logTag, "same type, ignore!");
            } else if (type == -1) {
                //no network
                WebComponentManager.getInstance().getToast().showToast(BaseWebActivity.this.getString(R.string.web_network_error));
                notifyNetChangeToJS(NET_TYPE_UNKNOWN);
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                //change to wifi
                notifyNetChangeToJS(NET_TYPE_WIFI);
            } else {
                //change to mobile
                notifyNetChangeToJS(NET_TYPE_MOBILE);
            }
            // Updated in all branches, so a later broadcast with the same raw type is ignored.
            lastType = type;
        }
    }

    private String mCurrentNetworkName;
    private NetworkReceiver networkReceiver = new NetworkReceiver();
    /**
     * Last mapped type sent to the page; starting at -1 lets the first mapped value (0, 1 or 2)
     * through.
     */
    int type_last = -1;
    /**
     * These codes are sent to the page as the state value in networkchange.
     */
    private final static int NET_TYPE_UNKNOWN = 0;// 无网状态
    private final static int NET_TYPE_MOBILE = 1;// 2g,3g,4g移动网络
    private final static int NET_TYPE_WIFI = 2;// wifi网络
    /**
     * Filters on the mapped type, which is coarser than the receiver's raw type: a switch between
     * two different non-WiFi types passes the receiver's check but maps to NET_TYPE_MOBILE both
     * times, so the second call sends nothing.
     */
    private void notifyNetChangeToJS(int type) {
        if (mWebAdapter != null && mWebAdapter != null
                && type_last != type) {
            type_last = type;
            String callback = webClient.getCallback("networkchange");
            JSCallDispatcher
                    .with(webClient.getJsSender())
                    .callback(callback)
                    .errCode(0)
                    .useOldFunc(true)
                    .addResultKV("state", type_last)
                    .addResultKV("oldType", mCurrentNetworkName)
                    .addResultKV("currentType", DeviceJavacriptInterface.getNetworkName())
                    .dispatcher();
            // Refreshed after sending so the next change reports this name as oldType.
            mCurrentNetworkName = DeviceJavacriptInterface.getNetworkName();
        }
    }

    private boolean inFont = false;
}
