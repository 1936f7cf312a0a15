/*
 * Bridges calls from page script to native actions: showing, hiding and sizing the pendant
 * container, opening full web pages, half-height dialogs and external schemes, and starting login.
 * Each method marked @NewJavascriptInterface receives a string map from the page, and most answer
 * through JSCallDispatcher using the page's callback name. The setters must run before the page
 * calls methods that need those collaborators; activitywebviewopenurl, openPendantWebview and
 * setJSCallResult use mPendantComponentImpl directly, so it must be set first. mLastOpenWebTime is
 * a 300 ms throttle shared by the two page-opening calls. mJsCallbackValue holds the latest
 * callback for login and scheme results.
 */
package com.tencent.ilive.pendantcomponent.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginObserver;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pendantcomponent.PendantComponentImpl;
import com.tencent.ilive.pendantcomponent.PendantViewController;
import com.tencent.ilive.pendantcomponent.dialog.PendantDialog;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;
import com.tencent.ilivesdk.webcomponent.js.AppJavascriptInterface;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;
import com.tencent.okweb.webview.BaseWebView;

import java.util.Map;

/**
 * js和java交互的接口类
 * 网页活动页内通知挂件显示和挂件隐藏
 */

public class PendantJavascriptInterface extends AppJavascriptInterface{

    private final String TAG = "PendantJavascriptInterface";

    /**
     * 日志通道
     */
    private final LogInterface mLogger;
    /**
     * Same client passed to the superclass; its JS sender carries login and scheme results, while
     * setPendantSize uses the inherited mWebClient.
     */
    private final BaseWebClient mWebManager;
    private ToastInterface mToastInterface;
    private LoginServiceInterface mLoginServiceInterface;

    private PendantViewController mPendantViewController;

    /**
     * Target of setPendantSize; if unset, a size request only answers its callback.
     */
    private BaseWebView mWebView;

    /**
     * Ensures the login observer is registered at most once per instance.
     */
    private boolean mIsInitLoginListener = false;

    /**
     * jscallback
     */
    private String mJsCallbackValue;
    private PendantComponentImpl mPendantComponentImpl;

    /**
     * Time in ms of the last accepted page open, read by both activitywebviewopenurl and
     * openPendantWebview.
     */
    private long mLastOpenWebTime;
    /**
     * At most one half-size dialog is held; openPendantWebview replaces it, and
     * closePendantWebview or hideHalfWebViewDialog dismisses it.
     */
    private PendantDialog mHalfSizeWebviewDialog;


    public PendantJavascriptInterface(BaseWebClient webManager, LogInterface logger) {
        super(webManager);
        this.mLogger = logger;
        this.mWebManager = webManager;
    }

    /**
     * Attaches an existing dialog so closePendantWebview and hideHalfWebViewDialog can dismiss a
     * dialog this instance did not create.
     */
    public PendantJavascriptInterface(BaseWebClient webManager, LogInterface logger, PendantDialog dialog) {
        super(webManager);
        this.mLogger = logger;
        this.mWebManager = webManager;
        this.mHalfSizeWebviewDialog = dialog;
    }

    public void setPendantViewController(PendantViewController pendantViewController) {
        mPendantViewController = pendantViewController;
    }

    public void setToastInterface(ToastInterface toastInterface) {
        this.mToastInterface = toastInterface;
    }

    public void setWebView(BaseWebView webView) {
        this.mWebView = webView;
    }

    public void setLoginServiceInterface(LoginServiceInterface loginServiceInterface) {
        this.mLoginServiceInterface = loginServiceInterface;
    }

    public void setPendantComponentImpl(PendantComponentImpl pendantComponentImpl) {
        this.mPendantComponentImpl = pendantComponentImpl;
    }

    @Override
    public String getName() {
        return "app";
    }

    @Override
    public void onJsCreate() {

    }

    /**
     * Removes the observer added by initLoginListener; otherwise it stays registered and later
     * login events still dispatch results through this instance.
     */
    @Override
    public void onJsDestroy() {
        if (mLoginServiceInterface != null) {
            mLoginServiceInterface.removeRoomReLoginObserver(mLoginObserver);
        }
    }


    @NewJavascriptInterface
    public void closeActivityWebView(final Map<String, String> param) {
        mLogger.i(TAG, "closeActivityWebView");
        // Passes true, unlike hideWebPendant, which passes false for the same container.
        if (mPendantViewController != null) {
            mPendantViewController.hideWebContainerView(true);
        }
    }

    @NewJavascriptInterface
    public void activitywebviewopenurl(final Map<String, String> map) {
        mLogger.i(TAG, "activitywebviewopenurl");
        if (map == null) {
            return;
        }
        // Example: last accepted open at 1000 ms, this call at 1200 ms gives 200 < 300, so it is
        // ignored.
        long nowTime = System.currentTimeMillis();
        long duringMillion = nowTime - mLastOpenWebTime;
        //防止连续点击多次，频率控制
        if (duringMillion < 300) {
            return;
        }
        // When the host reports that the web activity shows a float window, the float window is
        // enabled for one jump and the jump runs only after the permission request calls back.
        if (mPendantComponentImpl.getAdapter().getHostProxyInterface().getSdkInfoInterface().isWebActivityShowFloatWindow()) {
            mPendantComponentImpl.getAdapter().setFloatWindowEnabledOnce(true);
            mPendantComponentImpl.getAdapter().requestPermissionAndDoJump(mActivity, new Runnable() {
                @Override
                public void run() {
                    jumpWebActivity(map);
                }
            });
        } else {
            jumpWebActivity(map);
        }
    }

    private void jumpWebActivity(final Map<String, String> map){
        String url = null;
        // Stamped here rather than in the caller, so the throttle also covers jumps deferred by
        // the permission flow.
        mLastOpenWebTime = System.currentTimeMillis();
        url = map.get("url");
        final Intent intent = new Intent(mActivity, WebActivity.class);
        intent.putExtra("needskey", true);
        // An empty or missing url yields null from getFormatUrl, so the intent then carries a null
        // url.
        intent.putExtra("url", getFormatUrl(url));

        StartWebViewHelper.startInnerWebView(mActivity, intent);
    }

    @NewJavascriptInterface
    public void setPendantSize(final Map<String, String> map) {
        if (map == null) {
            return;
        }
        int screenPortraitWebWidth = 0;
        int screenPortraitWebheight = 0;
        try {
            // Width and height arrive in dp and are stored in px; a missing or non-numeric value
            // makes Integer.valueOf throw, which is caught below.
            screenPortraitWebWidth = dip2px(Integer.valueOf(map.get("width")));
            screenPortraitWebheight = dip2px(Integer.valueOf(map.get("height")));
            //两个一起为0 走比例规则
            if (screenPortraitWebWidth == 0 && screenPortraitWebheight == 0) {
                int sceenWidth = getScreenWidth();
                int sceenHeight = getScreenHeight();
                int x = Integer.valueOf(map.get("width_ratio"));
                int y = Integer.valueOf(map.get("height_ratio"));
                screenPortraitWebWidth = sceenWidth * x / 100;
                screenPortraitWebheight = sceenHeight * y / 100;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Applied even after a parse failure, so the view can get 0 for one or both sides; the
        // callback is then sent with errCode 1 whether or not sizing worked or a web view exists.
        if (mWebView != null) {
            ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
            layoutParams.width = screenPortraitWebWidth;
            layoutParams.height = screenPortraitWebheight;
            mWebView.setLayoutParams(layoutParams);
        }
        //回调
        JSCallDispatcher.with(mWebClient.getJsSender())
                .callback(map.get("callback"))
                .errCode(1)
                .useOldFunc(false)
                .dispatcher();
    }

    /**
     * scheme唤端
     */
    @NewJavascriptInterface
    public void openSchema(final Map<String, String> map) {
        mLogger.i(TAG, "openschema");
        if (map == null) {
            return;
        }
        String schema = map.get("schema");
        // A missing schema returns without answering the callback.
        if (schema == null) {
            return;
        }
        // Overwrites the callback shared with openLoginPage, so a login result that arrives later
        // is delivered to this callback instead.
        mJsCallbackValue = map.get("callback");
        Uri uri = Uri.parse(schema);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is added because the target app is started as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int errCode = 0;
        // resolveActivity checks that some app handles the scheme; if none does, the page gets
        // code -1 instead of 0.
        if(intent.resolveActivity(mActivity.getPackageManager()) != null){
            mActivity.startActivity(intent);
        }else{
            mLogger.i(TAG, "未找到scheme指定应用");
            errCode = -1;
        }
        setJSCallResult(mJsCallbackValue, errCode);

    }

    /**
     * 打开登录页
     */
    @NewJavascriptInterface
    public void openLoginPage(final Map<String, String> map) {
        // Without a login service the request is dropped and no callback is sent.
        if (mLoginServiceInterface == null) {
            return;
        }
        mJsCallbackValue = map.get("callback");
        mLogger.i(TAG, "openLoginPage");
        // A guest triggers the no-login flow and waits for the observer to report; a logged-in
        // user gets cookies planted again and code 0 right away.
        if (mLoginServiceInterface.isGuest()) {
            mLoginServiceInterface.notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
            if (!mIsInitLoginListener) {
                initLoginListener();
            }
        } else {
            mLogger.i(TAG, "登录成功，重新刷cookie");
            // Without the component no callback is sent.
            if (mPendantComponentImpl != null) {
                mPendantComponentImpl.getAdapter().rePlantCookie();
                setJSCallResult(mJsCallbackValue, 0);
            } else {
                mLogger.e(TAG, "mPendantComponentImpl == null");
            }
        }
    }

    @NewJavascriptInterface
    public void closePendantWebview(final Map<String, String> map) {
        mLogger.i(TAG, "closePendantWebview");
        if (mHalfSizeWebviewDialog != null) {
            mHalfSizeWebviewDialog.dismiss();
        }
    }

    @NewJavascriptInterface
    public void openPendantWebview(final Map<String, String> map) {
        // The throttle is stamped before the map check, so even a call with a null map blocks the
        // next 300 ms.
        long nowTime = System.currentTimeMillis();
        long duringMillion = nowTime - mLastOpenWebTime;
        //防止连续点击多次，频率控制
        if (duringMillion < 300) {
            return;
        }
        mLastOpenWebTime = System.currentTimeMillis();
        mLogger.i(TAG, "openPendantWebview");
        if (map == null) {
            return;
        }
        String url = map.get("url");
        int height = 0;
        try {
            // A missing or invalid height leaves 0, which selects the default below.
            height = Integer.valueOf(map.get("height"));
        } catch (Exception e) {
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // Height is a percentage of the screen. Example: screen height 1920 with height 50 gives
        // 960; height 0 gives 1920 * 0.6 = 1152.
        bundle.putInt("height", height == 0 ? (int) (getScreenHeight() * 0.6f) : getScreenHeight() * height / 100);
        bundle.putInt("width", getScreenWidth());
        bundle.putFloat("dimAmount", 0F );

        // The previous dialog is dismissed first so only one half-size dialog stays open.
        if (mHalfSizeWebviewDialog != null) {
            mHalfSizeWebviewDialog.dismiss();
        }
        mHalfSizeWebviewDialog = new PendantDialog();
        mHalfSizeWebviewDialog.setArguments(bundle);
        mHalfSizeWebviewDialog.setLogInterface(mPendantComponentImpl.getAdapter().getLogger());
        mHalfSizeWebviewDialog.setPendantComponentImpl(mPendantComponentImpl);
        mHalfSizeWebviewDialog.setLoginInterface(mPendantComponentImpl.getAdapter().getLoginService());
        try {
            // The cast and show sit inside the try, so a host that is not a FragmentActivity or a
            // failed show is logged rather than thrown.
            mHalfSizeWebviewDialog.show(((FragmentActivity)mActivity).getSupportFragmentManager(), "fromWebHalfWeb");
        } catch (Exception e) {
            mPendantComponentImpl.getLog().e(TAG, "openPendantWebview error e =" + e.getMessage());
        }
    }

    @NewJavascriptInterface
    public void showWebPendant(final Map<String, String> map) {
        mLogger.i(TAG, "showWebPendant");
        String viewId = map.get("view_id");
        mLogger.i(TAG, "showWebPendant viewId " + viewId);
        long viewIdLong = 0;
        try {
            // A missing or non-numeric view_id leaves 0, which is still passed to the controller.
            viewIdLong = Long.parseLong(viewId);
        } catch (Exception e) {
            mLogger.e(TAG, "showWebPendant e" + e.toString());
        }
        if (mPendantViewController != null) {
            mPendantViewController.showWebContainerView(viewIdLong);
        }
    }

    @NewJavascriptInterface
    public void hideWebPendant(final Map<String, String> map) {
        mLogger.i(TAG, "hideWebPendant");
        if (mPendantViewController != null) {
            mPendantViewController.hideWebContainerView(false);
        } else {
            mLogger.i(TAG, "hideWebPendant mPendantViewController = null");
        }
    }

    /**
     * Appends the source marker without checking for an existing query. Example: "page?a=1"
     * becomes "page?a=1&fromid=unknown".
     */
    private String getFormatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append("&fromid=").append("unknown");
        return sb.toString();
    }

    /**
     * Screen size in px from UIUtil, measured against the inherited mActivity; shared by the ratio
     * and dialog sizing.
     */
    int getScreenWidth() {
        return UIUtil.getScreenWidth(mActivity);
    }

    int getScreenHeight() {
        return UIUtil.getScreenHeight(mActivity);
    }

    /**
     * Kept so onJsDestroy can remove the same observer instance it registered.
     */
    private LoginObserver mLoginObserver;


    /**
     * 监听登录状态
     */
    private void initLoginListener() {
        // Both callbacks read mJsCallbackValue when the event fires, not when registered, so they
        // answer whichever callback was stored last.
        LoginObserver loginObserver = new LoginObserver() {
            @Override
            public void onLoginSuccess() {
                // With no web manager the event is ignored and no callback is sent.
                if (mWebManager == null) {
                    return;
                }
                setJSCallResult(mJsCallbackValue, 0);
            }

            @Override
            public void onLoginFail() {
                if (mWebManager == null) {
                    return;
                }
                setJSCallResult(mJsCallbackValue, -1);
            }
        };
        mLoginObserver = loginObserver;
        mLoginServiceInterface.addRoomReLoginObserver(mLoginObserver);
        mIsInitLoginListener = true;
    }

    /**
     * 登录JS回调
     */
    private void setJSCallResult(String callback, int code) {
        // Defaults of 0 and null are sent when there is no login info.
        long uid = 0;
        byte[] a2 = null;
        long tinyId = 0;
        LoginInfo loginInfo = mPendantComponentImpl.getAdapter().getLoginService().getLoginInfo();
        if (loginInfo != null) {
            uid = mPendantComponentImpl.getAdapter().getLoginService().getLoginInfo().uid;
            a2 = mPendantComponentImpl.getAdapter().getLoginService().getLoginInfo().a2;
            tinyId = mPendantComponentImpl.getAdapter().getLoginService().getLoginInfo().tinyid;
        }
        // errCode is always 0 here; the real outcome travels as "code" (0 success, -1 failure),
        // along with uid, a2 and tinyid.
        JSCallDispatcher.with(mWebManager.getJsSender())
                .callback(callback)
                .errCode(0)
                .useOldFunc(true)
                .addResultKV("code", code)
                .addResultKV("uid", uid)
                .addResultKV("a2", a2)
                .addResultKV("tinyid", tinyId)
                .dispatcher();
    }

    //根据手机的分辨率从 dip 的单位 转成为 px(像素)
    private int dip2px(float dpValue) {
        // Converts using the inherited mActivity's display density.
        return UIUtil.dp2px(mActivity, dpValue);
    }

    /**
     * Lets native code outside the page close the half-size dialog; does nothing if none is held.
     */
    public void hideHalfWebViewDialog() {

        if (mHalfSizeWebviewDialog != null) {
            mHalfSizeWebviewDialog.dismiss();
        }
    }
}
