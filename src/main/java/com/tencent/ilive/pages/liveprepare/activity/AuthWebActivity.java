/*
 * Hosts an identity-verification web page and exposes a JavaScript module named verify, through
 * which the page starts native face verification and receives its result. On creation it finishes
 * at once if restored from saved state; otherwise it fetches the live engine, paints a white
 * status bar and may hide the native action bar. Whether the native title shows is derived in
 * initData from the _wv query parameter of the loaded URL, and the same flag drives the progress
 * indicator. faceVerify takes order details from the page's parameters and adds the user's uid and
 * app-level cloud values. It then reports success or failure to the page's callback.
 */
package com.tencent.ilive.pages.liveprepare.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.faceverifyinterface.IFaceVerify;
import com.tencent.faceverifyinterface.IFaceVerifyListener;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.bizmodule.PrepareModule;
import com.tencent.ilivesdk.faceverifyservice_interface.FaceVerifyServiceInterface;
import com.tencent.ilivesdk.webcomponent.activity.BaseWebActivity;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.livesdk.liveengine.LiveEngine;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class AuthWebActivity extends BaseWebActivity {
    /**
     * Starts true; only calNeedShowTitle sets it false, which then hides both the action bar and
     * the progress indicator.
     */
    protected boolean needShowNativeTitle = true;
    protected LiveEngine mLiveEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            //从保存状态恢复时直接关闭页面
            finish();
            return;
        }
        // Kept for faceVerify, which reads the cloud ID and licence value from this engine's
        // AppGeneralInfoService.
        mLiveEngine = BizEngineMgr.getInstance().getLiveEngine();
        setStyle();
        hideNativeNav();
    }

    @Override
    public void registerJSModuleExtra() {
        super.registerJSModuleExtra();
        // Registers the verify module after the base class's own modules.
        registerJSModuleExtra(getAuthJsInterface());
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        calNeedShowTitle();
        // The progress indicator follows the title flag, so a page that hides the native title
        // also hides progress.
        isProgressVisible = needShowNativeTitle;
    }

    protected void calNeedShowTitle() {
        try {
            Uri uri = Uri.parse(mUrl);
            String queryParameter = uri.getQueryParameter("_wv");
            // The title is hidden only on an exact string match; a missing parameter gives null
            // and keeps the default, and a URL that fails to parse is logged and also keeps the
            // default.
            if(TextUtils.equals("16777216", queryParameter)) {
                needShowNativeTitle = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideNativeNav() {
        // Reads the flag as it stands when called; unless calNeedShowTitle has already set it
        // false, the action bar stays visible.
        if(!needShowNativeTitle) {
            findViewById(R.id.action_bar).setVisibility(View.GONE);
        }
    }

    protected void setStyle() {
        UIUtil.setStatusBarColor(this, Color.WHITE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置 status bar 为深色前景色
            //需要android 版本 >= 6.0
            UIUtil.setStatusBarColor(this, Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected AuthJavascriptInterface getAuthJsInterface() {
        return new AuthJavascriptInterface(webClient);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_auth_pullfresh_webview;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the shared static flag on PrepareModule every time this page leaves the foreground,
        // including when it is finishing.
        PrepareModule.isNeedRefresh = true;
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the title bar's left button instead of the default handling; when
        // mTitle is null a back press does nothing.
        if(mTitle != null) {
            mTitle.leftBtnPerformClick();
        }
    }

    public class AuthJavascriptInterface extends BaseJSModule {
        public AuthJavascriptInterface(BaseWebClient webClient) {
            super(webClient);
        }

        @Override
        public void onJsCreate() {

        }

        @Override
        public void onJsDestroy() {

        }

        @Override
        public String getName() {
            // The page reaches the annotated methods below under this module name.
            return "verify";
        }

        @NewJavascriptInterface
        public void onVerifyFinish(Map<String, String> params) {
            // Only logs the parameters; it neither closes the page nor calls back.
            if (params != null) {
                LogUtil.i(AuthWebActivity.this.TAG, "finish " + params.toString());
            }
        }

        @NewJavascriptInterface
        public void faceVerify(Map<String, String> params) {
            if (params == null) {
                LogUtil.e(AuthWebActivity.this.TAG, "faceVerify-> params is null");
                return;
            }

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry: params.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append(", ");
            }

            // callback names the page function that will receive the result; it is final so the
            // listener below can capture it.
            final String callback = params.get("callback");
            String appId = params.get("app_id");
            String faceId = params.get("face_id");
            String sdkId = params.get("number");
            String orderNum = params.get("order_no");
            String licenceUrl = params.get("msg");
            String nonce = params.get("nonce");
            String sign = params.get("sign");

            // The login uid, turned into a decimal string, is passed as the user id for
            // verification.
            long uin = BizEngineMgr.getInstance().getUserEngine().getService(LoginServiceInterface.class).getLoginInfo().uid;
            FaceVerifyServiceInterface verifyService = BizEngineMgr.getInstance().getUserEngine().getService(FaceVerifyServiceInterface.class);
            String cloudId = mLiveEngine.getService((AppGeneralInfoService.class)).getTcloudId();
            String secretId = mLiveEngine.getService((AppGeneralInfoService.class)).getTcloudLice();
            // Verification runs in REFLECTION mode; the listener answers through the old-style JS
            // call, with errCode and code both 0 on success.
            verifyService.startFaceVerify(AuthWebActivity.this, faceId, orderNum, cloudId, nonce, String.valueOf(uin), sign,
                    IFaceVerify.VerifyMode.REFLECTION, secretId, new IFaceVerifyListener() {
                        @Override
                        public void onSucceed() {
                            JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback)
                                    .errCode(0)
                                    .useOldFunc(true)
                                    .addResultKV("code", 0)
                                    .dispatcher();
                        }

                        @Override
                        public void onFailed(String errorCode, String errorMsg) {
                            // On failure errCode and code are both 1, and the provider's error
                            // code and message are passed through under errCode and errMsg.
                            JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback)
                                    .errCode(1)
                                    .useOldFunc(true)
                                    .addResultKV("code", 1)
                                    .addResultKV("errCode", errorCode)
                                    .addResultKV("errMsg", errorMsg)
                                    .dispatcher();
                        }
                    });
        }
    }
}
