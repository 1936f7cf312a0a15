/*
 * Checks for the Weibo app through the package manager and answers every share straight away with
 * code -2 and a message through the listener's callback. onCreate stores the context the install
 * check needs.
 */
package com.tencent.falco.base.weibosdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.falco.base.libapi.weibosdk.WeiboSdkInterface;
import com.tencent.falco.base.libapi.weibosdk.WeiboShareData;
import com.tencent.falco.base.libapi.weibosdk.WeiboShareListener;

/** Weibo share. The Weibo SDK is outside code and not in this program, so a share ends in an error. */
public class WeiboSdkImpl implements WeiboSdkInterface {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final WeiboSdkAdapter adapter;
    private Context context;

    public WeiboSdkImpl(WeiboSdkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public boolean isWeiboInstalled() {
        // Before onCreate there is no context, and the check reports false.
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void share(Activity activity, WeiboShareData data, WeiboShareListener listener) {
        // The listener hears on the calling thread before share returns; with a null listener the
        // call does nothing.
        if (listener != null) {
            listener.callback(-2, "Weibo share is not available");
        }
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }
}
