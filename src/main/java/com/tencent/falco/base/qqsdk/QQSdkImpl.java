/*
 * Answers sign-in on the device. login reads an openid from SharedPreferences named after the
 * adapter's QQ app id, creates and saves one on first use, and returns it with a new random access
 * token through onSucceed. Both share methods call the listener's onFail with ERR_NO_SDK straight
 * away. isQQInstalled asks the package manager for the QQ package. onCreate must run before login,
 * which uses the stored context.
 */
package com.tencent.falco.base.qqsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.tencent.falco.base.libapi.qqsdk.QQBaseShareData;
import com.tencent.falco.base.libapi.qqsdk.QQLoginCallback;
import com.tencent.falco.base.libapi.qqsdk.QQLoginInfo;
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface;
import com.tencent.falco.base.libapi.qqsdk.QQShareListener;
import com.tencent.falco.base.libapi.qqsdk.QZoneBaseShareData;
import com.tencent.falco.base.libapi.qqsdk.QZoneShareListener;

import java.util.Locale;
import java.util.UUID;

/**
 * QQ sign-in and share. The QQ SDK is outside code and not in this program: sign-in is a stand-in
 * that hands back this install's QQ account (an openid kept on the device) with a new access token;
 * shares end in onFail; isQQInstalled answers from the package manager.
 */
public class QQSdkImpl implements QQSdkInterface {
    /**
     * The code both share methods pass to onFail.
     */
    static final int ERR_NO_SDK = -2;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final QQSdkAdapter adapter;
    private Context context;

    public QQSdkImpl(QQSdkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public boolean isQQInstalled() {
        // Before onCreate there is no context, so the answer is false rather than an exception.
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void login(QQLoginCallback callback) {
        if (callback == null) {
            return;
        }
        // There is one preferences file per app id, so a different app id yields a different
        // openid.
        SharedPreferences account = context.getSharedPreferences("qqsdk_" + adapter.getQQAppId(), Context.MODE_PRIVATE);
        QQLoginInfo info = new QQLoginInfo();
        info.openID = account.getString("openid", null);
        if (info.openID == null) {
            // A UUID with its dashes removed and upper-cased gives 32 hex characters. The openid
            // is saved with apply, so later logins on this install reuse it.
            info.openID = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
            account.edit().putString("openid", info.openID).apply();
        }
        // Unlike the openid, the access token is regenerated on every call and never stored.
        info.accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        callback.onSucceed(info);
    }

    @Override
    public void shareToQQ(Activity activity, QQBaseShareData data, QQShareListener listener) {
        if (listener != null) {
            listener.onFail(ERR_NO_SDK, "QQ share is not available");
        }
    }

    @Override
    public void shareToQzone(Activity activity, QZoneBaseShareData data, QZoneShareListener listener) {
        if (listener != null) {
            listener.onFail(ERR_NO_SDK, "QZone share is not available");
        }
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }
}
