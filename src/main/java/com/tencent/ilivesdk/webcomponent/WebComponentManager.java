/*
 * A process-wide singleton that configures the OkWeb framework and bridges web pages to the host
 * app. init stores the adapter, and onCreate must follow it, since it reads the adapter's log and
 * app info. onCreate builds an OkWebConfiguration whose cookie hook calls back into plant.
 * onResume and onPause track the web client currently in front, which onShareResult and
 * rePlantCookie need; with no client tracked, both only log. The getters forward to the adapter,
 * so they throw before init.
 */
package com.tencent.ilivesdk.webcomponent;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.web.WebCookieInterface;
import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.cookie.ICookie;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.core.manager.OkWebConfiguration;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.jsmodule.DefaultJsModuleProvider;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.jsmodule.IJsModuleProviderCreator;
import com.tencent.okweb.webview.DefaultWebViewCreator;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebComponentManager implements WebInterface {

    private static final String TAG = "WebComponentManager";

    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the fields stay
     * empty until init and onCreate run.
     */
    private static WebComponentManager webComponentManager = new WebComponentManager();
    private WebComponentAdapter webComponentAdapter;
    private OkWebConfiguration okWebConfiguration;
    private Context context;
    private BaseWebClient webClient;

    private WebComponentManager() {
    }

    public static WebComponentManager getInstance() {
        return webComponentManager;
    }

    @Override
    public void init(WebComponentAdapter iLiveServiceAdapter) {
        this.webComponentAdapter = iLiveServiceAdapter;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        LogUtil.init(webComponentAdapter.getLog());
        // The cast requires onCreate to receive the Application context; any other Context throws
        // ClassCastException.
        OkWebConfiguration.Builder builder = new OkWebConfiguration.Builder((Application) context)
                .setCookie(new ICookie() {
                    @Override
                    public void plant(String url) {
                        // Routes the framework's cookie requests to this manager's plant, which
                        // applies the host filter.
                        WebComponentManager.this.plant(url);
                    }

                    @Override
                    public String getCookie() {
                        return WebComponentManager.this.getCookie();
                    }
                })
                .setWebViewCreator(new DefaultWebViewCreator())
                .setJsModuleProviderCreator(new IJsModuleProviderCreator() {
                    @Override
                    public IJsModuleProvider getJsModuleProvider() {
                        return new DefaultJsModuleProvider();
                    }
                })
                .setSdkVersion(webComponentAdapter.getAppInfo().getVersionName(),
                        webComponentAdapter.getAppInfo().getVersionCode());
        // The configuration is built on each onCreate and handed to OkWebManager's own singleton.
        OkWebManager.getInstance().init(builder.build());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void clearEventOutput() {

    }

    public void onShareResult(Bundle data) {
        if (webClient == null) {
            LogUtil.e(TAG, "web ShareEvent webClient is null");
            return;
        }
        if (data == null) {
            LogUtil.e(TAG, "web ShareEvent data is null");
            return;
        }
        String callback = data.getString("callback");
        if (TextUtils.isEmpty(callback)) {
            LogUtil.e(TAG, "web ShareEvent callback is null");
            return;
        }
        // Missing keys read as -1. Only an explicit share_success of 0 reports shareResult 0; any
        // other value, including an absent key, reports 1.
        int shareSuccess = data.getInt("share_success", -1);
        int shareSource = data.getInt("share_source", -1);
        LogUtil.e("multiview", "web ShareEvent，callback = " + callback + " shareSuccess = " + shareSuccess + " shareSource = " + shareSource);
        if (shareSuccess == 0) {
            // Both branches send errCode 0; the outcome travels in shareResult, along with the
            // original shareSource.
            JSCallDispatcher.with(webClient.getJsSender()).callback(callback).errCode(0).useOldFunc(false).addResultKV("shareResult", 0).addResultKV("shareSource", shareSource).dispatcher();
        } else {
            JSCallDispatcher.with(webClient.getJsSender()).callback(callback).errCode(0).useOldFunc(false).addResultKV("shareResult", 1).addResultKV("shareSource", shareSource).dispatcher();
        }
    }

    @Override
    public void rePlantCookie() {
        // Needs a client tracked by onResume whose URL is non-empty; otherwise no cookie is
        // written.
        if (webClient != null && !TextUtils.isEmpty(webClient.getURL())) {
            LogUtil.i(TAG, "rePlantCookie");
            plant(webClient.getURL());
        } else {
            LogUtil.i(TAG, "unable condition");
        }
    }

    public void onResume(BaseWebClient baseWebClient) {
        // There is one slot for all web pages, and the most recent resume wins.
        this.webClient = baseWebClient;
    }

    public void onPause() {
        // Clears the slot whichever client paused, which turns off share callbacks and replanting
        // until the next onResume.
        webClient = null;
    }

    public Context getContext() {
        return context;
    }

    public ImageLoaderInterface getImageLoader() {
        return webComponentAdapter.getImageLoader();
    }

    public ToastInterface getToast() {
        return webComponentAdapter.getToast();
    }

    public ActivityLifeService getActivityLifeService() {
        return webComponentAdapter.getActivityLifeService();
    }

    public WebComponentAdapter getWebComponentAdapter() {
        return webComponentAdapter;
    }

    public long getUid() {
        return webComponentAdapter.getUid();
    }

    public JavascriptInterfaceAdapter getJSAdapter() {
        return webComponentAdapter.getJSAdapter();
    }

    public HostProxyInterface getHostProxy() {
        return webComponentAdapter.getHostProxy();
    }

    private String getCookie() {
        return "";
    }

    //plant cookie的地方
    private void plant(String URL) {
        Uri uri = Uri.parse(URL);
        String host = uri.getHost();
        // 当host中无 *.qq.com 的时候，不进行cookie操作；
        if (host == null || !host.toLowerCase(Locale.ROOT).endsWith(".qq.com")) {
            return;
        }
        // createInstance has to precede the CookieSyncManager.getInstance() call at the end; it
        // runs on every plant.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The adapter's cookie source fills this list for the URL; if there is no source, the list
        // stays empty and no cookie is set.
        List<String> cookiesList = new ArrayList<>();
        WebCookieInterface webCookieInterface = webComponentAdapter.getWebCookie();
        if (webCookieInterface != null) {
            webCookieInterface.writeCookie(URL, cookiesList);
            webComponentAdapter.getLog().d(TAG, cookiesList.toString());
        }
        for (String cookie : cookiesList) {
            // Each string is set separately against the full page URL.
            cookieManager.setCookie(URL, cookie);
        }
        // Expired entries are purged, then the store is synced, after the new cookies have been
        // written.
        cookieManager.removeExpiredCookie();
        CookieSyncManager.getInstance().sync();
    }

}
