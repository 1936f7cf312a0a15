/*
 * Exposes native hooks to the H5 page: two drawing calls switch a host-supplied scroll listener on
 * and off, an install check answers through a JS callback, and a "pageFinished" message is relayed
 * to a host-supplied finish listener. Both listeners are optional fields set by the host, and each
 * JS method that uses one does nothing when it is null. Only the install check leaves the calling
 * thread, scanning packages on the logic thread before it answers the page.
 */
package com.tencent.ilivesdk.webcomponent.js;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.List;
import java.util.Map;

/**
 * H5向app提供的JS接口
 */

public class AppJavascriptInterface extends BaseJSModule {
    public static final String TAG = "AppJavascriptInterface";
    private PageFinishListener mFinishListener;

    public AppJavascriptInterface(BaseWebClient webClient) {
        super(webClient);
    }

    @Override
    public String getName() {
        return "app";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {
    }

    /**
     * Set through setWebScrollControlListener; beginDraw passes true and endDraw passes false, and
     * both ignore their argument maps.
     */
    WebScrollControl mWebScrollControl;

    public void setWebScrollControlListener(WebScrollControl listener) {
        mWebScrollControl = listener;
    }

    public interface WebScrollControl {
        void onScroll(boolean doScroll);
    }

    @NewJavascriptInterface
    public void beginDraw(final Map<String, String> arg) {
        if (mWebScrollControl != null) {
            mWebScrollControl.onScroll(true);//开始绘图
        }
    }

    @NewJavascriptInterface
    public void endDraw(final Map<String, String> arg) {
        if (mWebScrollControl != null) {
            mWebScrollControl.onScroll(false);//结束绘图
        }
    }

    /**
     * Reads "identifier" as the package to look up and "callback" as the JS function to answer;
     * with no identifier it only logs, and the page gets no reply.
     */
    @NewJavascriptInterface
    public void isAppInstalled(final Map<String, String> arg) {
        final String packageName = arg.get("identifier");
        final String callback = arg.get("callback");
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.e(TAG, "packageName is Null");
            return;
        }
        // Scanning every installed package can be slow, so it runs on the logic thread. A match
        // answers installed=1 with that package's versionName and returns at once, while a loop
        // that ends without a match answers installed=0. A null list only writes a log line, and
        // no callback fires.
        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                PackageManager packageManager = WebComponentManager.getInstance().getContext().getPackageManager();
                List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
                if (packageInfoList != null) {
                    for (PackageInfo packageInfo : packageInfoList) {
                        if (packageName.equals(packageInfo.packageName)) {
                            JSCallDispatcher.with(mWebClient.getJsSender())
                                    .callback(callback)
                                    .errCode(0)
                                    .useOldFunc(true)
                                    .addResultKV("installed", 1)
                                    .addResultKV("version", packageInfo.versionName)
                                    .dispatcher();
                            return;
                        }
                    }
                    JSCallDispatcher.with(mWebClient.getJsSender())
                            .callback(callback)
                            .errCode(0)
                            .useOldFunc(true)
                            .addResultKV("installed", 0)
                            .dispatcher();
                } else {
                    LogUtil.e(TAG, "packageInfoList is Null");
                }
            }
        });
    }

    @NewJavascriptInterface

    public void sendMessage(final Map<String, String> arg) {
        String messageID = arg.get("messageID");
        if ("pageFinished".equals(messageID)) {
            if (mFinishListener != null) {
                mFinishListener.finish();
            }
        }
    }

    public void setPageFinishListener(PageFinishListener listener) {
        mFinishListener = listener;
    }

    public interface PageFinishListener {
        void finish();
    }
}
