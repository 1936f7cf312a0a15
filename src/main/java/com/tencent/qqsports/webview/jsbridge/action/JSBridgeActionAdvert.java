/*
 * Routes five ad-related JS methods to the host's IAdWebDownloadListener. doAction parses the
 * message's paramStr as JSON, and doActionInternal then dispatches on the method name. getAdInfo
 * is always forwarded, while the four app methods run only when checkHost accepts the page URL.
 * Those four pass the apkInfo string through unchanged, and getAdInfo's result goes back to the
 * page via onJsRespCallback. The listener is shared by every call and by the lifecycle hooks,
 * which report page visibility and release it on destroy.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.modules.interfaces.webview.IAdWebDownloadListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 广告JSBridge相关回调
 */

public class JSBridgeActionAdvert extends JSBridgeAction {
    private static final String TAG = "JSBridgeActionAdvert";
    private static final String JS_CHECK_APP_STATUS = "checkAppStatus";
    private static final String JS_DOWNLOAD_APP_GDT = "downloadAppGdt";
    private static final String JS_INSTALL_APP = "installApp";
    private static final String JS_LAUNCH_APP = "launchApp";
    private static final String JS_GET_AD_INFO = "getAdInfo";

    /**
     * Cached listener, created lazily by getAdWebDownloadListener. It is null until an activity is
     * attached and again after onDestroy releases it.
     */
    private IAdWebDownloadListener mAdWebDownloadListener;

    public JSBridgeActionAdvert(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage != null) {
            String methodName = jsBridgeMessage.getMethodName();
            return JS_CHECK_APP_STATUS.equals(methodName)
                    || JS_DOWNLOAD_APP_GDT.equals(methodName)
                    || JS_INSTALL_APP.equals(methodName)
                    || JS_LAUNCH_APP.equals(methodName)
                    || JS_GET_AD_INFO.equals(methodName);
        }
        return false;
    }

    @Override
    public boolean doAction(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage != null) {
            // Every method, getAdInfo included, needs a non-empty paramStr; without one the
            // message is reported as unhandled.
            if (TextUtils.isEmpty(jsBridgeMessage.paramStr)) {
                return false;
            }
            try {
                JSONObject jsonObj = new JSONObject(jsBridgeMessage.paramStr);
                String methodName = jsBridgeMessage.getMethodName();
                String callbackName = jsBridgeMessage.getCallbackName();
                if (methodName != null) {
                    doActionInternal(jsBridgeMessage, jsonObj, methodName, callbackName);
                }
                // The message counts as handled once its JSON parses, even if the host check later
                // blocks the call or no listener is available.
                return true;
            } catch (JSONException e) {
                Loger.d(TAG, "doAction: e " + e);
            }
        }
        return false;
    }

    private void doActionInternal(JSBridgeMessage jsBridgeMessage, final JSONObject jsonObj, String mthName, final String callbackName) {
        if (mthName == null) {
            return;
        }
        // getAdInfo skips the host check, so any page can read the ad info as long as a listener
        // can be obtained.
        if (mthName.equals(JS_GET_AD_INFO)) {
            onJsGetAdInfo();
        } else {
            if (checkHost(jsBridgeMessage.url)) {
                // optString yields an empty string when apkInfo is missing, and that empty value
                // is still passed to the listener.
                final String apkInfo = jsonObj.optString("apkInfo");
                switch (mthName) {
                    case JS_CHECK_APP_STATUS:
                        onJsCheckAppStatus(apkInfo, callbackName);
                        break;
                    case JS_DOWNLOAD_APP_GDT:
                        onJsDownloadApp(apkInfo, callbackName);
                        break;
                    case JS_INSTALL_APP:
                        onJsInstallApp(apkInfo, callbackName);
                        break;
                    case JS_LAUNCH_APP:
                        // launchApp takes no callback name, so the page gets no reply through this
                        // path.
                        onJsLaunchApp(apkInfo);
                        break;
                }
            }
        }
    }

    // h5页面加载地址包括qq.com域名以及asset目录下的本地文件
    private boolean checkHost(String url) {
        Log.d(TAG, "checkHost = " + url);
        boolean accept = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if (host != null && (TextUtils.isEmpty(host) || host.equals("qq.com") || host.endsWith(".qq.com"))) {
                    accept = true;
                }
                // An empty, non-null host passes the previous test, so this step narrows it to
                // URLs under the asset folder. Any other empty-host URL is rejected.
                if ("".equals(host) && !url.startsWith("file:///android_asset")) {
                    accept = false;
                }
            } catch (Exception e) {

            }
        }
        // Parse failures are swallowed above, so they also end here as a rejection.
        return accept;
    }

    private IAdWebDownloadListener getAdWebDownloadListener() {
        // Needs an attached activity. Without one it returns null, and every caller then does
        // nothing.
        if (mAdWebDownloadListener == null &&
                getAttachedActivity() != null) {
            mAdWebDownloadListener = HostAppModuleMgr.getAdWebDownloadListener(getAttachedActivity(), null);
        }
        return mAdWebDownloadListener;
    }

    private void onJsGetAdInfo() {
        // The reply is sent to the page's callback only when a listener exists; otherwise the page
        // gets no reply.
        if (getAdWebDownloadListener() != null) {
            onJsRespCallback(getAdWebDownloadListener().getAdInfo());
        }
    }

    private void onJsCheckAppStatus(String params, String callbackName) {
        if (getAdWebDownloadListener() != null) {
            getAdWebDownloadListener().checkAppStatus(params, callbackName);
        }
    }

    private void onJsDownloadApp(String params, String callbackName) {
        if (getAdWebDownloadListener() != null) {
            getAdWebDownloadListener().downloadApp(params, callbackName);
        }
    }

    private void onJsInstallApp(String params, String callbackName) {
        if (getAdWebDownloadListener() != null) {
            getAdWebDownloadListener().installApp(params, callbackName);
        }
    }

    private void onJsLaunchApp(String params) {
        if (getAdWebDownloadListener() != null) {
            getAdWebDownloadListener().launchApp(params);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Because this goes through the lazy getter, resuming the page may create the listener
        // before any ad call has arrived.
        if (getAdWebDownloadListener() != null) {
            getAdWebDownloadListener().onVisibleChange(true);
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (getAdWebDownloadListener() != null) {
            getAdWebDownloadListener().onVisibleChange(false);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Clearing the field after release means a later call through the getter builds a new
        // listener instead of reusing the released one.
        if (mAdWebDownloadListener != null) {
            mAdWebDownloadListener.release();
            mAdWebDownloadListener = null;
        }
    }
}
