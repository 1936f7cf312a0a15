/*
 * Sets up the image fetcher and Fresco. The fetcher gets the app user agent and a fixed refer
 * header. Fresco gets a callback that supplies the image header type, handles runtime permission
 * requests and answers the progressive animation switch.
 */
package com.tencent.qqsports.anchor.initconfig;

import android.app.Activity;

import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.components.permission.PermissionUtils;
import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;
import com.tencent.qqsports.httpengine.http.HttpUtils;
import com.tencent.qqsports.imagefetcher.FrescoManager;
import com.tencent.qqsports.imagefetcher.ImageFetcherMgr;
import com.tencent.qqsports.imagefetcher.LibImageFetcherGlobalConfig;

public class FrescoInitConfig {

    public static void initConfig() {
        ImageFetcherMgr.init(HttpUtils.getAppUserAgent(), IMG_REQ_REFER_HEADER);
        FrescoManager.FrescoMgrCallback callback = new FrescoManager.FrescoMgrCallback() {
            @Override
            public String getImgHeaderType() {
                // The header type is read from remote config on each call, so a config update
                // changes it without re-initialising.
                return RemoteConfigManger.getInstance().getSupportImgHeader();
            }

            @Override
            public void requestPermission(Activity activity, String[] permissions, FrescoManager.FrescoPermissionCallback callback) {
                // The permission answer goes through notifyPermissionResult, which drops it when
                // Fresco passed no callback.
                PermissionUtils.requestPermission(activity, permissions, permGranted -> {
                    notifyPermissionResult(callback, permGranted);
                });
            }

            private void notifyPermissionResult(FrescoManager.FrescoPermissionCallback callback, boolean permGranted) {
                if (callback != null) {
                    callback.onPermissionResult(permGranted);
                }
            }

            @Override
            public boolean isEnableProgressiveAnim() {
                return false;
            }
        };
        FrescoManager.initFresco(false, callback);
        // the image library's toasts (an image saved or not) come from its worker threads; the app's tips toast shows them on the main thread
        LibImageFetcherGlobalConfig.getInstance().setToastInstance(TipsToast.getInstance()::showTipsText);
    }


    /**
     * As a compile-time constant, this can be read in initConfig even though it is declared below
     * that method.
     */
    private static final String IMG_REQ_REFER_HEADER = "https://news.service.example/sportsapp/android/";
}
