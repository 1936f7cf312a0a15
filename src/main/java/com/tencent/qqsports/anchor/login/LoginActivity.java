/*
 * Login screen that lets the user sign in with QQ or WeChat and then moves straight on to starting
 * a live broadcast. initData reads the close-button flag from the launching intent, and initView
 * uses that flag and wires every click listener. A login tap goes through onLoginClick, which
 * checks the network and the current login state before handing off to the QQ or WeChat SDK
 * service. On success the returned login data is passed to LoginManager, and
 * LiveAnchorHelper.onStartLive is called with this activity. Tapping the logo quickly enough
 * reveals a hidden entry to the debug screen.
 */
package com.tencent.qqsports.anchor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.base.libapi.qqsdk.QQLoginCallback;
import com.tencent.falco.base.libapi.qqsdk.QQLoginInfo;
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface;
import com.tencent.falco.base.libapi.wxsdk.WxLoginCallback;
import com.tencent.falco.base.libapi.wxsdk.WxLoginInfo;
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.qqsports.anchor.BaseActivity;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.about.DebugActivity;
import com.tencent.qqsports.anchor.helper.LiveAnchorHelper;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.ActivityHelper;
import com.tencent.qqsports.logger.Loger;

/**
 * Description: 登录
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    private View closeBtn;
    private ImageView logoIv;
    private TextView debugTv;
    private View wxQuick = null;
    private View qqQuick = null;

    private long clickCnt = 0;
    private long clickTimeInMs = 0;
    private static final int CLICK_MIN_CNT = 5;
    private static final long CLICK_INTERVAL = 1600L;
    private static final String KEY_NEED_CLOSE_BTN = "KEY_NEED_CLOSE_BTN";
    private boolean needCloseBtn;//是否需要关闭按钮
    private QQSdkInterface qqSdkInterface;
    private WxSdkInterface wxSdkInterface;

    /**
     * Does nothing for a null context; the flag travels as an intent extra and decides whether the
     * close button is shown.
     */
    public static void startActivity(Context context, boolean needCloseBtn) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_NEED_CLOSE_BTN, needCloseBtn);
        ActivityHelper.startActivityByIntent(context, intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean enableBackPressed() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to true when the extra is missing, so an intent built without startActivity
        // still shows the close button. initView reads this field, so it has to be set first.
        needCloseBtn = getIntent().getBooleanExtra(KEY_NEED_CLOSE_BTN, true);
    }

    @Override
    protected void initView() {
        super.initView();
        closeBtn = findViewById(R.id.close_btn);
        closeBtn.setVisibility(needCloseBtn ? View.VISIBLE : View.GONE);
        logoIv = (ImageView) findViewById(R.id.logo);
        debugTv = (TextView) findViewById(R.id.debug_tv);
        wxQuick = findViewById(R.id.wx_quick);
        qqQuick = findViewById(R.id.qq_quick);
        closeBtn.setOnClickListener(v -> ActivityHelper.finishActivity(this));
        logoIv.setOnClickListener(v -> onLogoIvClick());
        debugTv.setOnClickListener(v -> ActivityHelper.startActivity(this, DebugActivity.class));
        qqQuick.setOnClickListener(v -> onLoginClick(true));
        wxQuick.setOnClickListener(v -> onLoginClick(false));
    }


    /**
     *
     * @param isQQ true if qq login, else false
     */
    private void onLoginClick(final boolean isQQ) {
        // When offline, the no-network tip is shown and the login attempt is dropped.
        if (!SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet))) {
            return;
        }
        // A tap after a login has already completed does nothing, so a second SDK login cannot
        // start.
        if (LoginManager.getInstance().isLogined()) { //已经登录过了
            return;
        }
        if (isQQ) {
            doQQLogin();
        } else {
            doWXLogin();
        }
    }

    private void doQQLogin() {
        // The QQ service is fetched once from the live engine and reused on later taps.
        if (qqSdkInterface == null) {
            qqSdkInterface = BizEngineMgr.getInstance().getLiveEngine().getService(QQSdkInterface.class);
        }
        qqSdkInterface.login(new QQLoginCallback() {
            @Override
            public void onSucceed(QQLoginInfo qqLoginInfo) {
                Loger.i(TAG, "-->doQQLogin()--onSucceed()--");
                LoginManager.getInstance().syncQQLoginInfo(qqLoginInfo);
                // The login info is synced into LoginManager before the live flow starts.
                LiveAnchorHelper.onStartLive(LoginActivity.this);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Loger.i(TAG, "-->doQQLogin()--onFail()--errCode:"+errCode+",errMsg:"+errMsg);
                // The SDK's error message is shown to the user unchanged.
                TipsToast.getInstance().showTipsText(errMsg);
            }
        });
    }

    private void doWXLogin() {
        // Unlike QQ, the WeChat service comes from the user engine.
        if (wxSdkInterface == null) {
            // get WxSdkInterface
            wxSdkInterface = BizEngineMgr.getInstance().getUserEngine().getService(WxSdkInterface.class);
        }
        wxSdkInterface.login(new WxLoginCallback() {
            @Override
            public void onSucceed(WxLoginInfo wxLoginInfo) {
                Loger.i(TAG, "-->doWXLogin()--onSucceed()--");
                // WeChat yields only a code; LoginManager gets the code along with a callback, and
                // it is that callback which starts the live flow.
                LoginManager.getInstance().onGetWxLoginCode(wxLoginInfo.wxCode, () -> startLive());
            }

            private void startLive(){
                LiveAnchorHelper.onStartLive(LoginActivity.this);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Loger.i(TAG, "-->doWXLogin()--onFail()--errCode:"+errCode+",errMsg:"+errMsg);
                TipsToast.getInstance().showTipsText(errMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        Loger.d(TAG, "onDestroy ....");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only cancellation is acted on, and just by logging it.
        if (resultCode == Activity.RESULT_CANCELED) {
            Loger.d(TAG, "user cancel fast qq login ....");
        }
    }

    /**
     * Counts logo taps that each come within 1600 ms of the previous one. Example: five taps 500
     * ms apart give counts 1, 2, 3, 4, 5, and at 5 the debug entry appears and the count resets to
     * 0. A gap of 1600 ms or more restarts the count at 1. The first tap always restarts it,
     * because clickTimeInMs starts at 0.
     */
    private void onLogoIvClick() {
        long cur = System.currentTimeMillis();
        if (cur - clickTimeInMs >= CLICK_INTERVAL) {
            clickCnt = 1L;
        } else {
            ++clickCnt;
            if (clickCnt >= CLICK_MIN_CNT) {
                clickCnt = 0L;
                debugTv.setVisibility(View.VISIBLE);
            }
        }
        clickTimeInMs = cur;
    }

    /**
     * Static variant that fetches the QQ service on every call and leaves the result to the
     * caller's callback, without syncing LoginManager.
     */
    public static void doQQLogin(QQLoginCallback callback) {
        QQSdkInterface qqSdkInterface = BizEngineMgr.getInstance().getLiveEngine().getService(QQSdkInterface.class);
        qqSdkInterface.login(callback);
    }
}
